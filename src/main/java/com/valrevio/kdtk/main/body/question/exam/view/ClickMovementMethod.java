/*
 * Used as a touch listener on a text view. A touch on a clickable span fires that span on release.
 * Any other touch returns false, so the view and its parents handle it as usual.
 */
package com.valrevio.kdtk.main.body.question.exam.view;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 题目文字中的链接（图片、公式）可点，其余的触摸交给列表项本身（不像 LinkMovementMethod 那样吃掉所有触摸）
 */
public class ClickMovementMethod implements View.OnTouchListener {

    public static ClickMovementMethod newInstance() {
        return new ClickMovementMethod();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof Spanned)) {
            return false;
        }
        TextView widget = (TextView) v;
        int action = event.getAction();
        // Only down and up are examined; moves and cancels pass through.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        // Converts the touch to layout coordinates: x 100 with 16 px of left padding and no scroll
        // gives 84.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = ((Spanned) widget.getText()).getSpans(offset, offset, ClickableSpan.class);
        if (links.length == 0) {
            return false;
        }
        // Returning true on down claims the gesture for this view, so its up arrives here too.
        // Only the first span at that offset is clicked.
        if (action == MotionEvent.ACTION_UP) {
            links[0].onClick(widget);
        }
        return true;
    }
}

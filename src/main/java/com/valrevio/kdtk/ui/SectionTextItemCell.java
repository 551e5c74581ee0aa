/*
 * A horizontal row: the inflated children come first, followed by a right-aligned TextView that
 * fills the remaining width and whose text renderContent sets.
 */
package com.valrevio.kdtk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 设置列表中的一行: 布局里给出的子视图(标题)在左, 右边一段说明文字由renderContent写入。
 */
public class SectionTextItemCell extends LinearLayout {

    private TextView contentView;

    public SectionTextItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The content view is only attached in onFinishInflate, after XML inflation. renderContent
        // can still set its text before that, but the text is not on screen until then.
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        contentView = new TextView(context);
        contentView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 说明文字排在布局给出的标题之后, 占满余下的宽度
        addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void renderContent(CharSequence content) {
        contentView.setText(content);
    }
}

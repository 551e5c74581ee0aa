/*
 * Overrides only measurement, asking the list for its full content height so that an enclosing
 * scroll view does the scrolling.
 */
package com.valrevio.kdtk.main.body.question.exam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的 ListView：放在滚动的页面里，按全部选项的高度展开
 */
public class NoScrollListview extends ListView {

    public NoScrollListview(Context context) {
        super(context);
    }

    public NoScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the size inside the 30 bits a MeasureSpec holds, since its
        // top two bits store the mode. AT_MOST with that huge limit makes ListView measure every
        // row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

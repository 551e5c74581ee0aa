/*
 * Treats each child view in the layout as one tab. bindActions gives every tab the same click
 * listener, and renderTab marks exactly one tab selected so it shows its selected state.
 */
package com.valrevio.kdtk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 圆角的分段选项卡: 布局里给出的子视图就是各个选项卡, 选中的一个显示为选中状态。
 */
public class TabRoundView extends LinearLayout {

    public TabRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 各选项卡的点击交给同一个监听者, 由它按视图id区分。
     */
    public void bindActions(View.OnClickListener clickListener) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(clickListener);
        }
    }

    /**
     * 第position个选项卡选中, 其余不选中。
     */
    public void renderTab(int position) {
        // A position outside 0..childCount-1 leaves every tab unselected instead of failing.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}

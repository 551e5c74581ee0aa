// Stand-in for DropDownMenu (com.baiiu.filter.view.FilterCheckedTextView), not served by Maven Central:
// the checkable text row of a filter list; checked rows are drawn in the accent colour.
package com.baiiu.filter.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class FilterCheckedTextView extends CheckedTextView {
    public FilterCheckedTextView(Context context) {
        this(context, null);
    }

    public FilterCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{0xFF2196F3, 0xFF333333}));
    }
}

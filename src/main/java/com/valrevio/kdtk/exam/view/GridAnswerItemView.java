/*
 * Renders one character of a grid answer as a centered cell; gridItemHeight is read only in the
 * constructor, so existing cells keep the height they were created with.
 */
package com.valrevio.kdtk.exam.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

import com.valrevio.kdtk.R;

/**
 * 综合题答案格子中的一格: 答案的一个字; 占位字符显示为空格子。
 */
public class GridAnswerItemView extends TextView {

    public GridAnswerItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColor(R.color.exercise_font_color));
        setBackgroundResource(R.drawable.grid_answer_cell);
        // AbsListView params, as required for a child of an adapter view such as a grid.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                ExamItemZongheView.gridItemHeight));
    }

    public void render(int position, String text) {
        // The position is not used; only the text decides what is shown.
        setText(ExamItemZongheView.PLACEHOLDER.equals(text) ? "" : text);
    }
}

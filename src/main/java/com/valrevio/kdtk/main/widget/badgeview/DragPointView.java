package com.valrevio.kdtk.main.widget.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 红点/数字角标：红色圆形背景上的白色文字，无文字时显示为一个小红点。
 */
public class DragPointView extends TextView {

    public DragPointView(Context context) {
        this(context, null);
    }

    public DragPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.RED);
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }
}

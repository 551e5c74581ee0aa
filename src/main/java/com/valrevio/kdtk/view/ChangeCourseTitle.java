/*
 * A title view driven by three flags: arrowShown decides whether the arrow is visible, expanded
 * picks its image, and changing blocks clicks. Most state changes end in renderArrow, while a
 * running switch keeps the arrow hidden.
 */
package com.valrevio.kdtk.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrevio.kdtk.R;

/**
 * 主页顶栏的当前课程: 课程名(tv_course)、展开/收起课程选择的箭头、切换课程时的动画。
 * 点一下展开课程选择, 再点一下收起; 切换课程进行中点击不起作用。
 */
public class ChangeCourseTitle extends LinearLayout {

    private final TextView courseView;
    private final ImageView arrowView;
    private final ImageView changingView;

    /**
     * Stays false until showArrow is called, so the arrow starts hidden.
     */
    private boolean arrowShown;
    private boolean expanded;
    private boolean changing;

    public ChangeCourseTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_change_course_title, this);
        courseView = (TextView) findViewById(R.id.tv_course);
        arrowView = (ImageView) findViewById(R.id.iv_course_arrow);
        changingView = (ImageView) findViewById(R.id.iv_course_changing);
    }

    public void setTitle(String title) {
        courseView.setText(title);
    }

    public void showArrow() {
        arrowShown = true;
        renderArrow();
    }

    /**
     * 展开或收起课程选择; 返回true表示这次是展开(要打开课程选择)。
     */
    public boolean onChangeCourseClick() {
        if (changing) {
            // Returns false without toggling, so a click during a switch neither opens nor closes
            // the chooser.
            return false;
        }
        expanded = !expanded;
        renderArrow();
        return expanded;
    }

    /**
     * 正在切换到course: 显示课程名和切换动画, 收起课程选择。
     */
    public void changeCourseIng(String course) {
        changing = true;
        expanded = false;
        courseView.setText(course);
        // The arrow is hidden whatever arrowShown says until stopAnimDrawable calls renderArrow
        // again.
        arrowView.setVisibility(View.GONE);
        // The drawable of iv_course_changing must be an AnimationDrawable, or the cast below
        // throws ClassCastException.
        changingView.setVisibility(View.VISIBLE);
        ((AnimationDrawable) changingView.getDrawable()).start();
    }

    /**
     * 切换课程结束: 停下动画。
     */
    public void stopAnimDrawable() {
        changing = false;
        ((AnimationDrawable) changingView.getDrawable()).stop();
        changingView.setVisibility(View.GONE);
        // expanded is still false from changeCourseIng, so the arrow comes back pointing down.
        renderArrow();
    }

    private void renderArrow() {
        arrowView.setVisibility(arrowShown ? View.VISIBLE : View.GONE);
        arrowView.setImageResource(expanded ? R.drawable.v1set_arrow_up : R.drawable.v1set_arrow_down);
    }
}

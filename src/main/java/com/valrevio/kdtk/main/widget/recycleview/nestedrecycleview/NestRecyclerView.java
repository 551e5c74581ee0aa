/*
 * Lets a RecyclerView sit inside a scrolling parent that measures children with no height limit.
 * It turns the unlimited height into a very large upper bound, so the list sizes to its content
 * and the parent does the scrolling.
 */
package com.valrevio.kdtk.main.widget.recycleview.nestedrecycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 可放进滚动容器的 RecyclerView：父容器不限高度时（如 NestedScrollView 中）按全部条目的高度测量，
 * 由父容器滚动；高度受限时与普通 RecyclerView 相同
 */
public class NestRecyclerView extends RecyclerView {

    public NestRecyclerView(Context context) {
        super(context);
    }

    public NestRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) {
            // MeasureSpec keeps the size in its low 30 bits and the mode in the top 2. Shifting
            // right by 2 gives the largest size that fits without corrupting the mode.
            heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}

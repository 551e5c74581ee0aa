/*
 * Binds one child row of an expandable course chapter list from a CourseChapter.Child, filling in
 * the title, duration, watch progress, trial tag and connector decorations. The adapter calls one
 * of bindPlaying, bindNotPlaying or bindUnplayable. Each calls bindCommon first and then sets the
 * bullet drawable and text colours, so the state-specific styling overrides what bindCommon set.
 * Views are looked up once in the constructor and kept in final fields, so each bind only updates
 * them. Clicks go to the optional listener with the item and positions captured at bind time.
 */
package com.valrevio.kdtk.main.widget.expandable.ijkvideoitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.CourseChapter;
import com.valrevio.kdtk.main.widget.expandable.ChildViewHolder;
import com.valrevio.kdtk.main.widget.expandable.ExpandableRecyclerAdapter;

public class IjkVideoChildViewHolder extends ChildViewHolder {

    private static final String TAG = "HorizontalChildVH";

    private final Context context;
    final View rootView;

    private final TextView tvTitle;
    private final TextView tvLength;
    private final TextView tvTrial;
    private final View vTopView;
    private final TextView tvNoload;
    private final ImageView imgCircle;
    private final View vBottomLine;
    private final TextView tvProgress;
    /**
     * Container whose whole subtree bindUnplayable disables and greys out.
     */
    private final ViewGroup ItemChildContents;

    public IjkVideoChildViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        rootView = itemView;

        tvTitle = itemView.findViewById(R.id.it_tv_title);
        tvLength = itemView.findViewById(R.id.it_tv_length);
        tvTrial = itemView.findViewById(R.id.it_tv_trial);
        vTopView = itemView.findViewById(R.id.view_top_occupy);
        tvNoload = itemView.findViewById(R.id.it_tv_no_upload);
        imgCircle = itemView.findViewById(R.id.it_iv_bullet);
        vBottomLine = itemView.findViewById(R.id.it_iv_line_bottom);
        tvProgress = itemView.findViewById(R.id.it_tv_progress);
        ItemChildContents = itemView.findViewById(R.id.ll_item_child);

    }

    public void bindPlaying(boolean isFirstChild, boolean isLastChild, boolean isPurchased, final int parentPosition,  final int childPosition,
                            final CourseChapter.Child item, final ExpandableRecyclerAdapter.OnItemClickListener onItemClickListener) {
        bindCommon(isFirstChild, isLastChild, isPurchased, parentPosition, childPosition,item, onItemClickListener);
        imgCircle.setBackgroundResource(R.drawable.ic_kcml_playing);
        tvTitle.setTextColor(context.getResources().getColor(R.color.video_blue));
        tvLength.setTextColor(context.getResources().getColor(R.color.video_blue));
    }

    public void bindNotPlaying(boolean isFirstChild, boolean isLastChild, boolean isPurchased, final int parentPosition,  final int childPosition,
                               final CourseChapter.Child item, final ExpandableRecyclerAdapter.OnItemClickListener onItemClickListener) {
        bindCommon(isFirstChild, isLastChild, isPurchased, parentPosition, childPosition, item, onItemClickListener);
        imgCircle.setBackgroundResource(R.drawable.shape_catalog_circle);
        tvTitle.setTextColor(context.getResources().getColor(R.color.textPrimary));
        tvLength.setTextColor(context.getResources().getColor(R.color.textSecondary));
    }

    public void bindUnplayable(boolean isFirstChild, boolean isLastChild, boolean isPurchased, final int parentPosition,  final int childPosition,
                               final CourseChapter.Child item, final ExpandableRecyclerAdapter.OnItemClickListener onItemClickListener) {
        bindCommon(isFirstChild, isLastChild, isPurchased, parentPosition, childPosition, item, onItemClickListener);
        imgCircle.setBackgroundResource(R.drawable.shape_catalog_circle);

        // Runs after bindCommon so the grey overrides the colours set there. It walks the entire
        // container, disabling every view and recolouring each TextView.
        this.setTextColor(ItemChildContents, context.getResources().getColor(R.color.text_gray_cc));
    }

    public void bindCommon(boolean isFirstChild, boolean isLastChild, boolean isPurchased, final int parentPosition, final int childPosition,
                           final CourseChapter.Child item, final ExpandableRecyclerAdapter.OnItemClickListener onItemClickListener) {

        // The trial tag's colour and background are set again on every bind, so styling from an
        // earlier bind of this holder does not carry over.
        tvTrial.setTextColor(context.getResources().getColor(R.color.textPrimary));
        tvTrial.setBackgroundResource(R.drawable.shape_bg_text_tag_trial_charcoal);

        tvTitle.setText(item.getName());
        tvLength.setText(item.getReadableDuration());
        // The spacer appears only above the first child. The bottom connector is INVISIBLE rather
        // than GONE for the last child, so the row keeps its height.
        vTopView.setVisibility(isFirstChild ? View.VISIBLE : View.GONE);
        vBottomLine.setVisibility(isLastChild ? View.INVISIBLE : View.VISIBLE);
        // For example, a watch percent of 40 gives "已学习40%".
        tvProgress.setText("已学习"+item.getWatchPercent()+"%");
        // A zero duration is treated as not uploaded. The no-upload label shows and the trial tag
        // is hidden whatever the purchase or free state. Otherwise the tag shows only when the
        // course is unpurchased and the item is free. For example, purchased=false with
        // isFree()=true shows it, and purchased=true hides it.
        if (item.getDuration() == 0) {
            tvNoload.setVisibility(View.VISIBLE);
            tvTrial.setVisibility(View.GONE);
        } else {
            tvNoload.setVisibility(View.GONE);
            if (isPurchased) {//已购买，直接隐藏
                tvTrial.setVisibility(View.GONE);
            } else {
                if (item.isFree()) {
                    tvTrial.setVisibility(View.VISIBLE);
                } else {
                    tvTrial.setVisibility(View.GONE);
                }
            }
        }

        // The listener is replaced on every bind, and the final parameters are captured, so a
        // click reports the item and positions from the latest bind. With a null listener the
        // click is ignored.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the analytics agent before it is dispatched.
                VdsAgent.onClick(this, v);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item, parentPosition, childPosition);
                }
            }
        });
    }

    /**
     * 设置控件颜色以及点击事件
     */
    public void setTextColor(View childView, int color) {
        // Every visited view is disabled, ViewGroups included, and not only text views.
        childView.setEnabled(false);
        if (childView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) childView).getChildCount(); i++) {
                // Children receive the fixed grey resource rather than the color argument, so
                // color is applied only when a TextView is passed in directly. Leaves that are
                // neither groups nor TextViews are just disabled.
                setTextColor(((ViewGroup) childView).getChildAt(i), context.getResources().getColor(R.color.text_gray_cc));
            }
        } else if (childView instanceof TextView) {
            ((TextView) childView).setTextColor(color);
        }
    }
}

/*
 * Binds one lesson row of an expandable course catalog: its title, readable duration, connector
 * lines, a "not uploaded" marker, a trial tag and a bullet icon. The constructor looks up each
 * view once. bind runs on every reuse of the holder, so each branch sets the visibility or colour
 * of every view it touches, and nothing carries over from the row that used the holder before.
 * Visibility depends on the row's place in its group, on the lesson's duration and on purchase
 * state. Colours depend on whether the lesson is playing or fully watched.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.catalog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.CourseChapter;

final class ItemViewHolder extends ChildViewHolder {
  private Context context;
  private TextView tvTitle;
  private TextView tvLength;
  private TextView tvTrial;
  private TextView tvNoload;
  private ImageView imgCircle;
  private View vTopView;
  private View vBottomLine;

  ItemViewHolder(View itemView) {
    super(itemView);
    context = itemView.getContext();
    tvTitle = (TextView) itemView.findViewById(R.id.it_tv_title);
    tvLength = (TextView) itemView.findViewById(R.id.it_tv_length);
    tvTrial = (TextView) itemView.findViewById(R.id.it_tv_trial);
    vTopView = itemView.findViewById(R.id.view_top_occupy);
    tvNoload = (TextView) itemView.findViewById(R.id.it_tv_no_upload);
    imgCircle = (ImageView) itemView.findViewById(R.id.it_iv_bullet);
    vBottomLine = itemView.findViewById(R.id.it_iv_line_bottom);
  }

  void bind(final CourseChapter.Child item, boolean isFirstChild, boolean isFinalChild, boolean isFreeCourse, boolean isPurchased) {
    tvTitle.setText(item.getName());
    tvLength.setText(item.getReadableDuration());
    // Only the first child of a group gets the top spacer. GONE removes its space for all later
    // rows.
    vTopView.setVisibility(isFirstChild ? View.VISIBLE : View.GONE);
    // INVISIBLE rather than GONE hides the last row's bottom connector but keeps its space, so
    // every row keeps the same height.
    vBottomLine.setVisibility(isFinalChild ? View.INVISIBLE : View.VISIBLE);
    // A duration of 0 marks a lesson with no uploaded media. It shows the "not uploaded" label and
    // never the trial tag, whatever its price.
    if (item.getDuration() == 0) {
      tvNoload.setVisibility(View.VISIBLE);
      tvTrial.setVisibility(View.GONE);
    } else {
      tvNoload.setVisibility(View.GONE);
      // Purchase hides the trial tag even on free lessons. For example, duration 300, not
      // purchased and free shows the tag, while the same lesson purchased hides it.
      if (isPurchased) {
        tvTrial.setVisibility(View.GONE);
      } else {
        if (item.isFree()) {
          tvTrial.setVisibility(View.VISIBLE);
        } else {
          tvTrial.setVisibility(View.GONE);
        }
      }
    }
    // Playing styling takes precedence over watch progress. A playing lesson is blue even when
    // fully watched.
    if (item.isPlaying()) {
      imgCircle.setBackgroundResource(R.drawable.ic_kcml_playing);
      tvTitle.setTextColor(context.getResources().getColor(R.color.video_blue));
      tvLength.setTextColor(context.getResources().getColor(R.color.video_blue));
      tvTrial.setBackgroundResource(R.drawable.shape_bg_text_tag_trial_charcoal_blue);
      tvTrial.setTextColor(context.getResources().getColor(R.color.video_blue));
    } else {
      tvTrial.setBackgroundResource(R.drawable.shape_bg_text_tag_trial_charcoal);
      tvTrial.setTextColor(context.getResources().getColor(R.color.textPrimary));
      // Only exactly 100 counts as finished and greys the text. 99 keeps the normal primary and
      // secondary colours.
      if (item.getWatchPercent() == 100) {
        imgCircle.setBackgroundResource(R.drawable.shape_catalog_circle);
        tvTitle.setTextColor(context.getResources().getColor(R.color.appTextGrayNine));
        tvLength.setTextColor(context.getResources().getColor(R.color.appTextGrayNine));
      } else {
        imgCircle.setBackgroundResource(R.drawable.shape_catalog_circle);
        tvTitle.setTextColor(context.getResources().getColor(R.color.textPrimary));
        tvLength.setTextColor(context.getResources().getColor(R.color.textSecondary));
      }
    }
    // A new listener is set on each bind so the handler captures the item currently shown, not the
    // one from an earlier reuse.
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        // Reports the click to the GrowingIO analytics SDK before any handling.
        VdsAgent.onClick(this, v);
        if (item.getDuration() != 0) {

        }
      }
    });
  }
}

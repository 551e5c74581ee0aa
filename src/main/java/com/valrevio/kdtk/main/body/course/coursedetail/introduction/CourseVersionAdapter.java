/*
 * Renders edition cards with a name and a price. A card is highlighted when its model is flagged
 * selected or its id equals selectedEditionId. setItems keeps the caller's list reference, so the
 * owner changes that list and then calls notifyDataSetChanged. The click listener must be set
 * before holders are created, because onCreateViewHolder passes the listener current at that
 * moment into each new holder.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.introduction;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.Editions;

import java.util.ArrayList;
import java.util.List;

public class CourseVersionAdapter extends RecyclerView.Adapter<CourseVersionAdapter.ViewHolder> {

  private List<Editions> items = new ArrayList<>();
  private OnRecyclerItemClickListener listener;
  /**
   * Defaults to 0. An id that matches no edition, such as -1, turns off id-based highlighting and
   * leaves only the per-item flags.
   */
  private int selectedEditionId;

  public void setItemClickListener(OnRecyclerItemClickListener listener) {
    this.listener = listener;
  }

  List<Editions> getItems() {
    return items;
  }

  /**
   * Stores the reference without copying, so later changes to the caller's list show up after a
   * notify call.
   */
  void setItems(List<Editions> items) {
    this.items = items;
  }

  public int getSelectedEditionId() {
    return selectedEditionId;
  }

  public void setSelectedEditionId(int selectedEditionId) {
    this.selectedEditionId = selectedEditionId;
  }

  @Override
  public CourseVersionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_course_version_layout_new, parent, false), listener);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // Each row gets the adapter-wide selected id, so changing it needs notifyDataSetChanged to
    // restyle visible rows.
    holder.bind(items.get(position), selectedEditionId);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  static final class ViewHolder extends ClickableViewHolder {
    Context context;
    RelativeLayout rlBackround;
    TextView tvName;
    TextView tvPrice;
    ImageView imgIcon;


    public ViewHolder(View itemView, OnRecyclerItemClickListener clickListener) {
      super(itemView, clickListener);
      context = itemView.getContext();
      rlBackround = (RelativeLayout) itemView.findViewById(R.id.rl_backround);
      tvName = (TextView) itemView.findViewById(R.id.tv_version_name);
      tvPrice = (TextView) itemView.findViewById(R.id.tv_version_price);
      imgIcon = (ImageView) itemView.findViewById(R.id.img_icon);
      setOnItemViewClickListener();
    }

    void bind(Editions courseVersion, int selectedEditionId) {
      tvName.setText(courseVersion.getName());
      // The stored price is divided by 100 as a double. 19900 shows "¥199.0" and 1990 shows
      // "¥19.9".
      tvPrice.setText("¥" + (courseVersion.getPresidentPrice() / 100.00));
      // Either condition highlights a card, so an edition chosen by id, such as a bought one, is
      // highlighted even when its flag is false.
      if (courseVersion.isSelected() || courseVersion.getId() == selectedEditionId) {
        tvName.setTextColor(context.getResources().getColor(R.color.white));
        tvPrice.setTextColor(context.getResources().getColor(R.color.white));
        imgIcon.setVisibility(View.VISIBLE);
        rlBackround.setBackgroundResource(R.drawable.shape_button_challenge_blue);
      } else {
        tvName.setTextColor(context.getResources().getColor(R.color.appTextSecondGrayNine));
        tvPrice.setTextColor(context.getResources().getColor(R.color.appTextSecondGrayNine));
        // INVISIBLE keeps the icon's space, so card width does not change between the selected and
        // unselected states.
        imgIcon.setVisibility(View.INVISIBLE);
        rlBackround.setBackgroundResource(R.drawable.shape_blue_stroke_course_version);
      }
    }
  }
}

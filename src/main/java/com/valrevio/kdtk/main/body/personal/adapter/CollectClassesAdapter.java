/*
 * Lists collected courses for a RecyclerView whose base LoadMoreRecyclerAdapter calls the
 * plain-item methods here. The caller hands over the list and two listeners. Each bind fills a row
 * from one CollectCourse and replaces the row's click handlers so they act on that item. The
 * checked and show flags live on the items, so toggling edit mode or selection means changing the
 * items and rebinding.
 */
package com.valrevio.kdtk.main.body.personal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.LoadMoreRecyclerAdapter;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.CollectCourse;
import com.valrevio.kdtk.main.model.Reference;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的课程：封面与课程名；编辑时显示勾选框。点行回调 OnRecyclerItemClickListener 与
 * OnCollectShowClickListener（state 1），点勾选框把勾选写回条目并回调 OnCollectShowClickListener（state 2）。
 */
public class CollectClassesAdapter extends LoadMoreRecyclerAdapter<CollectClassesAdapter.ViewHolder> {

    public interface OnCollectShowClickListener {
        /**
         * @param state 1 点了这一行，2 勾选或取消勾选
         */
        void onCollectShowClickListener(boolean isChecked, CollectCourse course, int state);
    }

    /**
     * Starts empty, so the count is 0 before data arrives.
     */
    private List<CollectCourse> courseLists = new ArrayList<>();
    private OnRecyclerItemClickListener itemClickListener;
    private OnCollectShowClickListener checkedListener;

    /**
     * Keeps the caller's list itself and does not notify, so the caller must trigger a refresh
     * after setting it.
     */
    public void setCourseLists(List<CollectCourse> courseLists) {
        this.courseLists = courseLists;
    }

    public void setItemClickListener(OnRecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCheckedListener(OnCollectShowClickListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    @Override
    public int getPlainItemCount() {
        return courseLists.size();
    }

    @Override
    public ViewHolder onCreatePlainViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_class, parent, false));
    }

    @Override
    public void onBindPlainViewHolder(ViewHolder holder, int position) {
        holder.bind(courseLists.get(position));
    }

    final class ViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        private final ImageView imgCover;
        private final TextView tvName;
        private final CheckBox cbSelect;

        ViewHolder(View itemView) {
            super(itemView);
            imgCover = (ImageView) itemView.findViewById(R.id.img_cover);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            cbSelect = (CheckBox) itemView.findViewById(R.id.cb_select);
        }

        void bind(final CollectCourse course) {
            Reference reference = course.getReference();
            // A course without a reference shows an empty name and passes Glide an empty address;
            // me_avatar is the image used for failed loads.
            tvName.setText(reference == null ? "" : reference.getName());
            Glide.with(itemView.getContext())
                    .load(reference == null ? "" : reference.getCoverImg())
                    .error(R.drawable.me_avatar)
                    .into(imgCover);
            cbSelect.setVisibility(course.isShow() ? View.VISIBLE : View.GONE);
            // setChecked does not trigger the OnClickListener, so restoring a recycled row's state
            // fires no callback.
            cbSelect.setChecked(course.isChecked());
            cbSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time onClick runs, the box has already toggled, so its new state is
                    // written to the item captured by this bind.
                    course.setChecked(cbSelect.isChecked());
                    if (checkedListener != null) {
                        checkedListener.onCollectShowClickListener(course.isChecked(), course, 2);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION means the row is being removed or the data changed without a new
                    // layout yet, so the click is dropped.
                    if (position == android.support.v7.widget.RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onClick(v, position);
                    }
                    if (checkedListener != null) {
                        // The row click passes the item's current checked state without toggling
                        // it.
                        checkedListener.onCollectShowClickListener(course.isChecked(), course, 1);
                    }
                }
            });
        }
    }
}

/*
 * Lists course editions as selectable rows in a RecyclerView and highlights the chosen ones. A row
 * counts as chosen when its edition reports isSelected or when its id equals the adapter's
 * selectedId. Row clicks go to the OnRecyclerItemClickListener passed into each ViewHolder.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.onetoone;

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

public class OneToCourseVersionAdapter extends RecyclerView.Adapter<OneToCourseVersionAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until a list is supplied.
     */
    private List<Editions> oneToCourseVersionList = new ArrayList<>();
    private OnRecyclerItemClickListener onRecyclerItemClickListener;
    private int selectedId;

    /**
     * Keeps a reference to the given list rather than a copy, and calls no notify method, so the
     * caller must refresh the adapter for bound rows to change.
     */
    public void setOneToCourseVersionList(List<Editions> courseProductList) {
        this.oneToCourseVersionList = courseProductList;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    /**
     * Defaults to 0. Until this is set, an edition whose id is 0 shows as selected, and changing
     * it only affects rows bound after the change.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is captured at the moment a holder is created, so it should be set before
        // the list first lays out its rows.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_version_onetoone, parent, false), onRecyclerItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(oneToCourseVersionList.get(position), selectedId);
    }

    @Override
    public int getItemCount() {
        return oneToCourseVersionList.size();
    }

    final class ViewHolder extends ClickableViewHolder {
        private RelativeLayout rlBackround;
        private TextView tvName;
        private ImageView imgIcon;

        public ViewHolder(View itemView, OnRecyclerItemClickListener clickListener) {
            super(itemView, clickListener);
            rlBackround = (RelativeLayout) itemView.findViewById(R.id.rl_backround);
            tvName = (TextView) itemView.findViewById(R.id.tv_version_name);
            imgIcon = (ImageView) itemView.findViewById(R.id.img_icon);
            setOnItemViewClickListener();
        }

        void bind(Editions oneToCourseVersion, int selectedEditionId) {
            tvName.setText(oneToCourseVersion.getName());
            // Either condition is enough. For example, with selectedId 5, an edition with id 5 is
            // highlighted even if isSelected is false, and one with isSelected true is highlighted
            // whatever its id.
            if (oneToCourseVersion.isSelected() || oneToCourseVersion.getId() == selectedEditionId) {
                imgIcon.setVisibility(View.VISIBLE);
                rlBackround.setBackgroundResource(R.drawable.shape_onetoone_version_presse);
            } else {
                imgIcon.setVisibility(View.GONE);
                rlBackround.setBackgroundResource(R.drawable.shape_onetoone_stroke_course_version);
            }
        }
    }
}

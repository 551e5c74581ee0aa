/*
 * Binds a list of BrushRecordModel entries to rows of the simple rank layout. Each row is sized to
 * a third of the list's height, and the first three positions are marked with medal images. The
 * list is swapped in with setStudySubjects, and onBindViewHolder reads it by position.
 */
package com.valrevio.kdtk.main.body.rank;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.BrushRecordModel;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.ViewHolder>{

    private List<BrushRecordModel> studySubjects = new ArrayList<>();

    /**
     * Replaces the reference without notifying, so the rows change only after the caller calls a
     * notify method.
     */
    public void setStudySubjects(List<BrushRecordModel> subjects) {
        this.studySubjects = subjects;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_list_simple, parent, false);
        // each item takes a third of the list height; the avatar is scaled to match
        final int originHeight = item.getLayoutParams().height;
        final int measuredRecycleviewHeight = parent.getMeasuredHeight();
        // For example, a list 900 px tall with a 200 px item gives a scale of 1.5 and rows of 300
        // px, and a 60 px avatar becomes 90 px. The list must already be measured, since a
        // measured height of 0 gives zero-height rows.
        final float scale = measuredRecycleviewHeight / 3f / originHeight;
        // Integer division, so a 1000 px list gives 333 px rows.
        item.getLayoutParams().height = measuredRecycleviewHeight / 3;

        final View avator = item.findViewById(R.id.img_head);
        avator.getLayoutParams().height = (int) (avator.getLayoutParams().height * scale);
        // Copying the height into the width keeps the avatar square.
        avator.getLayoutParams().width = avator.getLayoutParams().height;
        return new ViewHolder(item, null);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(studySubjects.get(position), position);
    }

    @Override
    public int getItemCount() {
        return studySubjects.size();
    }

    final static class ViewHolder extends ClickableViewHolder{

        private ImageView imgHead;
        private TextView tvName;
        private TextView tvScore;
        private ImageView imgRank;

        public ViewHolder(View itemView, OnRecyclerItemClickListener clickListener) {
            super(itemView, clickListener);
            imgRank = itemView.findViewById(R.id.img_order);
            imgHead = itemView.findViewById(R.id.img_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvScore = itemView.findViewById(R.id.tv_score);
        }

        void bind(BrushRecordModel brushRecordModel, int position){
            // A failed avatar load shows img_myhead_list, and no rounding transform is applied
            // here.
            Glide.with(itemView.getContext()).load(brushRecordModel.getHeadImg())
                    .error(R.drawable.img_myhead_list)
                    .into(imgHead);

                // Only positions 0–2 get a medal, and positions 3 and up have the background cleared.
                if(position==0){
                    imgRank.setBackgroundResource(R.drawable.ic_first);
                }else if(position==1){
                    imgRank.setBackgroundResource(R.drawable.ic_second);
                }else if(position==2){
                    imgRank.setBackgroundResource(R.drawable.ic_third);
                }else{
                    // Clearing matters because holders are reused: a holder that showed a medal at
                    // position 0 would otherwise keep it when rebound to position 7.
                    imgRank.setBackgroundResource(0);
                }

            tvName.setText(brushRecordModel.getNickName());
            tvScore.setText(brushRecordModel.getScore() + "分");
        }
    }
}

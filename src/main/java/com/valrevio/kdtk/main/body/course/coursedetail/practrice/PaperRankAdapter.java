/*
 * Shows a ranked list on a practice card, one row per CoursePaperCard.Top: the rank is the row's
 * 1-based position, followed by the nickname and the score with a 分 suffix. The list is set from
 * outside and read by position each time a row is bound.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.practrice;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.CoursePaperCard;

import java.util.ArrayList;
import java.util.List;

/**
 * 随堂练习卡片上的前三名：名次、昵称、得分
 */
public class PaperRankAdapter extends RecyclerView.Adapter<PaperRankAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before any list is set.
     */
    private List<CoursePaperCard.Top> items = new ArrayList<>();

    /**
     * Stores the given list itself, not a copy, and sends no change notification to the
     * RecyclerView.
     */
    public void setStudySubjects(List<CoursePaperCard.Top> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paper_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CoursePaperCard.Top top = items.get(position);
        // The rank comes from the position, not from the item: index 0 shows 1, index 2 shows 3.
        // The list order must therefore already be the ranking order.
        holder.tvRank.setText(String.valueOf(position + 1));
        holder.tvName.setText(top.getNickName());
        holder.tvScore.setText(top.getScore() + "分");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvRank;
        final TextView tvName;
        final TextView tvScore;

        ViewHolder(View itemView) {
            super(itemView);
            tvRank = (TextView) itemView.findViewById(R.id.tv_rank_num);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvScore = (TextView) itemView.findViewById(R.id.tv_score);
        }
    }
}

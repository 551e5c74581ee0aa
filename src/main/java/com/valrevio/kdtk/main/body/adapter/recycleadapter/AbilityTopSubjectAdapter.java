/*
 * Fills the ability page's top strip of subject scores. The page sets the list and the click
 * listener, and each holder gets the listener when it is created. A placeholder entry (isNoneView)
 * shows "--" and a no-subject string instead of real data. The adapter does not notify on its own
 * after setAnalyeSubjectLists, so the caller must refresh the RecyclerView.
 */
package com.valrevio.kdtk.main.body.adapter.recycleadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.AnalyeSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * 能力分析顶部的各科预测分（一行四格）：科目名与分数；空位（noneView）显示"暂无科目"
 */
public class AbilityTopSubjectAdapter extends RecyclerView.Adapter<AbilityTopSubjectAdapter.ViewHolder> {

    private final Context context;
    private List<AnalyeSubject> analyeSubjectLists = new ArrayList<>();
    /**
     * Read only in onCreateViewHolder, so it must be set before the first holders are built;
     * holders that already exist keep the listener they were given.
     */
    private OnRecyclerItemClickListener listener;

    public AbilityTopSubjectAdapter(Context context) {
        this.context = context;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is replaced without notifying the RecyclerView; call notifyDataSetChanged
     * afterwards.
     */
    public void setAnalyeSubjectLists(List<AnalyeSubject> analyeSubjectLists) {
        this.analyeSubjectLists = analyeSubjectLists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.it_ability_top_subject, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AnalyeSubject subject = analyeSubjectLists.get(position);
        // A placeholder entry ignores its score and name, showing "--" and the string resource
        // instead.
        if (subject.isNoneView()) {
            holder.tvScore.setText("--");
            holder.tvName.setText(R.string.v2misc_ability_no_subject);
        } else {
            // The score is shown as its plain decimal text, for example 78 becomes "78".
            holder.tvScore.setText(String.valueOf(subject.getScore()));
            holder.tvName.setText(subject.getName());
        }
    }

    @Override
    public int getItemCount() {
        return analyeSubjectLists.size();
    }

    /**
     * Holds the score and name views of one cell; the click listener goes to ClickableViewHolder.
     */
    static final class ViewHolder extends ClickableViewHolder {
        final TextView tvScore;
        final TextView tvName;

        ViewHolder(View itemView, OnRecyclerItemClickListener listener) {
            super(itemView, listener);
            tvScore = (TextView) itemView.findViewById(R.id.it_ability_top_subject_tv_score);
            tvName = (TextView) itemView.findViewById(R.id.it_ability_top_subject_tv_name);
            // Called after both views are found, with the listener already passed to the base
            // constructor.
            setOnItemViewClickListener();
        }
    }
}

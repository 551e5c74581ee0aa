/*
 * Shows majors found by a search in a load-more RecyclerView adapter. Each row shows the major's
 * name with its code in brackets, its research direction with the direction code, and its numbered
 * first-exam subjects. Rows are built from a list the caller supplies, and clicks go through the
 * listener handed to each holder when it is created.
 */
package com.valrevio.kdtk.main.body.adapter.recycleadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.LoadMoreRecyclerAdapter;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.MajorsBean;

import java.util.List;

public class SearchMajorAdapter extends LoadMoreRecyclerAdapter<SearchMajorAdapter.VH> {

    private List<MajorsBean> mDatas;

    private OnRecyclerItemClickListener listener;

    /**
     * The list is kept by reference, not copied, so the row count and content follow whatever the
     * caller later does to that same list.
     */
    public SearchMajorAdapter(List<MajorsBean> majorsModels) {
        mDatas = majorsModels;
    }

    public void setItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getPlainItemCount() {
        return mDatas.size();
    }

    @Override
    public VH onCreatePlainViewHolder(ViewGroup parent, int viewType) {
        // The listener is read when the holder is created, so setItemClickListener must run before
        // rows are first built; holders made earlier keep the earlier value.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_major, parent, false);
        VH vh = new VH(view, listener);
        return vh;
    }

    @Override
    public void onBindPlainViewHolder(VH holder, int position) {
        MajorsBean majorsBean = mDatas.get(position);
        // A major named A with code 0812 gets the title A[0812].
        holder.tvName.setText(majorsBean.getName() + "[" + majorsBean.getCode() + "]");
        String direction = "研究方向：(" + majorsBean.getDirectionCode() + ")" + majorsBean.getDirection();
        holder.tvDirection.setText(direction);
        StringBuilder subject = new StringBuilder();
        subject.append("初试科目：");
        // Subjects are numbered from 1 and each is followed by a space. Two subjects, 101 X and
        // 201 Y, give the prefix then (1)101X (2)201Y with a trailing space.
        for (int j = 0; j < majorsBean.getSubjects().size(); j++) {
            MajorsBean.SubjectsBean subjectsBean = majorsBean.getSubjects().get(j);
            subject.append("(").append(j + 1).append(")").append(subjectsBean.getCode()).append(subjectsBean.getName()).append(" ");
        }
        holder.tvSubject.setText(subject.toString());
    }

    class VH extends ClickableViewHolder {
        private TextView tvName;
        private TextView tvDirection;
        private TextView tvSubject;

        public VH(View itemView, OnRecyclerItemClickListener listener) {
            super(itemView, listener);

            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDirection = (TextView) itemView.findViewById(R.id.tv_direction);
            tvSubject = (TextView) itemView.findViewById(R.id.tv_subject);

            setOnItemViewClickListener();
        }
    }
}

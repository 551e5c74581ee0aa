package com.valrevio.kdtk.main.body.course.coursedetail.practrice;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.ClassPractice;

import java.util.ArrayList;
import java.util.List;

/**
 * 随堂练习列表：每行一次练习的名称和题数（线下练习没有试卷，显示“线下”）
 */
public class ClassPracticeAdapter extends RecyclerView.Adapter<ClassPracticeAdapter.ViewHolder> {

    private List<ClassPractice> items = new ArrayList<>();
    private OnRecyclerItemClickListener listener;

    public void setItems(List<ClassPractice> items) {
        this.items = items;
    }

    public void setItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_practice, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class ViewHolder extends ClickableViewHolder {
        private final TextView tvName;
        private final TextView tvNum;

        ViewHolder(View itemView, OnRecyclerItemClickListener listener) {
            super(itemView, listener);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            setOnItemViewClickListener();
        }

        void bind(ClassPractice item) {
            if (item == null) {
                tvName.setText("");
                tvNum.setText("");
                return;
            }
            tvName.setText(item.getName());
            tvNum.setText(item.getPaperId() == 0 ? "线下" : "共 " + item.getExamCounts() + " 题");
        }
    }
}

/*
 * Adapts ClassPractice items to rows of the shared ItemListAdapter, which supplies the click
 * listener. This class only creates the holder and fills in the name and the question count.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.practrice;

import android.view.View;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ItemListAdapter;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.ClassPractice;

/**
 * 随堂练习列表：每行一次练习的名称和题数（线下练习没有试卷，显示“线下”）
 */
public class ClassPracticeAdapter extends ItemListAdapter<ClassPractice, ClassPracticeAdapter.ViewHolder> {

    public ClassPracticeAdapter() {
        super(R.layout.item_class_practice);
    }

    @Override
    protected ViewHolder newViewHolder(View itemView, OnRecyclerItemClickListener listener) {
        return new ViewHolder(itemView, listener);
    }

    static final class ViewHolder extends ItemListAdapter.ItemViewHolder<ClassPractice> {
        private final TextView tvName;
        private final TextView tvNum;

        ViewHolder(View itemView, OnRecyclerItemClickListener listener) {
            super(itemView, listener);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
        }

        @Override
        protected void bind(ClassPractice item) {
            // A null item blanks both fields, since a recycled row would otherwise keep the
            // previous practice's text.
            if (item == null) {
                tvName.setText("");
                tvNum.setText("");
                return;
            }
            tvName.setText(item.getName());
            // A paperId of 0 shows the offline label; otherwise an examCounts of 20 gives "共 20
            // 题".
            tvNum.setText(item.getPaperId() == 0 ? "线下" : "共 " + item.getExamCounts() + " 题");
        }
    }
}

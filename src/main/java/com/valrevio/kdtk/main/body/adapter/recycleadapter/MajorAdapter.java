/*
 * Lists a college's majors in sections. Header rows show an index text, and item rows show the
 * major's name with its code, its research direction and its numbered first-exam subjects. Tapping
 * a major reports the entry's name and code together with the major to OnItemSectionClickListener,
 * if one is set.
 */
package com.valrevio.kdtk.main.body.adapter.recycleadapter;

import android.view.View;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.ApplyCollegeMajor;
import com.valrevio.kdtk.main.model.MajorsBean;

import java.util.List;

public class MajorAdapter extends BaseSectionQuickAdapter<ApplyCollegeMajor, BaseViewHolder> {
    private OnItemSectionClickListener onItemSectionClickListener;

    public MajorAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    public void setOnItemSectionClickListener(OnItemSectionClickListener onItemSectionClickListener) {
        this.onItemSectionClickListener = onItemSectionClickListener;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, final ApplyCollegeMajor item) {
        // For header rows, item.header carries the section title text.
        helper.setText(R.id.tv_index, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ApplyCollegeMajor item) {
        // For non-header rows, item.t holds the major being shown.
        final MajorsBean majorsBean = item.t;
        // A name N with code 0812 shows as "N[0812]".
        helper.setText(R.id.tv_name, majorsBean.getName() + "[" + majorsBean.getCode() + "]");
        // The direction code is wrapped in parentheses before the direction text, so code 01 and
        // direction D give "研究方向：(01)D".
        String direction = "研究方向：(" + majorsBean.getDirectionCode() + ")" + majorsBean.getDirection();
        helper.setText(R.id.tv_direction, direction);
        StringBuilder subject = new StringBuilder();
        subject.append("初试科目：");
        // Subjects are numbered from 1, code then name, and each ends with a space. Two subjects
        // give "初试科目：(1)101A (2)201B " with a trailing space, and an empty list leaves only the
        // prefix. getSubjects must not return null.
        for (int i = 0; i < majorsBean.getSubjects().size(); i++) {
            MajorsBean.SubjectsBean subjectsBean = majorsBean.getSubjects().get(i);
            subject.append("(").append((i + 1)).append(")").append(subjectsBean.getCode()).append(subjectsBean.getName()).append(" ");
        }
        helper.setText(R.id.tv_subject_name, subject.toString());

        helper.getView(R.id.major_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (onItemSectionClickListener != null) {
                    // Name and code come from the ApplyCollegeMajor entry, not from the major,
                    // which is passed as the third argument.
                    onItemSectionClickListener.onShowItemClick(item.getName(), item.getCode(), majorsBean);
                }
            }
        });
    }


    public interface OnItemSectionClickListener {
        /**
         * 选择志愿学校成功回调
         *
         * @param collegeName      学校名称
         * @param collegeCode      学校代码
         * @param majorsBeanResult 专业实体类
         */
        void onShowItemClick(String collegeName, String collegeCode, MajorsBean majorsBeanResult);
    }

}

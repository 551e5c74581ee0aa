/*
 * Shows a sectioned answer report. Header rows display the section title, and item rows show each
 * ChoiceAnswer name as a cell with a background set by its type code. Tapping a cell parses its
 * name as an integer and passes it to the OnItemSectionClickListener. A tap on the ll_item
 * container goes through BaseQuickAdapter's child-click callback instead.
 */
package com.valrevio.kdtk.main.body.question.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.ChoiceAnswer;
import com.valrevio.kdtk.main.model.event.ChoiceAnswerSection;

import java.util.List;

public class ReportSectionAdapter extends BaseSectionQuickAdapter<ChoiceAnswerSection, BaseViewHolder> {

    private OnItemSectionClickListener onItemSectionClickListener;

    public void setOnItemSectionClickListener(OnItemSectionClickListener onItemSectionClickListener) {
        this.onItemSectionClickListener = onItemSectionClickListener;
    }

    public ReportSectionAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ChoiceAnswerSection item) {
        helper.setText(R.id.tv_choice_head, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChoiceAnswerSection item) {
        final ChoiceAnswer choiceAnswer = item.t;
        final TextView tv_choice = (TextView) helper.getView(R.id.tv_answer);
        tv_choice.setText(choiceAnswer.getName());
        // A new listener is attached on every bind and captures this row's ChoiceAnswer, so a
        // recycled view reports its current item.
        tv_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The name must be a decimal integer, so "12" reports 12, while a non-numeric name
                // throws NumberFormatException. Empty names and a missing listener are ignored.
                // VdsAgent is notified first on every tap.
                if (onItemSectionClickListener != null && !TextUtils.isEmpty(choiceAnswer.getName())) {
                    onItemSectionClickListener.onShowItemClick(Integer.valueOf(choiceAnswer.getName()));
                }
            }
        });
        helper.addOnClickListener(R.id.ll_item);
        //这个地方的选项将会根据type图标的颜色
        switch (choiceAnswer.getType()) {
            case "1"://说明对了
                tv_choice.setBackgroundResource(R.drawable.shape_grid_exam_answer_right);
                break;
            case "2"://说明选了，但是没有答对
                tv_choice.setBackgroundResource(R.drawable.shape_gird_exam_answer_error);
                break;
            case "3":// 没有选择，则为灰色
                tv_choice.setBackgroundResource(R.drawable.shape_gird_exam_answer_none);
                break;
            case "4"://这个表示为未完成状态
                tv_choice.setBackgroundResource(R.drawable.shape_gird_exam_answer_error);
                break;
            default:
                break;
        }
    }

    public interface OnItemSectionClickListener {
        /**
         * Receives the number parsed from the tapped cell's name, not its adapter position.
         */
        void onShowItemClick(int position);
    }
}

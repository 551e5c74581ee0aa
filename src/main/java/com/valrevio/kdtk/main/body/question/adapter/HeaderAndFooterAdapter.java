/*
 * Binds exam choice rows. Each row shows the option letter and its HTML description with paragraph
 * tags stripped, and the letter is colored by choice type and selection. While binding, the
 * adapter appends the letter of each correct option to rightAnswer and of each selected option to
 * userAnswer. getRightAnswer and getUserAnswer therefore reflect the rows bound since the last
 * clearAnswers call. Partial refreshes that carry a payload only redraw the selection state and
 * skip convert.
 */
package com.valrevio.kdtk.main.body.question.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.main.model.ExamAnswers;

import java.util.List;

public class HeaderAndFooterAdapter extends BaseQuickAdapter<ExamAnswers, BaseViewHolder> {
    private static final int defaultHeight = 100;
    /**
     * Grown by convert and updateBackground, and reset only by clearAnswers. A row bound twice
     * contributes its letter twice.
     */
    private StringBuffer rightAnswer;
    private StringBuffer userAnswer;

    public HeaderAndFooterAdapter(List<ExamAnswers> data) {
        super(R.layout.item_second_single_choice, data);
        rightAnswer = new StringBuffer();
        userAnswer = new StringBuffer();
    }

    public HeaderAndFooterAdapter() {
        super(R.layout.item_second_single_choice);
        rightAnswer = new StringBuffer();
        userAnswer = new StringBuffer();
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamAnswers item) {
        helper.getView(R.id.rl_item);
        TextView richTextViewCustomer = (TextView) helper.getView(R.id.rtv_answer);
        CheckBox checkBox = (CheckBox) helper.getView(R.id.collect_ck);
        String regex = "<p\\s*[^>]*>";
        // Removes opening p tags with any attributes, closing p tags and br tags before rendering
        // the rest as HTML. For example, "<p class=x>A<br/></p>" becomes "A".
        String descResult = item.getDescription().replaceAll(regex, "").replace("</p>", "").replace("<br/>", "");
        UiUtils.fillTextViewWithHtml(richTextViewCustomer, descResult, 1);

        // The index is used directly as a character code, so 66 gives "B". updateBackground and
        // the rightAnswer append read the letter back from tvChoice, so setText must run before
        // them.
        char letter = (char) (item.getIndex());
        TextView tvChoice = (TextView) helper.getView(R.id.ctv_choice);
        helper.setText(R.id.ctv_choice, letter + "");
        updateBackground(checkBox, tvChoice, item);
        if (item.getTrueOption() == 1) {
            rightAnswer.append(tvChoice.getText().toString());
        }
    }

    public String getRightAnswer() {
        return rightAnswer.toString();
    }

    public String getUserAnswer() {
        return userAnswer.toString();
    }

    public void clearAnswers() {
        rightAnswer.setLength(0);
        userAnswer.setLength(0);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload recolors the letter and checkbox in place. The letter is read from
        // the already-bound view, and updateBackground appends it to userAnswer again if the row
        // is selected, while rightAnswer is left unchanged.
        if (!payloads.isEmpty()) {//payloads不为空，代表进行的局部的更新和刷新。
            CheckBox checkBox = (CheckBox) holder.getView(R.id.collect_ck);
            TextView tvChoice = (TextView) holder.getView(R.id.ctv_choice);
            updateBackground(checkBox, tvChoice, getItem(position));
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    private void updateBackground(CheckBox checkBox, TextView tvChoice, ExamAnswers item) {
        if (item != null) {
            int backgroundId;
            int textColor;
            // Choice type "1" picks one pair of drawables and any other value picks the other
            // pair. Selected rows get white text and the rest gray. getChoiceType must be non-null
            // because equals is called on it.
            if (item.getChoiceType().equals("1")) {
                if (item.isSelected()) {
                    backgroundId = R.drawable.exam_type_shape;
                    textColor = R.color.white;
                } else {
                    backgroundId = R.drawable.exam_choice_shape;
                    textColor = R.color.text_gray_9;
                }
            } else {//单选
                if (item.isSelected()) {
                    backgroundId = R.drawable.exam_danxuan_select_shape;
                    textColor = R.color.white;
                } else {
                    backgroundId = R.drawable.exam_danxuan_un_select_shape;
                    textColor = R.color.text_gray_9;
                }
            }
            tvChoice.setBackground(mContext.getResources().getDrawable(backgroundId));
            tvChoice.setTextColor(mContext.getResources().getColor(textColor));
            checkBox.setChecked(item.isSelected());
            if (item.isSelected()) {
                userAnswer.append(tvChoice.getText().toString());
            }
        }
    }

    /**
     * Maps font code "1", "2" or "3" to 15, 18 or 20 dp. Other codes leave the size unchanged, and
     * a null code throws because a String switch calls hashCode.
     */
    public void setFontSize(BaseViewHolder helper, Context context, String fontSize) {
        TextView rtv_answer = (TextView) helper.getView(R.id.rtv_answer);
        switch (fontSize) {
            case "1":
                rtv_answer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                break;
            case "2":
                 rtv_answer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                break;
            case "3":
                rtv_answer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                break;
        }
    }


}

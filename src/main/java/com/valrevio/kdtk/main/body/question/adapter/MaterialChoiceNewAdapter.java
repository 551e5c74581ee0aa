/*
 * Binds choice rows on a CommonAdapter. Each row shows the letter, the stripped HTML description
 * with a ClickMovementMethod touch listener, and a checkbox. The letter is colored by the
 * list-wide choiceType and by selection. Each convert also appends the row's letter to rightAnswer
 * when the option is correct and to userAnswer when it is selected. Both strings therefore hold
 * letters from the rows bound since clearAnswers.
 */
package com.valrevio.kdtk.main.body.question.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.main.body.question.exam.view.ClickMovementMethod;
import com.valrevio.kdtk.main.model.ExamAnswers;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MaterialChoiceNewAdapter extends CommonAdapter<ExamAnswers> {

    /**
     * Must be set through setChoiceType before the first bind, because convert calls equals on it.
     */
    private String choiceType;

    private StringBuffer rightAnswer =new StringBuffer();
    private StringBuffer userAnswer;

    public MaterialChoiceNewAdapter(Context context, int layoutId, List<ExamAnswers> datas) {
        super(context, layoutId, datas);
        rightAnswer = new StringBuffer();
        userAnswer = new StringBuffer();
    }

    public void setChoiceType(String choiceType) {
        this.choiceType = choiceType;
    }

    @Override
    protected void convert(ViewHolder holder, ExamAnswers examAnswers, int position) {
        TextView richTextViewCustomer = (TextView) holder.getView(R.id.rtv_answer);
        holder.setVisible(R.id.rtv_answer, true);
        CheckBox checkBox = (CheckBox) holder.getView(R.id.collect_ck);
        Log.i("HeaderAndFooterAdapter", "Description" + examAnswers.getDescription());
        String regex = "<p\\s*[^>]*>";
        String descResult = examAnswers.getDescription().replaceAll(regex, "").replace("</p>", "").replace("<br/>", "");
        UiUtils.fillTextViewWithHtml(richTextViewCustomer, descResult, 1);
        // Set on every bind, so it replaces any listener left on a recycled view.
        richTextViewCustomer.setOnTouchListener(ClickMovementMethod.newInstance());
        // The index is used as a character code, so 65 gives "A". It is read back from tvChoice
        // for the answer strings below, so setText must come first.
        char letter = (char) (examAnswers.getIndex());
        TextView tvChoice = (TextView) holder.getView(R.id.ctv_choice);
        holder.setText(R.id.ctv_choice, letter + "");
        int backgroundId;
        int textColor;
        // Type "1" uses one pair of shapes and any other type the other. Selected rows get white
        // text and the rest gray.
        if (choiceType.equals("1")) {
            if (examAnswers.isSelected()) {
                backgroundId = R.drawable.exam_type_shape;
                textColor = R.color.white;
            } else {
                backgroundId = R.drawable.exam_choice_shape;
                textColor = R.color.text_gray_9;
            }
        } else {//单选
            if (examAnswers.isSelected()) {
                backgroundId = R.drawable.exam_danxuan_select_shape;
                textColor = R.color.white;
            } else {
                backgroundId = R.drawable.exam_danxuan_un_select_shape;
                textColor = R.color.text_gray_9;
            }
        }
        tvChoice.setBackground(mContext.getResources().getDrawable(backgroundId));
        tvChoice.setTextColor(mContext.getResources().getColor(textColor));
        checkBox.setChecked(examAnswers.isSelected());
        // Letters collect in bind order. Binding A to D with B and D correct leaves "BD".
        // Rebinding a row appends its letter again until clearAnswers runs.
        if (examAnswers.getTrueOption() == 1) {
            rightAnswer.append(tvChoice.getText().toString());
        }
        if (examAnswers.isSelected()) {
            userAnswer.append(tvChoice.getText().toString());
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
}

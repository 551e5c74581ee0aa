/*
 * Binds the choice rows of a material question. Each row shows the letter, the HTML description
 * with paragraph tags stripped, and a checkbox whose background depends on the single choiceType
 * shared by the whole list. The description's text size comes from the saved font preference.
 * Payload refreshes only update the checkbox.
 */
package com.valrevio.kdtk.main.body.question.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.main.AppApplication;
import com.valrevio.kdtk.main.model.ExamAnswers;
import com.valrevio.kdtk.main.model.TextFountSize;
import com.valrevio.kdtk.main.pref.TextFontPref;

import java.util.List;

public class MaterialChoiceAdapter extends BaseQuickAdapter<ExamAnswers, BaseViewHolder> {
    private static final int defaultHeight = 100;
    /**
     * Must be non-null before any row binds, since updateBackground calls equals on it. The
     * no-argument constructor leaves it null.
     */
    private String choiceType;

    public MaterialChoiceAdapter(String choiceType, List<ExamAnswers> data) {
        super(R.layout.item_second_single_choice, data);
        this.choiceType = choiceType;
    }

    public MaterialChoiceAdapter() {
        super(R.layout.item_second_single_choice);
    }

    public MaterialChoiceAdapter(String choiceType) {
        super(R.layout.item_second_single_choice);
        this.choiceType = choiceType;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamAnswers item) {
        TextView richTextViewCustomer = (TextView) helper.getView(R.id.rtv_answer);
        helper.setVisible(R.id.rtv_answer, true);
        CheckBox checkBox = (CheckBox) helper.getView(R.id.collect_ck);
        Log.i("HeaderAndFooterAdapter", "Description" + item.getDescription());
        String regex = "<p\\s*[^>]*>";
        String descResult = item.getDescription().replaceAll(regex, "").replace("</p>", "").replace("<br/>", "");
        UiUtils.fillTextViewWithHtml(richTextViewCustomer, descResult, 1);

        // The index is used as a character code, so 65 shows "A".
        char letter = (char) (item.getIndex());
        helper.setText(R.id.ctv_choice, letter + "");
        updateBackground(checkBox, item);
        // The preference is read on every bind, so a changed font setting appears on the next
        // rebind. When no preference is stored, the layout's own text size stays.
        TextFountSize textFountSize = TextFontPref.get(AppApplication.getInstance());
        if (textFountSize != null) {
            setFontSize(helper, mContext, textFountSize.getTextFont());
        }

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        if (!payloads.isEmpty()) {//payloads不为空，代表进行的局部的更新和刷新。
            // Item views that are not a RelativeLayout are skipped. The position is shifted by the
            // header count because getItem indexes the data list, so position 3 with one header
            // reads item 2.
            if (holder.itemView instanceof RelativeLayout) {
                CheckBox checkBox = (CheckBox) holder.getView(R.id.collect_ck);
                updateBackground(checkBox, getItem(position - getHeaderLayoutCount()));
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public void updateBackground(CheckBox checkBox, ExamAnswers item) {
        if (item != null) {
            // Type "1" gets one checkbox background and any other type gets the other. In both
            // cases the checked state follows isSelected.
            if (choiceType.equals("1")) {
                // 多选修改背景
                checkBox.setBackground(mContext.getResources().getDrawable(R.drawable.checkbox_duoxuan_bg));
            } else {
                checkBox.setBackground(mContext.getResources().getDrawable(R.drawable.checkbox_bg));
            }
            checkBox.setChecked(item.isSelected());
        }
    }

    /**
     * Codes "1", "2" and "3" give 15, 18 and 20 dp. Other codes change nothing, and a null code
     * throws in the String switch.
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

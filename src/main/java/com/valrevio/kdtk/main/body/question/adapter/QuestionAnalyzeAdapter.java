/*
 * Renders the choices in the answer-analysis view. Each row gets a letter from its index and a
 * right or wrong icon chosen by whether the index appears in the answer string and whether the
 * option is correct. The letter colors depend on choice type and isChoosen. The description goes
 * into either a rich view or a plain text view, and the font preference is applied only on the
 * plain-text path.
 */
package com.valrevio.kdtk.main.body.question.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.main.AppApplication;
import com.valrevio.kdtk.main.model.ExamAnswers;
import com.valrevio.kdtk.main.model.TextFountSize;
import com.valrevio.kdtk.main.pref.TextFontPref;

public class QuestionAnalyzeAdapter extends BaseQuickAdapter<ExamAnswers, BaseViewHolder> {
    public QuestionAnalyzeAdapter() {
        super(R.layout.item_sinle_choice_analyze);
    }
    @Override
    protected void convert(BaseViewHolder helper, ExamAnswers item) {
        ImageView imgRightOrWrong = (ImageView) helper.getView(R.id.img_right_or_wrong);
        TextView tvAnswer = (TextView) helper.getView(R.id.tv_choice);
        TextView tvAnswerContent= (TextView) helper.getView(R.id.tv_qanswer);
        TextView rtvAnswerContent = (TextView) helper.getView(R.id.rtv_answer);
        // Index 0 gives 'A' (65 + 0), index 1 gives 'B', and so on.
        char letter = (char) (item.getIndex()+65);
        helper.setText(R.id.tv_choice, letter + "");
        int orderNum = item.getIndex();
        // This is a substring test on the decimal index, so with answer string "0,2" index 2
        // matches. Chosen and correct gives a blue check, chosen and wrong a red cross, and not
        // chosen but correct a blue check. Otherwise the icon is INVISIBLE, so it is hidden but
        // keeps its space.
        if (item.getAnwserStr().contains(orderNum + "")) {
            if (item.getTrueOption() == 1) {
                imgRightOrWrong.setVisibility(View.VISIBLE);
                imgRightOrWrong.setBackgroundResource(R.drawable.ic_right_blue);
            } else {
                imgRightOrWrong.setVisibility(View.VISIBLE);
                imgRightOrWrong.setBackgroundResource(R.drawable.ic_wrong_red);
            }
        } else {
            if (item.getTrueOption() == 1) {
                imgRightOrWrong.setVisibility(View.VISIBLE);
                imgRightOrWrong.setBackgroundResource(R.drawable.ic_right_blue);
            } else {
                imgRightOrWrong.setVisibility(View.INVISIBLE);
            }
        }

        // Choice type "1" and the other types use different shape pairs, and getChoiceType must be
        // non-null. Chosen rows get white text.
        if (item.getChoiceType().equals("1")) {
            if (item.isChoosen()) {
                tvAnswer.setBackground(mContext.getResources().getDrawable(R.drawable.shape_single_choice_select_new));
                tvAnswer.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                tvAnswer.setBackground(mContext.getResources().getDrawable(R.drawable.shape_single_choice_default_new));
                tvAnswer.setTextColor(mContext.getResources().getColor(R.color.appMainTextBlackThree));
            }
        } else {
            if (item.isChoosen()) {
                tvAnswer.setBackground(mContext.getResources().getDrawable(R.drawable.shape_single_choice_select));
                tvAnswer.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                tvAnswer.setBackground(mContext.getResources().getDrawable(R.drawable.shape_single_choice_default));
                tvAnswer.setTextColor(mContext.getResources().getColor(R.color.appMainTextBlackThree));
            }
        }
        // A description containing "img" or "png", such as an image tag or a .png address, goes to
        // the rich view. The other view is hidden so that only one is shown.
        if (item.getDescription().contains("img") || item.getDescription().contains("png")) {
            helper.setVisible(R.id.rtv_answer,true);
            helper.setVisible(R.id.tv_qanswer,false);
            String regex="<p\\s*[^>]*>";
            String descResult = item.getDescription().replaceAll(regex,"").replace("</p>","").replace("<br/>","");
            UiUtils.fillTextViewWithHtml(rtvAnswerContent, descResult, 1);
        } else {
            helper.setVisible(R.id.rtv_answer,false);
            helper.setVisible(R.id.tv_qanswer,true);
            String regex="<p\\s*[^>]*>";
            String descResult = item.getDescription().replaceAll(regex,"").replace("</p>","").replace("<br/>","");
            UiUtils.fillTextViewWithHtml(tvAnswerContent, descResult, 1);
            // Read on each bind. When no preference is stored, the layout sizes stay.
            TextFountSize textFountSize = TextFontPref.get(AppApplication.getInstance());
            if(null!=textFountSize){
                setFontSize(helper, AppApplication.getInstance(), textFountSize.getTextFont());
            }

        }
    }
    /**
     * Sets both text views, so the size holds whichever one is visible. Codes "1", "2" and "3"
     * give 15, 18 and 20 dp, other codes change nothing, and a null code throws.
     */
    public void setFontSize(BaseViewHolder helper, Context context, String fontSize) {
        TextView tv_desc = (TextView) helper.getView(R.id.tv_qanswer);
        TextView rtv_answer = (TextView) helper.getView(R.id.rtv_answer);
        switch (fontSize) {
            case "1":
                rtv_answer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                break;
            case "2":
                rtv_answer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                break;
            case "3":
                rtv_answer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                break;
        }
    }
}

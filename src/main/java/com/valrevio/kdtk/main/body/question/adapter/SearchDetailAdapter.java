/*
 * Renders each answer option of an exam question as one list row: a letter badge, a right/wrong
 * marker and the option text as HTML. convert turns the option index into a letter and checks the
 * index against the user's answer string to pick the marker. It then styles the badge by choice
 * type and correctness, and shows the text in one of two views depending on whether the
 * description holds an image. Finally it applies the stored font-size level through setFontSize.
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

public class SearchDetailAdapter extends BaseQuickAdapter<ExamAnswers, BaseViewHolder> {

    public SearchDetailAdapter() {
        // Every row uses the single-choice analysis layout, which holds the badge, the marker and
        // both text views.
        super(R.layout.item_sinle_choice_analyze);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamAnswers item) {
        ImageView imgRightOrWrong = helper.getView(R.id.img_right_or_wrong);
        TextView tvAnswer = helper.getView(R.id.tv_choice);
        TextView tvAnswerContent = helper.getView(R.id.tv_qanswer);
        TextView rtvAnswerContent = helper.getView(R.id.rtv_answer);

        // 65 is the char code of 'A', so index 0 gives 'A' and index 2 gives 'C'.
        char answerLetter = (char) ((item.getIndex()) + 65);

        helper.setText(R.id.tv_choice, "" + answerLetter);
        //选择题背景
        //判断选项顺序
        int orderNum = item.getIndex();
        // Chosen options are found by a substring test of the index digits against the answer
        // string. A chosen option gets a blue tick when it is a correct option and a red cross
        // otherwise.
        if (item.getAnwserStr().contains(orderNum + "")) {
            if (item.getTrueOption() == 1) {
                //选择正确
                imgRightOrWrong.setVisibility(View.VISIBLE);
                imgRightOrWrong.setBackgroundResource(R.drawable.ic_right_blue);
            } else {
                //选择错误
                imgRightOrWrong.setVisibility(View.VISIBLE);
                imgRightOrWrong.setBackgroundResource(R.drawable.ic_wrong_red);
            }
        } else if (item.getTrueOption() == 1) {
            imgRightOrWrong.setVisibility(View.VISIBLE);
            imgRightOrWrong.setBackgroundResource(R.drawable.ic_right_blue);
        } else {
            imgRightOrWrong.setVisibility(View.INVISIBLE);
        }

        // Choice type "1" uses the "_new" badge shapes and any other type uses the older shapes.
        // In both cases a correct option gets a white letter on the selected shape, and the rest
        // get the default shape with dark text.
        if (item.getChoiceType().equals("1")) {
            if (item.getTrueOption() == 1) {
                tvAnswer.setBackground(mContext.getResources().getDrawable(R.drawable.shape_single_choice_select_new));
                tvAnswer.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                tvAnswer.setBackground(mContext.getResources().getDrawable(R.drawable.shape_single_choice_default_new));
                tvAnswer.setTextColor(mContext.getResources().getColor(R.color.appMainTextBlackThree));

            }
        } else {
            if (item.getTrueOption() == 1) {
                tvAnswer.setBackground(mContext.getResources().getDrawable(R.drawable.shape_single_choice_select));
                tvAnswer.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                tvAnswer.setBackground(mContext.getResources().getDrawable(R.drawable.shape_single_choice_default));
                tvAnswer.setTextColor(mContext.getResources().getColor(R.color.appMainTextBlackThree));
            }
        }


        // A description mentioning "img" or "png" is treated as image content. Its paragraph tags
        // and <br/> breaks are stripped so the HTML flows inline, and it is shown in rtv_answer
        // with the extra argument 1. Plain descriptions go to tv_qanswer unchanged.
        if (item.getDescription().contains("img") || item.getDescription().contains("png")) {
            helper.setVisible(R.id.rtv_answer, true);
            helper.setVisible(R.id.tv_qanswer, false);
            // Matches opening paragraph tags with any attributes, such as <p> or <p style="x">.
            String regex = "<p\\s*[^>]*>";
            String descResult = item.getDescription().replaceAll(regex, "").replace("</p>", "").replace("<br/>", "");
            UiUtils.fillTextViewWithHtml(rtvAnswerContent, descResult, 1);
        } else {

            helper.setVisible(R.id.rtv_answer, false);
            helper.setVisible(R.id.tv_qanswer, true);
            UiUtils.fillTextViewWithHtml(tvAnswerContent, item.getDescription());
        }

        // The preference is read on every bind. When none is stored, the text views keep whatever
        // size they already had.
        TextFountSize textFountSize = TextFontPref.get(AppApplication.getInstance()); //获取字体大小
        if (textFountSize != null) {
            setFontSize(helper, AppApplication.getInstance(), textFountSize.getTextFont());
        }
    }


    /**
     * 根据级别设置字体大小
     */
    public void setFontSize(BaseViewHolder helper, Context mContext, String  textFountSize) {

        TextView tv_desc = helper.getView(R.id.tv_qanswer);
        TextView rtv_answer = helper.getView(R.id.rtv_answer);
        // Levels "1", "2" and "3" map to 15, 18 and 20 dp, applied to both text views. Any other
        // value changes nothing.
        switch (textFountSize) {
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

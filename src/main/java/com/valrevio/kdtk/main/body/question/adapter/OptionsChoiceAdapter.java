/*
 * Draws each option of one question as a letter badge plus a rich-text body. Whether a row looks
 * checked comes from the ListView's own check state, so the caller flips checks on the list and
 * then calls notifyDataSetChanged to repaint. Item ids come from each option's letter code and the
 * adapter declares stable ids, which lets the list report checked options by number.
 */
package com.valrevio.kdtk.main.body.question.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.richtextview.view.RichTextView;
import com.valrevio.kdtk.main.body.question.exam.view.NoScrollListview;
import com.valrevio.kdtk.main.model.ExamAnswers;

import java.util.List;

/**
 * 一道题的选项（题目页 QuestionItemFragment 的选项列表）：字母（index 为字母的 ASCII 码，65 为 A）和选项内容（HTML，
 * 图片至少 width x height 像素）。item id 即选项的编号（A 为 0，与作答时提交的选项编号相同；ExamAnswers 的
 * itemId 是题目的 id，各选项相同），列表的 getCheckedItemIds() 因此给出选中选项的编号；
 * 一行是否选中看列表的选中状态，调用方改了选中后 notifyDataSetChanged 重画。
 */
public class OptionsChoiceAdapter extends BaseAdapter {

    private final Activity activity;
    private final NoScrollListview listView;
    private final List<ExamAnswers> examAnswers;
    /**
     * Minimum image size for pictures inside the option text, applied once to each newly inflated
     * row.
     */
    private final int width;
    private final int height;

    public OptionsChoiceAdapter(Activity activity, NoScrollListview listView, List<ExamAnswers> examAnswers, int width, int height) {
        this.activity = activity;
        this.listView = listView;
        this.examAnswers = examAnswers;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getCount() {
        return examAnswers.size();
    }

    @Override
    public ExamAnswers getItem(int position) {
        return examAnswers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Turns the letter code into a zero-based option number: 'A' (65) gives 0 and 'C' (67)
        // gives 2. Two options with the same letter would share an id.
        return examAnswers.get(position).getIndex() - 'A';
    }

    @Override
    public boolean hasStableIds() {
        // ListView only keeps checked ids, and getCheckedItemIds only returns them, when the
        // adapter reports stable ids.
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.it_options_choice, parent, false);
            holder = new ViewHolder(convertView);
            holder.rtvOption.setImageMinSize(width, height);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExamAnswers answer = examAnswers.get(position);
        // The check state lives in the ListView, not in ExamAnswers, so a row's look follows
        // whatever the list currently marks.
        boolean checked = listView.isItemChecked(position);
        // The letter code is cast back to a char, so 66 shows as B.
        holder.tvIndex.setText(String.valueOf((char) answer.getIndex()));
        holder.tvIndex.setBackgroundResource(checked ? R.drawable.v2misc_option_index_checked : R.drawable.v2misc_option_index);
        holder.tvIndex.setTextColor(activity.getResources().getColor(checked ? R.color.white : R.color.text_gray_6));
        holder.rtvOption.setText(answer.getDescription());
        holder.rtvOption.setTextColor(activity.getResources().getColor(checked ? R.color.colorPrimary : R.color.text_gray_3));
        return convertView;
    }

    private static final class ViewHolder {
        final TextView tvIndex;
        final RichTextView rtvOption;

        ViewHolder(View itemView) {
            tvIndex = (TextView) itemView.findViewById(R.id.it_options_choice_tv_index);
            rtvOption = (RichTextView) itemView.findViewById(R.id.it_options_choice_rtv_option);
        }
    }
}

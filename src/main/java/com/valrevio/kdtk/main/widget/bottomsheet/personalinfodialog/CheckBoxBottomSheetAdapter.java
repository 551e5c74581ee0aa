/*
 * Feeds a bottom sheet with one CheckBox row per ApplySubject, a grey title header and a footer
 * button. Each row's checked state comes from the subject's own flag, which setSelectItems
 * rewrites from a list of codes before the rows are bound. A row click asks the optional
 * OnCheckedChangeListener whether to keep the new state, and reverts the box if it answers false.
 * The footer only calls the OnCompletionListener, so the caller reads the selection itself.
 */
package com.valrevio.kdtk.main.widget.bottomsheet.personalinfodialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrevio.kdtk.main.model.ApplySubject;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.main.widget.bottomsheet.base.BottomSheetAdapter;
import com.valrevio.kdtk.main.widget.bottomsheet.base.HeaderHolder;
import com.valrevio.kdtk.main.widget.bottomsheet.base.OnCompletionListener;
import com.valrevio.kdtk.main.widget.bottomsheet.base.SheetHolder;

import java.util.List;

/**
 * 报考科目多选：每行一个勾选框；监听者可拒绝一次勾选（返回 false）；底部“完成”按钮
 */
public class CheckBoxBottomSheetAdapter extends BottomSheetAdapter<CheckBoxBottomSheetAdapter.CheckHolder, HeaderHolder, HeaderHolder> {

    private final Context context;
    /**
     * The caller's list, held by reference; its size is the row count and its checked flags drive
     * binding, so setSelectItems changes the caller's objects.
     */
    private final List<ApplySubject> subjects;
    private OnCheckedChangeListener onCheckedChangeListener;
    private OnCompletionListener onCompletionListener;

    public interface OnCheckedChangeListener {
        /** 返回 false 表示不接受这次勾选 */
        boolean onCheckChange(int position, boolean checked);
    }

    public CheckBoxBottomSheetAdapter(Context context, List<ApplySubject> subjects) {
        this.context = context;
        this.subjects = subjects;
    }

    public void setOnCheckBoxClickListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public void setOnComplishListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    /** 代码在列表里的科目标为选中，其余不选 */
    public void setSelectItems(List<String> codes) {
        for (ApplySubject subject : subjects) {
            // A null codes list unchecks every subject. Matching uses List.contains, so codes are
            // compared with equals. Example: codes [A] over subjects with codes A and B leaves
            // only A checked.
            subject.setChecked(codes != null && codes.contains(subject.getCode()));
        }
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public CheckHolder createViewHolder(ViewGroup recyclerView, int viewType) {
        CheckBox box = new CheckBox(context);
        // Fixed row height of 48 dp, converted to pixels through UiUtils.
        box.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp2px(context, 48)));
        box.setTextSize(15);
        return new CheckHolder(box);
    }

    @Override
    public void onBindViewHolder(final CheckHolder viewHolder, final int position) {
        ApplySubject subject = subjects.get(position);
        viewHolder.box.setText(subject.getName());
        // Each bind resets the box from the model, so a recycled holder does not keep the previous
        // row's state.
        viewHolder.box.setChecked(subject.isChecked());
        viewHolder.box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled itself when the click listener runs, so this is
                // the new state.
                boolean checked = viewHolder.box.isChecked();
                if (onCheckedChangeListener != null && !onCheckedChangeListener.onCheckChange(position, checked)) {
                    // A rejected change flips the box back to its state before the click. Example:
                    // an unchecked box is clicked and reads true; the listener returns false, and
                    // the box is set back to false.
                    viewHolder.box.setChecked(!checked);
                }
            }
        });
    }

    @Override
    public HeaderHolder createHeadViewHolder(LinearLayout head) {
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#999999"));
        title.setText("报考科目");
        head.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp2px(context, 44)));
        return new HeaderHolder(title);
    }

    @Override
    public void onBindHeadViewHolder(HeaderHolder viewHolder) {
    }

    @Override
    public HeaderHolder createBottomViewHolder(LinearLayout bottom) {
        TextView done = new TextView(context);
        done.setGravity(Gravity.CENTER);
        done.setTextColor(Color.WHITE);
        done.setBackgroundColor(Color.parseColor("#2a9af0"));
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        });
        // The footer button spans the footer width and is 48 dp tall.
        bottom.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp2px(context, 48)));
        return new HeaderHolder(done);
    }

    @Override
    public void onBindBottomViewHolder(HeaderHolder viewHolder) {
    }

    static final class CheckHolder extends SheetHolder {
        /**
         * The row view itself, kept as a typed field so binding needs no cast.
         */
        final CheckBox box;

        CheckHolder(CheckBox itemView) {
            super(itemView);
            box = itemView;
        }
    }
}

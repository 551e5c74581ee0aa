/*
 * Feeds a bottom sheet with single-choice rows built from (count, label) pairs, under a grey title
 * header and with no footer. selectItem holds a count value, not a row index. Binding paints the
 * row whose pair.first equals it in the highlight colour and every other row dark grey. A row
 * click only reports its position to the listener together with true, and nothing here changes
 * selectItem, so the caller must call setSelectItem and rebind before the highlight moves.
 */
package com.valrevio.kdtk.main.widget.bottomsheet.personalinfodialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.main.widget.bottomsheet.base.BottomSheetAdapter;
import com.valrevio.kdtk.main.widget.bottomsheet.base.HeaderHolder;
import com.valrevio.kdtk.main.widget.bottomsheet.base.SheetHolder;

import java.util.List;

/**
 * 考研次数单选：每行一个（次数, 文字），当前次数高亮，点一行即选中
 */
public class TimesBottomSheetAdapter extends BottomSheetAdapter<TimesBottomSheetAdapter.TimesHolder, HeaderHolder, HeaderHolder> {

    private final Context context;
    private final List<Pair<Integer, String>> times;
    /**
     * Compared with each pair's first value; stays 0 until setSelectItem is called.
     */
    private int selectItem;
    private OnCheckedChangeListener onCheckedChangeListener;

    public interface OnCheckedChangeListener {
        void onCheckChange(int position, boolean isChecked);
    }

    public TimesBottomSheetAdapter(Context context, List<Pair<Integer, String>> times) {
        this.context = context;
        this.times = times;
    }

    public void setOnCheckBoxClickListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    /** 选中的次数（不是位置） */
    public void setSelectItem(int selectItem) {
        // This method sends no refresh, so the new value shows only on the next bind.
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        return times.size();
    }

    @Override
    public TimesHolder createViewHolder(ViewGroup recyclerView, int viewType) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp2px(context, 48)));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        return new TimesHolder(tv);
    }

    @Override
    public void onBindViewHolder(TimesHolder viewHolder, final int position) {
        final Pair<Integer, String> item = times.get(position);
        viewHolder.text.setText(item.second);
        // The Integer in first is unboxed to compare with the int. Example: pairs (1, a) and (2,
        // b) with selectItem 2 highlight the second row.
        viewHolder.text.setTextColor(item.first == selectItem ? Color.parseColor("#2a9af0") : Color.parseColor("#333333"));
        viewHolder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCheckedChangeListener != null) {
                    // Reports the row position, not the count in item.first, so the listener maps
                    // it back through the same list.
                    onCheckedChangeListener.onCheckChange(position, true);
                }
            }
        });
    }

    @Override
    public HeaderHolder createHeadViewHolder(LinearLayout head) {
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(14);
        title.setTextColor(Color.parseColor("#999999"));
        title.setText("考研次数");
        head.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp2px(context, 44)));
        return new HeaderHolder(title);
    }

    @Override
    public void onBindHeadViewHolder(HeaderHolder viewHolder) {
    }

    @Override
    public HeaderHolder createBottomViewHolder(LinearLayout bottom) {
        // This sheet creates no footer view.
        return null;
    }

    @Override
    public void onBindBottomViewHolder(HeaderHolder viewHolder) {
    }

    static final class TimesHolder extends SheetHolder {
        /**
         * The row view itself, kept as a typed field so binding needs no cast.
         */
        final TextView text;

        TimesHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}

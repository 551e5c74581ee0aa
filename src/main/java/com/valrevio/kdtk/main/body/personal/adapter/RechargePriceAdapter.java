/*
 * Backs a grid of recharge amounts. Each cell is a padded, centered TextView built in code, and
 * its text and colors come from one RechargePrice and that item's checked flag.
 */
package com.valrevio.kdtk.main.body.personal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrevio.kdtk.main.model.RechargePrice;

import java.util.List;

/**
 * 充值金额的格子：选中的一档为蓝底白字，其余灰底黑字
 */
public class RechargePriceAdapter extends BaseAdapter {

    /**
     * The caller's list is used directly, so changes to its items appear when the cells are next
     * drawn.
     */
    private final List<RechargePrice> rechargePrices;
    private final Context context;

    public RechargePriceAdapter(List<RechargePrice> rechargePrices, Context context) {
        this.rechargePrices = rechargePrices;
        this.context = context;
    }

    @Override
    public int getCount() {
        return rechargePrices.size();
    }

    @Override
    public RechargePrice getItem(int position) {
        return rechargePrices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A null or non-TextView convertView leads to a new cell; only new cells get gravity and
        // padding, and recycled cells keep theirs.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            // 12 dp in pixels: for example, density 2.0 gives 24 and density 2.75 gives 33.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
        }
        RechargePrice rechargePrice = getItem(position);
        textView.setText(rechargePrice.getName());
        // Both colors are set on every call because a recycled cell still carries the last item's
        // colors.
        textView.setTextColor(rechargePrice.isChecked() ? Color.WHITE : Color.parseColor("#333333"));
        textView.setBackgroundColor(rechargePrice.isChecked() ? Color.parseColor("#2E86DE") : Color.parseColor("#EEEEEE"));
        return textView;
    }
}

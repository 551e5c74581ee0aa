/*
 * An adapter for a single-choice ListView of express options; each row shows the name, the price
 * and a checkbox image. The checked state is not stored here. Each getView asks the ListView
 * passed to the constructor whether that position is checked, so the check mark follows the
 * ListView's own choice state.
 */
package com.valrevio.kdtk.main.body.course.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.Express;

import java.util.List;

/**
 * 快递方式列表（单选 ListView）：名称与运费，ListView 中选中的一项打勾
 */
public class SelectExpressAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Held only to read checked positions, so it must be the same ListView this adapter is set on.
     */
    private final ListView listView;
    private final List<Express> expresses;

    public SelectExpressAdapter(Context context, ListView listView, List<Express> expresses) {
        this.inflater = LayoutInflater.from(context);
        this.listView = listView;
        this.expresses = expresses;
    }

    @Override
    public int getCount() {
        return expresses == null ? 0 : expresses.size();
    }

    @Override
    public Object getItem(int position) {
        return expresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the express ids.
        return expresses.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Standard view recycling: a new row keeps its views in a holder stored as the tag, and a
        // reused row reads them back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_express, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_express_name);
            holder.imgChecked = (ImageView) convertView.findViewById(R.id.img_express_checked);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Express express = expresses.get(position);
        // Joins name and price with a full-width colon. For example, name X and price 12 give
        // X：¥12.
        holder.tvName.setText(String.format("%s：¥%s", express.getName(), express.getPriceYuan()));
        // Evaluated on every bind, so the images update when rows are bound again after the choice
        // changes.
        holder.imgChecked.setImageResource(listView.isItemChecked(position)
                ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_unchecked);
        return convertView;
    }

    static final class ViewHolder {
        TextView tvName;
        ImageView imgChecked;
    }
}

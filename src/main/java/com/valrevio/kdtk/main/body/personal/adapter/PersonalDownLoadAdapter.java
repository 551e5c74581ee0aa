/*
 * Backs a ListView of downloaded course entries, each row showing a cover image loaded by Glide, a
 * title, a cached-video count and an optional checkbox. Rows are reused through a holder in the
 * view's tag, and each bind re-attaches listeners that capture the entry now shown. A checkbox
 * change writes the state into the entry and reports tag 1; a tap on the row reports tag 2, both
 * through one listener.
 */
package com.valrevio.kdtk.main.body.personal.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.DownloadClass;

import java.util.List;

public class PersonalDownLoadAdapter extends BaseAdapter {
    private Context context;
    private List<DownloadClass> downloadClassLists;
    private LayoutInflater inflater;
    private OnShowItemClickListener onShowItemClickListener;

    /**
     * The inflater is created once from the context and reused for every row.
     */
    public PersonalDownLoadAdapter(Context context, List<DownloadClass> downloadClassLists) {
        this.context = context;
        this.downloadClassLists = downloadClassLists;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the list without notifying the adapter; the caller has to refresh the ListView.
     */
    public void setDownloadClassLists(List<DownloadClass> downloadClassLists) {
        this.downloadClassLists = downloadClassLists;
    }

    @Override
    public int getCount() {
        return downloadClassLists.size();
    }

    @Override
    public Object getItem(int i) {
        return downloadClassLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position doubles as the id.
        return i;
    }

    @Override
    public View getView(int po, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with no parent, so the ListView supplies the row's layout params.
            convertView = inflater.inflate(R.layout.item_personal_new_download, null);
            viewHolder.llItem = (ConstraintLayout) convertView.findViewById(R.id.ll_item);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_seleted);
            viewHolder.imageIcon = (ImageView) convertView.findViewById(R.id.img_head);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title_download);
            viewHolder.tvNum = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final so the listeners created below can capture it; each bind replaces them, keeping
        // them tied to the entry now shown.
        final DownloadClass bean = downloadClassLists.get(po);
        // Set in both branches because a reused row may have shown or hidden the box for an
        // earlier entry.
        if (bean.isShow()) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        //封面图片
        Glide.with(context).load(bean.getImgIconPath()).into(viewHolder.imageIcon);
        viewHolder.tvTitle.setText(bean.getTitle());
        viewHolder.tvNum.setText("已缓存：" + bean.getVideoNum() + " 个视频");

        // The previous listener is cleared and the state is set before this listener is attached,
        // so binding a reused row does not report tag 1.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(bean.isChecked());
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VdsAgent.onCheckedChanged(this, compoundButton, b);
                // The entry's flag follows the box, so its state survives row reuse and is
                // restored by the setChecked above.
                if (b) {
                    bean.setChecked(true);
                } else {
                    bean.setChecked(false);
                }
                if (onShowItemClickListener != null) {
                    onShowItemClickListener.onShowItemClick(bean, 1);
                }
            }
        });
        // Replaces the previous row's click listener; tag 2 marks a tap on the whole row.
        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (onShowItemClickListener != null) {
                    onShowItemClickListener.onShowItemClick(bean, 2);
                }
            }
        });
        return convertView;
    }

    public void setOnShowItemClickListener(OnShowItemClickListener onShowItemClickListener) {
        this.onShowItemClickListener = onShowItemClickListener;
    }

    public interface OnShowItemClickListener {
        /**
         * tag is 1 for a checkbox change and 2 for a row tap.
         */
        void onShowItemClick(DownloadClass downloadClass, int tag);
    }

    static class ViewHolder {
        ConstraintLayout llItem;
        CheckBox checkBox;
        ImageView imageIcon;
        TextView tvTitle;
        TextView tvNum;
    }

}

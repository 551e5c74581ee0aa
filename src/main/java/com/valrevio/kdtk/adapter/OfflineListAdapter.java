/*
 * BaseAdapter for offline entities. Each row shows a name, a state text and a checkbox. A video
 * entity shows its group name (falling back to the URL) and a state from stateText; any other
 * OfflineEntity shows only its URL. The checkbox is visible and checked from the provider only
 * while a provider is set. setStateProvider does not refresh the list, so visible rows change only
 * when the adapter next rebinds them.
 */
package com.valrevio.kdtk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.offline.OfflineEntity;
import com.valrevio.kdtk.sqlite.entity.OfflineVideoEntity;

import java.util.List;

/**
 * 离线视频列表。编辑时由ItemStateProvider给出每行的选中状态(2选中, 1未选中), 行上显示勾选框;
 * 不编辑时没有provider, 勾选框隐藏。
 */
public class OfflineListAdapter extends BaseAdapter {

    public interface ItemStateProvider {
        /**
         * Only the value 2 checks the box; any other value leaves it unchecked.
         */
        int gainDataState(OfflineEntity itemData);
    }

    private final Context context;
    private final List<OfflineEntity> items;
    private ItemStateProvider stateProvider;

    public OfflineListAdapter(Context context, List<OfflineEntity> items) {
        this.context = context;
        this.items = items;
    }

    public void setStateProvider(ItemStateProvider stateProvider) {
        this.stateProvider = stateProvider;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public OfflineEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_offline_video, parent, false);
        }
        OfflineEntity item = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView state = (TextView) convertView.findViewById(R.id.tv_state);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_select);
        if (item instanceof OfflineVideoEntity) {
            OfflineVideoEntity video = (OfflineVideoEntity) item;
            name.setText(video.getGroupName() != null ? video.getGroupName() : video.getUrl());
            state.setText(stateText(video));
        } else {
            name.setText(item.getUrl());
            // Cleared explicitly because a recycled row may still hold a video's state text.
            state.setText("");
        }
        if (stateProvider != null) {
            check.setVisibility(View.VISIBLE);
            // The checked state is set on every bind, so a reused row never keeps the previous
            // item's check mark.
            check.setChecked(stateProvider.gainDataState(item) == 2);
        } else {
            check.setVisibility(View.GONE);
        }
        return convertView;
    }

    /** 状态5为已下载完(见OfflineVideoDAOImpl.downloadComplete), 其余显示进度 */
    private String stateText(OfflineVideoEntity video) {
        Integer state = video.getState();
        // The null check comes first because state is an Integer, and unboxing null would throw.
        if (state != null && state == 5) {
            return "已完成";
        }
        Long progress = video.getProgress();
        Long total = video.getTotalSize();
        // Example: progress 30,000,000 of total 120,000,000 gives 3,000,000,000 / 120,000,000 =
        // 25%. Multiplying before dividing keeps integer precision. A null or zero total falls
        // through to "等待下载".
        if (progress != null && total != null && total > 0) {
            return (progress * 100 / total) + "%";
        }
        return "等待下载";
    }
}

/*
 * Shows the stored offline videos, reading the list from the DAO when the view is created and
 * again after a batch delete. A click goes to the ListDelegate first; if the delegate does not
 * handle it, the video plays in the player activity. The host drives edit mode through
 * setAdapterDelegate and reads rows through getAllItems and getCount. setDelegate must be called
 * before onCreateView, or the first existDatas report is lost.
 */
package com.valrevio.kdtk.offline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.androidbase.beanmanager.BeanManager;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.adapter.OfflineListAdapter;
import com.valrevio.kdtk.baidu.player.VideoViewPlayingActivity;
import com.valrevio.kdtk.sqlite.dao.OfflineVideoDAO;
import com.valrevio.kdtk.sqlite.dao.OfflineVideoDAOImpl;
import com.valrevio.kdtk.sqlite.entity.OfflineVideoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 离线视频列表: 数据来自本地库(OfflineVideoDAO)。有无数据、编辑时的点击交给ListDelegate,
 * 其余的点击播放该视频。
 */
public class OfflineVideoListFragment extends Fragment {

    public interface ListDelegate {
        /** 编辑状态下处理了点击时返回true */
        boolean onEditItemClick(OfflineEntity item);

        void existDatas(boolean existDatas);
    }

    /**
     * The one list backing the adapter. It is cleared and refilled in place and never replaced, so
     * the adapter always sees the same object.
     */
    private final List<OfflineEntity> items = new ArrayList<OfflineEntity>();
    private OfflineListAdapter adapter;
    private ListDelegate delegate;

    public void setDelegate(ListDelegate delegate) {
        this.delegate = delegate;
    }

    private OfflineVideoDAO getDao() {
        return (OfflineVideoDAO) BeanManager.getBean(OfflineVideoDAOImpl.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.offline_video_list, container, false);
        ListView listView = (ListView) root.findViewById(R.id.list_view);
        listView.setEmptyView(root.findViewById(R.id.tv_empty));
        adapter = new OfflineListAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OfflineEntity item = adapter.getItem(position);
                // With no delegate, or when the delegate returns false, the click falls through to
                // playback.
                if (delegate == null || !delegate.onEditItemClick(item)) {
                    play(item);
                }
            }
        });
        loadData();
        return root;
    }

    /** 不在编辑状态时点一行: 播放这条视频(名称同列表所示) */
    private void play(OfflineEntity item) {
        // The group name serves as the title; entities of other types, or with no group name, fall
        // back to the URL.
        String name = item instanceof OfflineVideoEntity ? ((OfflineVideoEntity) item).getGroupName() : null;
        if (name == null) {
            name = item.getUrl();
        }
        Intent intent = new Intent(getActivity(), VideoViewPlayingActivity.class);
        // The player takes parallel lists, here holding one URL and its matching name.
        intent.putStringArrayListExtra("urlList", new ArrayList<String>(Collections.singletonList(item.getUrl())));
        intent.putStringArrayListExtra("nameList", new ArrayList<String>(Collections.singletonList(name)));
        intent.putExtra("groupName", name);
        startActivity(intent);
    }

    /**
     * A null answer from the DAO is treated as empty. The delegate is then told whether any rows
     * exist.
     */
    private void loadData() {
        items.clear();
        List<OfflineEntity> list = getDao().getList();
        if (list != null) {
            items.addAll(list);
        }
        adapter.notifyDataSetChanged();
        if (delegate != null) {
            delegate.existDatas(!items.isEmpty());
        }
    }

    public List<OfflineEntity> getAllItems() {
        // Returns a copy, so callers can iterate or keep it while the list is reloaded.
        return new ArrayList<OfflineEntity>(items);
    }

    public int getCount() {
        return items.size();
    }

    public void refreshListViewOnly() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** null时退出编辑: 行上不再显示勾选 */
    public void setAdapterDelegate(OfflineListAdapter.ItemStateProvider provider) {
        // Must be called after onCreateView, because the adapter is created there.
        adapter.setStateProvider(provider);
    }

    /**
     * 从本地库删掉选中的记录, 再重读列表。
     */
    public void deleteSelectedItems(List<OfflineEntity> selected) {
        // The selection is reduced to URLs because deleteBatch takes URLs. The list is then reread
        // rather than edited, so it matches the database and existDatas is reported again.
        List<String> urls = new ArrayList<String>();
        for (OfflineEntity each : selected) {
            urls.add(each.getUrl());
        }
        getDao().deleteBatch(urls);
        loadData();
    }
}

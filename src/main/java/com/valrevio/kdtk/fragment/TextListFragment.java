/*
 * A base fragment that shows one line of text per row in a list, with an empty-state text when
 * there are no rows. A subclass supplies load(), which fetches data and then calls showRows;
 * onCreateView wires the list before it calls load, so showRows always finds the adapter.
 * Subclasses that inflate another layout call bindList on it themselves; that layout must contain
 * list_view and tv_empty.
 */
package com.valrevio.kdtk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valrevio.kdtk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版的文字列表页: list_view 里每行一段文字, 没有行时显示 tv_empty。
 * 默认的布局是 fragment_v1_list, 建好后就取数据(load)。
 */
public abstract class TextListFragment extends BaseFragment {

    /**
     * Set by bindList; showRows replaces its contents each time.
     */
    private ArrayAdapter<String> adapter;
    private TextView tvEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindList must run before load, because load may call showRows at once, and showRows
        // needs the adapter and tvEmpty.
        View root = bindList(inflater.inflate(R.layout.fragment_v1_list, container, false));
        load();
        return root;
    }

    /**
     * 取数据, 取到后 showRows。
     */
    protected abstract void load();

    /**
     * 接上 root 里的列表(list_view)和空白提示(tv_empty), 返回 root。
     */
    protected View bindList(View root) {
        tvEmpty = (TextView) root.findViewById(R.id.tv_empty);
        ListView listView = (ListView) root.findViewById(R.id.list_view);
        // Each row uses item_v1_shop_text with its string put into tv_name; the list is a
        // modifiable ArrayList so that clear and addAll work.
        adapter = new ArrayAdapter<String>(root.getContext(), R.layout.item_v1_shop_text, R.id.tv_name,
                new ArrayList<String>());
        listView.setAdapter(adapter);
        return root;
    }

    /**
     * 换上新的各行(页面已离开时不做), 没有行时显示空白提示。
     */
    protected void showRows(List<String> rows) {
        // A reply that arrives after the fragment has left its activity is dropped.
        if (!isAdded()) {
            return;
        }
        adapter.clear();
        adapter.addAll(rows);
        // An empty list hides nothing but shows the hint; for example, zero rows makes tv_empty
        // VISIBLE and one row makes it GONE.
        tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}

/*
 * Shows the strings from the "data" argument with a delete button on each row, and records which
 * original indexes were deleted. Two parallel lists hold the visible texts and their original
 * indexes. Each delete removes the same row from both, so getDeleteIndexList can still report
 * original positions after rows have shifted up.
 */
package com.valrevio.kdtk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valrevio.kdtk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选中的资料列表: 参数"data"是资料地址列表, 每行可删除; 返回时由getDeleteIndexList
 * 取回被删除的行在原列表里的下标(按删除顺序)。
 */
public class DeletableListFragment extends SelectableFragment {

    private final List<String> urls = new ArrayList<String>();
    /** 还留着的行在原列表里的下标 */
    private final List<Integer> positions = new ArrayList<Integer>();
    /**
     * Original indexes in delete order. Example: with data [a, b, c], deleting row 1 twice gives
     * [1, 2], because c moved up to row 1 after b was removed.
     */
    private final List<Integer> deleteIndexList = new ArrayList<Integer>();
    private BaseAdapter adapter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> data = (List<String>) getArguments().getSerializable("data");
        // A missing "data" argument leaves both lists empty, so the list shows no rows.
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                urls.add(data.get(i));
                positions.add(i);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_deletable_list, container, false);
        ListView listView = (ListView) root.findViewById(R.id.list_view);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public Object getItem(int position) {
                return urls.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_deletable, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(urls.get(position));
                // The listener is set on every call because recycled row views are rebound to
                // other positions.
                convertView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is an int, so List.remove(int) removes by index and returns the
                        // stored original index; it does not search for a matching value.
                        deleteIndexList.add(positions.remove(position));
                        urls.remove(position);
                        notifyDataSetChanged();
                    }
                });
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        return root;
    }

    /**
     * Returns the field itself rather than a copy, so the caller also sees deletions made after
     * the call.
     */
    public List<Integer> getDeleteIndexList() {
        return deleteIndexList;
    }
}

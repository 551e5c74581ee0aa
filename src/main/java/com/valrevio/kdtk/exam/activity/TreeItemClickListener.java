/*
 * Expands or collapses the tree node under a list click, after skipping header rows.
 */
package com.valrevio.kdtk.exam.activity;

import android.view.View;
import android.widget.AdapterView;

import com.valrevio.kdtk.component.treeview.TreeViewAdapter;

/**
 * 树形列表的点击: 展开或收起点到的节点(列表前面有headerCount个表头时位置先减去它)。
 */
public class TreeItemClickListener implements AdapterView.OnItemClickListener {

    private final TreeViewAdapter treeViewAdapter;
    private final int headerCount;

    public TreeItemClickListener(TreeViewAdapter treeViewAdapter, int headerCount) {
        this.treeViewAdapter = treeViewAdapter;
        this.headerCount = headerCount;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With one header, position 0 gives -1 and is ignored, and position 3 toggles node 2.
        int index = position - headerCount;
        if (index >= 0 && index < treeViewAdapter.getCount()) {
            treeViewAdapter.toggle(index);
        }
    }
}

package com.valrevio.kdtk.main.widget.bottomsheet.personalinfodialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valrevio.kdtk.main.widget.bottomsheet.base.BaseBottomSheetFrag;
import com.valrevio.kdtk.main.widget.bottomsheet.base.BottomSheetAdapter;
import com.valrevio.kdtk.main.widget.bottomsheet.base.HeaderHolder;
import com.valrevio.kdtk.main.widget.bottomsheet.base.SheetHolder;

/**
 * 底部弹层：头部、列表、底部三块，内容都由 BottomSheetAdapter 提供
 */
public class BottomDialogFrag<T> extends BaseBottomSheetFrag {

    private BottomSheetAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout head;
    private LinearLayout bottom;
    private HeaderHolder headHolder;
    private HeaderHolder bottomHolder;

    public void setAdapter(BottomSheetAdapter adapter) {
        this.adapter = adapter;
        adapter.setBottomDialog(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        head = new LinearLayout(getContext());
        head.setOrientation(LinearLayout.VERTICAL);
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        bottom = new LinearLayout(getContext());
        bottom.setOrientation(LinearLayout.VERTICAL);
        root.addView(head, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bottom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (adapter != null) {
            headHolder = adapter.createHeadViewHolder(head);
            bottomHolder = adapter.createBottomViewHolder(bottom);
            recyclerView.setAdapter(new RecyclerView.Adapter<SheetHolder>() {
                @Override
                public SheetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return adapter.createViewHolder(parent, viewType);
                }

                @Override
                @SuppressWarnings("unchecked")
                public void onBindViewHolder(SheetHolder holder, int position) {
                    adapter.onBindViewHolder(holder, position);
                }

                @Override
                public int getItemCount() {
                    return adapter.getCount();
                }
            });
            bindHeadAndBottom();
        }
        return root;
    }

    @SuppressWarnings("unchecked")
    private void bindHeadAndBottom() {
        if (headHolder != null) {
            adapter.onBindHeadViewHolder(headHolder);
        }
        if (bottomHolder != null) {
            adapter.onBindBottomViewHolder(bottomHolder);
        }
    }

    /** 数据变了：重新绑定列表、头部和底部 */
    public void notifyDatasetChanged() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
            bindHeadAndBottom();
        }
    }

    /** 选中状态变了：重绘当前各行 */
    public void resetView() {
        notifyDatasetChanged();
    }
}

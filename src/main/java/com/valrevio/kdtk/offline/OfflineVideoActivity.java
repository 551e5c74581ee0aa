/*
 * A screen that lists cached offline videos in a fragment and adds an edit toggle button to the
 * common header while the list has items. Tapping the button enters edit mode: the bottom bar is
 * swapped for an edit bar, the list adapter gets a provider that marks selected items, and item
 * taps add or remove items from the shared selectedItems list. The edit bar's select-all, clear
 * and delete actions work on that same list, and cancel or delete leads to exitEditMode, which
 * undoes each step. The button's tag holds the current mode, and selectedItems and editBar are
 * created lazily on the first tap of the button.
 */
package com.valrevio.kdtk.offline;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevio.kdtk.BaseActivity4;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.adapter.OfflineListAdapter;
import com.valrevio.kdtk.util.AnimUtil;
import com.valrevio.kdtk.util.DensityUtil2;
import com.valrevio.kdtk.view.OfflineBottomBar;
import com.valrevio.kdtk.view.OfflineEditBar;

import java.util.ArrayList;
import java.util.List;

public class OfflineVideoActivity extends BaseActivity4 {
    private OfflineBottomBar bottomBar;
    private RelativeLayout container;
    private OfflineVideoListFragment listFragment;
    private TextView editButton;

    private OfflineEditBar editBar;
    /**
     * Null until the edit button is first tapped. The delegates that use it only run after that
     * tap has created it.
     */
    private List<OfflineEntity> selectedItems;

    private static final int STATE_EDIT = 0; // 进入编辑
    private static final int STATE_CANCEL = 1;// 取消编辑

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_video_activity);
    }

    @Override
    protected void initViews() {
        bottomBar = (OfflineBottomBar) findViewById(R.id.bottom_layout);
        container = (RelativeLayout) findViewById(R.id.rl_container);
        setHeadTitle("视频缓存");
        listFragment = new OfflineVideoListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, listFragment).commit();
        // The list reports taps and whether it has items through this delegate, which drives the
        // edit button and the selection.
        listFragment.setDelegate(listDelegate);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AnimUtil.printLog(getClass().getSimpleName() + "-onSaveInstanceState", "被kill了", "");
    }

    private OfflineEditBar.EditDelegate editDelegate = new OfflineEditBar.EditDelegate() {
        @Override
        public void onAllSelectedClick() {
            // Replaces the selection with every item in the fragment, redraws the rows and updates
            // the edit bar count, for example 5 of 5.
            selectedItems.clear();
            selectedItems.addAll(listFragment.getAllItems());
            listFragment.refreshListViewOnly();
            editBar.onItemClick(selectedItems.size(), listFragment.getCount());
        }

        @Override
        public void onAllCancelClick() {
            selectedItems.clear();
            listFragment.refreshListViewOnly();
            editBar.onItemClick(selectedItems.size(), listFragment.getCount());
        }

        @Override
        public void onDeleteClick() {
            // The fragment deletes the chosen items first, and only then is the selection cleared
            // and edit mode left; exitEditMode clears it again and brings back the bottom bar.
            listFragment.deleteSelectedItems(selectedItems);
            selectedItems.clear();
            editBar.onItemClick(selectedItems.size(), listFragment.getCount());
            exitEditMode();
        }
    };

    private OfflineListAdapter.ItemStateProvider itemStateProvider = new OfflineListAdapter.ItemStateProvider() {
        @Override
        public int gainDataState(OfflineEntity itemData) {
            // 2 marks an item in the current selection and 1 any other item; contains relies on
            // OfflineEntity equality.
            return selectedItems.contains(itemData) ? 2 : 1;
        }
    };

    private OfflineVideoListFragment.ListDelegate listDelegate = new OfflineVideoListFragment.ListDelegate() {
        @Override
        public boolean onEditItemClick(OfflineEntity item) {
            boolean isEditMode = false;
            if (STATE_CANCEL == (Integer) (editButton.getTag())) {
                if (selectedItems.contains(item)) {
                    selectedItems.remove(item);
                } else
                    selectedItems.add(item);
                listFragment.refreshListViewOnly();
                editBar.onItemClick(selectedItems.size(), listFragment.getCount());
                isEditMode = true;
            }
            return isEditMode;
        }

        @Override
        public void existDatas(boolean existDatas) {
            // When items exist, the button is built once and added to the header only if it is not
            // already attached, so repeated calls don't add it twice. When the list is empty, the
            // button and the edit bar are removed.
            if (existDatas) {
                if (editButton == null) {
                    createEditButton();
                }
                if (editButton.getParent() == null) {
                    RelativeLayout head = (RelativeLayout) findViewById(R.id.common_head_id);
                    head.addView(editButton);
                }
            } else {
                AnimUtil.removeView(editButton);
                AnimUtil.removeView(editBar);
            }
        }
    };

    /**
     * Reverses what entering edit mode set up: the tag and text go back to edit, both delegates
     * are detached, the bottom bar replaces the edit bar, and the selection is cleared before
     * redrawing. Cancel and delete both end here.
     */
    private void exitEditMode() {
        editButton.setTag(STATE_EDIT);
        editButton.setText("编辑");
        listFragment.setAdapterDelegate(null);
        editBar.setDelegate(null);

        if (bottomBar.getParent() == null) {
            container.addView(bottomBar);
        }
        if (editBar.getParent() != null) {
            container.removeView(editBar);
        }

        selectedItems.clear();
        listFragment.refreshListViewOnly();
    }

    protected void createEditButton() {
        Context context = getLayoutInflater().getContext();
        editButton = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        editButton.setGravity(Gravity.CENTER);
        editButton.setLayoutParams(params);
        // Padding of 20dp on the left and 10dp on the right, converted to pixels; the button is
        // right-aligned and as tall as the header.
        editButton.setPadding(DensityUtil2.dipToPixels(getResources(), 20), 0, DensityUtil2.dipToPixels(getResources(), 10), 0);
        editButton.setText("编辑");
        editButton.setTag(STATE_EDIT);// 0代表编辑, 1代表取消
        editButton.setTextColor(0xff198dde);
        editButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_small));
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created on first tap so that the selection list and the edit bar exist before
                // any delegate or exitEditMode uses them.
                if (selectedItems == null) {
                    selectedItems = new ArrayList<OfflineEntity>();
                }
                if (editBar == null) {
                    editBar = new OfflineEditBar(OfflineVideoActivity.this);
                }
                // The tag decides the action: STATE_EDIT enters edit mode, and STATE_CANCEL leaves
                // it.
                int state = (Integer) v.getTag();
                switch (state) {
                    case STATE_EDIT:
                        editButton.setTag(STATE_CANCEL);
                        editButton.setText("取消");
                        /** 设置adapter条目状态提供者 */
                        listFragment.setAdapterDelegate(itemStateProvider);
                        editBar.setDelegate(editDelegate);
                        // Shows the selection size against the list count, for example 0 of 5
                        // after a fresh entry.
                        editBar.onItemClick(selectedItems.size(), listFragment.getCount());

                        // The parent checks make the bar swap safe to repeat, so neither bar is
                        // removed twice or added twice.
                        if (bottomBar.getParent() != null) {
                            container.removeView(bottomBar);
                        }
                        if (editBar.getParent() == null) {
                            container.addView(editBar);
                        }
                        listFragment.refreshListViewOnly();
                        break;
                    case STATE_CANCEL:
                        exitEditMode();
                        break;
                }
            }
        });
    }
}

/*
 * Shows the user's favorite folders, either for questions (Type 1) or for knowledge points (Type
 * 2), in a list the user can swipe and drag. The type comes from the fragment arguments. On every
 * resume it asks the presenter for the folders, and the presenter returns them through
 * updateCollectQuestion, which replaces mList and refreshes the adapter. The create button and the
 * swipe menu's rename item both open one shared dialog, and the delete item calls the presenter
 * directly; the add and delete callbacks then reload the list. Tapping a type 2 folder opens its
 * list directly, while other folders go through PraticeTypeDialog, which calls back into
 * toPratice.
 */
package com.valrevio.kdtk.main.body.personal.fragment;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk.core.util.ToastUtil;
import com.valrevio.kdtk.main.body.question.channel.NewChannelSecondListActivity;
import com.valrevio.kdtk.main.body.question.exam.ExamQuestionActivity;
import com.valrevio.kdtk.main.body.question.knowledge.KnowledgePointSingleListActivity;
import com.valrevio.kdtk.main.customview.PraticeTypeDialog;
import com.valrevio.kdtk.main.model.CollectQuestionAddOrDelete;
import com.valrevio.kdtk.main.model.CollectQuestionKnowledge;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QustionCollectFragment extends BaseFragment<CollectQuestionKnowledgeFragmentContract.Presenter> implements CollectQuestionKnowledgeFragmentContract.View,PraticeTypeDialog.PraticeListener{

    @BindView(R.id.fr_course_catalog_rv)
    SwipeMenuRecyclerView mRecylerView;               // 右滑
    /**
     * Backing list shared by the adapter, click handlers, swipe menu and drag callback, so adapter
     * positions index straight into it; it is cleared and refilled in place, never replaced.
     */
    private List<CollectQuestionKnowledge> mList;
    private Context mContext;
    /**
     * Stays 0 when the arguments carry no "Type", and then no tip is set and nothing is requested.
     */
    private int type;                                          // 1 考题    2 考点
    private Unbinder unbinder;
    private CommonAdapter mAdapter;
    /**
     * The dialog and its inflated view are built once and reused for both creating and renaming.
     */
    private Dialog dialog;
    private View view;
    private PraticeTypeDialog praticeTypeDialog;
    public static final String STUDY_TAB = "studyTab";
    @BindView(R.id.rl_none)
    RelativeLayout rl_none;
    @BindView(R.id.tv_02)
    TextView tvNoneTips;
    @BindView(R.id.img_01)
    ImageView imgNoneIcon;

    /**
     * Binding must happen before initView, because initView uses the bound RecyclerView.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_wrong_question, container, false);
        mContext = getContext();
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    /**
     * The bundle should hold an int "Type" of 1 or 2, which is read on every resume.
     */
    public static QustionCollectFragment newInstance(Bundle date) {
        QustionCollectFragment fragment = new QustionCollectFragment();
        fragment.setArguments(date);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Runs from onResume, so the folders are fetched again each time the fragment comes back into
     * view, for example after returning from a practice screen.
     */
    private void initdData() {
        Bundle bundle = getArguments();
        if (bundle != null)
            type = bundle.getInt("Type",0);
        // Type 1 and type 2 differ only in the empty-state text and icon; both send the same
        // request with the type.
        if (type == 1){
            tvNoneTips.setText("该科目还没有收藏考题,快去刷题吧");
            imgNoneIcon.setBackgroundResource(R.drawable.exam_none_icon);
            getPresenter().requestCollectQuestionList(type);
        }else if (type == 2){
            tvNoneTips.setText("该科目还没有收藏考点,快去学习吧");
            imgNoneIcon.setBackgroundResource(R.drawable.testsites_none_icon);
            getPresenter().requestCollectQuestionList(type);
        }
    }

    /**
     * Sets up the adapter and gestures once per view; the data arrives later through
     * updateCollectQuestion.
     */
    public void initView() {
        mList = new ArrayList<>();
        mAdapter = new CommonAdapter<CollectQuestionKnowledge>(mContext, R.layout.collect_item, mList) {
            @Override
            protected void convert(ViewHolder holder, CollectQuestionKnowledge data, final int position) {
                String change;
                // Each row shows the folder name and its count, labeled for knowledge points when
                // type is 2 and for questions otherwise.
                if (type == 2){
                    change =  data.getName() + "（" + data.getCount() + "考点）";
                }else {
                    change = data.getName() + "（" + data.getCount() + "考题）";
                }
                holder.setText(R.id.name,change);
            }
        };
        // The swipe menu must be set before setAdapter, so the menu creator is in place when rows
        // are created.
        setSideslipMenu();
        mRecylerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecylerView.setAdapter(mAdapter);
        // The drag helper and the swipe menu run on the same RecyclerView: long press drags a row,
        // and swiping opens the menu.
        helper.attachToRecyclerView(mRecylerView);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                 // The position is the adapter position and is used directly as an index into
                 // mList.
                 final  int id = mList.get(position).getId();
                 String name = mList.get(position).getName();
                 if (type == 2){
                     Intent intent = new Intent(mContext,NewChannelSecondListActivity.class);
                     intent.putExtra("title",name);
                     intent.putExtra("FolderId",id);
                     intent.putExtra("Random",0);
                     intent.putExtra("CollectType",type);
                     intent.putExtra("IsCollect",true);
                     intent.putExtra("type",9);
                     // Gives the folder's 1-based place in the list, so the third of five folders
                     // sends "(3/5)".
                     intent.putExtra("count","(" + (position + 1) + "/"+ mList.size() + ")");
                     startActivity(intent);
                 }else {
                     // One PraticeTypeDialog is built lazily and reused, and its folder id and
                     // name are reset on every tap.
                     if(praticeTypeDialog == null) {
                         praticeTypeDialog = new PraticeTypeDialog();
                         praticeTypeDialog.builder(getActivity());
                     }
                     // The dialog reports the user's choice through toPratice on this fragment.
                     praticeTypeDialog.setPraticeListener(QustionCollectFragment.this);
                     praticeTypeDialog.setFolderId(id);
                     praticeTypeDialog.setName(name);
                     praticeTypeDialog.show();
                 }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void setSideslipMenu() {
        mRecylerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecylerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
    }

    // 右滑
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackgroundColor(getResources().getColor(R.color.text_red))
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.delete_item_with))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            SwipeMenuItem updateItem = new SwipeMenuItem(mContext)
                    .setBackgroundColor(getResources().getColor(R.color.update_folder))
                    .setText("重命名")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.delete_item_with))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(updateItem);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };
    // 侧滑点击事件
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu();
            //RecyclerView的Item的position
            CollectQuestionKnowledge collectQuestionKnowledge = mList.get(menuBridge.getAdapterPosition());
            // The index follows the order in which onCreateMenu added the items: rename first at
            // 0, then delete at 1. Rename passes the folder id as a string into the shared dialog,
            // and delete goes straight to the presenter, whose callback reloads the list.
            switch (menuBridge.getPosition()) {
                case 0:    // 重命名
                    reateFileDialog(false,"" + collectQuestionKnowledge.getId());
                    break;
                case 1:         // 删除
                    getPresenter().deleteCollectQuestionList(type,collectQuestionKnowledge.getId());
                    break;
            }
        }
    };

    /**
     * Created when the fragment is constructed, so initView can attach it.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Swipe flags are always 0, so the helper only drags rows and leaves swiping to the
            // swipe menu.
            int dragFlags = 0;
            // GridLayoutManager is a subclass of LinearLayoutManager, so it must be checked first,
            // or grids would get only vertical drag.
            if(recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT| ItemTouchHelper.RIGHT;
            }
            else if(recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            // With the LinearLayoutManager set in initView, rows can be dragged only up and down.
            return makeMovementFlags(dragFlags,0);
        }
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Moves the item one step at a time with adjacent swaps. For example, from 1 to 4 it
            // swaps (1,2), (2,3) and (3,4), which puts the dragged item at 4 and moves items 2 to
            // 4 up by one.
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mList, i, i - 1);
                }
            }
            // The new order exists only in mList; nothing is sent to the presenter, so the next
            // reload replaces it.
            mAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
        // 长按事件
        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Any non-idle state means a drag has started, so the row is highlighted and the
            // device vibrates for 70 ms.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackgroundColor(Color.WHITE);
                Vibrator vibrator = (Vibrator)getActivity().getSystemService(Service.VIBRATOR_SERVICE);
                vibrator.vibrate(70);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Clears the highlight set in onSelectedChanged, and the full refresh then rebinds
            // every row once the drop is done.
            viewHolder.itemView.setBackgroundColor(0);
            mAdapter.notifyDataSetChanged();
        }
    });

    // 创建文件夹
    @OnClick({R.id.create_file})
    public void onClick(View view) {
        // R.id.create_file is the only id bound to this handler, so it always opens the dialog in
        // create mode with an empty id.
        switch (view.getId()) {
            case R.id.create_file:
                reateFileDialog(true,"");
        }
    }

    // 创建文件夹
    private void reateFileDialog(final boolean isCreate, final String id) {
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.Collect_Dialog);
            view = getLayoutInflater().inflate(R.layout.create_collect_file_dialog, null);
            dialog.setContentView(view);
        }
        // The title, button text and click listeners are set again on every call. The new
        // listeners capture the current isCreate and id, so the reused dialog never acts for an
        // earlier folder.
        TextView title = view.findViewById(R.id.tv_title);
        TextView tvBut = view.findViewById(R.id.button_create);
        if (isCreate){
            title.setText("创建收藏夹");
            tvBut.setText("完成创建");
        }else {
            title.setText("重命名");
            tvBut.setText("完成");
        }
        final EditText editText = (EditText) view.findViewById(R.id.editText14);
        view.findViewById(R.id.button_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String folder = editText.getText().toString();
                // An empty name sends no request, but the dialog still closes. A sent name is
                // cleared from the field so the next opening starts empty.
                if (!TextUtils.isEmpty(folder)) {
                     getPresenter().addCollectQuestionList(isCreate,id,type,folder);
                     editText.setText("");
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.button_canel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public CollectQuestionKnowledgeFragmentContract.Presenter createPresenter() {
        return new CollectQuestionKnowledgeFragmentPresenter();
    }


    @Override
    public void toPratice(int random, int folderId, String name,int unified) {
        // hide, not dismiss, so the lazily created dialog stays available for the next tap.
        if (praticeTypeDialog != null)
            praticeTypeDialog.hide();
        // Type 2 folders normally open directly from the item click, so this path mostly serves
        // type 1 folders, which open as an exam session with excerType 13. Any other type opens
        // the knowledge point list with the chosen random mode.
        if (type == 1){
            Bundle bundle = new Bundle();
            bundle.putInt("channelId", folderId);
            bundle.putInt("CollectType",type);
            bundle.putInt("Random", random);
            bundle.putInt("excerType",13);
            bundle.putString("title", name);
            ExamQuestionActivity.start(mContext, bundle);
        }else {
            Intent intent = new Intent(mContext,KnowledgePointSingleListActivity.class);
            intent.putExtra("title",name);
            intent.putExtra("FolderId",folderId);
            intent.putExtra("Random",random);
            intent.putExtra("CollectType",type);
            intent.putExtra("IsCollect",true);
            startActivity(intent);
        }
    }

    /**
     * The presenter's result for requestCollectQuestionList. It replaces the list contents and
     * shows the empty-state layout only when no folders came back.
     */
    @Override
    public void updateCollectQuestion(List<CollectQuestionKnowledge> childrenListParent) {
          mList.clear();
          mList.addAll(childrenListParent);
          mAdapter.notifyDataSetChanged();
          if (mList.size() == 0){
              rl_none.setVisibility(View.VISIBLE);
          }else {
              rl_none.setVisibility(View.GONE);
          }
    }

    /**
     * Called after a create or rename succeeds; isCreate selects the toast, and the list is
     * requested again so the new or renamed folder appears.
     */
    @Override
    public void addCollectQuestion(boolean isCreate, CollectQuestionAddOrDelete collectQuestionAddOrDelete) {
          if (isCreate){
              ToastUtil.showShort(mContext,"创建成功");
          }else {
              ToastUtil.showShort(mContext,"修改成功");
          }
          getPresenter().requestCollectQuestionList(type);
    }

    @Override
    public void deleteCollectQuestion(CollectQuestionAddOrDelete collectQuestionAddOrDelete) {
        // Shows a toast and reloads the list, rather than removing the row locally.
        ToastUtil.showShort(mContext,"删除成功");
        getPresenter().requestCollectQuestionList(type);
    }

    @Override
    public void onResume() {
        super.onResume();
        initdData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bindings made in onCreateView; calling unbind a second time throws
        // IllegalStateException.
        unbinder.unbind();
    }

}

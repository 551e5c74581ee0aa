/*
 * Bottom-anchored dialog that lets the user pick one collection folder from a list loaded by
 * CollectQuestionKnowledgeFragmentPresenter, or create a new folder in a second dialog. It acts as
 * that presenter's view: updateCollectQuestion fills the list, caps its height and shows the
 * dialog, and addCollectQuestion reloads the list after a create. The chosen folder id is kept in
 * id, with -1 meaning none, and the confirm button hands it to setFavoriteP on the host activity.
 * builder must run first, because it creates the dialog, its views and the adapter that initDate,
 * setTitle, show and updateCollectQuestion rely on.
 */
package com.valrevio.kdtk.main.body.question.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.core.util.ToastUtil;
import com.valrevio.kdtk.main.body.personal.fragment.CollectQuestionKnowledgeFragmentContract;
import com.valrevio.kdtk.main.body.personal.fragment.CollectQuestionKnowledgeFragmentPresenter;
import com.valrevio.kdtk.main.body.question.exam.ExamQuestionActivity;
import com.valrevio.kdtk.main.body.question.knowledge.KnowledgePointActivity;
import com.valrevio.kdtk.main.body.question.knowledge.KnowledgePointSingleListActivity;
import com.valrevio.kdtk.main.model.CollectQuestionAddOrDelete;
import com.valrevio.kdtk.main.model.CollectQuestionKnowledge;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CollectDialog implements CollectQuestionKnowledgeFragmentContract.View{
    private Activity activity;
    private Dialog collectDialog;
    private Dialog addDialog;
    private RecyclerView recyclerView;
    private List<CollectQuestionKnowledge> mList;
    private CommonAdapter mAdapter;
    private CollectQuestionKnowledgeFragmentPresenter mPresenter;

    /**
     * Selected folder id. -1 means no folder is selected.
     */
    private int id = -1;
    /**
     * Folder type, set by builder and sent with every list and create request.
     */
    private int type;
    private View view_pay;
    private Bundle mBundle;

    public CollectDialog(Activity activity) {
        this.activity = activity;
    }

    public void setPayParams(Bundle bundle) {
        mBundle = bundle;
    }
    public static final int DATACHANGE = 100;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object. A
     * DATACHANGE message triggers a full adapter refresh after the click handler has returned.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DATACHANGE:
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }

        ;
    };
    public void builder(int type) {
        this.type = type;
        collectDialog = new Dialog(activity, R.style.style_custom_dialog);
        view_pay = View.inflate(activity, R.layout.collect_dialog, null);
        view_pay.findViewById(R.id.collect_but).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A folder must be selected. The id goes to setFavoriteP on whichever of the three
                // known activity types hosts the dialog. Any other host gets no call, but the
                // dialog is still dismissed.
                if(id > -1) {
                    if (activity instanceof KnowledgePointActivity) {
                        ((KnowledgePointActivity)activity).setFavoriteP(id);
                    }else if(activity instanceof KnowledgePointSingleListActivity){
                        ((KnowledgePointSingleListActivity)activity).setFavoriteP(id);
                    }else if(activity instanceof ExamQuestionActivity) {
                        ((ExamQuestionActivity)activity).setFavoriteP(id);
                    }
                    collectDialog.dismiss();
                }else{
                    // With no folder chosen, a short toast is shown and the dialog stays open.
                    ToastUtil.showShort(activity, "未选择收藏夹");
                }
            }
        });
        // Opens the second dialog for creating a new folder.
        view_pay.findViewById(R.id.add_collect_text).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                addCollectDialog();
            }
        });
        view_pay.findViewById(R.id.colse).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                collectDialog.dismiss();
            }
        });
        ititAdapter();
        collectDialog.setContentView(view_pay);


        // Sets the window width to the display width and anchors it to the bottom, giving a
        // full-width sheet along the bottom edge.
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = collectDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        collectDialog.getWindow().setAttributes(lp);
        collectDialog.getWindow().setGravity(Gravity.BOTTOM);

    }

    /**
     * Builds a fresh dialog on each call. Confirming with a non-empty name asks the presenter to
     * create a folder of the current type, passing an empty string as the second argument. The
     * presenter's later addCollectQuestion callback then reloads the list.
     */
    public void addCollectDialog(){
        addDialog = new Dialog(activity, R.style.style_custom_dialog);
        View add_view = View.inflate(activity, R.layout.collect_add_dialog, null);
        EditText editText = add_view.findViewById(R.id.file_name_deitText);
        add_view.findViewById(R.id.finish_but).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CollectQuestionKnowledge knowledge = new CollectQuestionKnowledge();
                String s=editText.getText().toString();
                if(!TextUtils.isEmpty(s)){
                    if(mPresenter != null){
                        mPresenter.addCollectQuestionList(true,"",type,s);
                    }
                    addDialog.dismiss();
                    editText.setText("");
                }else{
                    // An empty name shows a short toast and keeps the dialog open.
                    ToastUtil.showShort(activity, "请输入收藏夹名称");
                }
            }
        });
        add_view.findViewById(R.id.canel_but).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                addDialog.dismiss();
            }
        });
        add_view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                addDialog.dismiss();
            }
        });
        addDialog.setContentView(add_view);

        VdsAgent.showDialog(addDialog);

        // Same full-width bottom layout as the main dialog, applied after it is shown.
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = addDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        addDialog.getWindow().setAttributes(lp);
        addDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    private void ititAdapter() {
        recyclerView = (RecyclerView) view_pay.findViewById(R.id.collect_list);
        mList = new ArrayList<>();
        // The adapter holds mList itself, so updateCollectQuestion must change that same list in
        // place for notifyDataSetChanged to show the new rows.
        mAdapter = new CommonAdapter<CollectQuestionKnowledge>(activity, R.layout.collect_dialog_item, mList) {

            @Override
            protected void convert(ViewHolder holder, CollectQuestionKnowledge collectQuestionKnowledge, final int position) {
                holder.setText(R.id.name, collectQuestionKnowledge.getName());
                CheckBox checkBox = holder.getView(R.id.collect_ck);
                // A row's box is checked only when its id equals the selected id, so each full
                // refresh re-derives the checks from id.
                checkBox.setChecked(id == collectQuestionKnowledge.getId() ? true : false);
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                CheckBox checkBox = view.findViewById(R.id.collect_ck);
                CollectQuestionKnowledge  collectQuestionKnowledge = mList.get(position);
                if (checkBox.isChecked()) {
                    id = -1;
                    checkBox.setChecked(false);
                }else{
                    id = collectQuestionKnowledge.getId();
                    checkBox.setChecked(true);
                    handler.sendEmptyMessage(DATACHANGE);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 动态设置recyclerview高度
     */
    private void setRecyclerViewHeight() {
        // With five or fewer items, the height is left to the layout. Above five, the list is held
        // to five rows, each as tall as the sum of the twelve dimension, twice the ten dimension
        // and the twenty dimension. For instance, values of 12, 10 and 20 px give 52 px rows and a
        // 260 px list.
        if (mAdapter.getItemCount() > 5) {
            int itemHeight = getDimensionPixelSize(R.dimen.margin_twelve)
                    + getDimensionPixelSize(R.dimen.margin_ten) * 2
                    + getDimensionPixelSize(R.dimen.margin_twenty);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.height = itemHeight * 5;
            recyclerView.setLayoutParams(params);
        }
    }
    /**
     * 获取Dimension
     */
    private int getDimensionPixelSize(int rId) {
        return activity.getResources().getDimensionPixelSize(rId);
    }

    /**
     * Creates the presenter only once, binding this dialog as its view. Every call then requests
     * the folder list for the current type.
     */
    public void initDate(){
        if(mPresenter == null){
            mPresenter = new CollectQuestionKnowledgeFragmentPresenter();
            mPresenter.setCollectQuestionKnowledgeFragmentView(this);
        }
        mPresenter.requestCollectQuestionList(type);
    }

    public void setTitle(String title){
        // Needs view_pay, so builder must have run.
        TextView tvTitle = view_pay.findViewById(R.id.title);
        tvTitle.setText(title);
    }

    public void show(){
        VdsAgent.showDialog(collectDialog);
    }

    public void hide(){
        collectDialog.dismiss();
    }

    @Override
    public void addCollectQuestion(boolean isCreate, CollectQuestionAddOrDelete collectQuestionAddOrDelete) {
        // The create result and isCreate are ignored. The list is simply requested again so the
        // new folder appears.
        ToastUtil.showShort(activity, "创建成功");
        if(mPresenter != null){
            mPresenter.requestCollectQuestionList(type);
        }
    }

    @Override
    public void updateCollectQuestion(List<CollectQuestionKnowledge> childrenListParent) {
        // Replaces the contents in place and refreshes, then resizes the list. Loading the list
        // also opens the dialog if it is not already showing.
        mList.clear();
        mList.addAll(childrenListParent);
        mAdapter.notifyDataSetChanged();
        setRecyclerViewHeight();
        if(!collectDialog.isShowing()) {
            VdsAgent.showDialog(collectDialog);
        }
    }

    @Override
    public void deleteCollectQuestion(CollectQuestionAddOrDelete collectQuestionAddOrDelete) {

    }

    /**
     * The presenter is created and held by initDate, so both presenter accessors return null.
     */
    @Override
    public BaseContract.Presenter createPresenter() {
        return null;
    }

    @Override
    public BaseContract.Presenter getPresenter() {
        return null;
    }

    /**
     * Loading, empty, error, toast and alert callbacks from the presenter have no effect in this
     * dialog.
     */
    @Override
    public void showLoadingView() {

    }

    @Override
    public void showEmptyView(int imgResId, @Nullable String text) {

    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void hideLoadingView(boolean isForce) {

    }

    @Override
    public void showErrorMessage(String message) {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showAlert(String title, String message, DialogInterface.OnClickListener onClick) {

    }

    @Override
    public void showChoice(String title, String message, String positiveText, DialogInterface.OnClickListener positiveClick, String negativeText, DialogInterface.OnClickListener negativeClick) {

    }
}

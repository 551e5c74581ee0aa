/*
 * Shows the in-progress download list and lets the user pause or resume all items, enter an edit
 * mode, check items and delete them. The list object comes from
 * DownloadController.downloadingList, and the adapter renders it. The activity changes each item's
 * DownloadInfo show and checked flags and then refreshes the adapter. Three string flags hold the
 * UI state, and selectedDownloadWrapperLists tracks the checked wrappers. Adapter callbacks feed
 * that selection, and a main-thread Handler turns it into delete-button text, while
 * DownloadController reports status changes to update() between onResume and onPause.
 */
package com.valrevio.kdtk.main.body.personal.download;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.personal.adapter.ListViewDownlaodAdapter;
import com.valrevio.kdtk.main.db.DataSet;
import com.valrevio.kdtk.main.db.DatabaseHelper;
import com.valrevio.kdtk.main.downloadutil.DownloadController;
import com.valrevio.kdtk.main.downloadutil.DownloadInfo;
import com.valrevio.kdtk.main.downloadutil.DownloadVideoService;
import com.valrevio.kdtk.main.downloadutil.DownloaderWrapper;
import com.valrevio.kdtk.main.model.DeleteDownload;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:课程下载界面
 */

public class DownLoadClassActivity extends AppMvpActivity<DownLoadClassContract.Presneter> implements View.OnClickListener, DownloadController.Observer, ListViewDownlaodAdapter.OnShowClickListener, DownLoadClassContract.View {
    /**
     * Launches this screen with a plain explicit intent; it needs no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, DownLoadClassActivity.class);
        context.startActivity(starter);
    }

    private ImageView rlBack,imgPausePlay;
    private ImageView ivTopBarShare;
    private ViewGroup llTopBar;
    private TextView tvTopBarTitle, tvTitle, tvEdit, tvPausePlay;
    /**
     * String-coded states: isEdit "2" means edit mode is on, isPausePlay "2" means downloads are
     * running and the button offers pause-all, and isSelectAll "2" means everything is selected.
     * "1" means the opposite in each case.
     */
    private String isEdit = "1", isPausePlay = "2", isSelectAll = "1";
    private RelativeLayout rlPausePlay, rl_all_download, rlNone, rlListviewShow;
    private LinearLayout llTopLayout;
    private LinearLayout llVisiable;
    private LinearLayout it_ll_edit;
    private TextView tv_all_select, tvDelete;
    private ListView listView;
    private DownLoadClassActivity activity;
    /**
     * Static, so it is shared by every instance of this activity; onCreate resets it so a new
     * screen does not start with checkboxes shown.
     */
    private static boolean isShow = false;
    private ListViewDownlaodAdapter listViewDownlaodAdapter;
    /**
     * Set in onCreate to the same list object that DownloadController.downloadingList held then,
     * so removing items from it changes the controller's list.
     */
    private List<DownloaderWrapper> downloadingInfos;
    /**
     * Wrappers the user has checked. They are kept in step with the adapter callbacks and the
     * select-all button, and emptied after a confirmed delete.
     */
    private List<DownloaderWrapper> selectedDownloadWrapperLists;
    private ConstraintLayout clVideo;
    private Dialog dialog_delete;
    private DatabaseHelper databaseHelper;
    private DataSet dataSet;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_second_downlaod_list);
        View searchToolbar = findViewById(R.id.include_topbar_ll);
        setImmersionBar(searchToolbar).statusBarDarkFont(true, 0.2f)
                .init();
        // Kept so the inner runnables can call runOnUiThread on this activity.
        activity = this;
        isShow = false;
        initView();
        // Created before the adapter is attached so any adapter callback finds a non-null
        // selection list.
        selectedDownloadWrapperLists = new ArrayList<>();
        databaseHelper = DatabaseHelper.getInstance(this);
        downloadingInfos = DownloadController.downloadingList;
        listViewDownlaodAdapter = new ListViewDownlaodAdapter(this, downloadingInfos);
        listViewDownlaodAdapter.setOnShowClickListener(this);
        listView.setAdapter(listViewDownlaodAdapter);
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public DownLoadClassContract.Presneter createPresenter() {
        return new DownLoadClassPresenter();
    }


    public void initView() {
        rlBack = (ImageView) findViewById(R.id.rl_back);
        tvTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvEdit = (TextView) findViewById(R.id.topbar_tv_right);
        rlPausePlay = (RelativeLayout) findViewById(R.id.rl_pause_play);
        imgPausePlay = (ImageView) findViewById(R.id.img_icon);
        tvPausePlay = (TextView) findViewById(R.id.tv_all_download);
        rl_all_download = (RelativeLayout) findViewById(R.id.rl_all_download);
        llTopLayout = (LinearLayout) findViewById(R.id.ll_top_layout);
        rlListviewShow = (RelativeLayout) findViewById(R.id.rl_listview_show);
        llVisiable = (LinearLayout) findViewById(R.id.ll_visiable);
        rlNone = (RelativeLayout) findViewById(R.id.rl_none);
        listView = (ListView) findViewById(R.id.lv_list);
        it_ll_edit = (LinearLayout) findViewById(R.id.it_ll_edit);
        tv_all_select = (TextView) findViewById(R.id.tv_all_select);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        tvTitle.setText("下载中");
        tvEdit.setVisibility(View.VISIBLE);
        tvEdit.setText("编辑");
        tvEdit.setTextColor(getResources().getColor(R.color.appMainTextBlackThree));
        rlBack.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        rlPausePlay.setOnClickListener(this);
        tv_all_select.setOnClickListener(this);
    }

    /**
     * Each branch flips its string flag first and then applies the matching item and view changes,
     * so the checks after the flip read the new state.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Finishes the activity and, if edit mode was on, clears the show and checked flags on
            // every item. The items live in the controller's static list and would otherwise keep
            // edit state into the next visit.
            case R.id.rl_back:
                finish();
                if (isEdit.equals("2")) {
                    isEdit = "1";
                    tvEdit.setText("编辑");
                    if (isShow) {
                        for (DownloaderWrapper bean : DownloadController.downloadingList) {
                            bean.getDownloadInfo().setShow(false);
                            bean.getDownloadInfo().setChecked(false);
                        }
                        listViewDownlaodAdapter.notifyDataSetChanged();
                        isShow = false;
                    }
                    it_ll_edit.setVisibility(View.GONE);
                }
                break;
            case R.id.topbar_tv_right:
                // Entering edit mode turns on the checkbox flag for every item and shows the
                // bottom edit bar; the isShow guard skips this when checkboxes are already on.
                if (isEdit.equals("1")) {
                    isEdit = "2";
                    tvEdit.setText("取消");
                    if (!isShow) {
                        isShow = true;
                        for (DownloaderWrapper bean : DownloadController.downloadingList) {
                            bean.getDownloadInfo().setShow(true);
                        }
                        listViewDownlaodAdapter.notifyDataSetChanged();
                        it_ll_edit.setVisibility(View.VISIBLE);
                    }
                } else if (isEdit.equals("2")) {
                    // Leaving edit mode hides the checkboxes and also clears every checked flag,
                    // so a later edit session starts with nothing ticked.
                    isEdit = "1";
                    tvEdit.setText("编辑");
                    if (isShow) {
                        for (DownloaderWrapper bean : DownloadController.downloadingList) {
                            bean.getDownloadInfo().setShow(false);
                            bean.getDownloadInfo().setChecked(false);
                        }
                        listViewDownlaodAdapter.notifyDataSetChanged();
                        isShow = false;
                    }
                    it_ll_edit.setVisibility(View.GONE);
                }
                break;

            case R.id.rl_pause_play:
                // Going from paused to running: the button switches to pause-all, and each item is
                // either resumed or queued.
                if (isPausePlay.equals("1")) {
                    isPausePlay = "2";
                    imgPausePlay.setBackgroundResource(R.drawable.ic_personal_pause);
                    tvPausePlay.setText("全部暂停");
                    final List<DownloaderWrapper> downloaderWrapperLists = DownloadController.downloadingList;
                    for (DownloaderWrapper downloaderWrapper : downloaderWrapperLists) {
                        // The count is read again on each pass, so whether a later item resumes or
                        // waits depends on how an earlier resume changed DownloadController's
                        // count. With no active download, the first item resumes.
                        int count = DownloadController.getDownloadingCount();
                        if (count < 1) {
                            downloaderWrapper.resume();
                        } else {
                            downloaderWrapper.setToWait();
                        }
                        // Persists each item's new state through DataSet right after it changes.
                        dataSet.updateDownloadInfo(downloaderWrapper.getDownloadInfo());
                    }
                    updateListView();

                } else if (isPausePlay.equals("2")) {
                    // Going from running to paused: every item is paused and saved, and the button
                    // then offers start-all.
                    isPausePlay = "1";
                    imgPausePlay.setBackgroundResource(R.drawable.ic_personal_down);
                    tvPausePlay.setText("全部开始");
                    final List<DownloaderWrapper> downloaderWrapperLists = DownloadController.downloadingList;
                    for (DownloaderWrapper downloaderWrapper : downloaderWrapperLists) {
                        downloaderWrapper.pause();
                        dataSet.updateDownloadInfo(downloaderWrapper.getDownloadInfo());
                    }
                    updateListView();
                }
                break;

            case R.id.tv_all_select:
                // The flag is toggled first, and the loop below reads the new value. "2" checks
                // every item and "1" unchecks them, with checkboxes left visible in both cases.
                if (isSelectAll.equals("1")) {
                    isSelectAll = "2";
                    tv_all_select.setText("取消全选");
                    // Cleared in both branches so the selection is rebuilt from scratch instead of
                    // gaining duplicates.
                    selectedDownloadWrapperLists.clear();
                } else if (isSelectAll.equals("2")) {
                    isSelectAll = "1";
                    tv_all_select.setText("全选");
                    selectedDownloadWrapperLists.clear();
                }
                List<DownloaderWrapper> downloaderWrapperLists_ = DownloadController.downloadingList;
                // Collects the wrappers checked in this pass; its size becomes the delete-button
                // count, e.g. 4 items gives "删除 (4)".
                List<DownloaderWrapper> downloaderWrappersOne = new ArrayList<>();
                for (DownloaderWrapper downloaderWrapper : downloaderWrapperLists_) {
                    if (isSelectAll.equals("2")) {
                        downloaderWrapper.getDownloadInfo().setChecked(true);
                        downloaderWrapper.getDownloadInfo().setShow(true);
                        downloaderWrappersOne.add(downloaderWrapper);
                        selectedDownloadWrapperLists.add(downloaderWrapper);
                        DataSet.updateDownloadInfo(downloaderWrapper.getDownloadInfo());
                    } else if (isSelectAll.equals("1")) {
                        downloaderWrapper.getDownloadInfo().setChecked(false);
                        downloaderWrapper.getDownloadInfo().setShow(true);
                        downloaderWrappersOne.remove(downloaderWrapper);
                        DataSet.updateDownloadInfo(downloaderWrapper.getDownloadInfo());
                    }
                }
                updateListView();
                // With everything selected, the delete button shows the count in the primary
                // color; otherwise it returns to the plain grey label.
                if (isSelectAll.equals("2")) {
                    tvDelete.setText("删除" + " (" + downloaderWrappersOne.size() + ")");
                    tvDelete.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else if (isSelectAll.equals("1")) {
                    tvDelete.setText("删除");
                    tvDelete.setTextColor(getResources().getColor(R.color.text_gray_cc));
                }
                break;

            case R.id.tv_delete:
                // The confirm dialog opens only when at least one item is checked; with none
                // checked the tap does nothing.
                if (selectedDownloadWrapperLists.size() > 0) {
                    showQuitDialog();
                }
                break;
        }
    }

    private static final String TAG = DownLoadClassActivity.class.getSimpleName();

    /**
     * Registers as a DownloadController observer and starts presenter event listening while
     * visible; onPause undoes both in the same order.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DownloadController.attach(this);
        getPresenter().listenEvent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DownloadController.detach(this);
        getPresenter().stopListenEvent();
    }


    /**
     * Builds a new list of the entries whose getCatalogId() is not == to that of
     * deleteDownloadOne. The input list is left unmodified, and an empty input gives an empty
     * result.
     */
    public List<DeleteDownload> deleteModelById(List<DeleteDownload> deleteDownloadLists, DeleteDownload deleteDownloadOne) {
        List<DeleteDownload> deleteDownloadsSave = new ArrayList<>();
        for (DeleteDownload deleteDownload : deleteDownloadLists) {
            if (deleteDownload.getCatalogId() != deleteDownloadOne.getCatalogId()) {
                deleteDownloadsSave.add(deleteDownload);
            }
        }
        return deleteDownloadsSave;
    }


    /**
     * Returns true as soon as one item has DOWNLOAD or WAIT status; an empty list gives false.
     */
    private boolean hasDownloadingTask() {
        for (DownloaderWrapper wrapper : DownloadController.downloadingList) {
            if (wrapper.getStatus() == DownloadInfo.DOWNLOAD
                    || wrapper.getStatus() == DownloadInfo.WAIT) {
                return true;
            }
        }
        return false;
    }


    /**
     * Asks whether to keep downloading in the background. Confirming sets the back-download flag
     * and finishes; cancelling stops the download service, clears the flag and finishes.
     */
    private void showDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadController.setBackDownload(true);
                        finish();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        stopDownloadService();
                        DownloadController.setBackDownload(false);
                        finish();
                    }
                }).setTitle("有正在下载的任务，是否需要后台下载？").create();
        dialog.show();
    }

    /**
     * Stops DownloadVideoService through an explicit intent to that class.
     */
    private void stopDownloadService() {
        Intent intent = new Intent(this, DownloadVideoService.class);
        stopService(intent);
    }

    /**
     * DownloadController calls this when a download status changes. runOnUiThread makes the
     * adapter refresh run on the main thread, whichever thread reports the change.
     */
    @Override
    public void update() {
        //监听到下载状态改变
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateListView();
            }
        });
    }

    /**
     * Redraws the rows from the current item flags and statuses after they change.
     */
    private void updateListView() {
        listViewDownlaodAdapter.notifyDataSetChanged();
        listView.invalidate();
    }


    /**
     * State 2 is a checkbox change and state 1 an item click. The selection changes only when the
     * item's checked flag and its list membership disagree, which blocks duplicate adds and double
     * removals. The delete-button text is then updated through the handler.
     */
    @Override
    public void onShowClickListener(boolean isChecked, DownloaderWrapper downloaderWrapper, int state, int pos) {
        switch (state) {
            case 2:
                if (downloaderWrapper.getDownloadInfo().isChecked() && !selectedDownloadWrapperLists.contains(downloaderWrapper)) {
                    selectedDownloadWrapperLists.add(downloaderWrapper);
                    Message message = new Message();
                    message.what = 10001;
                    handler.sendMessage(message);
                } else if (!downloaderWrapper.getDownloadInfo().isChecked() && selectedDownloadWrapperLists.contains(downloaderWrapper)) {
                    selectedDownloadWrapperLists.remove(downloaderWrapper);
                    Message message = new Message();
                    message.what = 10002;
                    handler.sendMessage(message);
                }
                break;

            case 1:
                // Hands the row position to DownloadController, then redraws so the row shows the
                // resulting status.
                DownloadController.parseItemClick(pos);
                updateListView();
                break;

        }
    }

    /**
     * Case 10001 follows an addition. When the selection size equals the list size, the
     * select-all state turns on; for example, 3 of 3 gives "删除 (3)" and "取消全选". Case 10002 follows
     * a removal and always turns select-all off.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    int countNum = DownloadController.downloadingList.size();
                    // Nothing changes if the selection is already empty by the time the message is
                    // handled.
                    if (selectedDownloadWrapperLists.size() != 0) {
                        tvDelete.setText("删除" + " (" + selectedDownloadWrapperLists.size() + ")");
                        tvDelete.setTextColor(getResources().getColor(R.color.colorPrimary));
                        //全选
                        if (selectedDownloadWrapperLists.size() == countNum) {
                            isSelectAll = "2";
                            tv_all_select.setText("取消全选");
                        }
                    }
                    break;
                case 10002:
                    // An empty selection restores the plain grey label; otherwise the remaining
                    // count is shown, e.g. 2 left gives "删除 (2)".
                    if (selectedDownloadWrapperLists.size() == 0) {
                        tvDelete.setText("删除");
                        tvDelete.setTextColor(getResources().getColor(R.color.text_gray_cc));
                    } else {
                        tvDelete.setText("删除" + " (" + selectedDownloadWrapperLists.size() + ")");
                        tvDelete.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                    isSelectAll = "1";
                    tv_all_select.setText("全选");
                    break;
            }
        }
    };

    /**
     * Takes whether the connection is Wi-Fi. It warns when it is not, makes sure the download
     * service is running, restarts the items and sets the button to pause-all.
     */
    @Override
    public void stopDownlaodNetWork(boolean isWifi) {
        if (!isWifi) {
            showToast("注意：你在使用手机流量哦～");
        }
        // The service is looked up by its fully qualified class name, and it is started only when
        // that check reports it is not already working.
        if (!isServiceWork(this, "com.valrevio.kdtk.main.downloadutil.DownloadVideoService")) {
            Intent intent = new Intent(this, DownloadVideoService.class);
            startService(intent);
        }
        // Marks the state as running before the loop so a later tap on the pause-all button takes
        // the pause branch.
        isPausePlay = "2";
        final List<DownloaderWrapper> downloaderWrapperLists = DownloadController.downloadingList;
        for (DownloaderWrapper downloaderWrapper : downloaderWrapperLists) {
            if (DownloadController.getDownloadingCount() < 1) {
                downloaderWrapper.resume();
            } else {
                downloaderWrapper.setToWait();
            }
            dataSet.updateDownloadInfo(downloaderWrapper.getDownloadInfo());
        }
        // Posted with runOnUiThread so the view changes run on the main thread, whichever thread
        // calls this method.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateListView();
                imgPausePlay.setBackgroundResource(R.drawable.ic_personal_pause);
                tvPausePlay.setText("全部暂停");
            }
        });
    }

    /**
     * Shows a confirm dialog. Confirming removes the selected items from the shared list, deletes
     * their video files and database rows and informs DownloadController. It switches to the empty
     * layout when no items remain.
     */
    public void showQuitDialog() {
        dialog_delete = new Dialog(this, R.style.Mydialog);
        View view_dialog_login = View.inflate(this, R.layout.dialog_quit_show_download, null); //获取布局
        TextView firstTitle = (TextView) view_dialog_login.findViewById(R.id.tv_first_title);
        TextView secondTitle = (TextView) view_dialog_login.findViewById(R.id.tv_dialog_title);
        Button sure = (Button) view_dialog_login.findViewById(R.id.sure);
        Button cancle = (Button) view_dialog_login.findViewById(R.id.cancle);
        firstTitle.setText("取消确认");
        secondTitle.setText("是否取消下载选中的视频？");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_delete.dismiss();
                if (selectedDownloadWrapperLists != null && selectedDownloadWrapperLists.size() > 0) {
                    tvDelete.setText("删除");
                    tvDelete.setTextColor(getResources().getColor(R.color.text_gray_cc));
                    // downloadingInfos refers to the list the controller held in onCreate, so the
                    // items leave the adapter data and that list here, before the controller call
                    // below.
                    downloadingInfos.removeAll(selectedDownloadWrapperLists);
                    listViewDownlaodAdapter.setDownloadInfos(downloadingInfos);
                    listViewDownlaodAdapter.notifyDataSetChanged();
                    List<String> ids_ = new ArrayList<>();
                    List<String> catalogIds = new ArrayList<>();
                    for (DownloaderWrapper downloadSection : selectedDownloadWrapperLists) {
                        catalogIds.add(downloadSection.getDownloadInfo().getCatalogId());
                        ids_.add(downloadSection.getDownloadInfo().getVideoId());
                        // getAppInfo returns null when the package lookup fails, and then no file
                        // is removed for this item.
                        PackageInfo packInfo = getAppInfo();
                        if (packInfo != null) {
                            // Each video is expected at <dataDir>/CCDownload/<videoId>.mp4, and
                            // the file is deleted only if it exists.
                            File file = new File(packInfo.applicationInfo.dataDir + "/" + "CCDownload", downloadSection.getDownloadInfo().getVideoId() + ".mp4");
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                    // Cuts the brackets off the list's toString form to get one comma-separated
                    // argument, e.g. [12, 15] becomes "12, 15". The size check above means the
                    // list is never empty here.
                    String deleteIds = catalogIds.toString().trim().substring(1, catalogIds.toString().trim().length() - 1);
                    databaseHelper.deleteBatchCatalogById(deleteIds);
                    // Passes the video IDs collected above to the controller.
                    DownloadController.deleteDownloadingInfoByCatalogIds(ids_);
                    // Cleared after the deletes so the next selection starts empty.
                    selectedDownloadWrapperLists.clear();
                    // With no items left, edit is greyed and disabled, the control bars hide and
                    // the empty-state layout shows.
                    if (DownloadController.downloadingList.size() == 0) {
                        isEdit = "1";
                        tvEdit.setText("编辑");
                        tvEdit.setTextColor(getResources().getColor(R.color.text_gray_cc));
                        tvEdit.setEnabled(false);
                        rl_all_download.setVisibility(View.GONE);
                        it_ll_edit.setVisibility(View.GONE);
                        llVisiable.setVisibility(View.GONE);
                        rlNone.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With nothing selected, only a toast asking the user to pick items is shown.
                    Toast.makeText(DownLoadClassActivity.this, "请选择条目", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_delete.dismiss();
            }
        });
        dialog_delete.setContentView(view_dialog_login);
        dialog_delete.show();
    }

    /**
     * Returns this app's PackageInfo, or null after printing the stack trace if the package
     * manager cannot find the package name.
     */
    public PackageInfo getAppInfo() {
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }
}

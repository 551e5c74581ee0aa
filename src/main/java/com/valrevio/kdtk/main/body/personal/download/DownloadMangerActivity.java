/*
 * Shows the user's downloaded courses and the one active download, and lets the user select and
 * delete them. Course rows come from the local course table, read once in onCreate. Each time the
 * screen resumes or the number of active downloads changes, initData rebuilds the rows and the
 * used-space figure from the shared DownloadController lists. Selection is kept in two parts:
 * selectDownLoadClassLists holds the chosen course rows, and the static isTopSelect marks the
 * active-download row. The checkbox callbacks and the select-all button post or write the
 * delete-button label, and the confirm dialog deletes files, database rows and controller entries.
 */
package com.valrevio.kdtk.main.body.personal.download;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.util.Tools;
import com.valrevio.kdtk.main.body.guide.PreferenceHelper;
import com.valrevio.kdtk.main.body.personal.adapter.PersonalDownLoadAdapter;
import com.valrevio.kdtk.main.component.MediaDownloadComponent;
import com.valrevio.kdtk.main.constant.SPConstants;
import com.valrevio.kdtk.main.db.DataSet;
import com.valrevio.kdtk.main.db.DatabaseHelper;
import com.valrevio.kdtk.main.downloadutil.DownloadController;
import com.valrevio.kdtk.main.downloadutil.DownloadInfo;
import com.valrevio.kdtk.main.downloadutil.DownloadVideoService;
import com.valrevio.kdtk.main.downloadutil.DownloaderWrapper;
import com.valrevio.kdtk.main.model.CourseDetail;
import com.valrevio.kdtk.main.model.DownloadClass;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.util.NetSpeed;
import com.valrevio.kdtk.main.util.NetSpeedTimer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理
 */

public class DownloadMangerActivity extends AppMvpActivity<DownloadMangerContract.Presenter> implements DownloadMangerContract.View, View.OnClickListener
        , PersonalDownLoadAdapter.OnShowItemClickListener, DownloadController.Observer {

    /**
     * The active-download row fields (tvDownloadTitle, tvProgress, tvStatus, tvDownloadNum,
     * pbProgress) are written only from update(); tvSpeed is written by the 101010 handler
     * message.
     */
    private TextView tvEdit, tvProgress, tvStatus, tvDelete, tvTitle, tvSelectAll, tvMemory, tvDownloadTitle, tvDownloadNum, tvSpeed;
    private ImageView rlBack;
    private ListView recyclerView;
    private RelativeLayout rlNone;

    private PersonalDownLoadAdapter personalDownLoadRecycleAdapter;
    /**
     * A two-value string state: "1" means the list is in browse mode and item clicks open a
     * course, "2" means edit mode with checkboxes and the bottom edit bar shown.
     */
    private String isEdit = "1"; // 1 表示编辑 2 表示取消
    private String isSelectAll = "1"; // 1表示默认 2 表示全选
    /**
     * Static fields keep their value across instances of this activity, so isTopSelect is reset to
     * false in onCreate.
     */
    private static boolean isShow;//是否显示item
    private static boolean isTopSelect = false;// 是否全选
    private LinearLayout llEdit;
    /**
     * Holds only the database courses that have at least one finished video in
     * DownloadController.downloadedList, rebuilt by initData; the adapter shows this same list
     * object.
     */
    private List<DownloadClass> combinationDownlaodModelLists;//放着所有下载信息的集合 用来展示界面
    private DownloadMangerActivity activity;


    /**
     * Read once in onCreate and never reloaded here, so initData always filters this snapshot.
     */
    private List<DownloadClass> downloadClassListsFormDB;//从数据库拿到的所有下载courseMode
    private DatabaseHelper databaseHelper;
    /**
     * Course rows ticked for deletion; duplicates are kept out by the contains checks in
     * onShowItemClick, and the active-download row is never added here but counted through
     * isTopSelect.
     */
    private List<DownloadClass> selectDownLoadClassLists;// 被选中删除的item
    private Dialog dialog_delete;
    private ConstraintLayout ll_downloading;
    private CheckBox cb_seleted;
    /**
     * Active-download count seen on the last update() call, starting at 0, so that initData runs
     * again only when that count changes.
     */
    private int downingCount;
    private NetSpeedTimer mNetSpeedTimer;
    private ProgressBar pbProgress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_downlaod_new_manger);
        View view = findViewById(R.id.top_title_bar);
        setImmersionBar(view).statusBarDarkFont(true, 0.2f).init();
        activity = this;
        // Clears a selection of the active-download row left over from an earlier instance,
        // because the field is static.
        isTopSelect = false;
        intiView();
        onCheckListener();
        // Creates the shared download component the first time any screen needs it; later
        // instances reuse the existing one.
        if (null == MediaDownloadComponent.getInstance()) {
            MediaDownloadComponent.init(this);
        }

        databaseHelper = DatabaseHelper.getInstance(this);
        combinationDownlaodModelLists = new ArrayList<>();
        personalDownLoadRecycleAdapter = new PersonalDownLoadAdapter(this, combinationDownlaodModelLists);
        personalDownLoadRecycleAdapter.setOnShowItemClickListener(this);
        recyclerView.setAdapter(personalDownLoadRecycleAdapter);
        selectDownLoadClassLists = new ArrayList<>();
        // Checks for the course table first so that getAllCourse is not called on a database
        // without it; without the table the list stays empty and the screen shows as empty.
        if (sqlTableIsExist("courseinfo")) {
            downloadClassListsFormDB = databaseHelper.getAllCourse();
        } else {
            downloadClassListsFormDB = new ArrayList<>();
            showToast("很抱歉,下载数据库不存在，请重新下载");
        }
        // The timer reports speed strings back through handler as message 101010; it runs until
        // onDestroy stops it.
        mNetSpeedTimer = new NetSpeedTimer(this, new NetSpeed(), handler).setDelayTime(500).setPeriodTime(2000);
        mNetSpeedTimer.startSpeedTimer();
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent after a course row is added to the selection; the label count adds one for
                // the active-download row when that row is also ticked.
                case 10001://添加
                    if (DownloadController.downloadingList.size() > 0) {
                        if (isTopSelect) {
                            // Example: two courses ticked and the active-download checkbox ticked
                            // gives "删除 (3)".
                            int bNum = selectDownLoadClassLists.size() + 1;
                            tvDelete.setText("删除 (" + bNum + ")");
                            tvDelete.setTextColor(getResources().getColor(R.color.colorPrimary));
                            // Switches the button to "cancel select all" only when every shown
                            // course row is in the selection.
                            if (selectDownLoadClassLists.size() == combinationDownlaodModelLists.size()) {
                                isSelectAll = "2";
                                tvSelectAll.setText("取消全选");
                            }
                        } else {
                            tvDelete.setText("删除 (" + selectDownLoadClassLists.size() + ")");
                            tvDelete.setTextColor(getResources().getColor(R.color.colorPrimary));
                        }
                    } else {
                        // With no active download the label is updated only for a non-empty
                        // selection; an empty one leaves the label unchanged.
                        if (selectDownLoadClassLists.size() != 0) {
                            tvDelete.setText("删除 (" + selectDownLoadClassLists.size() + ")");
                            tvDelete.setTextColor(getResources().getColor(R.color.colorPrimary));
                            if (selectDownLoadClassLists.size() == combinationDownlaodModelLists.size()) {
                                isSelectAll = "2";
                                tvSelectAll.setText("取消全选");
                            }
                        }

                    }
                    break;
                // Sent after a course row is removed from the selection; the label goes back to
                // grey "删除" at zero, else shows the new count.
                case 10002://移除

                    if (selectDownLoadClassLists.size() == 0) {
                        tvDelete.setText("删除");
                        tvDelete.setTextColor(getResources().getColor(R.color.text_gray_cc));
                    } else {
                        tvDelete.setText("删除 (" + selectDownLoadClassLists.size() + ")");
                        tvDelete.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }

                    // Any removal means not everything is selected, so the select-all state
                    // returns to "1".
                    isSelectAll = "1";
                    tvSelectAll.setText("全选");
                    break;
                // Carries the speed text that NetSpeedTimer posts as msg.obj.
                case 101010:
                    String speed = (String) msg.obj;
                    tvSpeed.setText(speed);
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * 初始化控件
     */
    public void intiView() {
        rlBack = (ImageView) findViewById(R.id.topbar_iv_left);
        tvTitle = (TextView) findViewById(R.id.topbar_tv_title);
        tvEdit = (TextView) findViewById(R.id.topbar_tv_right);
        ll_downloading = (ConstraintLayout) findViewById(R.id.ll_downloading);
        tvDownloadNum = (TextView) findViewById(R.id.tv_download_num);
        cb_seleted = (CheckBox) findViewById(R.id.cb_seleted);
        tvDownloadTitle = (TextView) findViewById(R.id.tv_title_download);
        tvProgress = (TextView) findViewById(R.id.it_tv_progress);
        pbProgress = (ProgressBar) findViewById(R.id.progressBar);
        tvStatus = (TextView) findViewById(R.id.it_tv_status);
        recyclerView = (ListView) findViewById(R.id.fr_my_course_rv);
        rlNone = (RelativeLayout) findViewById(R.id.rl_none);
        llEdit = (LinearLayout) findViewById(R.id.it_ll_edit);
        tvSelectAll = (TextView) findViewById(R.id.tv_all_select);
        tvMemory = (TextView) findViewById(R.id.tv_memory);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        tvSpeed = (TextView) findViewById(R.id.tv_speed);
        tvTitle.setText("下载管理");
        tvEdit.setVisibility(View.VISIBLE);
        tvEdit.setText("编辑");
        // This activity is the click listener for all five views and tells them apart by view id
        // in onClick.
        ll_downloading.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvSelectAll.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
    }

    /**
     * check 监听事件
     */
    public void onCheckListener() {
        // Checkbox for the active-download row, which is not part of the adapter list.
        cb_seleted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Calling setChecked with the state it already has does not fire the listener
                // again, so this call does not loop.
                cb_seleted.setChecked(isChecked);
                isTopSelect = isChecked;
                if (isChecked) {
                    // The plus one counts the active-download row itself; example: one course
                    // selected and this box ticked shows "删除 (2)".
                    tvDelete.setText("删除 (" + (selectDownLoadClassLists.size() + 1) + ")");
                    tvDelete.setTextColor(getResources().getColor(R.color.colorPrimary));
                    if (selectDownLoadClassLists.size() == combinationDownlaodModelLists.size()) {
                        isSelectAll = "2";
                        tvSelectAll.setText("取消全选");
                    }
                } else {
                    // Unticking the box drops its extra count, so the label falls back to the
                    // course selection alone and select-all resets to "1".
                    if (selectDownLoadClassLists.size() == 0) {
                        tvDelete.setText("删除");
                        tvDelete.setTextColor(getResources().getColor(R.color.text_gray_cc));
                    } else {
                        tvDelete.setText("删除 (" + selectDownLoadClassLists.size() + ")");
                        tvDelete.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                    isSelectAll = "1";
                    tvSelectAll.setText("全选");
                }
            }
        });
    }

    public void showOrGone() {
        // The empty view appears only when there are no finished courses and nothing downloading.
        if (combinationDownlaodModelLists.size() == 0 && DownloadController.downloadingList.size() == 0) {
            rlNone.setVisibility(View.VISIBLE);
        } else {
            rlNone.setVisibility(View.GONE);
        }

        // The active-download row is visible exactly while DownloadController.downloadingList is
        // non-empty.
        if (DownloadController.downloadingList.size() == 0) {
            ll_downloading.setVisibility(View.GONE);
        } else {
            ll_downloading.setVisibility(View.VISIBLE);
        }
        // The edit button is disabled and greyed when both lists are empty and enabled when only
        // courses remain; while a download is active its state is left as it was.
        if (DownloadController.downloadingList.size() == 0 && combinationDownlaodModelLists.size() == 0) {
            tvEdit.setTextColor(getResources().getColor(R.color.text_gray_cc));
            tvEdit.setEnabled(false);
        } else if (DownloadController.downloadingList.size() == 0) {
            tvEdit.setTextColor(getResources().getColor(R.color.text_gray_6));
            tvEdit.setEnabled(true);
        }
    }

    /**
     * 初始化数据 计算内存
     */
    public void initData() {
        // Total size of all finished videos of shown courses, summed from each video's getEnd()
        // value and passed to CalculationMemory.
        long spaceSize = 0;
        combinationDownlaodModelLists.clear();
        // For each database course, the finished downloads whose course id matches are counted and
        // their getEnd() values summed.
        if (downloadClassListsFormDB != null && downloadClassListsFormDB.size() > 0) {    //先取出大课程进行遍历  再通过已下载的视频去计算存储空间
            for (DownloadClass downloadClass : downloadClassListsFormDB) {
                int downLoadNum = 0;
                long downloadSize = 0;

                for (DownloaderWrapper wrapper : DownloadController.downloadedList) {//先遍历已下载的集合
                    if (downloadClass.getId().equals(wrapper.getDownloadInfo().getCourseId())) {//属于该课程
                        downLoadNum++;
                        // Example: a course with two finished videos with getEnd() of 1000 and
                        // 2000 gets videoNum "2" and videoSize 3000, and spaceSize grows by 3000.
                        downloadSize = downloadSize + wrapper.getDownloadInfo().getEnd();
                        spaceSize = spaceSize + wrapper.getDownloadInfo().getEnd();
                    }
                }
                downloadClass.setVideoNum(downLoadNum + "");
                downloadClass.setVideoSize(downloadSize);

                // Courses with no finished video are left out of the shown list, though their
                // count and size fields are still set.
                if (downLoadNum != 0) {
                    combinationDownlaodModelLists.add(downloadClass);
                }
            }
        }

        // The adapter holds combinationDownlaodModelLists itself, so clearing and refilling it
        // then notifying is enough to refresh the rows.
        personalDownLoadRecycleAdapter.notifyDataSetChanged();
        CalculationMemory(spaceSize);
        showOrGone();
    }

    public void CalculationMemory(long spaceSize) {
        // The available-space figure is a string in shared preferences with default "0"; it must
        // be a decimal long or Long.parseLong throws.
        String longMemory = PreferenceHelper.readString(this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.MEMORY_ALVI, "0");
        // Both byte counts are formatted by Tools.bytes2kb for the "used / available" line.
        tvMemory.setText("已占用空间" + Tools.bytes2kb(spaceSize) + "/可用内存" + Tools.bytes2kb(Long.parseLong(longMemory)));
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // Tapping the active-download row opens the per-course download screen.
            case R.id.ll_downloading://正在下载
                DownLoadClassActivity.start(this);
                break;
            case R.id.tv_all_select://全选
                // Toggles between select all ("1" to "2") and deselect all ("2" to "1"), and ticks
                // or unticks the active-download checkbox to match.
                if (isSelectAll.equals("1")) {
                    isSelectAll = "2";
                    tvSelectAll.setText("取消全选");
                    cb_seleted.setVisibility(View.VISIBLE);
                    // setChecked fires the checkbox listener while the old selection is still
                    // present, so the label it writes is replaced by the label set after the loop
                    // below.
                    cb_seleted.setChecked(true);
                    isTopSelect = true;
                } else if (isSelectAll.equals("2")) {
                    isSelectAll = "1";
                    tvSelectAll.setText("全选");
                    cb_seleted.setVisibility(View.VISIBLE);
                    cb_seleted.setChecked(false);
                    isTopSelect = false;
                }
                // The selection is rebuilt from scratch: in state "2" every shown course is
                // checked and added; in state "1" all are unchecked and the selection stays empty.
                selectDownLoadClassLists.clear();
                List<DownloadClass> downloadClassArrayList_ = new ArrayList<>();
                for (DownloadClass downloadClass : combinationDownlaodModelLists) {
                    if (isSelectAll.equals("2")) {
                        downloadClass.setChecked(true);
                        downloadClass.setShow(true);
                        downloadClassArrayList_.add(downloadClass);
                        selectDownLoadClassLists.add(downloadClass);
                    } else if (isSelectAll.equals("1")) {
                        downloadClass.setChecked(false);
                        downloadClass.setShow(true);
                        downloadClassArrayList_.add(downloadClass);
                    }
                }
                // Passes the same list the adapter already holds, then notifies it so each row
                // redraws its checked and shown flags.
                personalDownLoadRecycleAdapter.setDownloadClassLists(combinationDownlaodModelLists);
                personalDownLoadRecycleAdapter.notifyDataSetChanged();
                // When everything is selected and a download is active, the count includes the
                // active-download row, for example three courses give "删除 (4)".
                if (isSelectAll.equals("2")) {
                    if (DownloadController.downloadingList.size() > 0) {
                        int num_b = selectDownLoadClassLists.size() + 1;
                        tvDelete.setText("删除 (" + num_b + ")");
                        tvDelete.setTextColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        tvDelete.setText("删除 (" + selectDownLoadClassLists.size() + ")");
                        tvDelete.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                } else if (isSelectAll.equals("1")) {
                    tvDelete.setText("删除");
                    tvDelete.setTextColor(getResources().getColor(R.color.text_gray_cc));
                }
                break;
            case R.id.tv_delete://删除
                // The dialog opens only when at least one course or the active-download row is
                // selected.
                if (selectDownLoadClassLists.size() > 0 || isTopSelect) {
                    showQuitDialog();
                }
                break;
            case R.id.topbar_iv_left://左上角回退
                //当从该activity销毁返回时调用
                DataSet.saveDownloadData();
                finish();
                break;
            case R.id.topbar_tv_right://编辑

                // Entering edit mode shows the edit bar and the active-download checkbox and sets
                // every row to show its checkbox.
                if (isEdit.equals("1")) {
                    isEdit = "2";
                    tvEdit.setText("取消");
                    llEdit.setVisibility(View.VISIBLE);
                    cb_seleted.setVisibility(View.VISIBLE);
                    //初始化布局为底部显示布局
                    for (DownloadClass downloadClass_8 : combinationDownlaodModelLists) {
                        downloadClass_8.setShow(true);
                    }
                    personalDownLoadRecycleAdapter.notifyDataSetChanged();
                } else if (isEdit.equals("2")) {
                    isEdit = "1";
                    tvEdit.setText("编辑");
                    llEdit.setVisibility(View.GONE);
                    cb_seleted.setVisibility(View.GONE);
                    //初始化布局为隐藏
                    for (DownloadClass downloadClass_8 : combinationDownlaodModelLists) {
                        downloadClass_8.setShow(false);
                        downloadClass_8.setChecked(false);
                    }
                    // Clearing here keeps the selection in step with the rows that were just
                    // unchecked.
                    selectDownLoadClassLists.clear();
                    personalDownLoadRecycleAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


    @Override
    public DownloadMangerContract.Presenter createPresenter() {
        return new DownloadMangerPresenter();
    }

    @Override
    public void onShowItemClick(DownloadClass downloadClass, int state) {
        switch (state) {
            case 1://点击checkBox
                // State 1 is a checkbox change: the row is added only if checked and not yet
                // present, removed only if unchecked and present, and the handler then redraws the
                // delete label.
                if (downloadClass.isChecked() && !selectDownLoadClassLists.contains(downloadClass)) {
                    selectDownLoadClassLists.add(downloadClass);
                    Message message = new Message();
                    message.what = 10001;
                    handler.sendMessage(message);
                } else if (!downloadClass.isChecked() && selectDownLoadClassLists.contains(downloadClass)) {
                    selectDownLoadClassLists.remove(downloadClass);
                    Message message = new Message();
                    message.what = 10002;
                    handler.sendMessage(message);
                }
                break;
            case 2:
                // State 2 is a row click, which is ignored while in edit mode.
                if (isEdit.equals("1")) {
                    // With network the course is first checked through the presenter, whose answer
                    // arrives in updateCourseDetial; offline the detail screen opens at once with
                    // the stored course id.
                    if (checkNet()) {
                        getPresenter().requestCourseInfo(Long.parseLong(downloadClass.getId()));
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("courseId", downloadClass.getId() + "");
                        DownloadClassDetialAcivity.start(this, bundle);
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity observes DownloadController only while it is in the foreground; detach in
        // onPause pairs with this attach.
        DownloadController.attach(this);
        // Rebuilds the list each time the screen returns, so changes made on other screens show
        // up.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DownloadController.detach(this);
    }

    @Override
    public void update() {
        // update() is an observer callback that may arrive off the main thread, so all view work
        // is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvDownloadNum.setText(DownloadController.downloadingList.size() + "");
                if (DownloadController.downloadingList.size() > 0) {
                    ll_downloading.setVisibility(View.VISIBLE);
                    DownloaderWrapper wrapper = DownloadController.downloadingList.get(0);
                    tvStatus.setText(getStatusStr(wrapper.getStatus()));
                    // Only the part before the first comma is shown; example "Lesson 3,Chapter 1"
                    // shows "Lesson 3". A title made only of commas splits to an empty array and
                    // the full title is used.
                    String[] stringList = wrapper.getDownloadInfo().getTitle().split(",");
                    tvDownloadTitle.setText(stringList.length >= 1 ? stringList[0] : wrapper.getDownloadInfo().getTitle());
                    // The progress value is cut to an int and used for both the percent text and
                    // the progress bar.
                    int progress = (int) wrapper.getDownloadProgressBarValue();
                    tvProgress.setText("下载进度：" + progress + "%");
                    pbProgress.setProgress(progress);
                } else if (DownloadController.downloadingList.size() == 0) {
                    // With nothing left to download the row is hidden and DownloadVideoService is
                    // stopped.
                    ll_downloading.setVisibility(View.GONE);
                    Intent intent = new Intent(DownloadMangerActivity.this, DownloadVideoService.class);
                    stopService(intent);
                }

                // A change in the active count means a download finished or was removed, so the
                // course list and used space are rebuilt; then the new count is stored for the
                // next call.
                if (downingCount != DownloadController.downloadingList.size()) {
                    initData();
                }
                downingCount = DownloadController.downloadingList.size();
            }
        });
    }

    /**
     * 获取下载状态
     */
    private String getStatusStr(int status) {
        // Any status other than the four listed returns null, which TextView shows as empty text.
        String statusStr = null;
        switch (status) {
            case DownloadInfo.WAIT://等待下载
                statusStr = "等待下载";
                break;
            case DownloadInfo.DOWNLOAD://下载中
                statusStr = "下载中";
                break;
            case DownloadInfo.PAUSE://暂停下载
                statusStr = "下载暂停";
                break;
            case DownloadInfo.FINISH://下载完成
                statusStr = "下载完成";
                break;
        }
        return statusStr;
    }

    @Override
    protected void onDestroy() {
        // Stops the speed timer so it does not post to this handler after the activity is gone.
        if (mNetSpeedTimer != null) {
            mNetSpeedTimer.stopSpeedTimer();
        }
        super.onDestroy();
    }

    @Override
    public void stopDownlaodNetWork(boolean isWifi) {
        //下载服务未运行时启动
        if (!isServiceWork(DownloadMangerActivity.this, "com.valrevio.kdtk.main.downloadutil.DownloadVideoService")) {
            // The service is started only when isServiceWork does not find it running by its class
            // name, so repeated calls do not start it again.
            Intent intent = new Intent(DownloadMangerActivity.this, DownloadVideoService.class);
            startService(intent);
        }
    }

    @Override
    public void updateCourseDetial(CourseDetail courseDetail) {
        // Status "2" shows the expired-course toast; any other status opens the detail screen with
        // the course id.
        if (!courseDetail.getStatus().equals("2")) {
            Bundle bundle = new Bundle();
            bundle.putString("courseId", courseDetail.getId() + "");
            DownloadClassDetialAcivity.start(this, bundle);
        } else {
            showToast("该课程已过期");
        }
    }

    /**
     * 删除确认对话框
     */
    public void showQuitDialog() {
        // A new dialog is built on every call and kept in dialog_delete so the button listeners
        // can dismiss it.
        dialog_delete = new Dialog(this, R.style.Mydialog);
        View view = View.inflate(this, R.layout.dialog_quit_show_download, null);
        TextView firstTitle = (TextView) view.findViewById(R.id.tv_first_title);
        TextView secondTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        Button sure = (Button) view.findViewById(R.id.sure);
        Button cancle = (Button) view.findViewById(R.id.cancle);
        firstTitle.setText("删除确认");
        secondTitle.setText("是否删除全部选中内容？");

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog_delete.dismiss();
                llEdit.setVisibility(View.GONE);
                // The ticked active-download row removes only the first entry of downloadingList:
                // its catalog row, its controller entry, then its video file.
                if (isTopSelect && DownloadController.downloadingList.size() > 0) {
                    DownloaderWrapper wrapper = DownloadController.downloadingList.get(0);
                    databaseHelper.deleteCatalogById(wrapper.getDownloadInfo().getCatalogId() + "");
                    DownloadController.deleteDownloadingInfo(0);
                    // The active download's file is looked up under external storage in
                    // CCDownload, named by video id with .mp4.
                    File file = new File(Environment.getExternalStorageDirectory() + "/CCDownload", wrapper.getDownloadInfo().getVideoId() + ".mp4");//文件对象;
                    if (file.exists()) {
                        file.delete();
                    }
                }
                // Shown rows are removed from the list first so the screen updates before the
                // files and database rows are deleted.
                if (selectDownLoadClassLists != null && selectDownLoadClassLists.size() > 0) {
                    combinationDownlaodModelLists.removeAll(selectDownLoadClassLists);
                    personalDownLoadRecycleAdapter.setDownloadClassLists(combinationDownlaodModelLists);
                    personalDownLoadRecycleAdapter.notifyDataSetChanged();
                    // One selected course is deleted with deleteCourseById; several are deleted in
                    // one batch call below.
                    if (selectDownLoadClassLists.size() == 1) {//如果只删除一个的话
                        List<String> catalogIds = new ArrayList<>();
                        // The ids returned for the course name each .mp4 file under the app's data
                        // directory in CCDownload, and the same ids are used to drop finished
                        // entries from the controller.
                        List<String> stringList_ = databaseHelper.getAllCatalogViedeoIds(selectDownLoadClassLists.get(0).getId() + "");
                        for (String videoId : stringList_) {
                            PackageInfo packInfo = getAppInfo();
                            if (packInfo != null) {
                                File file = new File(packInfo.applicationInfo.dataDir + "/CCDownload", videoId + ".mp4");//文件对象;
                                if (file.exists()) {
                                    file.delete();
                                }
                            }

                        }
                        // The ids are copied into catalogIds before the returned list is cleared,
                        // so the later controller call still gets them.
                        catalogIds.addAll(stringList_);
                        stringList_.clear();
                        // The course row is removed before the check below, so getAllCourse no
                        // longer counts it.
                        databaseHelper.deleteCourseById(selectDownLoadClassLists.get(0).getId());
                        DownloadController.deleteDownloadedInfoByCatalogIds(catalogIds);
                        // When no courses and no active downloads remain, edit mode is reset, the
                        // edit button is disabled and the empty view is shown.
                        if (databaseHelper.getAllCourse().size() == 0 && DownloadController.downloadingList.size() == 0) {
                            isEdit = "1";
                            tvEdit.setText("编辑");
                            tvEdit.setTextColor(getResources().getColor(R.color.login_type_youke));
                            tvEdit.setEnabled(false);
                            rlNone.setVisibility(View.VISIBLE);
                            llEdit.setVisibility(View.GONE);
                        }
                    } else {
                        // Gathers the selected course ids for the batch delete, while the loop
                        // below deletes each course's video files and gathers their ids.
                        List<String> ids_two = new ArrayList<>();
                        for (int i = 0; i < selectDownLoadClassLists.size(); i++) {
                            ids_two.add(selectDownLoadClassLists.get(i).getId());
                        }
                        List<String> catalogIds = new ArrayList<>();
                        for (DownloadClass downloadClass : selectDownLoadClassLists) {
                            List<String> stringList_ = databaseHelper.getAllCatalogViedeoIds(downloadClass.getId() + "");
                            for (String videoId : stringList_) {
                                PackageInfo packInfo = getAppInfo();
                                if (packInfo != null) {
                                    File file = new File(packInfo.applicationInfo.dataDir + "/CCDownload", videoId + ".mp4");//文件对象;
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            }
                            catalogIds.addAll(stringList_);
                            stringList_.clear();
                        }
                        // The list's toString wraps ids in brackets and the substring strips them;
                        // example ["12", "15"] becomes "12, 15" for deleteBatchCourseById.
                        String deleteIds = ids_two.toString().trim().substring(1, ids_two.toString().trim().length() - 1);
                        databaseHelper.deleteBatchCourseById(deleteIds);
                        // Finished entries for every deleted course are dropped from the
                        // controller in one call.
                        DownloadController.deleteDownloadedInfoByCatalogIds(catalogIds);
                        if (databaseHelper.getAllCourse().size() == 0 && DownloadController.downloadingList.size() == 0) {
                            isEdit = "1";
                            tvEdit.setText("编辑");
                            tvEdit.setTextColor(getResources().getColor(R.color.login_type_youke));
                            tvEdit.setEnabled(false);
                            rlNone.setVisibility(View.VISIBLE);
                            llEdit.setVisibility(View.GONE);
                        }
                    }
                    selectDownLoadClassLists.clear();
                }
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog_delete.dismiss();
            }
        });
        dialog_delete.setContentView(view);
        if (!(dialog_delete instanceof Dialog)) {
            dialog_delete.show();
        } else {
            VdsAgent.showDialog(dialog_delete);
        }
    }

    /**
     * Returns null if the package lookup fails; callers then skip deleting files for that id.
     */
    public PackageInfo getAppInfo() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    private boolean sqlTableIsExist(String tableName) {
        boolean result = false;
        // A null table name returns false at once without opening the database.
        if (tableName == null) {
            return false;
        }
        try {
            // openOrCreateDatabase creates the database file if it is missing, so an empty new
            // database simply reports no table.
            SQLiteDatabase db = openOrCreateDatabase("kdtk_curse.db", Context.MODE_PRIVATE, null);
            // Counts sqlite_master entries of type table with the given name; a count above zero
            // means the table exists.
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name = ? ";
            Cursor cursor = db.rawQuery(sql, new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            cursor.close();
            db.close();
        } catch (Exception e) {

        }
        return result;
    }


    /**
     * 界面跳转
     */
    public static void start(Context context) {
        // The intent carries no extras; all state is loaded from the database and
        // DownloadController when the screen starts.
        Intent starter = new Intent(context, DownloadMangerActivity.class);
        context.startActivity(starter);
    }
}

/*
 * Shows one course's downloaded videos grouped by chapter, and lets the user play one or switch
 * into an edit mode to select and delete videos. onCreate reads the course id, loads that course's
 * chapters from DatabaseHelper, and initData matches them against
 * DownloadController.downloadedList. The result is a flat list in which each chapter header is
 * followed by its videos, sorted by rank. onClick, the adapter's checkbox callback (routed through
 * the Handler) and the delete dialog all read and change the same mode flags and selection list.
 * Deleting removes the mp4 files, catalog rows, downloaded entries and any chapter rows left
 * without videos, then rebuilds the list from the database.
 */
package com.valrevio.kdtk.main.body.personal.download;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.personal.adapter.SectionAdapter;
import com.valrevio.kdtk.main.db.DataSet;
import com.valrevio.kdtk.main.db.DatabaseHelper;
import com.valrevio.kdtk.main.downloadutil.DownloadController;
import com.valrevio.kdtk.main.downloadutil.DownloaderWrapper;
import com.valrevio.kdtk.main.model.DownloadCatalogInfo;
import com.valrevio.kdtk.main.model.DownloadCourseChapter;
import com.valrevio.kdtk.main.model.DownloadSection;
import com.valrevio.kdtk.main.module.view.activity.LocalPlayActivity;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 下载管理 视频下载列表页
 */
public class DownloadClassDetialAcivity extends AppMvpActivity<DownloadClassDetialContract.Presenter> implements DownloadClassDetialContract.View, View.OnClickListener,SectionAdapter.OnShowItemSectionClickListener {
    private static final String TAG = DownloadClassDetialAcivity.class.getSimpleName();
    private ImageView rlBack;
    private TextView tvTitle;
    private TextView tvEdit;
    private LinearLayout llVisiable;
    private RelativeLayout rlNone;
    private RecyclerView recyclerView;
    private SectionAdapter sectionAdapter;
    private LinearLayout it_ll_edit;
    private TextView tv_all_select;
    private TextView tvDelete;

    /**
     * Mode flag holding only "1" or "2". In "1", tapping an item plays it and the header reads 编辑.
     * In "2", the selection bar and per-item selectors are shown and taps do not play.
     */
    private String isEdit="1";
    private View viewPlace;
    /**
     * Select-all flag holding only "1" or "2". "1" means the button reads 全选 and its next tap
     * selects every video. "2" means every video is selected and the next tap clears them.
     */
    private String isSelectAll="1";
    /**
     * Kept in a field because the dialog's own button listeners need it to dismiss the dialog.
     */
    private Dialog dialog_delete;
    private boolean isShow=false;

    /**
     * onCreate reads the course id from this bundle under the key "courseId".
     */
    public static void start(Context context, Bundle bundle){
        Intent intent = new Intent(context,DownloadClassDetialAcivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * Adapter data in display order, with chapter header sections and video sections mixed. Item
     * positions from the adapter index straight into this list.
     */
    List<DownloadSection> downloadSectionLists=new ArrayList<>();
    /**
     * Holds only the video sections. Its size is the target the Handler compares against to decide
     * whether the selection now covers everything.
     */
    List<DownloadSection> downloadChildSectionLists=new ArrayList<>();
    List<DownloadSection> selectChapterSctionLists=new ArrayList<>();
    /**
     * Video sections the user has checked for deletion. Entries are added and removed one at a
     * time by onShowItemClick, rebuilt by the select-all button, and emptied after a deletion.
     */
    List<DownloadSection> selectDownloadLists=new ArrayList<>();
    /**
     * Chapters of the course as stored in the database. Stays null when the activity was started
     * without extras, which initData treats as the empty state.
     */
    private List<DownloadCourseChapter> downloadCatalogInfoLists;
    private List<DownloaderWrapper> downloaderWrapperLists;

    /**
     * 获取SQLdatabase实例对象
     */
    private DatabaseHelper databaseHelper;
    /**
     * sqllite数据集
     */
    private DataSet dataSet;
    /**
     * Starts as "0" and is replaced from the bundle. It is reused after a deletion to reload the
     * remaining chapters.
     */
    private String courseId="0";

    /**
     * Created as a field while the activity is built on the main thread, so its messages run on
     * the UI thread and may touch views. It refreshes the delete button and select-all label after
     * a checkbox change.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Sent after a video was checked. Example: with 3 videos, checking the third makes
                // the selection size 3, which equals downloadChildSectionLists.size(), so the
                // button flips to 取消全选 and the flag to "2".
                case 10001:
                    if(selectDownloadLists.size()!=0){
                        tvDelete.setText("删除 ("+selectDownloadLists.size()+")");
                        tvDelete.setTextColor(getResources().getColor(R.color.colorPrimary));
                        if(selectDownloadLists.size()==downloadChildSectionLists.size()){
                            isSelectAll="2";
                            tv_all_select.setText("取消全选");
                        }
                    }
                    break;
                // Sent after a video was unchecked, so the selection can no longer be complete.
                // The select-all state is therefore always reset to "1", and the delete label
                // turns gray only when nothing is left selected.
                case 10002:
                    if(selectDownloadLists.size()==0){
                        tvDelete.setText("删除");
                        tvDelete.setTextColor(getResources().getColor(R.color.text_gray_cc));
                    }else{
                        tvDelete.setText("删除 ("+selectDownloadLists.size()+")");
                        tvDelete.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                    isSelectAll="1";
                    tv_all_select.setText("全选");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_download_detial);
        View  include_topbar_ll=findViewById(R.id.include_topbar_ll);
        setImmersionBar(include_topbar_ll).statusBarDarkFont(true, .2f).init();

        // 数据库操作统一管理
        databaseHelper=DatabaseHelper.getInstance(this);

        // With no extras, downloadCatalogInfoLists stays null and initData shows the empty view.
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            courseId=bundle.getString("courseId");
            downloadCatalogInfoLists=databaseHelper.getAllCapters(courseId);
        }

        downloaderWrapperLists=DownloadController.downloadedList;
        // Order matters: initView finds the views the other two use, and initRecycleview creates
        // sectionAdapter before initData calls setNewData on it.
        initView();
        initRecycleview();
        initData();
    }

    private void initRecycleview() {
        // The adapter receives downloadSectionLists itself, the list initData fills afterwards.
        sectionAdapter=new SectionAdapter(R.layout.item_download_video_second,R.layout.item_download_video_first,downloadSectionLists);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);

        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        //设置嵌套滑动
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(sectionAdapter);
        sectionAdapter.setOnShowItemSectionClickListener(this);
        // Playback starts only outside edit mode. LocalPlayActivity gets the whole mixed list plus
        // the tapped position, so that position counts header sections too.
        sectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(isEdit.equals("1")){
                    LocalPlayActivity.start(DownloadClassDetialAcivity.this, downloadSectionLists, position);
                }
            }
        });
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    public void initView() {
        rlBack= (ImageView) findViewById(R.id.rl_back);
        tvTitle= (TextView) findViewById(R.id.topbar_tv_title);
        tvEdit= (TextView) findViewById(R.id.topbar_tv_right);
        llVisiable= (LinearLayout) findViewById(R.id.ll_visiable);
        rlNone= (RelativeLayout) findViewById(R.id.rl_none);
        recyclerView= (RecyclerView) findViewById(R.id.rv_list);
        it_ll_edit= (LinearLayout) findViewById(R.id.it_ll_edit);
        tv_all_select= (TextView) findViewById(R.id.tv_all_select);
        tvDelete= (TextView) findViewById(R.id.tv_delete);
        viewPlace=findViewById(R.id.view_place);// 占位置
        View line_view=findViewById(R.id.line_view);
        line_view.setVisibility(View.GONE);

        tvTitle.setText("视频列表");
        tvEdit.setVisibility(View.VISIBLE);
        tvEdit.setText("编辑");

        rlBack.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tv_all_select.setOnClickListener(this);
    }

    /**
     * Builds the list in two passes over downloadedList for each chapter. The first pass counts
     * the downloads whose chapterId matches. If there are any, the second pass adds the header and
     * converts each matching download into a DownloadCatalogInfo, with both boolean flags false.
     */
    public void initData() {
        if(downloadCatalogInfoLists!=null&&downloadCatalogInfoLists.size()>0){
            for(DownloadCourseChapter downloadCourseChapter:downloadCatalogInfoLists) {
                List<DownloadCatalogInfo> downloadCatalogInfoListOne=new ArrayList<>();
                // A chapter with zero matching downloads gets no header and no videos, so chapters
                // whose downloads are gone do not appear.
                int num=0;
                DownloadSection downloadSection = new DownloadSection(true, downloadCourseChapter.getChapterName(), downloadCourseChapter.getChapterId());
                for(DownloaderWrapper wrapper:DownloadController.downloadedList){
                    if(wrapper.getDownloadInfo().getChapterId().equals(downloadSection.getChapterId())){
                        num++;
                    }
                }
                if(num!=0){
                    downloadSectionLists.add(downloadSection);
                    for(DownloaderWrapper wrapper:DownloadController.downloadedList){
                        if(wrapper.getDownloadInfo().getChapterId().equals(downloadSection.getChapterId())){
                            DownloadCatalogInfo downloadCatalogInfo = new DownloadCatalogInfo(wrapper.getDownloadInfo().getCatalogId() + "",
                                    wrapper.getDownloadInfo().getTitle(), wrapper.getDownloadInfo().getEnd() + "",
                                    wrapper.getDownloadInfo().getChapterId(), wrapper.getDownloadInfo().getVideoId() + "", false, false,Integer.valueOf(wrapper.getDownloadInfo().getRankNum()));
                            downloadCatalogInfoListOne.add(downloadCatalogInfo);
                        }
                    }
                }
                // Sorts ascending by rank within one chapter, e.g. ranks 3, 1, 2 become 1, 2, 3.
                // The list is empty when num was zero, so the sort has nothing to do there.
                Collections.sort(downloadCatalogInfoListOne, new Comparator<DownloadCatalogInfo>() {
                    @Override
                    public int compare(DownloadCatalogInfo o1, DownloadCatalogInfo o2) {
                        return o1.getRankNum().compareTo(o2.getRankNum());
                    }
                });
                // Each video section is placed right after its chapter's header and is also
                // recorded in the videos-only list used for select-all counting.
                for(DownloadCatalogInfo downloadCatalogInfo:downloadCatalogInfoListOne){
                    DownloadSection childSection=new DownloadSection(downloadCatalogInfo, downloadCourseChapter.getChapterId());
                    downloadSectionLists.add(childSection);
                    downloadChildSectionLists.add(childSection);
                }
            }
            sectionAdapter.setNewData(downloadSectionLists);
        }else{
            // Only a missing or empty chapter list from the database shows the "none" view.
            // Chapters that exist without downloads still leave the list container visible.
            llVisiable.setVisibility(View.GONE);
            rlNone.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public DownloadClassDetialContract.Presenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                // The confirmation dialog opens only when at least one video is selected.
                if(selectDownloadLists.size()>0){
                    showQuitDialog();
                }
                break;
            case R.id.tv_all_select:
                // Flips the flag first, so the loop below applies the new state.
                if(isSelectAll.equals("1")){
                    isSelectAll="2";
                    tv_all_select.setText("取消全选");
                }else if(isSelectAll.equals("2")){
                    isSelectAll="1";
                    tv_all_select.setText("全选");
                }
                //  重置选中状态视频列表
                selectDownloadLists.clear();// 全选状态列表下清空删除队列
                List<DownloadSection> downloadSectionListsOne=new ArrayList<>();//定义一个视频列表集合
                for(int i=0;i<downloadSectionLists.size();i++){
                    DownloadCatalogInfo downloadCatalogInfo=downloadSectionLists.get(i).t;
                    // Header sections are skipped, since instanceof is false for a null t. Every
                    // video is made visible as selectable and checked or unchecked to match the
                    // new flag.
                    if(downloadCatalogInfo instanceof DownloadCatalogInfo) {
                        if (isSelectAll.equals("2")) {
                            downloadCatalogInfo.setShow(true);
                            downloadCatalogInfo.setChecked(true);
                            selectDownloadLists.add(downloadSectionLists.get(i));
                        } else if(isSelectAll.equals("1")){
                            downloadCatalogInfo.setShow(true);
                            downloadCatalogInfo.setChecked(false);
                            selectDownloadLists.remove(downloadSectionLists.get(i));
                        }
                    }
                    downloadSectionListsOne.add(downloadSectionLists.get(i));
                }
                // Hands the adapter a new list holding the same section objects, so the changed
                // flags on those objects are what the adapter renders.
                sectionAdapter.setNewData(downloadSectionListsOne);
                if(isSelectAll.equals("2")){
                    tvDelete.setText("删除 ("+selectDownloadLists.size()+")");
                    tvDelete.setTextColor(getResources().getColor(R.color.colorPrimary));
                }else if(isSelectAll.equals("1")){
                    tvDelete.setText("删除");
                    tvDelete.setTextColor(getResources().getColor(R.color.text_gray_cc));
                }
                break;
            case R.id.topbar_tv_right:
                // Entering edit mode shows the bottom bar and its placeholder, and marks every
                // video section as showing its selector.
                if(isEdit.equals("1")){
                    isEdit="2";// 编辑状态刷新
                    tvEdit.setText("取消");
                    it_ll_edit.setVisibility(View.VISIBLE);
                    viewPlace.setVisibility(View.VISIBLE);// 占位置
                    List<DownloadSection> downloadSectionList_=new ArrayList<>();//定义一个视频列表集合
                    for(int i=0;i<downloadSectionLists.size();i++){// 编辑状态刷新，修改视频列表每一项变为显示选择状态
                        DownloadCatalogInfo downloadCatalogInfo=downloadSectionLists.get(i).t;
                        if(downloadCatalogInfo instanceof DownloadCatalogInfo) {
                            downloadCatalogInfo.setShow(true);
                        }
                        downloadSectionList_.add(downloadSectionLists.get(i));
                    }
                    sectionAdapter.setNewData(downloadSectionList_);
                }else if(isEdit.equals("2")){
                    isEdit="1";
                    tvEdit.setText("编辑");
                    it_ll_edit.setVisibility(View.GONE);
                    viewPlace.setVisibility(View.GONE);// 占位置
                    List<DownloadSection> downloadSectionList_ = new ArrayList<>();//定义一个视频列表集合
                    for(int i=0;i<downloadSectionLists.size();i++){// 退出编辑状态，视频列表每一项隐藏选择状态
                        DownloadCatalogInfo downloadCatalogInfo=downloadSectionLists.get(i).t;
                        if(downloadCatalogInfo instanceof DownloadCatalogInfo) {
                            downloadCatalogInfo.setShow(false);
                        }
                        downloadSectionList_.add(downloadSectionLists.get(i));
                    }
                    sectionAdapter.setNewData(downloadSectionList_);
                }
                break;
            case R.id.rl_back:
                // Closes the screen without changing any download data.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Called by the adapter when a video's checked flag changes, and only type 1 is handled. The
     * contains checks keep the selection free of duplicates. A second event with the same state
     * finds nothing to do and sends no message.
     */
    @Override
    public void onShowItemClick(DownloadSection section, int type) {
        switch (type){
            case 1:
                if(section.t.isChecked()&&!selectDownloadLists.contains(section)){
                    selectDownloadLists.add(section);
                    // The label update is posted to the Handler rather than run here, so it
                    // happens after this adapter callback returns.
                    Message msg=new Message();
                    msg.what=10001;
                    handler.sendMessage(msg);
                }else if(!section.t.isChecked()&&selectDownloadLists.contains(section)){
                    selectDownloadLists.remove(section);
                    Message msg=new Message();
                    msg.what=10002;
                    handler.sendMessage(msg);
                }
                break;
        }
    }

    public void showQuitDialog() {
        // A new dialog is built on each delete tap and stored in the field the button listeners
        // dismiss.
        dialog_delete = new Dialog(this, R.style.Mydialog);
        View view = View.inflate(this, R.layout.dialog_quit_show_download, null);
        // 自定义对话框View内容
        TextView tv_first_title= (TextView) view.findViewById(R.id.tv_first_title);
        TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        Button sure = (Button) view.findViewById(R.id.sure);
        Button cancle = (Button) view.findViewById(R.id.cancle);
        tv_first_title.setText("删除确认");
        tv_dialog_title.setText("是否删除全部选中内容？");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 选中删除下载视频callback
                dialog_delete.dismiss();
                tvDelete.setText("删除");
                tvDelete.setTextColor(getResources().getColor(R.color.text_gray_cc));
                // Order of the deletion: drop the selected videos from the child list, delete
                // their files, delete their catalog rows, delete their downloaded entries, delete
                // chapters that became empty, then rebuild the list from the database.
                if(selectDownloadLists!=null&&selectDownloadLists.size()>0){
                    downloadChildSectionLists.removeAll(selectDownloadLists);
                    List<String> videoIds=new ArrayList<>();
                    List<String> catalogIds=new ArrayList<>();
                    for(DownloadSection downloadSection:selectDownloadLists){
                        DownloadCatalogInfo downloadCatalogInfo_=downloadSection.t;
                        videoIds.add(downloadCatalogInfo_.getVideoId());
                        catalogIds.add(downloadCatalogInfo_.getCatalogId());
                        // The app's package info is looked up once per selected video. If it is
                        // null, only the file deletion is skipped, and the database rows below are
                        // still removed.
                        PackageInfo packInfo = getAppInfo();
                        if (packInfo != null) {
                            // Video files are expected at <app data dir>/CCDownload/<videoId>.mp4.
                            File localFile = new File(packInfo.applicationInfo.dataDir + "/CCDownload", downloadCatalogInfo_.getVideoId() + ".mp4");
                            boolean exists = localFile.exists();
                            // 删除本地下载视频文件
                            if (exists) {
                                localFile.delete();
                            }
                        }
                    }
                    // Strips the brackets from List.toString to get a comma list. For example,
                    // ["12", "15"] prints as "[12, 15]", and substring(1, length-1) gives "12,
                    // 15".
                    String deleteCatalogIds=catalogIds.toString().trim().substring(1,catalogIds.toString().trim().length()-1);
                    // 删除catalogInfo列表数据table
                    databaseHelper.deleteBatchCatalogById(deleteCatalogIds);
                    // 删除下载视频的列表VideoinfoTable
                    DownloadController.deleteDownloadedInfoByCatalogIds(videoIds);

                    List<String> chapterIds=new ArrayList<>();

                    // Checks every chapter loaded before the deletion and counts the downloads
                    // still pointing at it. A chapter with a count of zero has its id queued for
                    // deletion from the chapter table.
                    for(DownloadCourseChapter downloadCourseChapter_:downloadCatalogInfoLists){
                        int num=0;
                        for (DownloaderWrapper wrapper : DownloadController.downloadedList) {
                            if(wrapper.getDownloadInfo().getChapterId().equals(downloadCourseChapter_.getChapterId())){
                                num++;
                            }
                        }
                        if(num==0){
                            chapterIds.add(downloadCourseChapter_.getChapterId()+"");
                            DownloadSection downloadSection = new DownloadSection(true, downloadCourseChapter_.getChapterName(), downloadCourseChapter_.getChapterId());
                            selectChapterSctionLists.add(downloadSection);
                        }
                    }
                    // Same bracket stripping as for the catalog ids, applied to the emptied
                    // chapter ids.
                    String deleteChapterIds=chapterIds.toString().trim().substring(1,chapterIds.toString().trim().length()-1);
                    databaseHelper.deleteAllChapterById(deleteChapterIds);
                    // 删除列表刷新
                    sectionAdapter.setNewData(new ArrayList<DownloadSection>());
                    // Reloads from the database, so any chapter rows removed above are gone.
                    // Unlike initData, every reloaded chapter gets a header, and each video is
                    // built with true as its second flag.
                    downloadCatalogInfoLists=databaseHelper.getAllCapters(courseId);
                    downloadSectionLists.clear();
                    downloadChildSectionLists.clear();
                    // When chapters remain, the screen stays in edit mode with the bottom bar
                    // visible.
                    if(downloadCatalogInfoLists.size()>0){
                        for(DownloadCourseChapter downloadCourseChapter:downloadCatalogInfoLists) {
                            List<DownloadCatalogInfo> downloadCatalogInfoListOne=new ArrayList<>();
                            DownloadSection downloadSection = new DownloadSection(true, downloadCourseChapter.getChapterName(), downloadCourseChapter.getChapterId());
                            downloadSectionLists.add(downloadSection);
                            for(DownloaderWrapper wrapper:DownloadController.downloadedList){
                                if(wrapper.getDownloadInfo().getChapterId().equals(downloadSection.getChapterId())){
                                    DownloadCatalogInfo downloadCatalogInfo = new DownloadCatalogInfo(wrapper.getDownloadInfo().getCatalogId() + "",
                                            wrapper.getDownloadInfo().getTitle(), wrapper.getDownloadInfo().getEnd() + "",
                                            wrapper.getDownloadInfo().getChapterId(), wrapper.getDownloadInfo().getVideoId() + "", false, true,Integer.valueOf(wrapper.getDownloadInfo().getRankNum()));
                                    downloadCatalogInfoListOne.add(downloadCatalogInfo);
                                }
                            }
                            Collections.sort(downloadCatalogInfoListOne, new Comparator<DownloadCatalogInfo>() {
                                @Override
                                public int compare(DownloadCatalogInfo o1, DownloadCatalogInfo o2) {
                                    return o1.getRankNum().compareTo(o2.getRankNum());
                                }
                            });
                            for(DownloadCatalogInfo downloadCatalogInfo:downloadCatalogInfoListOne){
                                DownloadSection childSection=new DownloadSection(downloadCatalogInfo, downloadCourseChapter.getChapterId());
                                downloadSectionLists.add(childSection);
                                downloadChildSectionLists.add(childSection);
                            }
                        }
                        sectionAdapter.setNewData(downloadSectionLists);
                        it_ll_edit.setVisibility(View.VISIBLE);
                        viewPlace.setVisibility(View.VISIBLE);// 占位置
                    }else{
                        // With nothing left, edit mode ends, the edit button is grayed and
                        // disabled so it cannot be re-entered, and the empty view replaces the
                        // list.
                        isEdit="1";
                        tvEdit.setText("编辑");
                        tvEdit.setTextColor(getResources().getColor(R.color.text_gray_cc));
                        tvEdit.setEnabled(false);
                        it_ll_edit.setVisibility(View.GONE);
                        viewPlace.setVisibility(View.GONE);
                        llVisiable.setVisibility(View.GONE);
                        rlNone.setVisibility(View.VISIBLE);
                    }
                    // Cleared only after the deleted items were used above. A delete tap then
                    // needs a fresh selection.
                    selectDownloadLists.clear();// 删除下载视频集合队列刷新
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 取消视频下载删除提示框
                // Dismissing leaves both the selection and the checked flags unchanged.
                dialog_delete.dismiss();
            }
        });
        dialog_delete.setContentView(view);
        dialog_delete.show();
    }
    /**
     * 获取当前应用的信息
     * */
    public PackageInfo getAppInfo(){
        // Returns null when the package manager cannot find this app's own package. The delete
        // handler then skips removing files.
        PackageManager pm=getPackageManager();
        PackageInfo packinfo = null;
        try {
            packinfo=pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packinfo;
    }
}

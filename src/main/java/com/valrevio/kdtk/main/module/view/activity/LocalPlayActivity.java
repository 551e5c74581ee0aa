/*
 * Plays downloaded lesson videos from the app's private data directory in a full-screen
 * GSYVideoPlayer, one entry of a section list at a time. A caller passes the list and a starting
 * index through start(Context, List, int); onCreate unpacks them, builds the layout helper, then
 * the player, and opens it full screen. playNext steps through the list in a loop and reports
 * watch progress to the presenter before it switches file, and onBackPressed reports once more on
 * exit. The progress reports use shared state: playId for the current catalog entry and
 * videoStartTimeMillis, which prepared() resets each time a video is ready. Most live and replay
 * callbacks from the interfaces are left empty.
 */
package com.valrevio.kdtk.main.module.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.valrevio.kdtk.main.body.course.coursedetail.videoactivityhelper.IActivityVideo;
import com.valrevio.kdtk.main.body.course.coursedetail.videoactivityhelper.helperimpl.videohelper.LocalPlayActivityVideoHelper;
import com.valrevio.kdtk.main.body.course.coursedetail.videoactivityhelper.viewcallback.ViewCallBack;
import com.valrevio.kdtk.main.model.DownloadCatalogInfo;
import com.valrevio.kdtk.main.model.DownloadSection;
import com.valrevio.kdtk.main.module.contract.LocalPlayContract;
import com.valrevio.kdtk.main.module.presenter.LocalPlayPresenter;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class LocalPlayActivity extends AppMvpActivity<LocalPlayContract.Presenter> implements ViewCallBack, LocalPlayContract.View {
    private StandardGSYVideoPlayer videoPlayer;
    private OrientationUtils orientationUtils;
    /**
     * Set in onPause and cleared in onResume; onConfigurationChanged forwards rotation to the
     * player only while this is false.
     */
    private boolean isPause;
    /**
     * Catalog id of the entry now playing, parsed from its catalog id string; stays 0 while no
     * entry has had a non-empty id, and onBackPressed then sends no progress.
     */
    private int playId = 0;

    private static final String DOWNLOADS = "downloads";
    private static final String INDEX = "index";
    private static final String DOWNLOADSBundle = "downloadsBundle";
    private List<DownloadSection> downloadSections;

    /**
     * Set in prepared(); a report's watch time is (now - start) / 1000, so 95,400 ms elapsed is
     * sent as 95 seconds.
     */
    private long videoStartTimeMillis;
    private int index;

    public static void start(Context context, String localVideoUrl, String videoTitle) {
    }

    /**
     * The list travels as one Serializable value inside a nested bundle, so the runtime list
     * object must implement Serializable or the cast throws ClassCastException.
     */
    public static void start(Context context, List<DownloadSection> downloadSections, int index) {
        Intent starter = new Intent(context, LocalPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(DOWNLOADS, (Serializable) downloadSections);
        bundle.putInt(INDEX, index);
        starter.putExtra(DOWNLOADSBundle, bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the nested bundle written by start(Context, List, int); the list is read back
        // under DOWNLOADS and the start position under INDEX.
        Bundle downloadsBundle = getIntent().getBundleExtra(DOWNLOADSBundle);
        downloadSections = (List<DownloadSection>) downloadsBundle.get(DOWNLOADS);
        index = downloadsBundle.getInt(INDEX);

        // The helper must exist before setContentView because getLayoutId asks it for the layout,
        // and initView must run before initVideo, which builds the options into videoPlayer.
        videoHelper = createVideoHelper();
        setContentView(getLayoutId());
        initView();
        initVideo();

    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    public int getLayoutId() {
        return videoHelper.getLayoutId();
    }

    private IActivityVideo videoHelper;

    /**
     * 创建videoHelper
     */
    private IActivityVideo createVideoHelper() {
        return new LocalPlayActivityVideoHelper(this);
    }

    public void playNext() {
        long videoEndTimeMillis = System.currentTimeMillis();
        // Sends the old video's position (milliseconds divided by 1000 into whole seconds) and its
        // elapsed time before the index moves on.
        getPresenter().sendLookProgress(playId, getCurPlay().getCurrentPosition() / 1000, (int) ((videoEndTimeMillis - videoStartTimeMillis) / 1000));
        index++;
        // Wraps around: with 3 entries and index 2, the index becomes 3 and is reset to 0.
        if (index > downloadSections.size() - 1) {
            index = 0;
        }
        // Skips entries whose t is null, wrapping the same way, so at least one entry must have t
        // set for the loop to stop.
        while (downloadSections.get(index).t == null) {
            index++;
            if (index > downloadSections.size() - 1) {
                index = 0;
            }
        }
        // playId changes only when the catalog id is non-empty; otherwise the previous id is kept.
        if (downloadSections.get(index).t.getCatalogId().length() > 0) {
            playId = Integer.parseInt(downloadSections.get(index).t.getCatalogId());
        }
        // The file is looked up as <dataDir>/CCDownload/<videoId>.mp4, the same layout initVideo
        // uses.
        String path = getAppInfo().applicationInfo.dataDir + "/CCDownload/"  + downloadSections.get(index).t.getVideoId() + ".mp4";
        getCurPlay().setUp(path, false, downloadSections.get(index).t.getCatalogName());
        // Clears the played flag on the player in use before playback starts again.
        getCurPlay().setmHadPlay(false);
        getCurPlay().startPlayLogic();

    }

    private void initView() {
        videoPlayer = videoHelper.getVideoPlayer();

    }


    private void initVideo() {
        DownloadCatalogInfo downloadCatalogInfo = downloadSections.get(index).t;
        String path = getAppInfo().applicationInfo.dataDir + "/CCDownload/"  + downloadSections.get(index).t.getVideoId() + ".mp4";
        if (downloadSections.get(index).t.getCatalogId().length() > 0) {
            playId = Integer.parseInt(downloadSections.get(index).t.getCatalogId());
        }
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // The helper creates the player view from the builder and returns the OrientationUtils
        // that onConfigurationChanged and onBackPressed use later.
        orientationUtils = videoHelper.createVideoPlayer(gsyVideoOption, null, this);
        if (videoPlayer != null) {
            videoPlayer.release();
        }
         // The title is the part before the first comma, so "Lesson 1,Intro" shows "Lesson 1".
         String[] stringList = downloadCatalogInfo.getCatalogName().split(",");
        gsyVideoOption.setmHadPlay(false)
                .setUrl(path)
                .setEnablePlay(true)
                .setVideoTitle(stringList.length >= 1 ? stringList[0] : downloadCatalogInfo.getCatalogName())

                .build(videoPlayer);

        // Switches orientation first, then opens the full-window player, so getCurPlay returns
        // that full-window instance from here on.
        orientationUtils.resolveByClick();
        videoPlayer.startWindowFullscreen(this, true, true);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoHelper.isPlay() && !isPause) {
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils);
        }
    }
    Handler handler=new Handler();
    @Override
    public void onBackPressed() {
        // Returns to portrait 500 ms later, after the back press has been handled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (orientationUtils != null)
                    orientationUtils.backToProtVideo();
            }
        }, 500);
        if (checkNet()) {
            // Progress goes out only with a network, a known playId and a video the helper reports
            // as played.
            if (playId != 0 && videoHelper.hadPlay()) {
                long videoEndTimeMillis = System.currentTimeMillis();
                getPresenter().sendLookProgress(playId, getCurPlay().getCurrentPosition() / 1000, (int) ((videoEndTimeMillis - videoStartTimeMillis) / 1000));
            }
        }
        super.onBackPressed();


    }

    @Override
    protected void onPause() {
        // The shared player is paused before the activity pauses and resumed after it resumes.
        GSYVideoManager.onPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
        isPause = false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the full-window player if one is open, otherwise the embedded one.
        getCurPlay().release();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        videoHelper.release();
        videoHelper = null;
    }

    @Override
    public LocalPlayContract.Presenter createPresenter() {
        return new LocalPlayPresenter();
    }

    /**
     * Full-screen playback runs in a separate player instance; progress and setUp calls go to that
     * one when it exists.
     */
    private StandardGSYVideoPlayer getCurPlay() {
        if (videoPlayer.getFullWindowPlayer() != null) {
            return (StandardGSYVideoPlayer) videoPlayer.getFullWindowPlayer();
        }
        return videoPlayer;
    }



    @Override
    public void onLiveStatus(DWLive.PlayStatus playStatus) {

    }

    @Override
    public void onStreamEnd(boolean b) {

    }

    @Override
    public void sendProgressLook() {

    }

    @Override
    public void autoComplete() {

    }

    @Override
    public void prepared() {
        videoStartTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onInitFinished() {

    }

    /**
     * Returns null when the package lookup fails; callers read dataDir from the result directly.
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
    @Override
    public void onPageInfoList(ArrayList<ReplayPageInfo> arrayList) {

    }

    @Override
    public void onPublicChatMessage(ChatMessage chatMessage) {

    }

    @Override
    public void onChatMessage(TreeSet<ReplayChatMsg> treeSet) {

    }

    @Override
    public void onQuestion(Question question) {

    }

    @Override
    public void onPublishQuestion(String questionId) {

    }

    @Override
    public void onAnswer(Answer answer) {

    }

    @Override
    public void onQuestionAnswer(TreeSet<ReplayQAMsg> treeSet) {

    }

    @Override
    public void onException(DWLiveException e, int type) {

    }
}

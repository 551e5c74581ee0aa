/*
 * Plays a list of videos full screen, building the list either from a serialized play record or
 * from parallel URL and name lists in the launching Intent, and on back hands the updated record
 * (list plus current index) back as the activity result. Taps from the player view, list rows and
 * buttons all lead to playCurrent. playCurrent posts a message to a background HandlerThread,
 * which waits on the player's SYNC_Playing monitor until the player is idle and then starts the
 * current video from its saved progress. On mobile data, playback and downloads first go through
 * ConfirmActivity, whose answers come back through onActivityResult. Lifecycle methods hold a wake
 * lock while resumed, save progress on pause, and register battery and connectivity receivers.
 */
package com.valrevio.kdtk.baidu.player;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.cyberplayer.core.BVideoView;
import com.cqtouch.tool.StringUtil;
import com.cqtouch.tool.series.SerializableTool;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.tool.CustomToast;
import com.example.androidbase.tool.Logger;
import com.valrevio.kdtk.BaseActivity;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.activity.ConfirmActivity;
import com.valrevio.kdtk.baidu.player.recourd.PlayRecord;
import com.valrevio.kdtk.component.download.DownloadManager;
import com.valrevio.kdtk.convert.RecordConverter;
import com.valrevio.kdtk.offline.OfflineManager;
import com.valrevio.kdtk.sqlite.dao.OfflineVideoDAO;
import com.valrevio.kdtk.sqlite.dao.OfflineVideoDAOImpl;
import com.valrevio.kdtk.sqlite.dao.VideoRecourdDAO;
import com.valrevio.kdtk.sqlite.dao.VideoRecourdDAOImpl;
import com.valrevio.kdtk.ui.ShareDialog;
import com.valrevio.kdtk.ui.ShareMedia;
import com.valrevio.kdtk.util.AnimUtil;
import com.valrevio.kdtk.util.ErrorLogger;
import com.valrevio.kdtk.util.NetworkUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class VideoViewPlayingActivity extends BaseActivity implements
		BVideoView.OnCompletionListener, BVideoView.OnErrorListener,
		BVideoView.OnInfoListener,
        BVideoView.OnPlayingBufferCacheListener {

    private static final String TAG = "VideoViewPlayingActivity";
    /**
     * Request codes that let onActivityResult tell a playback confirmation apart from a download
     * confirmation.
     */
    private static final int REQUEST_RESUME_CONFIRM = 101;
    private static final int REQUEST_DOWNLOAD_CONFIRM = 102;
    private PlayerView playerView;
    private ShareDialog shareDialog;

    /**
     * Background thread that runs playbackHandler; it is created in onCreate only when a playable
     * list exists and is quit in onDestroy.
     */
    private HandlerThread eventThread;

    private PlaybackHandler playbackHandler;

    private TouchController touchController;
    /**
     * videoList is the playlist and currentIndex points into it. currentVideo is re-read from
     * currentIndex before each start, and its progress field is where resume positions live.
     */
    private List<VideoItem> videoList;
    private VideoItem currentVideo;
    private int currentIndex;
    private PlayRecord playRecord;
    private DownloadManager downloadManager;
    private int screenWidth;
    private final String className = "VideoViewPlayingActivity";
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Read from the "isHW" extra; it chooses the argument passed to setDecodeMode.
     */
    private boolean hardwareDecode = false;
    private final int initialMode = 0;
    /**
     * Set true when the player reports prepared and false on any user-driven change of video;
     * onCompletion advances to the next video only while it is true.
     */
    private boolean autoPlayNext = true;
    /**
     * True between onPause and onResume, so a completion arriving while paused does not advance
     * the list.
     */
    private boolean paused = false;
    /**
     * Keeps a second ConfirmActivity from being stacked while one is open; onActivityResult clears
     * it.
     */
    private boolean confirmShowing = false;

    /**
     * Builds playRecord from the "urlList" and "nameList" extras, paired by index, so nameList
     * needs at least as many entries as urlList. If either list is missing or groupName is blank,
     * playRecord is left as it was, and onCreate then finishes when it is still null. A missing
     * "startIndex" becomes 0.
     */
    private void loadPlayListFromIntent() {
        ArrayList<String> urlList = getIntent().getStringArrayListExtra("urlList");
        ArrayList<String> nameList = getIntent().getStringArrayListExtra("nameList");
        String groupName = getIntent().getStringExtra("groupName");
        if (urlList == null || nameList == null || StringUtil.isBlank(groupName)){

        }else{
            playRecord = new PlayRecord();
            playRecord.setName(groupName);
            playRecord.setStartIndex(getIntent().getIntExtra("startIndex", 0));
            List<VideoItem> dataList = new ArrayList<VideoItem>();
            VideoItem eachVO;
            for (int index = 0; index < urlList.size(); index++) {
                eachVO = new VideoItem();
                eachVO.setPath(urlList.get(index));
                eachVO.setName(nameList.get(index));
                dataList.add(eachVO);
            }
            playRecord.setPlayingList(dataList);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // When no "from" extra is present it defaults to 4, the Intent-list path; values 0 to 3
        // read a serialized record, and any other value leaves playRecord null so the activity
        // finishes.
        int from = getIntent().getIntExtra("from", 4);
        switch (from) {

            case 0:
            case 1:
            case 2:
            case 3:
                playRecord = (PlayRecord) getIntent().getSerializableExtra("recourdVO");
                break;

            // 播放列表由 Intent 中的地址和名称组成
            case 4:
                loadPlayListFromIntent();
                break;

            default:
                break;
        }

        if (playRecord == null) {
            finish();
        } else {

            // The converter's list is kept only when it has at least getLen() entries; otherwise
            // the record's own playing list is used.
            videoList = RecordConverter.getInstance().videoRecourdEntityToVideoPlayingVOS(playRecord, from);
            if (videoList == null || videoList.size() < playRecord.getLen()) {
                videoList = playRecord.getPlayingList();

            }

            if (videoList == null || videoList.size() == 0) {
                finish();
            } else {

                currentIndex = playRecord.getStartIndex();

                int len = videoList.size();
                // The start index is wrapped into the list, e.g. startIndex 7 with 5 videos starts
                // at index 2.
                currentIndex = currentIndex % len;
                currentVideo = videoList.get(currentIndex);

                // A saved position above zero means playback will resume from it, so the user gets
                // a toast with that time first.
                if (currentVideo.getProgress() > 0) {

                    CustomToast.showToast("你上次观看到"
                            + AnimUtil.length2TimeForContinue(currentVideo.getProgress()) + "，即将为你续播");
                }

                playerView = new PlayerView(getLayoutInflater().getContext());

                playerView.setAdapter(new VideoListAdapter(), currentVideo.getPath());
                playerView.setDelegate(playerListener);

                setContentView(playerView);

                // The wake lock is only created here; onResume acquires it and onPause releases
                // it.
                PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                        className);

                hardwareDecode = getIntent().getBooleanExtra("isHW", false);
                playerView.setTitle(currentVideo.getName());

                bindControls();
                playerView.getVideoView().setOnErrorListener(this);
                playerView.getVideoView().setOnInfoListener(this);
                playerView.getVideoView().setOnCompletionListener(this);

                playerView.getVideoView().setDecodeMode(hardwareDecode ? 0 : 1);

                // The thread is started before getLooper is called, since getLooper returns null
                // for a thread that is not alive.
                eventThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
                eventThread.start();
                playbackHandler = new PlaybackHandler(eventThread.getLooper());

                touchController = new TouchController(this);
                touchController.setTouchListener(gestureListener, true);

                // Registered once here and flagged so onDestroy unregisters only when this point
                // was reached.
                registerNetworkReceiver();
            }
        }
    }

    @Override
    public void back(View view) {
        onBackPressed();
    }

    /**
     * While the player is locked, back is swallowed. Otherwise the list (with each video's
     * progress) and the current index are written into the record, which goes back through the
     * launching Intent as RESULT_OK.
     */
    public void onBackPressed() {
        if (!playerView.isLocked()) {
            playRecord.setPlayingList(videoList);
            playRecord.setStartIndex(currentIndex);
            getIntent().putExtra("recourdVO", playRecord);
            setResult(RESULT_OK, getIntent());
            super.onBackPressed();
        }
    }

    /**
     * Touches before the player is prepared are ignored but still consumed. When unlocked they go
     * to touchController and its return value is passed on; when locked they go to the player
     * view.
     */
    public boolean onTouchEvent(MotionEvent event) {

        if (!playerView.isStatusPrepared()) {

        } else if (!playerView.isLocked()) {
            return touchController.onTouchEvent(event);
        } else {
            playerView.onTouchEventInLocked(event);
        }
        return true;
    }

    private void bindControls() {
        playerView.getHeadShare().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // Only an explicit FALSE blocks sharing; a null flag allows it.
                if (Boolean.FALSE.equals(currentVideo.isCanShare())){
                    CustomToast.showToast(getString(R.string.video_cannot_share));
                }else{
                    // The dialog is built once and reused, and getSocialShareMedia reads
                    // currentVideo when a platform is picked, so the shared link follows whichever
                    // video is current at that moment.
                    if (null == shareDialog) {
                        shareDialog = new ShareDialog(VideoViewPlayingActivity.this) {
                            @Override
                            public ShareMedia getSocialShareMedia(int platform) {
                                ShareMedia media = new ShareMedia(VideoViewPlayingActivity.this);
                                String content = "短视频解题,为你定制,抓住碎片时间,成就考研人生";
                                // Every platform falls through to default and gets the same text.
                                switch (platform) {
                                    case ShareDialog.CHANNEL_WEIXIN:
                                    case ShareDialog.CHANNEL_QQ:
                                    default:
                                        media.setContent(content);
                                }

                                // The video path is URL-encoded into the query string with the
                                // one-argument encode, which uses the platform default charset.
                                media.setTargetUrl(getShareHost()+"/video.html?url="
                                        + URLEncoder.encode(currentVideo.getPath()));

                                return media;
                            }
                        };
                    }
                    shareDialog.setTitle("分享预测分");
                    shareDialog.show();
                }
            }
        });

        playerView.getPreBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playPrevious();
            }
        });

        playerView.getForwardBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playNext();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    class PlaybackHandler extends Handler {
        public PlaybackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 播放当前视频
                case 0:
                    Logger.e("my", "EVENT_PLAY");
                    // If the player is still busy with an earlier video, this thread parks on the
                    // SYNC_Playing monitor until onError or onCompletion has set the player back
                    // to idle. Only then does it start the current video from its saved progress.
                    synchronized (playerView.SYNC_Playing()) {
                        while (playerView.isStatusNotIdle()) {
                            try {
                                playerView.SYNC_Playing().wait();
                                Log.v(TAG, "wait player status to idle");
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
                    // currentVideo is read only after the wait, so if the user switched videos
                    // meanwhile, the latest selection is the one started.
                    playerView.start(currentVideo.getPath(), currentVideo.getProgress());
                    break;
            }
        }
    }

    /**
     * Refreshes the current video and title, and stops a non-idle player so it can return to idle
     * before the queued start runs on the worker thread.
     */
    private void playCurrent() {
        currentVideo = videoList.get(currentIndex);
        playerView.setTitle(currentVideo.getName());
        if (playerView.isStatusNotIdle()) {
            playerView.getVideoView().stopPlayback();
        }
        // Dropping any pending start collapses rapid taps into a single start.
        if (playbackHandler.hasMessages(0)) {
            playbackHandler.removeMessages(0);
        }
        playbackHandler.sendEmptyMessage(0);
    }

    /**
     * On mobile data, a video without a complete local file needs the user's approval first;
     * playback then resumes through onActivityResult. Otherwise it plays at once.
     */
    private void playWithNetworkCheck() {
        currentVideo = videoList.get(currentIndex);
        playerView.setTitle(currentVideo.getName());

        if (NetworkUtil.isMobileConnected(this) && !OfflineManager.getInstance().isExistLocalCompleteFile(currentVideo.getPath())) {
            showNetworkConfirm();
        } else {
            playCurrent();
        }
    }

    /**
     * At index 0 only a toast is shown; otherwise the step back counts as a user change and turns
     * off auto-advance until the next onPrepared.
     */
    private void playPrevious() {
        if (currentIndex > 0) {
            currentIndex--;
            autoPlayNext = false;
            playWithNetworkCheck();
        } else {
            CustomToast.showToast("已经为第一个视频");
        }
    }

    /**
     * Used for list taps and download clicks; it marks the change as user-driven just like the
     * prev and next buttons.
     */
    private void selectVideo(int position) {
        currentIndex = position;
        autoPlayNext = false;
        playWithNetworkCheck();
    }

    /**
     * Before the last index it steps forward. At the last index it shows a toast, and when reached
     * through auto-advance with the player stopped, it resets the play icon. For example, with 3
     * videos, completing index 2 ends here, with the icon reset and the control bar shown.
     */
    private void playNext() {
        if (currentIndex < videoList.size() - 1) {
            currentIndex++;
            autoPlayNext = false;
            playWithNetworkCheck();
        } else {
            CustomToast.showToast("没有更多的视频");
            if (autoPlayNext && !playerView.getVideoView().isPlaying()) {
                playerView.setPlayIcon(R.drawable.player_icon_play);
            }
            playerView.showOrHideControlBar(0);
        }
    }

    /**
     * Releases the wake lock. Only for a prepared player does it save the current position into
     * currentVideo and stop playback. When the record has a non-blank group, it also persists the
     * serialized list and index through the DAO, so onResume and later sessions resume from that
     * position.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        Logger.e("my", "onPause");
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (playerView.isStatusPrepared()) {
            currentVideo.setProgress(playerView.getVideoView().getCurrentPosition());
            playerView.getVideoView().stopPlayback();

            if (StringUtil.isNotBlank(playRecord.getGroup())) {
                VideoRecourdDAO recourdDAO = (VideoRecourdDAO) BeanManager.getBean(VideoRecourdDAOImpl.class);
                recourdDAO.setRecourd(playRecord.getGroup(), SerializableTool.serialize(videoList), currentIndex);
            }
        }
    }

    /**
     * Also runs right after onCreate, so it starts the first video. The play message is queued
     * automatically only on Wi-Fi or when a complete local file exists; on mobile data playback
     * waits for the user.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        Log.e("my", "onResume");
        if (wakeLock != null) {
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }
        if (NetworkUtil.isWifiConnected(this) || (currentVideo != null && OfflineManager.getInstance().isExistLocalCompleteFile(currentVideo.getPath()))) {
            playbackHandler.sendEmptyMessage(0);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so each start/stop cycle registers the receiver
        // exactly once.
        this.unregisterReceiver(batteryReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
        // right away.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * A missing level reads as 0 and a missing scale as 100; both are passed as they are to
     * setBattery.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                float level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                playerView.setBattery(level, scale);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag matters because onCreate can finish before registerNetworkReceiver runs.
        if (networkReceiverRegistered) {
            this.unregisterReceiver(networkReceiver);
        }
        if (eventThread != null) {
            // Quitting the looper ends the worker thread and discards play messages still queued.
            eventThread.quit();
        }
    }

    private boolean networkReceiverRegistered = false;
    /**
     * Callbacks from the player view's own controls.
     */
    private PlayerView.PlayerListener playerListener = new PlayerView.PlayerListener() {
        @Override
        public void onItemClick(int index) {
            // Tapping the video that is already current does nothing.
            if (currentIndex != index) {
                selectVideo(index);
            }
        }

        @Override
        public void onPrepared() {
            autoPlayNext = true;
        }

        @Override
        public boolean onShowPlayConfirm() {
            boolean show = false;
            if (NetworkUtil.isMobileConnected(VideoViewPlayingActivity.this)
                    && !OfflineManager.getInstance().isExistLocalCompleteFile(currentVideo.getPath())) {
                showNetworkConfirm();
                show = true;
            }
            return show;
        }

        @Override
        public void onPlayClick() {
            playCurrent();
        }

        @Override
        public void onDownloadSingleClick() {
            handleDownloadClick(currentIndex);
        }

        @Override
        public void onProgressUpdate(int progress) {
            // Only positive positions are stored, so a zero report cannot wipe a saved resume
            // point.
            if (progress > 0) {
                currentVideo.setProgress(progress);
            }
        }

        @Override
        public void onShowMoreListClick() {
            playerView.showMoreListView(currentIndex);
        }
    };

    /**
     * Reads videoList directly, so its rows follow the live playlist; item ids are not used and
     * are always 0.
     */
    public class VideoListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return videoList.size();
        }

        @Override
        public VideoItem getItem(int position) {
            return videoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder vHolder;
            // Holders and the download listener are created only for new rows. The position is
            // re-tagged on each bind, so a recycled row's listener acts on the row it now shows.
            if (convertView == null) {
                vHolder = new ItemViewHolder();
                convertView = View.inflate(parent.getContext(), R.layout.video_more_list_item, null);

                vHolder.titleView = (TextView) convertView.findViewById(R.id.tv_name);
                vHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                vHolder.iconView.setOnClickListener(new DownloadClickListener());

                convertView.setTag(vHolder);
            } else {
                vHolder = (ItemViewHolder) convertView.getTag();
            }
            // The current video's row gets a different text color from the others.
            int color = currentIndex == position ? 0xffde4c4c : 0xffffffff;
            vHolder.titleView.setTextColor(color);

            VideoItem vo = getItem(position);

            vHolder.titleView.setText(vo.getName());

            vHolder.iconView.setTag(position);

            // The icon shows downloaded for any existing file, while handleDownloadClick checks
            // for a complete one.
            if (OfflineManager.getInstance().isExistFile(vo.getPath())) {
                vHolder.iconView.setImageResource(R.drawable.player_icon_downloaded);
            } else {
                vHolder.iconView.setImageResource(R.drawable.player_icon_download);
            }

            return convertView;
        }

    }

    private static class ItemViewHolder {
        TextView titleView;
        ImageView iconView;
    }

    /**
     * Every info event is consumed with no action.
     */
    @Override
    public boolean onInfo(int what, int extra) {
        return true;
    }

    /**
     * Wakes the worker first so a queued start is not left waiting, then tells the player view.
     * For any what other than 304, it logs the error with the current video as JSON, reports it
     * (any throwable from logging is swallowed), then shows a toast and finishes on the UI thread.
     */
    @Override
    public boolean onError(int what, int extra) {
        Log.v(TAG, "onError");
        Logger.e("my", "onError what " + what + ", extra " + extra);
        synchronized (playerView.SYNC_Playing()) {
            playerView.SYNC_Playing().notify();
        }
        playerView.onError();
        if (304 != what) {

            try {
                StringBuffer buf = new StringBuffer();
                buf.append("onError:  what "+what+",  extra  "+extra).append("\n");
                buf.append(JSON.toJSONString(currentVideo));
                ErrorLogger.writeError(buf.toString());
                ErrorLogger.report2Server();
            } catch (Throwable e) {
            }

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    CustomToast.showToast(playerView.getContext(), "网络连接出错,请稍后重试");
                    VideoViewPlayingActivity.this.finish();
                }
            });
        }
        return true;
    }

    /**
     * Skipped while finishing. Otherwise it wakes the waiting worker and stops progress updates.
     * When auto-advance is on and the activity is not paused, it posts a step to the UI thread
     * that resets the finished video's progress to 0 and calls playNext. For example, index 1 of 3
     * completes, its progress becomes 0, and index 2 plays after the network check.
     */
    @Override
    public void onCompletion() {
        Logger.e("my", "onCompletion");
        if (!isFinishing()) {
            final boolean realNeedNext = autoPlayNext;
            synchronized (playerView.SYNC_Playing()) {
                playerView.SYNC_Playing().notify();
            }
            playerView.removeUpdateMessage();
            if (realNeedNext && !paused) {
                playerView.post(new Runnable() {
                    @Override
                    public void run() {
                        currentVideo = videoList.get(currentIndex);
                        currentVideo.setProgress(0);
                        playNext();
                    }
                });
            }
        }
    }

    /**
     * Forwards slides, taps, gesture start and end, and speed changes to the player view; double
     * tap, scale and long press do nothing.
     */
    private TouchController.GestureListener gestureListener = new TouchController.GestureListener() {
        @Override
        public void onRightSlide(float power, float volume) {
            playerView.onRightSlide(power, volume);
        }

        @Override
        public void onLeftSlide(float value) {
            playerView.onLeftSlide(value);
        }

        @Override
        public void onDoubleTap() {
        }

        @Override
        public void onSingleTap() {
            playerView.updateControlBar();
        }

        @Override
        public void onGestureBegin(float x, float y) {
            playerView.onGestureBegin(x, y);
        }

        @Override
        public void onGestureEnd() {
            playerView.onGestureEnd();
        }

        @Override
        public void onScale(float factor, int mode) {
        }

        @Override
        public void onLongPress() {
        }

        @Override
        public void onVideoSpeed(float total, float step) {
            playerView.onVideoSpeed(total, step);
        }
    };

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Fires only when connected on mobile rather than Wi-Fi; confirmShowing keeps repeated
            // broadcasts from opening more dialogs.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (NetworkUtil.isNetworkConnected(context) && !NetworkUtil.isWifiConnected(context)
                        && NetworkUtil.isMobileConnected(context)) {
                    showNetworkConfirm();
                }
            }
        }
    };

    private void registerNetworkReceiver() {
        networkReceiverRegistered = true;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Pauses playback, resets the play icon if the player stopped, shows the control bar, then
     * opens ConfirmActivity with the current index. The flag is set before launching so any
     * further call is ignored until a result arrives.
     */
    private void showNetworkConfirm() {
        if (!confirmShowing) {
            playerView.onPlayPause();
            if (!playerView.getVideoView().isPlaying()) {
                playerView.setPlayIcon(R.drawable.player_icon_play);
            }
            playerView.showOrHideControlBar(0);
            confirmShowing = true;

            Intent intent = new Intent(this, ConfirmActivity.class);
            intent.putExtra("from", ConfirmActivity.FROM_PLAY);
            intent.putExtra("orientation", 0);
            intent.putExtra("position", currentIndex);
            intent.putExtra("isFull", true);
            startActivityForResult(intent, REQUEST_RESUME_CONFIRM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared for every result, since any ConfirmActivity return means the dialog is gone.
        confirmShowing = false;
        switch (requestCode) {
            case REQUEST_RESUME_CONFIRM:
                // Playback resumes only when the confirmation returned data.
                if (data != null) {
                    playerView.onPlayResume();
                }
                break;
            case REQUEST_DOWNLOAD_CONFIRM:
                if (data != null) {
                    // The position defaults to -1, so a result without one starts no download.
                    int position = data.getIntExtra("position", -1);
                    if(position > -1){
                        startDownload(position);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onPlayingBufferCache(int arg0) {
    }

    /**
     * If a complete local file exists, it switches to that video unless it is already current. It
     * still asks to download when the offline DAO has no entry for the path. Without a complete
     * file it always asks.
     */
    private void handleDownloadClick(int position) {
        VideoItem vo = videoList.get(position);
        String path = vo.getPath();
        if (OfflineManager.getInstance().isExistLocalCompleteFile(path)) {
            if (position != currentIndex) {
                selectVideo(position);
            }

            OfflineVideoDAO offlineVideoDAO = (OfflineVideoDAO) BeanManager.getBean(OfflineVideoDAOImpl.class);

            if (!offlineVideoDAO.isExistOfflineEntity(vo.getPath())) {
                requestDownloadConfirm(position);
            }
        } else {
            requestDownloadConfirm(position);
        }
    }

    private void startDownload(final int position){
        VideoItem vo = videoList.get(position);
        // The offline entry takes the video's path, name and share flag, an empty third argument,
        // the record's name and group id, and the list position.
        OfflineManager.getInstance().download(vo.getPath(), vo.getName(), "", playRecord.getName(), playRecord.getGroupId(), position, vo.isCanShare());
    }

    private void requestDownloadConfirm(final int position) {
        // Confirmation is asked only on mobile data; otherwise the download starts at once.
        if (NetworkUtil.isMobileConnected(this)) {
            Intent intent = new Intent(this, ConfirmActivity.class);
            intent.putExtra("from", ConfirmActivity.FROM_RESUME);
            intent.putExtra("position", position);
            intent.putExtra("isFull", true);
            intent.putExtra("orientation", 0);
            startActivityForResult(intent, REQUEST_DOWNLOAD_CONFIRM);
        } else {
            startDownload(position);
        }
    }

    private class DownloadClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            // Reads the row position stored in the icon's tag by getView.
            int position = (Integer) view.getTag();
            handleDownloadClick(position);
        }

    }

}

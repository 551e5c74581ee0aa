/*
 * A BVideoView is created in code and placed inside the inflated player_view layout, with its
 * bars, lock button, tip and episode list found around it. A volatile status goes from idle to
 * preparing in start and to prepared in the player's prepared callback. It returns to idle in
 * removeUpdateMessage, which onError also calls. A main-looper Handler runs a one-second progress
 * loop and the delayed hiding of the controls, lock button and tip. Gesture methods change volume,
 * window brightness or a pending seek relative to values captured in onGestureBegin. Clicks and
 * list picks go to the PlayerListener delegate.
 */
package com.valrevio.kdtk.baidu.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.offline.OfflineManager;
import com.valrevio.kdtk.util.AnimUtil;

/**
 * 播放页的界面: 视频(BVideoView)、顶栏(返回、标题、电量、分享)、控制栏(上一个、播放/暂停、下一个、
 * 时间与进度条、缓存、选集)、锁屏按钮、手势提示和选集列表。
 * 播放状态: 空闲 -> start后准备中 -> 准备好(播放或暂停); 播放结束(removeUpdateMessage)或出错(onError)回到空闲。
 * 用户的操作交给PlayerListener。
 */
public class PlayerView extends FrameLayout implements View.OnClickListener {

    public interface PlayerListener {
        /** 选集列表中点了第index个 */
        void onItemClick(int index);

        /** 视频准备好, 开始播放 */
        void onPrepared();

        /** 点了播放: 需要先确认(如用手机网络)时显示确认并返回true */
        boolean onShowPlayConfirm();

        /** 没有在播的视频时点了播放 */
        void onPlayClick();

        /** 点了缓存当前视频 */
        void onDownloadSingleClick();

        /** 播放进度(秒), 每秒一次 */
        void onProgressUpdate(int progress);

        /** 点了选集 */
        void onShowMoreListClick();
    }

    /**
     * The values of status; start is the only place that sets PREPARING.
     */
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_PREPARING = 1;
    private static final int STATUS_PREPARED = 2;

    /**
     * What each Handler message triggers: a progress tick, hiding the bars, hiding the lock
     * button, or hiding the tip.
     */
    private static final int MSG_UPDATE = 1;
    private static final int MSG_HIDE_CONTROLS = 2;
    private static final int MSG_HIDE_LOCK = 3;
    private static final int MSG_HIDE_TIP = 4;

    /** 控制栏显示多久后自动隐藏(毫秒) */
    private static final int CONTROLS_TIMEOUT = 5000;
    /** 横向滑过整个屏幕宽度快进/快退的秒数 */
    private static final int SEEK_SECONDS_PER_WIDTH = 120;

    /**
     * Waiters synchronize on this monitor; removeUpdateMessage calls notifyAll after status
     * becomes idle.
     */
    private final Object syncPlaying = new Object();

    private final BVideoView videoView;
    private final View headBar;
    private final View controlBar;
    private final TextView titleView;
    private final TextView batteryView;
    private final ImageView shareButton;
    private final ImageView preButton;
    private final ImageView playButton;
    private final ImageView forwardButton;
    private final ImageView downloadButton;
    private final TextView timeView;
    private final SeekBar seekBar;
    private final ImageView lockButton;
    private final TextView tipView;
    private final View loadingView;
    private final ListView moreListView;

    private PlayerListener delegate;
    /**
     * Volatile because start may run off the main thread while the handler and click code read
     * status on the main thread.
     */
    private volatile int status = STATUS_IDLE;
    /**
     * Toggled by the lock button; while it is true, showOrHideControlBar keeps the lock button
     * visible even when the bars hide.
     */
    private boolean locked;

    /** 一次手势开始时的音量、亮度和位置, 滑动的量相对于它们 */
    private int gestureStartVolume;
    private float gestureStartBrightness;
    private int gestureStartPosition;
    /** 横向滑动要跳到的位置(秒), 没有时为-1 */
    private int seekTarget = -1;

    /**
     * Bound to the main looper, so handleMessage touches views on the UI thread even when a
     * message comes from another thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE:
                    updateProgress();
                    break;
                case MSG_HIDE_CONTROLS:
                    showOrHideControlBar(View.GONE);
                    break;
                case MSG_HIDE_LOCK:
                    // While the control bar is showing, the lock button stays, because
                    // showOrHideControlBar shows it together with the bars.
                    if (controlBar.getVisibility() != View.VISIBLE) {
                        lockButton.setVisibility(View.GONE);
                    }
                    break;
                case MSG_HIDE_TIP:
                    tipView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    public PlayerView(Context context) {
        super(context);
        View.inflate(context, R.layout.player_view, this);
        videoView = new BVideoView(context);
        ((ViewGroup) findViewById(R.id.player_video_container)).addView(videoView,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        headBar = findViewById(R.id.player_head);
        controlBar = findViewById(R.id.player_controls);
        titleView = (TextView) findViewById(R.id.player_title);
        batteryView = (TextView) findViewById(R.id.player_battery);
        shareButton = (ImageView) findViewById(R.id.player_share);
        preButton = (ImageView) findViewById(R.id.player_pre);
        playButton = (ImageView) findViewById(R.id.player_play);
        forwardButton = (ImageView) findViewById(R.id.player_forward);
        downloadButton = (ImageView) findViewById(R.id.player_download);
        timeView = (TextView) findViewById(R.id.player_time);
        seekBar = (SeekBar) findViewById(R.id.player_seek);
        lockButton = (ImageView) findViewById(R.id.player_lock);
        tipView = (TextView) findViewById(R.id.player_tip);
        loadingView = findViewById(R.id.player_loading);
        moreListView = (ListView) findViewById(R.id.player_more_list);

        playButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        findViewById(R.id.player_more).setOnClickListener(this);
        moreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list closes before the delegate hears of the pick, so a new video starts
                // with the list hidden.
                moreListView.setVisibility(View.GONE);
                if (delegate != null) {
                    delegate.onItemClick(position);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Cancels the pending auto-hide so the controls stay up while the user drags.
                handler.removeMessages(MSG_HIDE_CONTROLS);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Seeks only when prepared; the bar's range equals getDuration because
                // onVideoPrepared sets the max from it.
                if (isStatusPrepared()) {
                    videoView.seekTo(bar.getProgress());
                }
                // The hide timer is re-armed only while playing, so a paused player keeps its
                // controls after a drag.
                scheduleHideControls();
            }
        });
        videoView.setOnPreparedListener(new BVideoView.OnPreparedListener() {
            @Override
            public void onPrepared() {
                onVideoPrepared();
            }
        });
    }

    public void setAdapter(BaseAdapter adapter, String path) {
        moreListView.setAdapter(adapter);
        // The list and the download icon are set together, so the icon matches whether path
        // already exists offline.
        renderDownload(path);
    }

    public void setDelegate(PlayerListener delegate) {
        this.delegate = delegate;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public BVideoView getVideoView() {
        return videoView;
    }

    public View getHeadShare() {
        return shareButton;
    }

    public View getPreBtn() {
        return preButton;
    }

    public View getForwardBtn() {
        return forwardButton;
    }

    /**
     * 等播放器回到空闲时用的锁: 播放结束或出错时notify。
     */
    public Object SYNC_Playing() {
        // Callers wait on this object; it is notified by removeUpdateMessage, which also runs from
        // onError.
        return syncPlaying;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isStatusPrepared() {
        return status == STATUS_PREPARED;
    }

    public boolean isStatusNotIdle() {
        return status != STATUS_IDLE;
    }

    /**
     * 从progress秒处播放path; 可在任何线程调用(播放器在调用的线程上开始, 界面在主线程上更新)。
     */
    public void start(final String path, int progress) {
        // Status is set before the player starts, so a fast prepared callback sets PREPARED after
        // it and PREPARED is not overwritten.
        status = STATUS_PREPARING;
        videoView.setVideoPath(path);
        // A positive progress resumes from that point; 0 or a negative value starts from the
        // beginning.
        if (progress > 0) {
            videoView.seekTo(progress);
        }
        videoView.start();
        // View work is posted to the UI thread, and the spinner appears only if preparation has
        // not already finished when the post runs.
        post(new Runnable() {
            @Override
            public void run() {
                if (status == STATUS_PREPARING) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                renderDownload(path);
            }
        });
    }

    private void onVideoPrepared() {
        status = STATUS_PREPARED;
        loadingView.setVisibility(View.GONE);
        // An unknown or negative duration gives the seek bar a max of 0.
        seekBar.setMax(Math.max(0, videoView.getDuration()));
        setPlayIcon(R.drawable.player_icon_pause);
        // Removing any pending tick first leaves only one progress loop when the player prepares
        // again.
        handler.removeMessages(MSG_UPDATE);
        handler.sendEmptyMessage(MSG_UPDATE);
        showOrHideControlBar(View.VISIBLE);
        if (delegate != null) {
            delegate.onPrepared();
        }
    }

    private void updateProgress() {
        // Returning without re-sending ends the one-second loop once the status leaves prepared.
        if (!isStatusPrepared()) {
            return;
        }
        int position = videoView.getCurrentPosition();
        int duration = videoView.getDuration();
        seekBar.setProgress(position);
        // Example: position 65 with duration 0 shows the formatted 65, then " / --:--".
        timeView.setText(AnimUtil.length2TimeForContinue(position) + " / "
                + (duration > 0 ? AnimUtil.length2TimeForContinue(duration) : "--:--"));
        if (delegate != null) {
            delegate.onProgressUpdate(position);
        }
        // Each tick schedules the next one a second later, so the loop runs until status changes
        // or removeUpdateMessage removes the pending tick.
        handler.sendEmptyMessageDelayed(MSG_UPDATE, 1000);
    }

    /**
     * 播放结束: 不再更新进度, 播放器回到空闲。
     */
    public void removeUpdateMessage() {
        handler.removeMessages(MSG_UPDATE);
        // Status becomes idle before waiters are woken, so a woken thread sees idle.
        status = STATUS_IDLE;
        synchronized (syncPlaying) {
            syncPlaying.notifyAll();
        }
    }

    /**
     * 播放出错: 播放器回到空闲, 显示为可以再播放。
     */
    public void onError() {
        removeUpdateMessage();
        // The view changes are posted so that onError works from any thread.
        post(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                setPlayIcon(R.drawable.player_icon_play);
            }
        });
    }

    public void setPlayIcon(int resId) {
        playButton.setImageResource(resId);
    }

    public void onPlayPause() {
        // Acts only while the player reports it is playing; otherwise nothing changes, not even
        // the icon.
        if (videoView.isPlaying()) {
            videoView.pause();
            setPlayIcon(R.drawable.player_icon_play);
        }
    }

    /**
     * 继续播放; 还没有在播的视频时由PlayerListener开始播放当前视频。
     */
    public void onPlayResume() {
        // Prepared means a video is loaded, so it resumes. Idle means none is loaded, so the
        // delegate must start one. While preparing, nothing happens.
        if (isStatusPrepared()) {
            videoView.resume();
            setPlayIcon(R.drawable.player_icon_pause);
            scheduleHideControls();
        } else if (!isStatusNotIdle() && delegate != null) {
            delegate.onPlayClick();
        }
    }

    /**
     * visibility为View.VISIBLE时显示顶栏和控制栏(播放中5秒后自动隐藏), 否则隐藏。
     */
    public void showOrHideControlBar(int visibility) {
        // Any pending auto-hide is cancelled first, so a later scheduleHideControls starts a fresh
        // 5-second timer.
        handler.removeMessages(MSG_HIDE_CONTROLS);
        boolean show = visibility == View.VISIBLE;
        headBar.setVisibility(show ? View.VISIBLE : View.GONE);
        controlBar.setVisibility(show ? View.VISIBLE : View.GONE);
        // While locked, the lock button stays visible even as the bars hide, so the user can
        // unlock.
        lockButton.setVisibility(show || locked ? View.VISIBLE : View.GONE);
        if (show) {
            scheduleHideControls();
        }
    }

    /**
     * 单击: 控制栏显示时隐藏, 隐藏时显示。
     */
    public void updateControlBar() {
        // A tap while the episode list is open only closes the list and leaves the bars as they
        // are.
        if (moreListView.getVisibility() == View.VISIBLE) {
            moreListView.setVisibility(View.GONE);
            return;
        }
        showOrHideControlBar(controlBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void scheduleHideControls() {
        handler.removeMessages(MSG_HIDE_CONTROLS);
        // No auto-hide is armed unless the player reports playing, so controls shown while paused
        // stay until the next tap.
        if (videoView.isPlaying()) {
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, CONTROLS_TIMEOUT);
        }
    }

    /**
     * 锁屏时的触摸: 抬起时显出解锁按钮3秒。
     */
    public void onTouchEventInLocked(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            lockButton.setVisibility(View.VISIBLE);
            handler.removeMessages(MSG_HIDE_LOCK);
            handler.sendEmptyMessageDelayed(MSG_HIDE_LOCK, 3000);
        }
    }

    public void setBattery(float level, int scale) {
        // Example: level 45, scale 50 gives round(4500 / 50) = 90 percent; a scale of 0 or less
        // shows 0.
        int percent = scale > 0 ? Math.round(level * 100 / scale) : 0;
        batteryView.setText(getResources().getString(R.string.player_battery, percent));
    }

    public void showMoreListView(int index) {
        showOrHideControlBar(View.GONE);
        // The adapter is told to refresh before the list is shown, so the rows reflect any data
        // that changed in the meantime.
        BaseAdapter adapter = (BaseAdapter) moreListView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        moreListView.setVisibility(View.VISIBLE);
        // Jumps the list to index, usually the episode now playing.
        moreListView.setSelection(index);
    }

    public void onGestureBegin(float x, float y) {
        AudioManager audio = audioManager();
        gestureStartVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        WindowManager.LayoutParams attrs = window().getAttributes();
        // A negative screenBrightness means the window follows the system setting, so 0.5 is the
        // starting point in that case.
        gestureStartBrightness = attrs.screenBrightness >= 0 ? attrs.screenBrightness : 0.5f;
        gestureStartPosition = videoView.getCurrentPosition();
        // A fresh gesture has no pending seek until onVideoSpeed sets one.
        seekTarget = -1;
    }

    public void onGestureEnd() {
        // The seek is applied once, on finger-up, and not on every move.
        if (seekTarget >= 0 && isStatusPrepared()) {
            videoView.seekTo(seekTarget);
        }
        seekTarget = -1;
        handler.removeMessages(MSG_HIDE_TIP);
        // The tip hides one second after the gesture ends.
        handler.sendEmptyMessageDelayed(MSG_HIDE_TIP, 1000);
    }

    /**
     * 右半屏上下滑调音量: 滑过整个屏幕高度为从0到最大。
     */
    public void onRightSlide(float power, float volume) {
        AudioManager audio = audioManager();
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example: max 15, start volume 5, power 0.4 gives 5 + round(6.0) = 11, clamped to [0,
        // 15], and the tip shows 1100 / 15 = 73 percent.
        int value = Math.max(0, Math.min(max, gestureStartVolume + Math.round(power * max)));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
        showTip(getResources().getString(R.string.player_volume, max > 0 ? value * 100 / max : 0));
    }

    /**
     * 左半屏上下滑调亮度(本页窗口的亮度)。
     */
    public void onLeftSlide(float value) {
        // Example: start 0.5 plus value 0.3 gives 0.8, shown as 80; the result is clamped to
        // [0.01, 1].
        float brightness = Math.max(0.01f, Math.min(1f, gestureStartBrightness + value));
        WindowManager.LayoutParams attrs = window().getAttributes();
        attrs.screenBrightness = brightness;
        window().setAttributes(attrs);
        showTip(getResources().getString(R.string.player_brightness, Math.round(brightness * 100)));
    }

    /**
     * 横向滑动快进/快退: 滑过整个屏幕宽度为2分钟, 抬起时跳过去。
     */
    public void onVideoSpeed(float total, float step) {
        if (!isStatusPrepared()) {
            return;
        }
        // Example: start 100, a swipe of a quarter of the width gives 100 + round(0.25 × 120) =
        // 130. The target is kept at 0 or above, and at most the duration when that is known.
        int target = Math.max(0, gestureStartPosition + Math.round(total * SEEK_SECONDS_PER_WIDTH));
        int duration = videoView.getDuration();
        if (duration > 0) {
            target = Math.min(target, duration);
        }
        seekTarget = target;
        // The forward or backward wording comes from comparing the target with the start position;
        // equal counts as forward.
        showTip(getResources().getString(target >= gestureStartPosition ? R.string.player_forward_to : R.string.player_backward_to,
                AnimUtil.length2TimeForContinue(target)));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.player_play) {
            // While playing, the player pauses and shows the controls, which then stay because
            // scheduleHideControls arms nothing while paused.
            if (isStatusPrepared() && videoView.isPlaying()) {
                onPlayPause();
                showOrHideControlBar(View.VISIBLE);
            } else if (delegate == null || !delegate.onShowPlayConfirm()) {
                onPlayResume();
            }
        } else if (id == R.id.player_download) {
            if (delegate != null) {
                delegate.onDownloadSingleClick();
            }
        } else if (id == R.id.player_more) {
            if (delegate != null) {
                delegate.onShowMoreListClick();
            }
        } else if (id == R.id.player_lock) {
            // Locking hides the bars and hides the lock button after 3 s; unlocking shows the bars
            // with the usual auto-hide.
            locked = !locked;
            lockButton.setImageResource(locked ? R.drawable.player_icon_locked : R.drawable.player_icon_unlocked);
            showOrHideControlBar(locked ? View.GONE : View.VISIBLE);
            if (locked) {
                handler.sendEmptyMessageDelayed(MSG_HIDE_LOCK, 3000);
            }
        }
    }

    private void showTip(String text) {
        // Only the pending hide is cancelled, so the tip stays through a continuing gesture;
        // onGestureEnd schedules the hide.
        handler.removeMessages(MSG_HIDE_TIP);
        tipView.setText(text);
        tipView.setVisibility(View.VISIBLE);
    }

    private void renderDownload(String path) {
        // OfflineManager decides whether path already has a local file, and that picks the
        // downloaded icon or the download icon.
        downloadButton.setImageResource(OfflineManager.getInstance().isExistFile(path)
                ? R.drawable.player_icon_downloaded : R.drawable.player_icon_download);
    }

    private AudioManager audioManager() {
        return (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    private android.view.Window window() {
        // The view's context must be an Activity; with any other context the cast throws
        // ClassCastException.
        return ((Activity) getContext()).getWindow();
    }
}

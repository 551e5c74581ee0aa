// Stand-in for GSYVideoPlayer 2.x (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer), not served by
// Maven Central in this (old) API. A plain stand-in for a video player, which is a device/renderer:
// a FrameLayout that inflates getLayoutId(), finds the usual control views by their id names
// (start, loading, progress, fullscreen, back, title, layout_top, layout_bottom), keeps the player
// state and shows the controls for it, and opens a full-window copy of itself. No media engine runs
// here: starting playback leaves the player preparing.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.File;
import java.util.Map;

/**
 * Keeps the player state in mCurrentState, and setStateAndUi shows or hides the inflated controls
 * to match it. The start button and a double tap go from normal to preparing, and from playing to
 * paused and back. The full-screen button opens a copy of the player over the activity's content,
 * and closing that copy hands its position and state back. GSYVideoManager is pointed at whichever
 * copy is active.
 */
public class StandardGSYVideoPlayer extends FrameLayout implements View.OnClickListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected boolean mIfCurrentIsFullscreen;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected long mPauseTime;
    protected int mCurrentPosition;
    protected long mSeekOnStart = -1;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mHadPlay;
    protected boolean mIsTouchWiget = true;
    /**
     * In this stub these options are only stored; the library uses them for touch gestures,
     * automatic rotation, the landscape lock, the full-screen animation and the full-screen lock
     * button.
     */
    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand;
    protected boolean mShowFullAnimation = true;
    protected boolean mNeedLockFull;
    protected boolean mCacheWithPlay;
    protected boolean mEnablePlay = true;
    protected String mUrl;
    protected String mTitle;
    protected File mCachePath;
    protected Map<String, String> mMapHeadData;
    protected StandardVideoAllCallBack mStandardVideoAllCallBack;

    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected SeekBar mProgressBar;
    protected ImageView mFullscreenButton;
    protected ImageView mBackButton;
    protected TextView mTitleTextView;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;

    private StandardGSYVideoPlayer mFullWindowPlayer;
    private StandardGSYVideoPlayer mSmallPlayer;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    /** The layout inflated into the player; 0 inflates nothing. */
    public int getLayoutId() {
        return getResources().getIdentifier("video_layout_standard", "layout", getContext().getPackageName());
    }

    protected void init(Context context) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this);
        }
        mStartButton = findByName("start");
        mLoadingProgressBar = findByName("loading");
        View progress = findByName("progress");
        mProgressBar = progress instanceof SeekBar ? (SeekBar) progress : null;
        View fullscreen = findByName("fullscreen");
        mFullscreenButton = fullscreen instanceof ImageView ? (ImageView) fullscreen : null;
        View back = findByName("back");
        mBackButton = back instanceof ImageView ? (ImageView) back : null;
        View title = findByName("title");
        mTitleTextView = title instanceof TextView ? (TextView) title : null;
        View top = findByName("layout_top");
        mTopContainer = top instanceof ViewGroup ? (ViewGroup) top : null;
        View bottom = findByName("layout_bottom");
        mBottomContainer = bottom instanceof ViewGroup ? (ViewGroup) bottom : null;
        if (mStartButton != null) {
            mStartButton.setOnClickListener(this);
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(this);
        }
    }

    private View findByName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    private boolean isView(View v, String name) {
        return v != null && v.getId() != NO_ID
                && v.getId() == getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    // ---- set up ----

    public boolean setUp(boolean isEnablePlay, String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        mEnablePlay = isEnablePlay;
        mUrl = url;
        mCacheWithPlay = cacheWithPlay;
        mCachePath = cachePath;
        mMapHeadData = mapHeadData;
        mTitle = title;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(mEnablePlay, url, cacheWithPlay, mCachePath, mMapHeadData, title);
    }

    public void setmHadPlay(boolean hadPlay) {
        mHadPlay = hadPlay;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        mStandardVideoAllCallBack = callBack;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public long getSeekOnStart() {
        return mSeekOnStart;
    }

    /** No source is live here (nothing plays). */
    public boolean isLive() {
        return false;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getmFullScreenView() {
        return mFullscreenButton;
    }

    /** One of the CURRENT_STATE_* values. */
    public int getCurrentState() {
        return mCurrentState;
    }

    /** Playback position in milliseconds. */
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    // ---- playing ----

    /** Starts preparing the source; with no media engine here the player stays preparing. */
    public void startPlayLogic() {
        if (mUrl == null || mUrl.isEmpty()) {
            setStateAndUi(CURRENT_STATE_ERROR);
            return;
        }
        GSYVideoManager.instance().setCurrentPlayer(this);
        mHadPlay = true;
        // Nothing in this stub calls onPrepared, so the state stays PREPAREING unless a caller
        // does; in the library the media engine prepares the url and then starts playing.
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    /** Start button: starts, pauses or resumes. */
    public void clickStartIcon() {
        if (mUrl == null || mUrl.isEmpty()) {
            if (mStandardVideoAllCallBack != null) {
                mStandardVideoAllCallBack.onClickStartError(mUrl, mTitle, this);
            }
            return;
        }
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
            case CURRENT_STATE_AUTO_COMPLETE:
                startPlayLogic();
                break;
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                setStateAndUi(CURRENT_STATE_PLAYING);
                break;
            default:
                break;
        }
    }

    /** Pauses if playing. */
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mPauseTime = System.currentTimeMillis();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    /** Resumes if paused. */
    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Called by the media engine when the source is ready. */
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mSeekOnStart > 0) {
            seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
    }

    public void seekTo(long position) {
        if (position >= 0) {
            // Only the stored position changes here; the library also seeks the media engine.
            mCurrentPosition = (int) position;
        }
    }

    public void release() {
        // No media engine is released here, unlike in the library; only the current-player link,
        // the position and the state are reset.
        GSYVideoManager.instance().setCurrentPlayer(null);
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mFullscreenButton) {
            if (mIfCurrentIsFullscreen) {
                backFromFull();
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        } else if (isView(v, "back") && mIfCurrentIsFullscreen) {
            backFromFull();
        }
    }

    // ---- state and controls ----

    public void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                break;
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Empty in this stub, so the start button's image never changes with the state; the library
     * switches it between play and pause.
     */
    protected void updateStartImage() {
    }

    private void showControls(int top, int bottom, int start, int loading) {
        setViewShowState(mTopContainer, top);
        setViewShowState(mBottomContainer, bottom);
        setViewShowState(mStartButton, start);
        setViewShowState(mLoadingProgressBar, loading);
        updateStartImage();
    }

    protected void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
    }

    protected void changeUiToNormal() {
        showControls(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
    }

    protected void changeUiToPreparingShow() {
        showControls(VISIBLE, VISIBLE, INVISIBLE, VISIBLE);
    }

    protected void changeUiToPlayingShow() {
        showControls(VISIBLE, VISIBLE, VISIBLE, INVISIBLE);
    }

    protected void changeUiToPauseShow() {
        showControls(VISIBLE, VISIBLE, VISIBLE, INVISIBLE);
    }

    protected void changeUiToPlayingBufferingShow() {
        showControls(VISIBLE, VISIBLE, INVISIBLE, VISIBLE);
    }

    protected void changeUiToCompleteShow() {
        showControls(VISIBLE, VISIBLE, VISIBLE, INVISIBLE);
    }

    protected void changeUiToError() {
        showControls(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
    }

    protected void changeUiToPrepareingClear() {
        showControls(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToClear() {
        showControls(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPlayingBufferingClear() {
        showControls(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
    }

    protected void changeUiToCompleteClear() {
        showControls(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
    }

    // ---- gestures ----

    /** Hook a subclass overrides: what a full-screen drag changes. This stand-in handles no drags on
     *  the surface, so nothing calls it and it decides nothing. */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY, float xVelocity, float yVelocity) {
    }

    /** A double tap starts, pauses or resumes. */
    protected void touchDoubleUp() {
        if (!mHadPlay) {
            return;
        }
        clickStartIcon();
    }

    // ---- full window ----

    /** Opens a full-window copy of this player over the activity's content and returns it. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The actionBar and statusBar flags are ignored in this stub; the library hides the action
        // bar and the status bar according to them.
        Activity activity = findActivity(context);
        if (activity == null) {
            return null;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (mFullWindowPlayer != null && mFullWindowPlayer.getParent() != null) {
            return mFullWindowPlayer;
        }
        StandardGSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, Boolean.TRUE);
        } catch (Exception e) {
            full = new StandardGSYVideoPlayer(context, Boolean.TRUE);
        }
        full.mSmallPlayer = this;
        full.mUrl = mUrl;
        full.mTitle = mTitle;
        full.mCachePath = mCachePath;
        full.mMapHeadData = mMapHeadData;
        full.mCacheWithPlay = mCacheWithPlay;
        full.mHadPlay = mHadPlay;
        full.mCurrentPosition = mCurrentPosition;
        full.mStandardVideoAllCallBack = mStandardVideoAllCallBack;
        if (full.mTitleTextView != null) {
            full.mTitleTextView.setText(mTitle);
        }
        content.addView(full, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        full.setStateAndUi(mCurrentState);
        if (mCurrentState != CURRENT_STATE_NORMAL) {
            GSYVideoManager.instance().setCurrentPlayer(full);
        }
        mFullWindowPlayer = full;
        return full;
    }

    /** The full-window player while it is showing, else null. */
    public StandardGSYVideoPlayer getFullWindowPlayer() {
        return mFullWindowPlayer != null && mFullWindowPlayer.getParent() != null ? mFullWindowPlayer : null;
    }

    /** Closes the full window (called on the full-window player) and hands its state back. */
    private void backFromFull() {
        if (mSmallPlayer == null) {
            return;
        }
        StandardGSYVideoPlayer small = mSmallPlayer;
        small.mCurrentPosition = mCurrentPosition;
        small.setStateAndUi(mCurrentState);
        if (mCurrentState != CURRENT_STATE_NORMAL) {
            GSYVideoManager.instance().setCurrentPlayer(small);
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        small.mFullWindowPlayer = null;
    }

    /** Landscape opens the full window, portrait closes it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getFullWindowPlayer() == null) {
                startWindowFullscreen(activity, true, true);
            }
        } else if (getFullWindowPlayer() != null) {
            getFullWindowPlayer().backFromFull();
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

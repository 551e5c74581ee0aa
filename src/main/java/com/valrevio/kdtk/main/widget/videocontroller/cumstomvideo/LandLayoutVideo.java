/*
 * A video player view built on StandardGSYVideoPlayer that loads a landscape layout when
 * fullscreen and a normal one otherwise, finds extra controls in it and hands them out through
 * getters. Taps on a larger start button go to the same start handling as the standard button.
 * Each UI-state override calls the parent first, then hides the error panel and the larger start
 * button, except the error state, which shows the panel. It also shows or hides the loading
 * indicator when that indicator is an AVLoadingIndicatorView. For live streams, touch seeking,
 * volume, brightness and double-tap pause are switched off.
 */
package com.valrevio.kdtk.main.widget.videocontroller.cumstomvideo;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.widget.loadview.AVLoadingIndicatorView;

import java.io.File;
import java.util.Map;

public class LandLayoutVideo extends StandardGSYVideoPlayer {

    public static final int PLAYEND = 0;
    public static final int ISPLAYING = 1;
    public static final int WAITPLAY = 2;
    private int mType = PLAYEND;
    private int currentDefinitionIndex;
    private String[] definitionArray;
    protected ImageView backView;
    protected ViewGroup mErrorStartView;
    protected ImageView mFullScreenView;
    protected TextView mSpeedView;
    protected ImageView mNextView;
    protected TextView mDefinitionView;
    private View mStartButtonBigger;


    public LandLayoutVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LandLayoutVideo(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        // The lookups must come after super.init, because the parent sets up the view tree from
        // getLayoutId. A lookup that finds no view leaves its field null, so the larger start
        // button is null-checked before a listener is attached.
        super.init(context);
        mSpeedView = (TextView) findViewById(R.id.speed);
        mNextView = (ImageView) findViewById(R.id.next_play);
        mDefinitionView = (TextView) findViewById(R.id.tv_definition);
        mErrorStartView = (ViewGroup) findViewById(R.id.error_start);
        mFullScreenView = (ImageView) findViewById(R.id.fullscreen);
        backView = (ImageView) findViewById(R.id.back);
        mStartButtonBigger = findViewById(R.id.start_bigger);
        if (mStartButtonBigger != null) {
            mStartButtonBigger.setOnClickListener(this);
        }
    }

    @Override
    public boolean setUp(boolean isEnablePlay, String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        return super.setUp(isEnablePlay, url, cacheWithPlay, cachePath, mapHeadData, title);
    }


    @Override
    public int getLayoutId() {
        // The layout picked here decides which ids init can find. A control missing from one of
        // the two layouts leaves its field and getter null in that mode.
        if (mIfCurrentIsFullscreen) {
            return R.layout.ijk_video_land;
        }
        return R.layout.ijk_video_normal;
    }

    @Override
    public ImageView getmFullScreenView() {
        return mFullScreenView;
    }

    public ImageView getBackView() {
        return backView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent.onClick reports the tap to the GrowingIO analytics SDK before any handling. The
        // parent then handles its own controls. The start_bigger id is handled only here, through
        // the parent's clickStartIcon, so it acts like the standard start button.
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v.getId() == R.id.start_bigger) {
            clickStartIcon();
        }
    }

    @Override
    public void onPrepared() { Log.i("GSYTextureRenderView","onPrepared進來了");
        // Runs only when the player is not in its first preparing state. A paused player has
        // mPauseTime cleared and moves to playing. The second check is separate from the pause
        // check: for a non-live source with a stored position, for example mCurrentPosition 30000,
        // it stores 30000 as the seek-on-start value and seeks there. super.onPrepared runs in
        // every case.
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            if (mCurrentState == CURRENT_STATE_PAUSE) {
                mPauseTime=0;
                setStateAndUi(CURRENT_STATE_PLAYING);
            }if (!GSYVideoManager.instance().isLive() && mCurrentPosition > 0) {
                setSeekOnStart(mCurrentPosition);
                /**设置了开始播放的进度，那就跳转*/
                seekTo(getSeekOnStart());
            }
        }

        super.onPrepared();
    }





    @Override
    protected void updateStartImage() {
        // Both casts assume the layouts use ImageView for the start buttons; any other view type
        // throws ClassCastException here. Only the playing state shows the stop icon. Error and
        // every other state show the play icon. The larger button is updated only when the layout
        // has one.
        ImageView mStartView = (ImageView) mStartButton;
        ImageView mStartBiggerView = (ImageView) mStartButtonBigger;
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mStartView.setImageResource(R.drawable.stopicon);
            if (mStartBiggerView != null) mStartBiggerView.setImageResource(R.drawable.stopicon);
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
            mStartView.setImageResource(R.drawable.play);
            if (mStartBiggerView != null) mStartBiggerView.setImageResource(R.drawable.play);
        } else {
            mStartView.setImageResource(R.drawable.play);
            if (mStartBiggerView != null) mStartBiggerView.setImageResource(R.drawable.play);
        }
    }

    //直播
    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY, float xVelocity, float yVelocity) {
        // The parent decides from the move which gesture applies. Clearing its flags afterwards
        // for live streams means no position, volume or brightness change follows from the drag.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY, xVelocity, yVelocity);
        //不给触摸快进，如果需要，屏蔽下方代码即可
        if (isLive()) {
            mChangePosition = false;
            //不给触摸音量，如果需要，屏蔽下方代码即可
            mChangeVolume = false;
            //不给触摸亮度，如果需要，屏蔽下方代码即可
            mBrightness = false;
        }
    }

    @Override
    protected void touchDoubleUp() {
        //直播时不响应双击暂停
        if (!isLive()) {
            // For live streams a double tap does nothing, because the parent's toggle is skipped
            // entirely.
            super.touchDoubleUp();
        }
    }

    @Override
    protected void hideAllWidget() {
        // The parent does not know the error panel or the larger start button, so they are hidden
        // here as well.
        super.hideAllWidget();
        setViewShowState(mErrorStartView, INVISIBLE);
        setViewShowState(mStartButtonBigger, INVISIBLE);
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        setViewShowState(mErrorStartView, INVISIBLE);
        setViewShowState(mStartButtonBigger, INVISIBLE);
        // Any other loading widget type is left to the parent's own state handling.
        if (mLoadingProgressBar instanceof AVLoadingIndicatorView) {
            ((AVLoadingIndicatorView) mLoadingProgressBar).hide();
        }
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        setViewShowState(mErrorStartView, INVISIBLE);
        setViewShowState(mStartButtonBigger, INVISIBLE);
        if (mLoadingProgressBar instanceof AVLoadingIndicatorView) {
            AVLoadingIndicatorView avi = (AVLoadingIndicatorView) mLoadingProgressBar;
            // The indicator is shown only when getCurrentState() returns 0. A Dialog goes through
            // VdsAgent.showDialog so the analytics SDK sees it; any other indicator calls show()
            // directly.
            if (avi.getCurrentState() == 0) {
                if (!((Object) avi instanceof Dialog)) {
                    avi.show();
                } else {
                    VdsAgent.showDialog((Dialog) (Object) avi);
                }
            }
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        setViewShowState(mErrorStartView, INVISIBLE);
        setViewShowState(mStartButtonBigger, INVISIBLE);
        if (mLoadingProgressBar instanceof AVLoadingIndicatorView) {
            ((AVLoadingIndicatorView) mLoadingProgressBar).hide();
        }
    }
    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        setViewShowState(mErrorStartView, INVISIBLE);
        setViewShowState(mStartButtonBigger, INVISIBLE);
        if (mLoadingProgressBar instanceof AVLoadingIndicatorView) {
            ((AVLoadingIndicatorView) mLoadingProgressBar).hide();
        }
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        setViewShowState(mErrorStartView, INVISIBLE);
        setViewShowState(mStartButtonBigger, INVISIBLE);
        if (mLoadingProgressBar instanceof AVLoadingIndicatorView) {
            AVLoadingIndicatorView avi = (AVLoadingIndicatorView) mLoadingProgressBar;
            // Same rule as the preparing state: show the indicator only when getCurrentState()
            // returns 0, through VdsAgent when it is a Dialog.
            if (avi.getCurrentState() == 0) {
                if (!((Object) avi instanceof Dialog)) {
                    avi.show();
                } else {
                    VdsAgent.showDialog((Dialog) (Object) avi);
                }
            }
        }
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        setViewShowState(mErrorStartView, INVISIBLE);
        setViewShowState(mStartButtonBigger, INVISIBLE);
        if (mLoadingProgressBar instanceof AVLoadingIndicatorView) {
            ((AVLoadingIndicatorView) mLoadingProgressBar).hide();
        }
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        // Error is the only state that makes the error panel visible; the larger start button
        // stays hidden as in every other state.
        setViewShowState(mErrorStartView, VISIBLE);
        setViewShowState(mStartButtonBigger, INVISIBLE);
        if (mLoadingProgressBar instanceof AVLoadingIndicatorView) {
            ((AVLoadingIndicatorView) mLoadingProgressBar).hide();
        }
    }

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        setViewShowState(mErrorStartView, INVISIBLE);
        setViewShowState(mStartButtonBigger, INVISIBLE);
        if (mLoadingProgressBar instanceof AVLoadingIndicatorView) {
            ((AVLoadingIndicatorView) mLoadingProgressBar).hide();
        }
    }


    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        setViewShowState(mErrorStartView, INVISIBLE);
        setViewShowState(mStartButtonBigger, INVISIBLE);
        if (mLoadingProgressBar instanceof AVLoadingIndicatorView) {
            ((AVLoadingIndicatorView) mLoadingProgressBar).hide();
        }
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        setViewShowState(mErrorStartView, INVISIBLE);
        setViewShowState(mStartButtonBigger, INVISIBLE);
        if (mLoadingProgressBar instanceof AVLoadingIndicatorView) {
            AVLoadingIndicatorView avi = (AVLoadingIndicatorView) mLoadingProgressBar;
            // Unlike the two buffering and preparing show states, this shows the indicator without
            // checking getCurrentState() first.
            if (!((Object) avi instanceof Dialog)) {
                avi.show();
            } else {
                VdsAgent.showDialog((Dialog) (Object) avi);
            }
        }
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        setViewShowState(mErrorStartView, INVISIBLE);
        setViewShowState(mStartButtonBigger, INVISIBLE);
        if (mLoadingProgressBar instanceof AVLoadingIndicatorView) {
            ((AVLoadingIndicatorView) mLoadingProgressBar).hide();
        }
    }

    /**
     * The speed, next and definition getters return views found in init, so each returns null when
     * the current layout lacks that id.
     */
    public TextView getSpeedTextView() {
        return mSpeedView;
    }

    public ImageView getNextView() {
        return mNextView;
    }

    public TextView getDefinitionView() {
        return mDefinitionView;
    }

    /**
     * Returns the parent's progress SeekBar so callers can read or change it directly.
     */
    public SeekBar getmProgressBar() {
        return mProgressBar;
    }


}

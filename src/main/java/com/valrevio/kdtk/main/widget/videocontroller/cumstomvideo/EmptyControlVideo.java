/*
 * Video player that reuses all of StandardGSYVideoPlayer's behaviour but inflates its own layout.
 * Callers hide the fullscreen and back buttons.
 */
package com.valrevio.kdtk.main.widget.videocontroller.cumstomvideo;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.valrevio.kdtk.R;

/**
 * 考点页里的小播放器：没有进度条和标题栏的 StandardGSYVideoPlayer，全屏和返回按钮由使用处隐藏
 */
public class EmptyControlVideo extends StandardGSYVideoPlayer {

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Returned to the base player in place of its standard layout resource.
        return R.layout.empty_control_video;
    }
}

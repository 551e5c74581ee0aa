/*
 * Defines how a playback screen and its video helper work together: the helper supplies the
 * layout, finds and configures the player, reports play state, and gives up its references in
 * release. createVideoPlayer also routes player events to a ViewCallBack.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.videoactivityhelper;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.valrevio.kdtk.main.body.course.coursedetail.videoactivityhelper.viewcallback.ViewCallBack;

/**
 * 播放页的视频部分：页面布局、播放器，以及播放器事件转给页面（ViewCallBack）
 */
public interface IActivityVideo {

    int getLayoutId();

    StandardGSYVideoPlayer getVideoPlayer();

    /**
     * 给播放器设置选项（全屏、返回按钮、事件），返回管理横竖屏的 OrientationUtils
     *
     * @param callBack 另外要收到播放器事件的监听，可为 null
     */
    OrientationUtils createVideoPlayer(GSYVideoOptionBuilder builder, StandardVideoAllCallBack callBack, ViewCallBack viewCallBack);

    /** 正在播放（或暂停中） */
    boolean isPlay();

    /** 这次打开后开始播放过 */
    boolean hadPlay();

    void release();
}

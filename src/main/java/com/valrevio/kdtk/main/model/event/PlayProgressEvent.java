/*
 * Event pairing a chapter id with a playback position, both fixed at construction.
 */
package com.valrevio.kdtk.main.model.event;

/**
 * 播放进度：正在播放的一节和播放到的位置（秒）
 */
public class PlayProgressEvent {

    private int chapterId;
    /**
     * Whole seconds, so 90 means one minute thirty in.
     */
    private int position;

    public PlayProgressEvent(int chapterId, int position) {
        this.chapterId = chapterId;
        this.position = position;
    }

    public int getChapterId() {
        return chapterId;
    }

    public int getPosition() {
        return position;
    }
}

/*
 * Plain serializable holder for one playlist video, filled and read only through its getters and
 * setters, with no logic of its own.
 */
package com.valrevio.kdtk.baidu.player;

import java.io.Serializable;

/**
 * 播放列表中的一个视频: 地址、名称、已看到的位置(秒)和能否分享(null为可以)。
 */
public class VideoItem implements Serializable {

    private String path;

    private String name;

    private int progress;

    /**
     * Boxed so it can be null, which the class doc treats as shareable; a caller of isCanShare
     * must check for null before unboxing.
     */
    private Boolean canShare;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public Boolean isCanShare() {
        return canShare;
    }

    public void setCanShare(Boolean canShare) {
        this.canShare = canShare;
    }
}

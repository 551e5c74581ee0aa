/*
 * Serializable description of one playback session that points to a list of VideoItem objects,
 * which are Serializable too, so the whole record can be handed back through an Intent as the
 * class doc describes.
 */
package com.valrevio.kdtk.baidu.player.recourd;

import com.valrevio.kdtk.baidu.player.VideoItem;

import java.io.Serializable;
import java.util.List;

/**
 * 一次播放: 列表名称(分组名)、分组(group, 不为空时看到的位置存入本地)、分组id、
 * 播放列表、列表应有的视频数(len)和从第几个开始。播放页结束时带回给打开它的页面。
 */
public class PlayRecord implements Serializable {

    private String name;

    private String group;

    private Long groupId;

    /**
     * The expected video count is kept apart from playingList, so it can differ from
     * playingList.size().
     */
    private int len;

    /**
     * Index into playingList where playback begins; callers keep it within the list's bounds.
     */
    private int startIndex;

    private List<VideoItem> playingList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup() {
        return group;
    }

    public Long getGroupId() {
        return groupId;
    }

    public int getLen() {
        return len;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public List<VideoItem> getPlayingList() {
        return playingList;
    }

    public void setPlayingList(List<VideoItem> playingList) {
        this.playingList = playingList;
    }
}

/*
 * A course chapter and its lessons, parsed by Gson. getChildren replaces a null list with an empty
 * one and stores it, so later calls share that list. Each Child carries playback details and a
 * transient playing flag that is set locally.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 接口返回的数据模型：课程的一章（名称）及其小节（children，每一节是一个视频或一次直播）
 */
public class CourseChapter implements ApiResponseModel {

    private long id;
    private String name;
    /** 章的排序（旧的下载弹窗记入下载库） */
    private int rank;
    private List<Child> children;

    public long getId() {
        return id;
    }

    public String getName() {
        return ValueUtils.nonNullString(name);
    }

    public int getRank() {
        return rank;
    }

    public List<Child> getChildren() {
        // Storing the new list means later calls return the same instance, and items added to it
        // are kept.
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    /**
     * 一节课：时长（秒，0 表示视频还没上传）、CC 视频 id、是否可试看、直播状态（1 直播中，0 可回放，其他 未开始）、观看进度（百分比）
     */
    public static class Child implements ApiResponseModel {
        private long id;
        private String name;
        /**
         * Seconds. A value of 0 means the video is not uploaded yet, and getReadableDuration then
         * shows "00:00".
         */
        private int duration;
        private String ccid;
        private boolean free;
        /**
         * A missing key parses as 0, which reads as replayable rather than not started.
         */
        private int liveStatus;
        private int watchPercent;
        /** 节在章里的排序 */
        private int rank;
        /** 目录里正在播放的一节，只在本地标记 */
        private transient boolean playing;

        public long getId() {
            return id;
        }

        public String getName() {
            return ValueUtils.nonNullString(name);
        }

        public int getDuration() {
            return duration;
        }

        public String getCcid() {
            return ccid;
        }

        public boolean isFree() {
            return free;
        }

        public int getLiveStatus() {
            return liveStatus;
        }

        public int getWatchPercent() {
            return watchPercent;
        }

        public int getRank() {
            return rank;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }

        /**
         * 时长显示为 分:秒，例如 2700 秒为 "45:00"
         */
        public String getReadableDuration() {
            // Minutes are not capped at 59, so 5400 seconds shows as "90:00". Locale.CHINA keeps
            // the digits in a fixed format.
            return String.format(Locale.CHINA, "%02d:%02d", duration / 60, duration % 60);
        }
    }
}

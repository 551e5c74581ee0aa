/*
 * Holds the channel list in a static field shared by the whole process; the list is stored by
 * reference, not copied, and is null until putChannelList is called.
 */
package com.valrevio.kdtk.cache;

import com.yt.ytdeep.client.dto.ChannelDTO;

import java.util.List;

/**
 * 频道(考试分类)列表的内存缓存; 主页被系统回收时随状态保存, 重建时放回。
 */
public class ChannelCache {

    public static final String CHANNEL_LIST_KEY = "channel_list";

    private static List<ChannelDTO> channelList;

    public static List<ChannelDTO> getChannelList() {
        return channelList;
    }

    public static void putChannelList(List<ChannelDTO> list) {
        channelList = list;
    }
}

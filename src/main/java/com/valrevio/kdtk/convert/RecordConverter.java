/*
 * Turns a play record into the saved play list for its group. The group is the key for the DAO
 * lookup, and the stored text is deserialized into VideoItem objects. The from argument does not
 * affect the result. Access goes through a lazily created singleton.
 */
package com.valrevio.kdtk.convert;

import com.alibaba.fastjson.TypeReference;
import com.cqtouch.tool.StringUtil;
import com.cqtouch.tool.series.SerializableTool;
import com.example.androidbase.beanmanager.BeanManager;
import com.valrevio.kdtk.baidu.player.VideoItem;
import com.valrevio.kdtk.baidu.player.recourd.PlayRecord;
import com.valrevio.kdtk.sqlite.dao.VideoRecourdDAO;
import com.valrevio.kdtk.sqlite.dao.VideoRecourdDAOImpl;

import java.util.List;

/**
 * 播放记录的转换: 本地存的播放记录(VideoRecourdDAO, 按分组)转成播放列表。
 */
public class RecordConverter {

    private static RecordConverter instance;

    public static synchronized RecordConverter getInstance() {
        if (instance == null) {
            instance = new RecordConverter();
        }
        return instance;
    }

    /**
     * 该分组上次保存的播放列表(带着每个视频看到的位置); 记录没有分组或本地没有保存时为null。
     * 各个来源(from)的记录都按分组取。
     */
    public List<VideoItem> videoRecourdEntityToVideoPlayingVOS(PlayRecord record, int from) {
        // A blank group gives no key to look up, so null comes back before the DAO is used.
        if (record == null || StringUtil.isBlank(record.getGroup())) {
            return null;
        }
        VideoRecourdDAO dao = (VideoRecourdDAO) BeanManager.getBean(VideoRecourdDAOImpl.class);
        String content = dao.getRecourd(record.getGroup());
        if (StringUtil.isBlank(content)) {
            return null;
        }
        // The anonymous TypeReference subclass keeps the full List<VideoItem> type, so the
        // deserializer knows the element class.
        return SerializableTool.deserializeList(content, new TypeReference<List<VideoItem>>() {
        }.getType());
    }
}

package com.valrevio.kdtk.sqlite.dao;

/**
 * 视频播放记录: 按分组存取播放列表(JSON)和最后播放的序号。
 */
public interface VideoRecourdDAO {

    /**
     * 保存分组的播放列表和序号(已有时覆盖)。
     */
    void setRecourd(String group, String content, int playIndex);

    /**
     * 分组的播放列表(JSON), 没有记录时为null。
     */
    String getRecourd(String group);
}

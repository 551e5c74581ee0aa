package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 课程视频的播放进度
 */
public class PlayProgressEvent implements EventModel {
}

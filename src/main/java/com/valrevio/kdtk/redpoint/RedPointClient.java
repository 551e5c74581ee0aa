package com.valrevio.kdtk.redpoint;

/**
 * 红点: 即RedPointManager(按类型和id取红点, 换用户时清零), 设置页用这个名字。
 */
public class RedPointClient extends RedPointManager {
}

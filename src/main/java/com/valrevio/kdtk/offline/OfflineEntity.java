/*
 * Implemented by offline list items; the URL is the key the list uses to delete them.
 */
package com.valrevio.kdtk.offline;

/**
 * 离线内容: 以下载地址区分。
 */
public interface OfflineEntity {

    String getUrl();
}

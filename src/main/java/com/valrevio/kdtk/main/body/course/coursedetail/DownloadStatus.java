/*
 * Selection state of a chapter child, or the aggregate state of a chapter folder.
 */
package com.valrevio.kdtk.main.body.course.coursedetail;

public enum DownloadStatus {
    DOWNLOADED,  // 已下载
    CHECKED,  // 已勾选，最终需要下载的
    NOT_CHECKED,  // 未勾选
}

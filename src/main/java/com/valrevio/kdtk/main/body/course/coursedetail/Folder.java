/*
 * Wraps one course chapter and its children's (child, status) pairs as a parent row for the
 * expandable list. It keeps one aggregate status, and the folder checkbox is drawn from that
 * status. The status is computed on construction and must be recomputed through updateStatus after
 * any child pair changes.
 */
package com.valrevio.kdtk.main.body.course.coursedetail;

import android.support.v4.util.Pair;

import com.bignerdranch.expandablerecyclerview.model.Parent;
import com.valrevio.kdtk.main.model.CourseChapter;

import java.util.List;

public final class Folder implements Parent<Pair<CourseChapter.Child, DownloadStatus>> {

    private List<Pair<CourseChapter.Child, DownloadStatus>> items;
    public CourseChapter folder;
    DownloadStatus status;

    public Folder(CourseChapter folder, List<Pair<CourseChapter.Child, DownloadStatus>> items) {
        this.folder = folder;
        this.items = items;
        updateStatus();
    }

    /**
     * A NOT_CHECKED child decides at once. Otherwise any CHECKED child gives CHECKED, and all
     * DOWNLOADED, empty or null gives DOWNLOADED. Example: [DOWNLOADED, CHECKED] gives CHECKED.
     */
    public void updateStatus() {
        if (items != null) {
            DownloadStatus status = DownloadStatus.DOWNLOADED;
            for (Pair<CourseChapter.Child, DownloadStatus> item : items) {
                if (item.second == DownloadStatus.CHECKED) {
                    status = DownloadStatus.CHECKED;
                } else if (item.second == DownloadStatus.NOT_CHECKED) {
                    status = DownloadStatus.NOT_CHECKED;
                    break;
                }
            }
            this.status = status;
        } else {
            this.status = DownloadStatus.DOWNLOADED;
        }
    }

    @Override
    public List<Pair<CourseChapter.Child, DownloadStatus>> getChildList() {
        return items;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return true;
    }
}

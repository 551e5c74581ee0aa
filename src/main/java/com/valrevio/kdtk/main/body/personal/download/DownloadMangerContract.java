/*
 * One request fetches a course's details by id, and the view gets them through updateCourseDetial;
 * the view also gets stopDownlaodNetWork with a Wi‑Fi flag.
 */
package com.valrevio.kdtk.main.body.personal.download;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.CourseDetail;

/**
 * 下载管理
 */
public interface DownloadMangerContract extends BaseContract {

    interface View extends BaseContract.View {

        void stopDownlaodNetWork(boolean isWifi);

        void updateCourseDetial(CourseDetail courseDetail);
    }

    interface Presenter extends BaseContract.Presenter {

        void requestCourseInfo(long courseId);
    }
}

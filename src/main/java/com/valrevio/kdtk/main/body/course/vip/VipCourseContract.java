/*
 * Pairs the presenter's single VIP data request with the view callback that receives its result.
 */
package com.valrevio.kdtk.main.body.course.vip;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.CourseVipContent;

public interface VipCourseContract extends BaseContract {

    interface Presenter extends BaseContract.Presenter {

        void requestVipInfo();
    }

    interface View extends BaseContract.View {

        void updateVipContent(CourseVipContent courseVipContent);
    }

}

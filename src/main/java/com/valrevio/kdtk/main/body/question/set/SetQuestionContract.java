/*
 * Defines the contract between the set-goal screen and its presenter: View holds callbacks the
 * presenter delivers (user info, avatar upload results, saved goal detail, picked college or
 * major, subject list, save and register outcomes), and Presenter holds the requests the screen
 * can make.
 */
package com.valrevio.kdtk.main.body.question.set;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.ApplicationDetial;
import com.valrevio.kdtk.main.model.ApplyCollege;
import com.valrevio.kdtk.main.model.ApplyMajor;
import com.valrevio.kdtk.main.model.ApplySubject;
import com.valrevio.kdtk.main.model.ImageHead;
import com.valrevio.kdtk.main.model.UserInfo;

import java.util.List;

public interface SetQuestionContract extends BaseContract {

    interface View extends BaseContract.View {

        void getInfoSuccess(UserInfo info);

        void uploadAvatorFail(String msg);

        void uploadAvatorSuccess(ImageHead imageHead);

        void saveSuccess();

        void applcationDetial(ApplicationDetial applicationDetial);

        void selectApplyCollege(ApplyCollege applyCollege);

        void selectApplyMajor(ApplyMajor applyMajor);

        /**
         * The activity answers by pre-checking saved codes and opening the subject dialog.
         */
        void updateApplySubject(List<ApplySubject> applySubjectList);

        void startRegisterSuccess();
    }

    interface Presenter extends BaseContract.Presenter {

        void getPersonalInfo();

        /**
         * Called by the activity in onCreate after its views exist.
         */
        void requestInfo();

        void uploadAvator(String imgBase64);

        void requestSubject(String collegeCode, String academyName, String majorCode,String direction);

        void saveCustome(String codes);

        /**
         * The activity calls listenEvent in onResume and stopEvent in onDestroy.
         */
        void listenEvent();

        void stopEvent();

        void saveSetInfo(String applyYear, int applyTimes, String applyCollegeCode,
                         String applyCollegeName, String applyAcademyCode, String applyAcademyName,
                         String applyMajorCode, String applyMajorName, String directionCode, String direction,
                         String subjectCodes, String nickName, String avatar) ;

        /**
         * Takes the same goal fields as saveSetInfo, plus gender and signature.
         */
        void saveMyInfo(String applyYear, int applyTimes, String applyCollegeCode,
                        String applyCollegeName, String applyAcademyCode, String applyAcademyName,
                        String applyMajorCode, String applyMajorName, String directionCode, String direction,
                        String subjectCodes, String nickName, String avatar, int gender, String signature);
    }


}

/*
 * Defines the calls between the professional-materials list screen and its presenter. The view
 * asks for pages, reports row clicks and requests contact content, and the presenter answers with
 * list updates, failures, navigation targets and app content.
 */
package com.valrevio.kdtk.main.body.professional;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.ProfessionalInformation;

import java.util.List;

/**
 * description：专业资料
 */

public interface ProfessionalInformationContract extends BaseContract {

    interface Presenter extends BaseContract.Presenter {

        void requestProfessionalInfo(boolean isClean, String majorCode, String collegeCode);

        void clickProfession(int position);

        void updateAppContent(int type);
    }

    interface View extends BaseContract.View {
        /**
         * newNum is the count of rows this response added. The list is the presenter's whole
         * accumulated list, not just the new page.
         */
        void updateProfessionInfo(boolean isClean, List<ProfessionalInformation> professionalInformationList, int newNum);

        void updateProfessionInfoListFailed(boolean isClean, String msg);

        void goProfession(ProfessionalInformation professionalInformation);

        void updateAppContent(AppContent appContent);

    }
}

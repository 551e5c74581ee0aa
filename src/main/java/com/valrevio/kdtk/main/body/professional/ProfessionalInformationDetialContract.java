/*
 * requestProfessionInfoDetial takes an item id; the loaded ProfessionalInformationDetial is
 * delivered to the view through updateProfesstion.
 */
package com.valrevio.kdtk.main.body.professional;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.ProfessionalInformationDetial;

public interface ProfessionalInformationDetialContract extends BaseContract {

    interface Presenter extends BaseContract.Presenter {

        void requestProfessionInfoDetial(int id);
    }

    interface View extends BaseContract.View {

        void updateProfesstion(ProfessionalInformationDetial professionalInformationDetial);
    }
}

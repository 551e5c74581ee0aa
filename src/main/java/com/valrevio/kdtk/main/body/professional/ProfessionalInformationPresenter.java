/*
 * Loads professional materials 20 per page for a college and major and collects them in one list,
 * which it passes to the view after each successful load. It also fetches app content for the
 * contact button. The page counter and the list are shared between the refresh and load-more
 * paths, and each subscription is registered with addSubscription.
 */
package com.valrevio.kdtk.main.body.professional;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.ProfessionalInformation;
import com.valrevio.kdtk.main.network.QuestionsApi;
import com.valrevio.kdtk.main.network.UserApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * description：专业介绍
 */

public class ProfessionalInformationPresenter extends BasePresenter<ProfessionalInformationContract.View> implements ProfessionalInformationContract.Presenter {
    private Subscription subscriptionProfession;
    private Subscription subsAppContent;
    /**
     * Rows accumulated across pages. Row clicks index into this list.
     */
    private List<ProfessionalInformation> professionalInformationList_ = new ArrayList<>();
    /**
     * Page number last requested, starting at 1.
     */
    private int page = 1;

    @Override
    public void requestProfessionalInfo(boolean isRefresh, String majorCode, String collegeCode) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        subscriptionProfession = QuestionsApi
                .getProfessionInfoList(collegeCode, majorCode, page, 20)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<ProfessionalInformation>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        // A failed load-more rolls the counter back, so a retry asks for the same
                        // page. A failure on page 3 leaves page at 2, and the next attempt
                        // requests page 3 again.
                        if (!isRefresh) {
                            page--;
                        }
                        getView().updateProfessionInfoListFailed(isRefresh, msg);
                    }

                    @Override
                    protected void success(List<ProfessionalInformation> data) {
                        // A refresh clears the list before adding, so it then holds only page 1. A
                        // load-more appends to what is already there.
                        if (isRefresh) {
                            professionalInformationList_.clear();
                        }
                        professionalInformationList_.addAll(data);
                        getView().updateProfessionInfo(isRefresh, professionalInformationList_, data.size());
                    }
                });
        addSubscription(subscriptionProfession);
    }

    @Override
    public void clickProfession(int position) {
        // The position must fall within the accumulated list. It matches the adapter rows because
        // the adapter received this same list.
        getView().goProfession(professionalInformationList_.get(position));
    }

    @Override
    public void updateAppContent(int type) {
        subsAppContent = UserApi.getAppContentQQ(type).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AppContent>() {
                    @Override
                    protected void error(String code, Throwable e) {

                        getView().showErrorMessage(code);
                    }

                    @Override
                    protected void success(AppContent data) {
                        getView().updateAppContent(data);
                    }
                });
        addSubscription(subsAppContent);
    }


}

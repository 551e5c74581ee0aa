/*
 * Declares the home-page MVP pair. The Presenter requests the home data bundle, question bank
 * rankings, today's practice card, app content, VIP info and advertisements. The View has one
 * callback per result type, plus refreshFailed for a message.
 */
package com.valrevio.kdtk.main.module.contract;

import android.content.Context;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.body.course.mainfragment.allcourse.MultipleItem;
import com.valrevio.kdtk.main.model.Advertisement;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.PracticeTodayCard;
import com.valrevio.kdtk.main.model.QuestionBankTop;
import com.valrevio.kdtk.main.model.VipInfo;
import com.valrevio.kdtk.main.model.ZipDataResult;

import java.util.List;

public interface BankContract extends BaseContract {
    interface View extends BaseContract.View {


        /**
         * Gets the item list and the ZipDataResult together in one call.
         */
        void updateRecycleView(List<MultipleItem> list, ZipDataResult zipDataResult);

        /**
         * Failures reach the View only as a message string.
         */
        void refreshFailed(String message);

        void updateQuetionBankTop(QuestionBankTop top);

        void updatePapeCard(PracticeTodayCard card);

        void updateAppContent(AppContent appContent);

        void uodateVipInfo(VipInfo vipInfo);

        /**
         * Takes a list of Advertisement, while the Presenter's requestAdvertisement takes an int
         * channel type.
         */
        void showAdverisment(List<Advertisement> advertisements);
    }

    interface Presenter extends BaseContract.Presenter {

        /**
         * 保存字段信息并且请求首页数据
         *
         * @param multipleItemString
         */
        void saveCustomeAndRequest(String multipleItemString, Context context);

        /**
         * 请求首页数据
         */
        void requestZipData(Context context);

        //查询题库榜单
        void requestQuestionBankTop();

        /**
         * Takes the subject id whose card is wanted; the View's only callback taking a
         * PracticeTodayCard is updatePapeCard.
         */
        void requestPaperCard(int subjectId);

        //网校
        void updateAppContent(int type);

        //VIP线上线下课程信息
        void requestVipInfp();

        //发送广告调用事件
        void sendAdBrowse(String advertisementId);

        //广告墙
        void requestAdvertisement(int channelType);
    }
}

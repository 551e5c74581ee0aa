/*
 * Contract between the web page screen and its presenter: the presenter watches for web page
 * events and requests daily postgraduate content, link URLs and VIP content, and the view receives
 * each result through its matching update method.
 */
package com.valrevio.kdtk.main.body.webview;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.PostgraduateDaily;
import com.valrevio.kdtk.main.model.VipContent;
import com.valrevio.kdtk.main.model.event.WebViewEvent;

/**
 * 和web展示Activity相关的契约类。
 *
 */

public interface WebViewContract extends BaseContract {

    interface View extends BaseContract.View {
        /**
         * 加载网页
         *
         * @param event 事件
         */
        void loadWebView(WebViewEvent event);
        void updatePostgraduate(PostgraduateDaily daily);

        void  updateLinkUrl(AppContent appContent);
        void updateVipContent(VipContent vipContent);

    }

    interface Presenter extends BaseContract.Presenter {
        /**
         * 开始监听WebView
         */
        void listenEvent();

        /**
         * 结束监听WebView
         */
        void stopListenEvent();
        /**
         * Each request method has a matching View update method that the presenter calls with the
         * decoded result.
         */
        void requestPostgraduate();
        void requestLinkUrl(int type);
        void requestVipInfo();
        void requestCourseVipInfo();
    }
}

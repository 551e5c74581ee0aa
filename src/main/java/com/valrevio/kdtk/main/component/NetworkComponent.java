/*
 * Sets up the shared network layer and the business-specific API modules for a chosen base URL.
 * init first configures the shared Retrofit holder with the URL and a fixed "kdtk" argument, and
 * then calls each module's init in a fixed order. NetworkBaseUrls lists the server addresses that
 * can be passed in. NetworkConsts holds the default paging values.
 */
package com.valrevio.kdtk.main.component;

import android.content.Context;

import com.valrevio.kdtk.core.network.ApiUtils;
import com.valrevio.kdtk.core.network.DemoApi;
import com.valrevio.kdtk.main.network.CourseApi;
import com.valrevio.kdtk.main.network.GroupApi;
import com.valrevio.kdtk.main.network.OrderApi;
import com.valrevio.kdtk.main.network.QuestionsApi;
import com.valrevio.kdtk.main.network.UserApi;

public final class NetworkComponent {

    public static void init(Context ctx, String baseUrl) {
        // Runs before the module inits that follow, so the holder is configured when they run.
        ApiUtils.RetrofitHolder.init(ctx, baseUrl, "kdtk");
        // 以下是各个业务模块进行初始化
        DemoApi.init();

        // 用户相关
        UserApi.init();

        // 课程相关
        CourseApi.init();

        // 订单相关
        OrderApi.init();

        // 题目相关
        QuestionsApi.init();

        //组相关
        GroupApi.init();
    }

    /**
     * Candidate values for the baseUrl argument of init, one each for the local, test and release
     * servers.
     */
    public static final class NetworkBaseUrls {
        public static final String LOCAL_SERVER_URL = "http://192.168.1.179:8880";

        public static final String TEST_SERVER_URL = "http://preapi4.service.example";

        public static final String RELEASE_SERVER_URL = "http://api4.service.example";
    }

    /**
     * Pages are numbered from 1, and 20 is the default page size.
     */
    public static final class NetworkConsts {
        /**
         * 默认页码
         */
        public static final int DEFAULT_PAGE_NO = 1;

        /**
         * 默认页大小
         */
        public static final int DEFAULT_PAGE_SIZE = 20;
    }

}

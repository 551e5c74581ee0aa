/*
 * Holds app-wide constants and plain static fields that screens use to pass state to each other.
 * The static fields have no synchronization, and any screen can overwrite them, so a reader gets
 * whatever was set last.
 */
package com.valrevio.kdtk.main.constant;

import com.example.androidbase.AppConfig;
import com.example.androidbase.beanmanager.BeanManager;

/**
 * 全局常量与页面间共享的状态
 */
public final class Constants {

    /**
     * 网页（分享页、老师页、活动页）的地址：与接口同一台服务器（AppConfig 的 host，即 manifest 的 _base_host）
     */
    public static final String net_url = webHost();

    /**
     * All three web URLs come from the same host lookup and always hold the same value.
     */
    public static final String net_em_url = webHost();

    public static final String ACTIVIT_URL = webHost();

    /**
     * Runs while the class is being initialized, so the host is read once, the first time
     * Constants is used. If no AppConfig is registered with BeanManager by then, or its host is
     * null, all three URLs stay empty for the life of the process.
     */
    private static String webHost() {
        AppConfig config = BeanManager.getBean(AppConfig.class);
        return config == null || config.getHost() == null ? "" : config.getHost();
    }

    /**
     * 课程视频能否播放（CourseDetailPresenter.playVideoItem 的结果）
     */
    public static final int PLAY_VIDEO = 0;
    /** 未登录 */
    public static final int NOT_LOGIN = 1;
    /** 未购买 */
    public static final int NOT_PAY = 2;
    /** 视频未上传 */
    public static final int NOT_UPLOAD = 3;
    /** 课程没有目录 */
    public static final int NO_COURSE_CATAGORIES = 4;
    /** 没有播放地址 */
    public static final int NO_URL = 5;

    /**
     * 会员解锁内容时提交的会员到期时间（空表示由服务器按会员记录判断）
     */
    public static String GmtVip = "";

    /**
     * 微信支付发起前记下的业务类型、订单与课程，支付结果页（WXPayEntryActivity）据此跳转
     */
    public static String BIZBUY_TYPE = "";

    /**
     * These are set before payment starts, read on the result screen, and keep their values until
     * overwritten.
     */
    public static int WXPay_orderId;

    public static int WXPay_courseId;

    public static int WXPay_courseType;

    /**
     * 做题页当前的科目
     */
    public static int QUESTION_SUBJECT_ID;

    /**
     * 当前选中的模块："名称-代码-id"
     */
    public static String SubjectNameAndCode = "";

    /**
     * 当前选中的群
     */
    public static int SELECT_GROUP_ID = -1;
}

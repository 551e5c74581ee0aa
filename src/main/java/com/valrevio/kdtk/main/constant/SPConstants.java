/*
 * Names the preference file and keys. The string values are what is stored on disk, so changing
 * one loses data saved under the old key, while the Java constant names can be renamed freely.
 */
package com.valrevio.kdtk.main.constant;

/**
 * PreferenceHelper 使用的偏好设置文件名与键
 */
public final class SPConstants {

    /**
     * 偏好设置文件名
     */
    public static final String SHARED_PREFERENCE_NAME = "kdtk_sp";

    /**
     * 是否首次启动（首次进入引导页）
     */
    public static final String IS_FIRST_LAUNCH = "is_first_launch";

    /**
     * 是否首次登录
     */
    public static final String IS_FIRST_LGOIN = "is_first_login";

    /**
     * 上次登录的账号与密码
     */
    public static final String LGOIN_NAME = "login_name";

    /**
     * Several constant names are spelled differently from their stored keys, as here and with
     * CANCLE_UPTATE. Code must use the constant, not a key typed again by hand.
     */
    public static final String LGOIN_PWD = "login_pwd";

    /**
     * 数据目录剩余空间（字节）
     */
    public static final String MEMORY_ALVI = "memory_available";

    /**
     * 用户取消了版本更新
     */
    public static final String CANCLE_UPTATE = "cancel_update";

    /**
     * 做题页当前题目序号
     */
    public static final String QUESTION_INDEX = "question_index";

    /**
     * 首页弹窗上次显示的日期与当天显示次数
     */
    public static final String INDEX_SHOW_DATE = "index_show_date";

    /**
     * The count goes with the date stored under INDEX_SHOW_DATE.
     */
    public static final String INDEX_SHOW_TIMES = "index_show_times";

    /**
     * 群消息免打扰
     */
    public static final String GROUP_MESSAGE_DISTURB = "group_message_disturb";

    /**
     * 即时通讯（融云）token
     */
    public static final String RONGYUN_ROKEN = "rongyun_token";
}

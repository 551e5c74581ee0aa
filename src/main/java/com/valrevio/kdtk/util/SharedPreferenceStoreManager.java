/*
 * Keeps legacy screen state in the SharedPreferenceUtil bean. The last user is found in two steps:
 * first lastUserId, then the serialized UserInfo stored under "userInfo_" plus that id.
 */
package com.valrevio.kdtk.util;

import com.cqtouch.tool.StringUtil;
import com.cqtouch.tool.series.SerializableTool;
import com.example.androidbase.application.UserInfo;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.beanmanager.SingleBean;
import com.example.androidbase.tool.SharedPreferenceUtil;

/**
 * 旧版页面的本地存储: 引导页标记、最后登录的用户(与AndroidBase.initUserInfo读的键相同:
 * lastUserId, userInfo_+id)、最后的用户名和短信验证码。
 */
@SingleBean
public class SharedPreferenceStoreManager {

    private static final String KEY_GUIDE = "guideShown";
    private static final String KEY_LAST_USER_ID = "lastUserId";
    private static final String KEY_USER_INFO = "userInfo_";
    private static final String KEY_LAST_USER_NAME = "lastUserName";
    private static final String KEY_YZM = "yzm";

    private SharedPreferenceUtil store() {
        // Looked up on each call rather than cached, so it follows whatever bean BeanManager
        // currently holds.
        return BeanManager.getBean(SharedPreferenceUtil.class);
    }

    /**
     * 是否要显示引导页: 只有第一次为true, 之后记下已显示。
     */
    public boolean needGuideTip() {
        // Any non-blank stored value counts as shown.
        if (StringUtil.isNotBlank(store().getVal(KEY_GUIDE))) {
            return false;
        }
        // Reading has a side effect: the first call returns true and writes the flag, so call it
        // once per decision.
        store().putVal(KEY_GUIDE, "true");
        return true;
    }

    /**
     * 最后登录用户的sessionId, 没有时为null。
     */
    public String getSeesionId() {
        UserInfo userInfo = getLastUserInfo();
        return userInfo == null ? null : userInfo.getSessionId();
    }

    /**
     * 清除最后登录用户的session(切换服务器时退出登录)。
     */
    public void clearUserSeesion() {
        UserInfo userInfo = getLastUserInfo();
        if (userInfo != null) {
            userInfo.setSessionId(null);
            // Writes back under the key built from the UserInfo's own id (e.g. 42 gives
            // "userInfo_42"), replacing the stored copy; lastUserId is left unchanged.
            putUserInfo(userInfo.getUserId(), SerializableTool.serialize(userInfo));
        }
    }

    public String getLastUserName() {
        return store().getVal(KEY_LAST_USER_NAME);
    }

    public void putLastUserName(String userName) {
        store().putVal(KEY_LAST_USER_NAME, userName);
    }

    public void putLastLoginUserId(String userId) {
        store().putVal(KEY_LAST_USER_ID, userId);
    }

    public void putUserInfo(Long userId, String userInfoJson) {
        // The Long is appended as decimal text, which matches the lastUserId string used in
        // getLastUserInfo.
        store().putVal(KEY_USER_INFO + userId, userInfoJson);
    }

    public void putYzm(String yzm) {
        store().putVal(KEY_YZM, yzm);
    }

    private UserInfo getLastUserInfo() {
        String lastUserId = store().getVal(KEY_LAST_USER_ID);
        // When either the id or the record is missing, getSeesionId returns null and
        // clearUserSeesion writes nothing.
        if (StringUtil.isBlank(lastUserId)) {
            return null;
        }
        String json = store().getVal(KEY_USER_INFO + lastUserId);
        return StringUtil.isBlank(json) ? null : (UserInfo) SerializableTool.deserialize(json, UserInfo.class);
    }
}

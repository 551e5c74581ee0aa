/*
 * Keeps the current user in memory and runs the app-rating prompt counter. initUser fills the
 * shared UserInfo bean from a login result, stores the LoginDTO under "detail" and saves the
 * serialized user plus last-login id. initVisotor and logout clear the in-memory user. Read
 * methods go through detail(), which rebuilds a LoginDTO when the stored detail is another type.
 * The prompt counter lives in SharedPreferenceUtil: isShowEncourage adds one per call and fires at
 * ENCOURAGE_COUNT, and neverShowEncourage turns it off for good.
 */
package com.valrevio.kdtk.manager;

import com.cqtouch.tool.series.SerializableTool;
import com.example.androidbase.application.AndroidBase;
import com.example.androidbase.application.UserInfo;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.tool.SharedPreferenceUtil;
import com.valrevio.kdtk.util.SharedPreferenceStoreManager;
import com.yt.ytdeep.client.dto.LoginDTO;
import com.yt.ytdeep.client.dto.UserDTO;

/**
 * 当前用户(登录用户或游客)与"鼓励一下"(给应用评分)提示的管理。
 * 登录结果放在UserInfo的"detail"中并保存为最后登录的用户; 服务器给的游客(type为游客)不算登录用户。
 * 鼓励提示在启动主页达到一定次数后出现, 点"下次再说"后重新计数。
 */
public class EncourageManager {

    /** 启动多少次后提示一次 */
    private static final int ENCOURAGE_COUNT = 10;
    /**
     * The open count is stored as a decimal string and parsed back with Integer.parseInt.
     */
    private static final String KEY_OPEN_COUNT = "encourageOpenCount";
    /** 去过应用市场评价后不再提示 */
    private static final String KEY_NEVER_SHOW = "encourageNeverShow";

    private static EncourageManager instance;

    /** true: 登录用户; false: 游客 */
    private boolean user;

    public static synchronized EncourageManager getInstance() {
        if (instance == null) {
            instance = new EncourageManager();
        }
        return instance;
    }

    /**
     * 登录成功: 把用户放入内存并保存为最后登录的用户。
     */
    public void initUser(LoginDTO loginDTO) {
        UserInfo userInfo = userInfo();
        userInfo.setUserId(loginDTO.getUserId());
        userInfo.setSessionId(loginDTO.getSessionId());
        userInfo.setUserName(loginDTO.getName());
        userInfo.setPhone(loginDTO.getPhone());
        userInfo.setSex(loginDTO.getSex());
        userInfo.addExtendInfo("detail", loginDTO);
        // A null type counts as a visitor, as does the visitor type. Any other non-null type means
        // a logged-in user.
        user = loginDTO.getType() != null && !UserDTO.USER_TYPE_VISITOR.equals(loginDTO.getType());
        SharedPreferenceStoreManager share = AndroidBase.getSignleBean(SharedPreferenceStoreManager.class);
        share.putLastLoginUserId("" + loginDTO.getUserId());
        // Saves the whole UserInfo, including the LoginDTO under "detail", keyed by user id.
        share.putUserInfo(loginDTO.getUserId(), SerializableTool.serialize(userInfo));
    }

    /**
     * 以游客身份使用(没有连上服务器): 内存中的用户清空。
     */
    public void initVisotor() {
        UserInfo userInfo = userInfo();
        userInfo.setUserId(null);
        userInfo.setSessionId(null);
        userInfo.setUserName(null);
        // An empty LoginDTO instead of null, so detail() is non-null and reads fall through to the
        // DTO's own empty fields.
        userInfo.addExtendInfo("detail", new LoginDTO());
        user = false;
    }

    /** 本机曾经有用户登录过 */
    public boolean existLastUser() {
        SharedPreferenceUtil store = BeanManager.getBean(SharedPreferenceUtil.class);
        String lastUserId = store.getVal("lastUserId");
        return lastUserId != null && lastUserId.length() > 0;
    }

    public boolean isUser() {
        return user;
    }

    public boolean isVisitor() {
        return !user;
    }

    /** 匿名(游客) */
    public boolean isAnyMouse() {
        return !user;
    }

    public Long getUserId() {
        return userInfo().getUserId();
    }

    public String getUserName() {
        return userInfo().getUserName();
    }

    /** 当前用户所选课程(考试类别)id */
    public Long getCurrentCourse() {
        LoginDTO detail = detail();
        return detail == null ? null : detail.getCid();
    }

    /** 账户余额 */
    public long getBalance() {
        LoginDTO detail = detail();
        // Both a missing detail and a null balance read as 0.
        return detail == null || detail.getBalance() == null ? 0 : detail.getBalance();
    }

    public void updateBanlance(Long balance) {
        LoginDTO detail = detail();
        if (detail != null) {
            // Changes only the in-memory detail. The copy saved by initUser is not rewritten here.
            detail.setBalance(balance);
        }
    }

    /**
     * 每次打开主页计一次, 次数到了就提示(计数重新开始)。
     */
    public boolean isShowEncourage() {
        SharedPreferenceUtil store = BeanManager.getBean(SharedPreferenceUtil.class);
        // Any stored value turns the prompt off. neverShowEncourage writes "1".
        if (store.getVal(KEY_NEVER_SHOW) != null) {
            return false;
        }
        String value = store.getVal(KEY_OPEN_COUNT);
        int count = value == null ? 0 : Integer.parseInt(value);
        count++;
        // A stored "9" becomes 10 and resets to "0", so the prompt fires on the 10th, 20th and
        // later calls. With no stored value the count becomes 1.
        if (count >= ENCOURAGE_COUNT) {
            store.putVal(KEY_OPEN_COUNT, "0");
            return true;
        }
        store.putVal(KEY_OPEN_COUNT, "" + count);
        return false;
    }

    /** 下次再说: 重新计数 */
    public void resetNextCountOfEncourage() {
        SharedPreferenceUtil store = BeanManager.getBean(SharedPreferenceUtil.class);
        store.putVal(KEY_OPEN_COUNT, "0");
    }

    private UserInfo userInfo() {
        // Creates and registers an empty UserInfo on first use, so callers never get null.
        UserInfo userInfo = BeanManager.getBean(UserInfo.class);
        if (userInfo == null) {
            userInfo = new UserInfo();
            BeanManager.setBean(userInfo);
        }
        return userInfo;
    }

    private LoginDTO detail() {
        Object detail = userInfo().getExtendInfo("detail");
        if (detail == null || detail instanceof LoginDTO) {
            return (LoginDTO) detail;
        }
        // 从本地恢复的用户: detail是JSON对象
        return SerializableTool.deserialize(SerializableTool.serialize(detail), LoginDTO.class);
    }

    /** 当前用户的登录结果(没有时为null) */
    public LoginDTO getLoginDTO() {
        return detail();
    }

    /** 当前用户的类型(UserDTO.USER_TYPE_*), 没有登录结果时为null */
    public Integer getType() {
        LoginDTO detail = detail();
        return detail == null ? null : detail.getType();
    }

    /**
     * 退出当前用户: 内存中的用户清空, 本机不再记着最后登录的用户。
     */
    public void logout() {
        UserInfo userInfo = userInfo();
        userInfo.setUserId(null);
        userInfo.setSessionId(null);
        userInfo.setUserName(null);
        userInfo.setPhone(null);
        // With detail null, getCurrentCourse and getType return null and getBalance returns 0.
        userInfo.addExtendInfo("detail", null);
        user = false;
        SharedPreferenceStoreManager share = AndroidBase.getSignleBean(SharedPreferenceStoreManager.class);
        share.putLastLoginUserId("");
    }

    /** 不再提示"鼓励一下" */
    public void neverShowEncourage() {
        SharedPreferenceUtil store = BeanManager.getBean(SharedPreferenceUtil.class);
        store.putVal(KEY_NEVER_SHOW, "1");
    }
}

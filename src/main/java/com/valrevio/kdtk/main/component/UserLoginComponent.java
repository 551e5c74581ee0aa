/*
 * Provides login, logout and session checks for the user, with the logged-in UserInfo kept in
 * UserInfoPref. Each login variant subscribes to a UserApi call through ApiSubscriber. On success
 * it stores the returned UserInfo before calling the success callback, so code in that callback
 * already sees the user as logged in. On error it passes the message and throwable to the failure
 * callback. Logout clears the stored user and the persistent cookie jar. Navigation to the login
 * screen is injected through setGotoLoginViewAction and must be set before gotoLoginView has any
 * effect.
 */
package com.valrevio.kdtk.main.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.network.ApiUtils;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.network.UserApi;
import com.valrevio.kdtk.main.pref.UserInfoPref;

import rx.functions.Action1;
import rx.functions.Action2;

/**
 * 用户登录相关服务
 */
public final class UserLoginComponent {

    private static final String TAG = UserLoginComponent.class.getSimpleName();

    /**
     * Static and shared by the whole process; it stays null until setGotoLoginViewAction is
     * called.
     */
    private static Action1<Context> gotoLoginViewAction;

    /**
     * 用户登录
     *
     * @param ctx           上下文
     * @param mobile        手机号
     * @param password      登录密码
     * @param successAction 成功时的回调动作
     * @param failedAction  失败时的回调动作
     */
    public static void login(final Context ctx, String mobile, String password,
                             final Action1<UserInfo> successAction,
                             final Action2<String, Throwable> failedAction) {
        // The subscription is not returned, so callers cannot cancel it; both callbacks must be
        // non-null, because each path calls one of them without a check.
        UserApi.login(mobile, password).subscribe(new ApiSubscriber<UserInfo>() {
            @Override
            protected void error(String msg, Throwable e) {
                failedAction.call(msg, e);
            }

            @Override
            protected void success(UserInfo data) {
                // Persists the user before the callback, so isLoggedIn returns true inside
                // successAction.
                UserInfoPref.set(ctx, data);
                successAction.call(data);
            }
        });
    }

    /**
     * 通过手机验证码进行登录
     *
     * @param ctx           上下文
     * @param mobile        手机号
     * @param sign          签名
     * @param code          手机接收到的验证码
     * @param successAction 成功时的回调动作
     * @param failedAction  失败时的回调动作
     */
    public static void loginByCode(final Context ctx, String mobile, String sign, String code,
                                   final Action1<UserInfo> successAction,
                                   final Action2<String, Throwable> failedAction) {
        // Same flow as login, but authenticates with the mobile number, the sign value and the
        // received verification code.
        UserApi.loginByCode(mobile, sign, code).subscribe(new ApiSubscriber<UserInfo>() {
            @Override
            protected void error(String msg, Throwable e) {
                failedAction.call(msg, e);
            }

            @Override
            protected void success(UserInfo data) {
                UserInfoPref.set(ctx, data);
                successAction.call(data);
            }
        });
    }

    public static void authLogin(final Context ctx,
                                 int platform,
                                 String code,
                                 String accessToken,
                                 String loginId,
                                 Action1<UserInfo> successAction,
                                 Action2<String, Throwable> failedAction) {
        // Third-party login with a platform code, an access token and a login id; on success it
        // stores the user just like the password login does.
        UserApi.authLogin(platform, code, accessToken, loginId)
                .subscribe(new ApiSubscriber<UserInfo>() {
                    @Override
                    protected void error(String msg, Throwable throwable) {
                        failedAction.call(msg, throwable);
                    }

                    @Override
                    protected void success(UserInfo data) {
                        UserInfoPref.set(ctx, data);
                        successAction.call(data);
                    }
                });
    }

    /**
     * 微信授权登录
     */
    public static void authLoginWeiXin(final Context ctx,
                                    int platform,
                                    String accessToken,
                                    String openId,
                                    final Action1<UserInfo> successAction,
                                    final Action2<String, Throwable> failedAction){
        // On success the user is stored before successAction runs, just as in the other login
        // variants.
        UserApi.authLgoinByWeiXin(platform, accessToken, openId)
                .subscribe(new ApiSubscriber<UserInfo>() {
                    @Override
                    protected void success(UserInfo data) {

                        UserInfoPref.set(ctx, data);
                        successAction.call(data);
                    }

                    @Override
                    protected void error(String msg, Throwable t) {
                        failedAction.call(msg, t);
                    }
                });
    }

    /**
     * 用户登出
     *
     * @param ctx 上下文
     */
    public static void logout(Context ctx) {
        // Clears both the stored user and the cookies, so later requests carry no session cookies
        // and isLoggedIn returns false.
        UserInfoPref.clear(ctx);
        ApiUtils.RetrofitHolder.getPersistentCookieJar().clear();
    }

    /**
     * 判断用户是否已登录
     */
    public static boolean isLoggedIn(Context ctx) {
        // The check is based only on whether a stored UserInfo exists; the session is not checked
        // with the server.
        return UserInfoPref.get(ctx) != null;
    }

    /**
     * 获取登录用户信息
     */
    @Nullable
    public static UserInfo getUserInfo(Context ctx) {
        return UserInfoPref.get(ctx);
    }

    /**
     * 设置跳转到登录页面的动作
     */
    public static void setGotoLoginViewAction(Action1<Context> action) {
        // Replaces any earlier action; passing null turns navigation back into a logged warning.
        gotoLoginViewAction = action;
    }

    /**
     * 跳转到登录页面
     *
     * @param view 封装了上下文的 View
     */
    public static void gotoLoginView(BaseContract.View view) {
        // Only views that are also a Context can navigate; other views only log a warning, and a
        // null view throws on toString.
        if (view instanceof Context) {
            gotoLoginView((Context) view);
        } else {
            Log.w(TAG, "gotoLoginView: 传入的 view 不是 Context: " + view.toString());
        }
    }

    /**
     * 跳转到登录页面
     *
     * @param ctx 上下文
     */
    public static void gotoLoginView(Context ctx) {
        // Without a registered action nothing happens apart from a warning in the log.
        if (gotoLoginViewAction != null) {
            gotoLoginViewAction.call(ctx);
        } else {
            Log.w(TAG, "gotoLoginView: 需要先使用 setGotoLoginViewAction(action) 设置跳转到登录界面的动作");
        }
    }

}

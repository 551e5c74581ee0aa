/*
 * Static checks set the shared errorTip on each call. Instance state counts verification-code
 * requests for one panel.
 */
package com.valrevio.kdtk.model;

/**
 * 登录、注册、找回密码的输入检查: 手机号(1开头11位)、短信验证码(4到6位数字)、密码(6到18位)。
 * 不合格时getErrorTip给出最近一次检查的提示。
 */
public class InputValidator {

    /** 重新获取验证码前等待的秒数 */
    public static final int COUNTDOWN_TIME = 60;
    /**
     * Same value as COUNTDOWN_TIME under another name.
     */
    public static final int COUNTDOWN_SECONDS = COUNTDOWN_TIME;

    /** 获取验证码达到这个次数后显示"遇到问题"入口 */
    public static final int PROBLEM_TIP_COUNT = 3;

    /**
     * Static and overwritten by every check, so it reflects only the latest check across all
     * callers.
     */
    private static String errorTip = "";

    /** 本次登录面板里点"获取"验证码的次数 */
    private int validCodeCount;

    public static boolean isLegalMobile(String mobile) {
        // Spaces are trimmed first, then exactly eleven digits starting with 1 must match.
        return check(mobile != null && mobile.trim().matches("1\\d{10}"), "请输入正确的手机号码");
    }

    public static boolean isLegalValidCode(String code) {
        return check(code != null && code.trim().matches("\\d{4,6}"), "请输入正确的验证码");
    }

    public static boolean isLegalPwd(String pwd) {
        // Not trimmed, so spaces count toward the length limits.
        return check(pwd != null && pwd.length() >= 6 && pwd.length() <= 18, "密码长度应在6-18位之间");
    }

    public static String getErrorTip() {
        return errorTip;
    }

    private static boolean check(boolean legal, String tip) {
        errorTip = legal ? "" : tip;
        return legal;
    }

    /** 面板打开时是否自动聚焦输入框并弹出键盘 */
    public boolean isShowInput() {
        return true;
    }

    public void increaseValidCodeCount() {
        validCodeCount++;
    }

    /** 多次获取验证码(可能收不到)后显示"遇到问题"入口 */
    public boolean isShowProblemHappen() {
        // True from the third increaseValidCodeCount call onward.
        return validCodeCount >= PROBLEM_TIP_COUNT;
    }
}

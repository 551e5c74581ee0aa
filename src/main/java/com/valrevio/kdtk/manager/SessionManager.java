package com.valrevio.kdtk.manager;

/**
 * 当前用户会话: 即EncourageManager(登录用户或游客、鼓励提示), 设置页用这个名字。
 */
public class SessionManager extends EncourageManager {
}

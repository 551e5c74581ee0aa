// Stand-in for RongCloud IMKit (io.rong.imkit.RongContext), served by no public registry in this version:
// the IM kit's context; it exists once RongIM has been given the current user, and holds that user.
package io.rong.imkit;

import io.rong.imlib.model.UserInfo;

public class RongContext {
    private static RongContext sInstance;

    private UserInfo currentUserInfo;

    /** Null until RongIM.setCurrentUserInfo has been called. */
    public static synchronized RongContext getInstance() {
        return sInstance;
    }

    static synchronized void setCurrentUser(UserInfo userInfo) {
        if (sInstance == null) {
            sInstance = new RongContext();
        }
        sInstance.currentUserInfo = userInfo;
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }
}

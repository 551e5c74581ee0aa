// Stand-in for ShareSDK (cn.sharesdk.framework.Platform), served by no public registry. A plain stand-in
// for a third-party sign-in and share service: no platform client or account exists here, so every
// sign-in, user-info or share request ends in onError (on the main thread) and no user is ever signed in.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** true = sign in through the web page only, not through the platform's app. */
    public void SSOSetting(boolean disable) {
    }

    public boolean isAuthValid() {
        return false;
    }

    /** Nobody is signed in here, so there is no account to remove. */
    public void removeAccount(boolean removeCookie) {
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Signs in and fetches the user (null = the signed-in user). */
    public void showUser(String account) {
        fail(ACTION_USER_INFOR, "no " + name + " sign-in service is available on this device");
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE, "no " + name + " client is available on this device to share with");
    }

    private void fail(final int action, final String message) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onError(Platform.this, action, new IllegalStateException(message));
            }
        });
    }

    /** What to share (never shared here, see share). */
    public static class ShareParams {

        public void setShareType(int shareType) {
        }

        public void setTitle(String title) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setText(String text) {
        }

        public void setUrl(String url) {
        }

        public void setImageUrl(String imageUrl) {
        }
    }
}

// Stand-in for Umeng share (com.umeng.socialize.utils.DeviceConfig), not served by Maven Central: the
// application context the share SDK was last given (set by UMShareAPI.get and new ShareAction).
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;
}

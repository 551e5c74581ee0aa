package com.valrevio.kdtk.host;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Host stand-in for the signing certificate: Robolectric installs the app from its manifest without
 * an APK signature, so PackageInfo.signatures is null, while the app reads signatures[0] of its own
 * package (AndroidBase.initAppConfig, MrApplication). This shadow gives the app's own package one
 * fixed certificate, that of an unsigned host build; it matches no key the app compares against,
 * so the app is not a debug build here.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class ShadowSignedPackageManager extends ShadowApplicationPackageManager {

    public static final Signature HOST_BUILD_SIGNATURE = new Signature(new byte[] {0x30, 0x00});

    @Override
    @Implementation
    protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        PackageInfo info = super.getPackageInfo(packageName, flags);
        if (info != null && (flags & PackageManager.GET_SIGNATURES) != 0 && info.signatures == null
                && packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
            info.signatures = new Signature[] {HOST_BUILD_SIGNATURE};
        }
        return info;
    }
}

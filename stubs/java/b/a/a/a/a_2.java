/*
 * Stand-in for the obfuscated user-agent helper of a Volley add-on (b.a.a.a.a_2): builds the
 * User-Agent header from the app's package, version and the device.
 */
package b.a.a.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

public class a_2 {

    public static String generateUserAgent(Context context) {
        String app = context.getPackageName();
        String version = "0";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(app, 0);
            version = info.versionName != null ? info.versionName : String.valueOf(info.versionCode);
        } catch (Exception e) {
            // version stays "0"
        }
        return app + "/" + version + " (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}

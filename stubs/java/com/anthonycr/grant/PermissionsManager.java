// Stand-in for Grant (com.anthonycr.grant.PermissionsManager), not served by Maven Central. Asks the
// platform (ActivityCompat/ContextCompat) for the permissions not yet granted and answers each
// PermissionsResultAction when the activity hands the results back through notifyPermissionsChange.
package com.anthonycr.grant;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionsManager {
    private static final int REQUEST_CODE = 1;
    private static PermissionsManager sInstance;

    private final Set<String> pendingRequests = new HashSet<>();
    private final List<PermissionsResultAction> pendingActions = new ArrayList<>();

    public static synchronized PermissionsManager getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionsManager();
        }
        return sInstance;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                    PermissionsResultAction action) {
        if (activity == null) {
            return;
        }
        if (action != null) {
            action.registerPermissions(permissions);
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                if (action != null && action.onResult(permission, true)) {
                    return;
                }
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        if (action != null) {
            pendingActions.add(action);
        }
        List<String> toAsk = new ArrayList<>();
        for (String permission : missing) {
            if (pendingRequests.add(permission)) {
                toAsk.add(permission);
            }
        }
        if (!toAsk.isEmpty()) {
            ActivityCompat.requestPermissions(activity, toAsk.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /** Hands the platform's answers (from onRequestPermissionsResult) to the waiting actions. */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        int size = Math.min(permissions.length, results.length);
        for (int i = 0; i < size; i++) {
            String permission = permissions[i];
            boolean granted = results[i] == PackageManager.PERMISSION_GRANTED;
            pendingRequests.remove(permission);
            for (PermissionsResultAction action : new ArrayList<>(pendingActions)) {
                if (action.onResult(permission, granted)) {
                    pendingActions.remove(action);
                }
            }
        }
    }
}

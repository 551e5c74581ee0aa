// Stand-in for Grant (com.anthonycr.grant.PermissionsResultAction), not served by Maven Central: told
// once that all of its permissions are granted, or which one was denied first.
package com.anthonycr.grant;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public abstract class PermissionsResultAction {
    private final Set<String> pending = new HashSet<>();
    private boolean done;

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    void registerPermissions(String[] permissions) {
        pending.addAll(Arrays.asList(permissions));
    }

    /** Takes the result for one permission; true once this action has been answered. */
    synchronized boolean onResult(String permission, boolean granted) {
        if (done || !pending.contains(permission)) {
            return done;
        }
        pending.remove(permission);
        if (!granted) {
            done = true;
            onDenied(permission);
        } else if (pending.isEmpty()) {
            done = true;
            onGranted();
        }
        return done;
    }
}

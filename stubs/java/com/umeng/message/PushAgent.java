/*
 * Stand-in for Umeng push (com.umeng.message.PushAgent); the served 4.2.0 lacks removeAlias, which
 * the app calls. Plain stand-in: there is no push service here. Aliases are kept in memory and each
 * call answers its callback with the result.
 */
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class PushAgent {

    private static PushAgent instance;

    /**
     * alias type → alias
     */
    private final Map<String, String> aliases = new HashMap<>();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * Called by every page on start; no statistics are sent here.
     */
    public void onAppStart() {
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        synchronized (aliases) {
            aliases.put(aliasType, alias);
        }
        if (callBack != null) {
            callBack.onMessage(true, "alias added");
        }
    }

    public void removeAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        boolean removed;
        synchronized (aliases) {
            removed = alias != null && alias.equals(aliases.get(aliasType));
            if (removed) {
                aliases.remove(aliasType);
            }
        }
        if (callBack != null) {
            callBack.onMessage(removed, removed ? "alias removed" : "alias not set");
        }
    }
}

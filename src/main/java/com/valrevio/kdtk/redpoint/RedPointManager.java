/*
 * A lazily created singleton keeps one RedPoint per type and id. A point is created the first time
 * it is asked for, so later lookups return the same object.
 */
package com.valrevio.kdtk.redpoint;

import java.util.HashMap;
import java.util.Map;

/**
 * 红点(未读提示)的管理: 每个红点由类型(如SYS_WO我的, SYS_FX发现, SYS_TZ通知)和可选的id确定,
 * 记着未读数, 显示在挂上的红点视图上。换用户时全部清零。
 */
public class RedPointManager {

    private static RedPointManager instance;

    private final Map<String, RedPoint> points = new HashMap<String, RedPoint>();

    public static synchronized RedPointManager getInstance() {
        if (instance == null) {
            instance = new RedPointManager();
        }
        return instance;
    }

    /**
     * 当前用户变了: 原来的未读数都不再有效。
     */
    public static void notifyUserChanged(Long userId) {
        getInstance().clearAll();
    }

    public synchronized RedPoint getPoint(String type, Long id) {
        // A null id becomes the text null in the key; for example, type SYS_WO with no id maps to
        // SYS_WO_null, which is separate from any numbered point.
        String key = type + "_" + id;
        RedPoint point = points.get(key);
        if (point == null) {
            point = new RedPoint();
            points.put(key, point);
        }
        return point;
    }

    public synchronized void clearCount(String type, Long id) {
        getPoint(type, id).setCount(0);
    }

    private synchronized void clearAll() {
        // Counts are reset but the points stay in the map, so views already attached are hidden
        // and stay linked to their point.
        for (RedPoint point : points.values()) {
            point.setCount(0);
        }
    }
}

/*
 * Callback that reports whether clearing the app cache finished or failed.
 */
package com.valrevio.kdtk.core.inter;

/**
 * 清除缓存完成或失败的回调
 */
public interface ClearCacheListener {

    void clearCacheSuccess();

    void clearCacheFailed();
}

package com.valrevio.kdtk.core.inter;

/**
 * 清除缓存完成的回调
 */
public interface ClearCacheListener {

    void clearCacheSuccess();
}

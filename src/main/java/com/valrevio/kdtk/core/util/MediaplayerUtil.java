package com.valrevio.kdtk.core.util;

/**
 * 与 _backbone.util.MediaplayerUtil 为同一个工具类，这里继承它，静态方法经此名调用。
 */
public final class MediaplayerUtil extends com.valrevio.kdtk._backbone.util.MediaplayerUtil {
}

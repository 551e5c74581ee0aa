package com.valrevio.kdtk.core.util;

/**
 * 与 _backbone.util.HashUtils 为同一个工具类，这里继承它，静态方法经此名调用。
 */
public final class HashUtils extends com.valrevio.kdtk._backbone.util.HashUtils {
}

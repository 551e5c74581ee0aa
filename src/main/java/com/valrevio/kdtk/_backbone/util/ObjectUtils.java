package com.valrevio.kdtk._backbone.util;

/**
 * 与 core.util.ObjectUtils 为同一个工具类，这里继承它，静态方法经此名调用。
 */
public final class ObjectUtils extends com.valrevio.kdtk.core.util.ObjectUtils {
}

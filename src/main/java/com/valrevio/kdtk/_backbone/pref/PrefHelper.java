package com.valrevio.kdtk._backbone.pref;

/**
 * 与 core.pref.PrefHelper 为同一个类，这里继承它，静态方法经此名调用。
 */
public final class PrefHelper extends com.valrevio.kdtk.core.pref.PrefHelper {
}

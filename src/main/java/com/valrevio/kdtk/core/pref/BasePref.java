package com.valrevio.kdtk.core.pref;

/**
 * 偏好设置包装类的基类：与 _backbone.pref.BasePref 为同一个类，这里继承它。
 */
public abstract class BasePref extends com.valrevio.kdtk._backbone.pref.BasePref {
}

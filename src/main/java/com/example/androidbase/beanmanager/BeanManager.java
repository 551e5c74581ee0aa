/*
 * Keeps two static maps guarded by the class lock: beans keyed by their exact runtime class, and
 * named params. Lookup by class falls back to scanning for an instance of a supertype. Params are
 * either consumed or read in place.
 */
package com.example.androidbase.beanmanager;

import java.util.HashMap;
import java.util.Map;

/**
 * Bean容器: 每个类一个实例, 按类取出。
 * 另有按名字存放的参数(页面之间传对象、内存缓存): getParam取出后删除, obtainParam取出后保留。
 */
public class BeanManager {

    private static final Map<Class<?>, Object> beans = new HashMap<Class<?>, Object>();

    private static final Map<String, Object> params = new HashMap<String, Object>();

    /**
     * 放入Bean, 同一个类后放入的替换先放入的。
     */
    public static synchronized void setBean(Object bean) {
        if (bean == null) {
            throw new IllegalArgumentException("bean is null");
        }
        // Keyed by runtime class. A subclass instance is stored under the subclass, and getBean of
        // its parent finds it only through the fallback scan.
        beans.put(bean.getClass(), bean);
    }

    /**
     * 先按类本身取, 没有时取第一个可以赋给该类(接口或父类)的Bean; 都没有返回null。
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getBean(Class clazz) {
        Object bean = beans.get(clazz);
        if (bean == null) {
            // HashMap iteration order is unspecified. When several beans are instances of the
            // requested type, which one is returned is not fixed.
            for (Object each : beans.values()) {
                if (clazz.isInstance(each)) {
                    return (T) each;
                }
            }
        }
        return (T) bean;
    }

    /**
     * 按名字放入参数, 同名的替换。
     */
    public static synchronized void addParam(String key, Object value) {
        params.put(key, value);
    }

    /**
     * 取出参数并删除, 没有时返回null。
     */
    public static synchronized Object getParam(String key) {
        return params.remove(key);
    }

    /**
     * 取出参数(保留), 没有时返回null。
     */
    public static synchronized Object obtainParam(String key) {
        return params.get(key);
    }
}

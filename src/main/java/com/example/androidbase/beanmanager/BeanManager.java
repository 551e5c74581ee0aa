package com.example.androidbase.beanmanager;

import java.util.HashMap;
import java.util.Map;

/**
 * Bean容器: 每个类一个实例, 按类取出。
 */
public class BeanManager {

    private static final Map<Class<?>, Object> beans = new HashMap<Class<?>, Object>();

    /**
     * 放入Bean, 同一个类后放入的替换先放入的。
     */
    public static synchronized void setBean(Object bean) {
        if (bean == null) {
            throw new IllegalArgumentException("bean is null");
        }
        beans.put(bean.getClass(), bean);
    }

    /**
     * 先按类本身取, 没有时取第一个可以赋给该类(接口或父类)的Bean; 都没有返回null。
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getBean(Class clazz) {
        Object bean = beans.get(clazz);
        if (bean == null) {
            for (Object each : beans.values()) {
                if (clazz.isInstance(each)) {
                    return (T) each;
                }
            }
        }
        return (T) bean;
    }
}

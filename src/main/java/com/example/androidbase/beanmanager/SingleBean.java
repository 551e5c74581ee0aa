package com.example.androidbase.beanmanager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记单例Bean: AndroidBase.scanPackage找到后, beanInit用无参构造创建并放入BeanManager。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SingleBean {
}

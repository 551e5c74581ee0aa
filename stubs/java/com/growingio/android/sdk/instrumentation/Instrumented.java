/*
 * Stand-in for GrowingIO 2.x's marker annotation (com.growingio.android.sdk.instrumentation.Instrumented),
 * which no registry serves: it marks classes and methods rewritten by GrowingIO's build plugin.
 */
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Instrumented {
}

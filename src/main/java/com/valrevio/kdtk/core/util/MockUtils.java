/*
 * Builds a list of count items by calling the factory once per item. A count of 0 gives an empty
 * list, and a negative count makes the ArrayList constructor throw.
 */
package com.valrevio.kdtk.core.util;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func0;

/**
 * 调试页面用的假数据：按工厂方法造 count 个对象
 */
public final class MockUtils {

    private MockUtils() {
    }

    public static <T> List<T> mockList(Func0<T> factory, int count) {
        List<T> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            list.add(factory.call());
        }
        return list;
    }
}

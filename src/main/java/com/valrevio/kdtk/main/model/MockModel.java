/*
 * Non-instantiable holder for mock types that share one static counter; each new Notification
 * takes the next number, so titles run 1, 2, 3 across the process.
 */
package com.valrevio.kdtk.main.model;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 调试页面的假数据模型（配合 MockUtils.mockList）；每 new 一个得到下一个序号
 */
public final class MockModel {

    /**
     * AtomicInteger keeps numbers unique even when notifications are built on several threads;
     * incrementAndGet makes the first number 1.
     */
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private MockModel() {
    }

    /**
     * 消息中心的一条假消息
     */
    public static final class Notification {
        private final String title;
        private final String content;
        private final long time;

        public Notification() {
            int no = SEQUENCE.incrementAndGet();
            title = "消息 " + no;
            content = "这是第 " + no + " 条测试消息";
            time = System.currentTimeMillis();
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public long getTime() {
            return time;
        }
    }
}

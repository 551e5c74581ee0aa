/*
 * Stand-in for an obfuscated Volley class (com.a.a.m = com.android.volley.RequestQueue): hands every
 * request on to a served Volley RequestQueue.
 */
package com.a.a;

import com.android.volley.RequestQueue;

public class m {

    private final RequestQueue queue;

    public m(RequestQueue queue) {
        this.queue = queue;
    }

    public <T> l<T> add(l<T> request) {
        queue.add(request.toVolley());
        return request;
    }

    public void start() {
        queue.start();
    }
}

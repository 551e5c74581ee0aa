/*
 * Immutable holder of one upload address string.
 */
package com.valrevio.stats;

/**
 * 统计日志的上传地址
 */
public class UploadUrl {

    private final String url;

    public UploadUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

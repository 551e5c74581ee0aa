/*
 * A mutable holder for one share: the text, target link and optional title that ShareDialog reads,
 * plus the Activity it was built for. Every field except the activity stays null until it is set.
 */
package com.valrevio.kdtk.ui;

import android.app.Activity;

/**
 * 旧版分享的内容: 文字、链接和标题。
 */
public class ShareMedia {

    private final Activity activity;
    private String content;
    private String targetUrl;
    private String title;

    public ShareMedia(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

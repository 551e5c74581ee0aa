/*
 * A web page screen whose init loads one fixed article URL into the web view inherited from
 * WebViewActivity.
 */
package com.valrevio.kdtk.activity;

import android.os.Bundle;

public class AboutUsActivity extends WebViewActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        String url = "http://mp.weixin.qq.com/s?__biz=MjM5MDMzMzYyMQ==&mid=204546011&idx=1&sn=50085f0143ab4de9dbf28f3e5b9a4e5e#rd";
        webView.loadUrl(url);
    }
}

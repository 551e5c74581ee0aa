/*
 * Hosts one WebView that loads the "url" intent extra, reachable through the router path in
 * @Route.
 */
package com.valrevio.kdtk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.agent.VdsAgent;
import com.valrevio.kdtk.R;

@Route(path = "/webview/WebViewActivity")
public class TestWebview extends Activity {

    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_web_view);

        webview = (WebView) findViewById(R.id.ac_web_view_wv);
        // Loads through VdsAgent, which receives the WebView and the URL.
        VdsAgent.loadUrl(webview,getIntent().getStringExtra("url"));
    }

}

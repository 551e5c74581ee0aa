/*
 * Hosts a WebView page under a title bar that can offer sharing. onCreate sets the title, wiring
 * share actions only when canShare is true, then init configures the view and loads the "url"
 * extra; a blank url leaves the view empty. After each page finishes, PageClient runs script that
 * sends the text of the page's share_description element back through JsBridge. onShareClick will
 * not open the share dialog until that text has arrived, and titles reported by the page replace
 * the title on both the bar and the dialog.
 */
package com.valrevio.kdtk.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cqtouch.tool.StringUtil;
import com.example.androidbase.tool.CustomToast;
import com.umeng.analytics.MobclickAgent;
import com.valrevio.kdtk.BaseActivity;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.manager.EncourageManager;
import com.valrevio.kdtk.ui.ShareDialog;
import com.valrevio.kdtk.ui.ShareMedia;
import com.valrevio.kdtk.view.TitleShareBar;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	protected WebView webView;
	private String title;
	private TitleShareBar titleShareBar;

	private ShareDialog shareDialog;
	private String shareDescription;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);

		webView = (WebView) findViewById(R.id.web_view);
		titleShareBar = (TitleShareBar)findViewById(R.id.titleShareBar);
		title = getIntent().getStringExtra("title");
		boolean canShare = getIntent().getBooleanExtra("canShare",false);
		if(TextUtils.isEmpty(title))
		{
			title = "介绍";
		}
		if(canShare)
		{
			// When sharing is on, the preset title is cleared and the bar waits for the page's own
			// title from onReceivedTitle.
			title = "";
			titleShareBar.bindActions(this);
		}

		titleShareBar.renderTitle(title);

		init();
	}

	@SuppressLint("JavascriptInterface")
	private void setupWebView()
	{

		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		// The name local_obj must match the object that the script in PageClient.onPageFinished
		// calls.
		webView.addJavascriptInterface(new JsBridge(), "local_obj");
		webView.setWebChromeClient(new WebChromeClient()
		{

			@Override
			public void onReceivedTitle(WebView view,
										String receivedTitle) {
				title = receivedTitle;
				titleShareBar.renderTitle(title);
				super.onReceivedTitle(view, receivedTitle);
			}

		});
		webView.setWebViewClient(new PageClient());


	}

	protected void init() {
		String url = getIntent().getStringExtra("url");
		if (StringUtil.isNotBlank(url)) {
			this.setupWebView();
			webView.loadUrl(url);
			webView.requestFocus();
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WebViewScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WebViewScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		if (R.id.ivRight == v.getId()) {
			onShareClick();
		}

	}

	public void onShareClick()
	{
		// Visitor accounts get neither the dialog nor a message.
		if(EncourageManager.getInstance().isVisitor())
		{
			return;
		}
		// Empty until the first page load finishes and the bridge delivers text, so an early tap
		// only shows a wait message.
		if(TextUtils.isEmpty(shareDescription))
		{
			CustomToast.showToast("请耐心等待加载..");
			return;
		}
		// The dialog is built once and reused; its media reads shareDescription when a channel is
		// chosen, so later page loads change what is shared.
		if(shareDialog == null)
		{
			shareDialog = new ShareDialog(this,new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					getStatistics().logSharePredictScore(false);
				}

			}){

				@Override
				public ShareMedia getSocialShareMedia(int channel) {
					ShareMedia shareMedia =new ShareMedia(WebViewActivity.this);
					switch (channel) {
						case ShareDialog.CHANNEL_WEIXIN:
						case ShareDialog.CHANNEL_QQ:
							shareMedia.setContent(shareDescription);
							break;

						default:
							shareMedia.setContent(shareDescription);
							break;
					}
					shareMedia.setTargetUrl("http://share.example/timeaxis/index.htm?userid="+EncourageManager.getInstance().getUserId());
					return shareMedia;
				}
			};
		}
		shareDialog.setTitle(title);
		shareDialog.show();
	}

	class JsBridge
	{
		@JavascriptInterface
		public void showSource(String description)
		{
			// WebView invokes bridge methods on a background thread, not the UI thread.
			shareDescription = description;
		}
	}

	final class PageClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation loads in this same WebView instead of going to another app.
			view.loadUrl(url);
			return true;
		}

		public void onPageStarted(WebView view, String url,
								  Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// Runs after every page load, so shareDescription follows the latest page; if the
			// element is absent, the script throws and the previous value stays.
			view.loadUrl("javascript:window.local_obj.showSource(document.getElementById('share_description').innerText);");
			super.onPageFinished(view, url);
		}

	}
}

/*
 * Shows an HTML text page whose content is looked up by the "code" intent extra. onCreate makes a
 * WebView with 5dp margins the whole content view, sets the title from the "title" extra and
 * queries AppTextService. The callback renders the returned content into the WebView. A missing
 * code shows a toast and closes the page instead.
 */
package com.valrevio.kdtk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.example.androidbase.tool.CustomToast;
import com.yt.ytdeep.client.dto.AppTextDTO;
import com.valrevio.kdtk.BaseActivity2;
import com.valrevio.kdtk.sdk.service.AppTextService;
import com.valrevio.kdtk.util.DensityUtil2;

/**
 * 功能：文本内容页面
 */
public class AppTextActivity extends BaseActivity2 {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final WebView webView = new WebView(this);
		int margin = DensityUtil2.dp2px(getResources(), 5.0F);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param.setMargins(margin, margin, margin, margin);
		webView.setLayoutParams(param);
		setContentView(webView);
		
		//标题
		setTitle(getIntent().getStringExtra("title"));
		//获取code，若没有则报错
		String code = getIntent().getStringExtra("code");
		// An empty or missing code never reaches the service, so no request is made.
		if(!TextUtils.isEmpty(code)){
			//根据code查询html内容
			AppTextService service = BeanManager.getBean(AppTextService.class);
			service.query(code, new INetDataHandler<AppTextDTO>() {

				@Override
				public boolean bizFail(RPCResult<AppTextDTO> result , NetResponse<AppTextDTO> response) {
					// A failed query is routed through bizSuccess(null), which renders nothing, so
					// the page stays blank; true is the value this handler returns to the net
					// layer.
					bizSuccess(null);
					return true;
				}

				@Override
				public void bizSuccess(AppTextDTO t) {
					// Only non-empty content is loaded; a null DTO or empty content leaves the
					// WebView untouched.
					if(t!=null && !TextUtils.isEmpty(t.getContent())){
						webView.getSettings().setDefaultTextEncodingName("UTF-8");
						// The charset is passed as the encoding argument.
						webView.loadDataWithBaseURL(null, t.getContent(), "text/html", "UTF-8", null);
					}
				}
			});
		}else{
			CustomToast.showToast("参数错误");
			finish();
		}
	}
	
}

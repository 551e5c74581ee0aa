/*
 * Shows HTML text passed in the intent under a title bar, building the layout in code instead of
 * from XML. A vertical white LinearLayout holds the common_head1 header at 44dp, then a WebView
 * that fills the rest. The "title" extra goes into the header, and the "content" extra is loaded
 * as UTF-8 HTML with zoom on. Any exception while filling them shows a toast and closes the
 * screen.
 */
package com.valrevio.kdtk.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrevio.kdtk.BaseActivity;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.util.DensityUtil2;

public class HtmlViewActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		LinearLayout layout = new LinearLayout(this);
		int margin = DensityUtil2.dp2px(getResources(), 5);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 1);
		param.setMargins(margin, margin, margin, margin);

		layout.setBackgroundColor(Color.WHITE);
		layout.setOrientation(LinearLayout.VERTICAL);
		// inflate导航头部
		layout.addView(getLayoutInflater().inflate(R.layout.common_head1, null),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						DensityUtil2.dp2px(getResources(), 44)));
		layout.addView(webView, param);
		setContentView(layout);
		try {
			// 取传递值进行展示
			String title = getIntent().getStringExtra("title");
			String content = getIntent().getStringExtra("content");
			// R.id.title comes from the inflated common_head1 header.
			TextView text = (TextView) this.findViewById(R.id.title);
			text.setText(title);
			webView.getSettings().setDefaultTextEncodingName("UTF-8");
			// A null base URL loads the string as standalone HTML with no page address.
			webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "文本格式错误", Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}
}

/*
 * Asks the user to rate the app, send feedback or be reminded later, and closes itself after any
 * button. The rate button opens the package's market page, the later button resets
 * EncourageManager's count, and the feedback button opens FeedBackActivity.
 */
package com.valrevio.kdtk.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.androidbase.tool.CustomToast;
import com.valrevio.kdtk.BaseActivity;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.manager.EncourageManager;
import com.valrevio.kdtk.push.FeedBackActivity;

/** 鼓励一下的界面*/
public class EncourageActivity extends BaseActivity implements View.OnClickListener {

	private TextView tipView;
	private Button encourageNowButton;
	private Button feedbackButton;
	private Button encourageNextButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_encourage);
		tipView = (TextView)findViewById(R.id.tvTip);
		encourageNowButton = (Button)findViewById(R.id.bEncourageNow);
		feedbackButton = (Button)findViewById(R.id.bFeedback);
		encourageNextButton = (Button)findViewById(R.id.bEncourageNext);
		encourageNowButton.setOnClickListener(this);
		encourageNextButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {

	}
	
	@Override
	public void onClick(View v) {
		if(R.id.bEncourageNow == v.getId()){		
			Intent intent = new Intent(Intent.ACTION_VIEW);      
			intent.setData(Uri.parse("market://details?id=" + getPackageName()));  
			try{
				startActivity(intent); 
				overridePendingTransition(R.anim.in_from_right, R.anim.no_change);
			}catch (Exception e) {
				CustomToast.showToast("您手机未安装应用市场,感谢您的支持!");
			}
			
		}
		else if(R.id.bEncourageNext == v.getId()){
			EncourageManager.getInstance().resetNextCountOfEncourage();
		}
		else if(R.id.bFeedback == v.getId()){
			startActivity(new Intent(this, FeedBackActivity.class));
		}
		// Runs after every click, including after the market page opens or fails, so the screen
		// never stays open.
		finish();
		overridePendingTransition(R.anim.no_change, R.anim.no_change);
	}
	
}

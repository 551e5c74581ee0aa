/*
 * Splash screen that decides where the app goes after launch. onCreate enables push, then either
 * sends first-time users to the guide page after one second, or reports stored errors, adds a
 * channel logo and resolves login. A remembered user name without a session id goes straight to
 * the home tabs. Otherwise UserService.login runs with the stored session id and LoginHandler
 * finishes the routing. Every route ends in gotoActivity, which starts the target, plays the
 * slide-in animation and finishes the splash.
 */
package com.valrevio.kdtk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cqtouch.tool.StringUtil;
import com.example.androidbase.AppConfig;
import com.example.androidbase.application.AndroidBase;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.BaseNetCallBack;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.yt.ytdeep.client.dto.LoginDTO;
import com.valrevio.kdtk.BaseActivity;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.guide.GuideActivity;
import com.valrevio.kdtk.manager.EncourageManager;
import com.valrevio.kdtk.push.PushHelper;
import com.valrevio.kdtk.redpoint.RedPointManager;
import com.valrevio.kdtk.sdk.service.UserAttrService;
import com.valrevio.kdtk.sdk.service.UserService;
import com.valrevio.kdtk.util.DensityUtil2;
import com.valrevio.kdtk.util.ErrorLogger;
import com.valrevio.kdtk.util.SharedPreferenceStoreManager;

/**
 * 功能：程序启动的闪屏页面
 */
public class AppstartActivity extends BaseActivity {
	
	/**
	 * Compared with AppConfig.getChannel() to decide whether the extra bottom logo is drawn.
	 */
	public static final String CHANNEL_HUAWEI = "huawei";
	/** 容器对象 */
	private RelativeLayout container;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		container = (RelativeLayout) findViewById(R.id.rl_container);
		// Minimum splash time in milliseconds; LoginHandler subtracts the login round-trip from
		// it.
		int curDuration = 1000;
		//开启推送功能
		PushHelper.enablePush();
		// 检测引导页
		SharedPreferenceStoreManager share = AndroidBase.getSignleBean(SharedPreferenceStoreManager.class);
		if (share.needGuideTip()) {
			// 跳转至引导页面
			gotoActivityDelayed(curDuration, GuideActivity.class);
		} else {
			ErrorLogger.report2Server();
			addHuaweiLogoIfNeeded();
			// 登录信息
			String sessionId = share.getSeesionId();
			String lastLoginUserName = share.getLastUserName();
			// Both conditions must hold: a non-blank last user name together with a blank session
			// id skips the login call entirely.
			if(StringUtil.isNotBlank(lastLoginUserName) && StringUtil.isBlank(sessionId)){
				gotoActivityDelayed(curDuration, HomeTabActivity.class);				
			}else{
				UserService userService = BeanManager.getBean(UserService.class);
				// The start time is captured before the request so the handler can measure how
				// long login took.
				userService.login(sessionId, null, null ,new BaseNetCallBack<LoginDTO>(new LoginHandler(System.currentTimeMillis() , curDuration) , LoginDTO.class));
			}
		}
	}

	/**
	 * 
	 * 功能：获取布局ID
	 */
	protected int getLayoutId() {
		return R.layout.app_start;
	}

	/**
	 * 如果需要华为渠道logo
	 */
	private void addHuaweiLogoIfNeeded() {
		AppConfig appConfig = BeanManager.getBean(AppConfig.class);
		String channel = appConfig.getChannel();
		if (CHANNEL_HUAWEI.equals(channel)) {
			addHuaweiLogo();
		}
	}

	/**
	 * 添加华为logo
	 */
	private void addHuaweiLogo() {
		ImageView logo = new ImageView(this);
		logo.setImageResource(R.drawable.icon_huawei);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The logo sits centred horizontally, 50dp above the bottom edge of rl_container.
		params.bottomMargin = DensityUtil2.dipToPixels(getResources(), 50);
		logo.setLayoutParams(params);
		container.addView(logo);
	}

	/**
	 * 跳转至指定页面
	 */
	protected void gotoActivity(Class gotoClass){
		Intent intent = new Intent(AppstartActivity.this, gotoClass);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.no_change);
        // finish() removes the splash so Back from the target page does not return to it.
        finish();
	}
	
	/**
	 * 
	 * 功能：延迟跳转
	 */
	private void gotoActivityDelayed(long delayTime , final Class gotoClass){
		// A zero or negative delay navigates at once, which happens when login took longer than
		// the splash duration.
		if(delayTime <= 0){
			gotoActivity(gotoClass);
		}else{
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					gotoActivity(gotoClass);
				}
			}, delayTime);
		}
	}
	
	/**
	 * 
	 * 类名： LoginHandler.java </br>
	 * 功能：登录回调
	 */
	class LoginHandler implements INetDataHandler<LoginDTO> {

		long startTime;
		int duration;
		public LoginHandler(long startTime , int curDuration){
			this.startTime = startTime;
			this.duration = curDuration;
		}
		@Override
		public void bizSuccess(LoginDTO t) {
			// On success the red-point state and EncourageManager are switched to the logged-in
			// user before navigating.
			RedPointManager.notifyUserChanged(t.getUserId());
			EncourageManager.getInstance().initUser(t);
			// Remaining splash time: with duration 1000 and a login taking 300 ms, delayTime is
			// 700; a 1500 ms login gives -500, so navigation is immediate.
			long delayTime = (duration - (System.currentTimeMillis()-startTime));
			
			// Device density and the push user binding are only sent when EncourageManager reports
			// a user after initUser.
			if(EncourageManager.getInstance().isUser()){
				UserAttrService service = BeanManager.getBean(UserAttrService.class);
				service.updateDeviceInfo(getResources().getDisplayMetrics().densityDpi);
				PushHelper.bindUserId(t.getUserId());
			}
			gotoActivityDelayed(delayTime, HomeTabActivity.class);
		}

		@Override
		public boolean bizFail(RPCResult<LoginDTO > result , NetResponse<LoginDTO> response) {
			// For error code 5 this handler navigates nowhere. Any other code sets up a visitor
			// when no previous user exists, then waits the full duration, not the remainder,
			// before opening the home tabs.
			if(5 != result.getErrorCode()){
				if(!EncourageManager.getInstance().existLastUser()){
					EncourageManager.getInstance().initVisotor();
				}
				gotoActivityDelayed(duration, HomeTabActivity.class);
			}
			return false;
		}
	}
}

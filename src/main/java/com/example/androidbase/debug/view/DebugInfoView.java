/*
 * A floating debug panel that shows the current activity, view count, memory, download speed and a
 * live log. After inflation it binds its child views and starts a handler loop that refreshes the
 * speed every 500 ms. Outside code fills the info rows through the setters. Showing the log pane
 * adds a bottom bar and starts a second loop, every 250 ms, that appends Logger output to dataLog.
 * The bar's buttons send, toggle, resize or clear that log. Both loops keep reposting themselves
 * until removeHandler (or hiding the log, for the log loop) removes their messages.
 */
package com.example.androidbase.debug.view;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cqtouch.entity.BaseType;
import com.cqtouch.tool.StringUtil;
import com.example.androidbase.R;
import com.example.androidbase.application.UserInfo;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCEngine;
import com.example.androidbase.sdk.RPCResult;
import com.example.androidbase.tool.CustomToast;
import com.example.androidbase.tool.Logger;
import com.example.androidbase.tool.Util;

import java.util.HashMap;
import java.util.Map;

public class DebugInfoView extends LinearLayout implements View.OnClickListener {
	/**
	 * Bound in onFinishInflate; every setter and handler branch that touches these assumes
	 * inflation has finished.
	 */
	private TextView curActivity, viewLayers, useMem, ytkUseMem,mSpeed,
			actiStackTotal, actiRunningTotal,tvChange;
	private TextView dataLog;
	private View info,change;
	private ScrollView layoutDataLog;
	private DebugInfoViewDelegate delegate;
	/**
	 * Pixels per dip, truncated to int: a density of 2.75 gives 2, so heights built from it round
	 * down.
	 */
	private int dp;
	private static final int UPDATE_LOG_INFO = 1;
	/**
	 * Base height in dip of the log pane and drag view; with dp = 3 the 1x height is 450 px and
	 * the 3x height is 1350 px.
	 */
	private static final int SCALE_1X = 150;
	public static final int SPEED = 101;

	public DebugInfoView(Context context) {
		super(context);
	}

	public DebugInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Removing pending SPEED messages first keeps a repeated call from starting a second, parallel
	 * refresh loop.
	 */
	private void sendSpeedMessage() {
		handler.removeMessages(SPEED);
		handler.sendEmptyMessage(SPEED);
	}

	/**
	 * Bound to the looper of the thread that creates the view. Each branch reschedules itself, so
	 * a loop only stops when its messages are removed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SPEED:
				refreshSpeed();
				handler.sendEmptyMessageDelayed(SPEED, 500);
				break;
			// Reached by UPDATE_LOG_INFO (and any other what value), which polls the logger for
			// text.
			default:
				String log = Logger.getLogContent();
				if (StringUtil.isNotBlank(log)) {
					// Text only grows here; it shrinks only through the clear button or a
					// successful send.
					dataLog.setText(dataLog.getText().toString() + log);
				}
				handler.sendEmptyMessageDelayed(UPDATE_LOG_INFO, 250);
				break;
			}
		}
	};

	public DebugInfoViewDelegate getDelegate() {
		return delegate;
	}

	public void setDelegate(DebugInfoViewDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * defStyle is dropped; this delegates to the two-argument constructor.
	 */
	public DebugInfoView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	/**
	 * Keeps only the part after the last dot: ".ui.MainActivity" has its last dot at index 3, so
	 * substring(4) gives "MainActivity". With no dot, lastIndexOf returns -1 and the whole name is
	 * kept.
	 */
	public void setRunningTaskInfo(ActivityManager.RunningTaskInfo info) {
		String shortName = info.topActivity.getShortClassName();
		int end = shortName.length();
		int start = shortName.lastIndexOf(".");
		shortName = shortName.substring(start + 1, end);
		curActivity.setText("cur_activity：" + shortName);
		actiStackTotal.setText("activity总数：" + info.numActivities);
		actiRunningTotal.setText("activity运行数：" + info.numRunning);
	}

	public void setViewLayers(int layers) {
		viewLayers.setText("view个数：" + layers);
	}

	public void setUseMem(String memSize) {
		useMem.setText("kdtk内存：" + memSize);
	}

	public void setYtkUseMem(String memSize) {
		ytkUseMem.setText("ytk内存：" + memSize);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics());
		actiStackTotal = (TextView) findViewById(R.id.tv_acti_stack_total);
		curActivity = (TextView) findViewById(R.id.tv_cur_activity);
		viewLayers = (TextView) findViewById(R.id.tv_view_layers);
		useMem = (TextView) findViewById(R.id.tv_use_mem);
		ytkUseMem = (TextView) findViewById(R.id.tv_ytk_use_mem);
		actiRunningTotal = (TextView) findViewById(R.id.tv_acti_stack_running_total);
		dataLog = (TextView) findViewById(R.id.tv_data_log);
		layoutDataLog = (ScrollView) findViewById(R.id.layout_data_log);
		mSpeed=(TextView)findViewById(R.id.tvSpeed);
		info=findViewById(R.id.layout_info);
		change=findViewById(R.id.layout_change);
		tvChange=(TextView)findViewById(R.id.tv_change);
		// The delegate hears about inflation only if it was set before this point.
		if (null != delegate) {
			delegate.onFinishInflate();
		}
		sendSpeedMessage();
	}

	public TextView getDataLog() {
		return dataLog;
	}

	public View getChange() {
		return change;
	}

	public View getClose() {
		return findViewById(R.id.layout_close);
	}

	public View getDragView() {
		return findViewById(R.id.view_drag);
	}

	/**
	 * Swaps the log pane and the info pane. tvChange shows an em dash while the log is shown, and
	 * isMinus reads that back as the state. Showing also sets log level 4 with toasts and starts
	 * the 250 ms log loop.
	 */
	public void showOrNotDataLog(boolean isShow) {
		layoutDataLog.setVisibility(isShow ? View.VISIBLE : View.GONE);
		info.setVisibility(isShow ? View.GONE: View.VISIBLE);
		tvChange.setText(isShow ? "\u2014" : "+");
		if (isShow) {
			addLogBottomView();
			Logger.setLogLevel(4);
			Logger.setShowToast(true);
			setLogState();
			handler.sendEmptyMessage(UPDATE_LOG_INFO);
		} else {
			removeLogBottomView();
			handler.removeMessages(UPDATE_LOG_INFO);
		}
	}

	/**
	 * True while the log pane is shown, judged from tvChange's label.
	 */
	public boolean isMinus(){
		return "\u2014".equals(tvChange.getText().toString());
	}
	
	/**
	 * Appends a 40 dip bar from log_bottom as the last child and routes its four buttons to
	 * onClick.
	 */
	public void addLogBottomView() {
		View bottom = inflate(getContext(), R.layout.log_bottom, null);
		LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dp * 40);
		bottom.setLayoutParams(params);
		addView(bottom);
		findViewById(R.id.tv_3x).setOnClickListener(this);
		findViewById(R.id.tv_send).setOnClickListener(this);
		findViewById(R.id.tv_log_state).setOnClickListener(this);
		findViewById(R.id.tv_clear).setOnClickListener(this);
	}

	/**
	 * Besides removing the bar, resets the log pane and drag view to the 1x height.
	 */
	public void removeLogBottomView() {
		View view = findViewById(R.id.layout_log_bottom);
		if (null != view) {
			removeView(view);
		}
		setDragLayoutParams(dp * SCALE_1X);
	}

	/**
	 * Level 5 is displayed as off (grey); any other level as on (blue).
	 */
	public void setLogState() {
		TextView tvLogState = (TextView) findViewById(R.id.tv_log_state);
		if (Logger.getLogLevel() == 5) {
			tvLogState.setText("关闭中");
			tvLogState.setTextColor(0xffa2a397);
		} else {
			tvLogState.setText("开启中");
			tvLogState.setTextColor(0xff4885d5);
		}
	}

	@Override
	public void onClick(View view) {
		// Sends the whole log text with the user's name to the suggestion endpoint;
		// SendDataHandler clears the log on success. Blank text sends nothing.
		if (view.getId() == R.id.tv_send) {
			String content = dataLog.getText().toString();
			if (StringUtil.isNotBlank(content)) {
				RPCEngine engine = BeanManager.getBean(RPCEngine.class);
				Map<String, Object> params = new HashMap<String, Object>();
				UserInfo userInfo = BeanManager.getBean(UserInfo.class);
				params.put("content", content);
				params.put("userName", userInfo.getUserName());
				engine.callPRCWithHandler("/systemsevice/suggestion.do", false,
						params, null, new SendDataHandler());
			}
		} else if (view.getId() == R.id.tv_log_state) {
			// Flips between level 5 with toasts off and level 4 with toasts on, then updates the
			// label.
			if (Logger.getLogLevel() == 5) {
				Logger.setLogLevel(4);
				Logger.setShowToast(true);
			} else {
				Logger.setLogLevel(5);
				Logger.setShowToast(false);
			}
			setLogState();
		} else if (R.id.tv_3x == view.getId()) {
			TextView tv3x = (TextView) view;
			// The button label holds the scale state: "X 3" means the next tap triples the height.
			// With dp = 2 that is 300 px to 900 px, and the label becomes "X 1".
			if ("X 3".equals(tv3x.getText().toString())) {
				setDragLayoutParams(dp * SCALE_1X * 3);
				tv3x.setText("X 1");
			} else {
				setDragLayoutParams(dp * SCALE_1X);
				tv3x.setText("X 3");
			}
		} else if (R.id.tv_clear == view.getId()) {
			dataLog.setText("");
		}
	}

	/**
	 * Stops both self-rescheduling loops. Without it the handler keeps posting and keeps updating
	 * this view after it is gone.
	 */
	public void removeHandler() {
		handler.removeMessages(UPDATE_LOG_INFO);
		handler.removeMessages(SPEED);
	}

	/**
	 * Both views' layout params are cast to FrameLayout.LayoutParams, so both must sit in a
	 * FrameLayout. Both get the same height in pixels.
	 */
	private void setDragLayoutParams(int h) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutDataLog.getLayoutParams();
		FrameLayout.LayoutParams dragParams = (FrameLayout.LayoutParams) getDragView()
				.getLayoutParams();
		params.height = h;
		dragParams.height = h;
		layoutDataLog.setLayoutParams(params);
		getDragView().setLayoutParams(dragParams);
	}

	/**
	 * Hooks with empty bodies, so a subclass overrides only the ones it needs.
	 */
	public static abstract class DebugInfoViewDelegate {

		public void onFinishInflate() {
		}

		public void onScale(int id) {
		}

	}

	/**
	 * On success, clears the sent log and toasts for 1500 ms. On failure, only toasts and returns
	 * false.
	 */
	private class SendDataHandler implements INetDataHandler<BaseType> {

		@Override
		public void bizSuccess(BaseType t) {
			dataLog.setText("");
			CustomToast.showToast("发送成功", 1500);
		}

		@Override
		public boolean bizFail(RPCResult<BaseType> result,
				NetResponse<BaseType> response) {
			CustomToast.showToast("发送失败", 1500);
			return false;
		}
	}
	
	/**
	 * The speed is truncated to int: 12.8 shows "12KB/S". A result of 0 or less leaves the
	 * previous text on screen.
	 */
	public void refreshSpeed() {
		float speed = Util.getSysNetworkDownloadSpeed();
		if ((int) speed > 0) {
			String showString = (int) speed + "KB/S";
			mSpeed.setText(showString);
		}
	}

}

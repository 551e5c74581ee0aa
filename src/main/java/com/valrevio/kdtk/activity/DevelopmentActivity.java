/*
 * Shows a developer settings screen built from the development preference XML. Its summaries show
 * the svn version, the connected host, the user ID, the SQLite version, a date-based password and
 * the channel. It lets the developer switch host, app name, log output and channel. onCreate
 * registers the host, log toggle and channel preferences with the single changeListener, and
 * bindAppName registers the app name preference with it. That listener dispatches on the
 * preference key to changeHost, switchApp, the Logger toggles or a channel update, then lets the
 * new value be stored. Host and app-name changes are written into the shared AppConfig and
 * RPCEngine beans, so they reach beyond this screen.
 */
package com.valrevio.kdtk.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.cqtouch.tool.DateUtil;
import com.cqtouch.tool.StringUtil;
import com.example.androidbase.AppConfig;
import com.example.androidbase.application.AndroidBase;
import com.example.androidbase.application.UserInfo;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.debug.service.DebugInfoService;
import com.example.androidbase.sdk.RPCEngine;
import com.example.androidbase.tool.CustomToast;
import com.example.androidbase.tool.Logger;
import com.valrevio.kdtk.BasePreferenceActivity;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.util.DensityUtil;
import com.valrevio.kdtk.util.ExerciseAnalysisLauncher;
import com.valrevio.kdtk.util.SharedPreferenceStoreManager;

import java.util.Date;

public class DevelopmentActivity extends BasePreferenceActivity {
	/**
	 * Kept as fields because changeListener rewrites their summaries after a change.
	 */
	private ListPreference hostPref;
	private ListPreference appNamePref;

	@Override
	public void
	onCreate(Bundle savedInstanceState) {
		// The custom title must be requested before super.onCreate adds any content; setFeatureInt
		// below then installs the common_head1 layout that holds the title TextView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		AppConfig appConfig = BeanManager.getBean(AppConfig.class);
		// Preferences must be inflated before any of the findPreference calls below, which would
		// otherwise return null.
		addPreferencesFromResource(R.xml.development);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_head1);
		((TextView) findViewById(R.id.title)).setText("开发者选项");
		ListView listview = this.getListView();

		listview.setVerticalScrollBarEnabled(false);
		listview.setHorizontalScrollBarEnabled(false);
		// A cache color hint of 0 and a transparent selector keep the list from drawing a solid
		// background while scrolling or a highlight on touch.
		listview.setCacheColorHint(0);
		listview.setSelector(android.R.color.transparent);
		listview.setFadingEdgeLength(0);
		listview.setDivider(new ColorDrawable(0xffe3e3e3));
		// Dividers are 5dp, converted to pixels for the screen density.
		listview.setDividerHeight((int) DensityUtil.dp2px(getResources(), 5));
		listview.setBackgroundColor(Color.WHITE);
		// 修改svn版本号
		Preference svnPref = findPreference("svn");
		svnPref.setSummary("" + appConfig.getSvnVersion());
		// 修改Host
		hostPref = (ListPreference) findPreference("host");
		appNamePref = (ListPreference) findPreference("app_name");
		bindAppName();
		RPCEngine rpcengine = BeanManager.getBean(RPCEngine.class);
		String host = rpcengine.getConfig().getHost();
		// Turns the stored host value into its display label by scanning entry values from last to
		// first. For example, if entry value 2 equals the host, entries[2] is shown. When nothing
		// matches, the raw host string stays in the summary.
		for (int i = hostPref.getEntryValues().length - 1; i >= 0; i--) {
			if (hostPref.getEntryValues()[i].equals(host)) {
				host = hostPref.getEntries()[i].toString();
				break;
			}
		}
		hostPref.setSummary("当前已连接到host:" + host);
		hostPref.setOnPreferenceChangeListener(changeListener);
		// 修改用户ID
		Preference userid = findPreference("userId");
		UserInfo userInfo = BeanManager.getBean(UserInfo.class);
		userid.setSummary("" + userInfo.getUserId());
		// 修改数据库版本号
		Preference db = findPreference("dbVersion");
		db.setSummary("" + appConfig.getSqliteVersion());
		// 当前管理密码
		Preference newsecretPref = findPreference("newpwd");
		// Shows today's date-derived code; see currentSecert for how it is computed.
		newsecretPref.setSummary(currentSecert());

		CheckBoxPreference checkBoxPrefercence = (CheckBoxPreference) findPreference("showToast");
		// 浮动窗口
		Preference showWinPre = findPreference("showWin");
		showWinPre.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Starts the debug overlay service on each click; returning true marks the click
				// as handled.
				Intent i = new Intent(getBaseContext(), DebugInfoService.class);
				startService(i);
				return true;
			}
		});
		checkBoxPrefercence.setOnPreferenceChangeListener(changeListener);
		// 渠道
		EditTextPreference etp = (EditTextPreference) findPreference("app_channel");
		etp.setSummary("当前渠道:" + appConfig.getChannel());
		etp.setOnPreferenceChangeListener(changeListener);
	}


	/**
	 * Uses the same value-to-label lookup as the host, applied to AppConfig's app name, and
	 * registers the shared listener for later switches.
	 */
	private void bindAppName() {
		AppConfig appConfig = BeanManager.getBean(AppConfig.class);
		String appName = appConfig.getAppName();
		for (int i = appNamePref.getEntryValues().length - 1; i >= 0; i--) {
			if (appNamePref.getEntryValues()[i].equals(appName)) {
				appName = appNamePref.getEntries()[i].toString();
				break;
			}
		}
		appNamePref.setSummary("当前应用:" + appName);
		appNamePref.setOnPreferenceChangeListener(changeListener);
	}

	/**
	 * 切换应用
	 */
	private void switchApp(String newAppName) {
		// Blank names are ignored, so neither the config nor the login screen is touched.
		if (!StringUtil.isBlank(newAppName)) {
			AppConfig appConfig = BeanManager.getBean(AppConfig.class);
			appConfig.setAppName(newAppName);
			CustomToast.showToast("切换应用成功");
			ExerciseAnalysisLauncher.toLogin(DevelopmentActivity.this);
		}
	}

	/**
	 * 修改host
	 */
	private void changeHost(String newHost) {
		if (!StringUtil.isBlank(newHost)) {
			RPCEngine rpcengine = BeanManager.getBean(RPCEngine.class);
			// The host is set on the engine's own config and the engine is rebuilt from it. It is
			// then copied into AppConfig so both hold the same host.
			rpcengine.getConfig().setHost(newHost);
			rpcengine.reInit(rpcengine.getConfig());
			AppConfig appConfig = BeanManager.getBean(AppConfig.class);
			appConfig.setHost(newHost);
			// 切换host的时候， 要清空账号信息，退出当前登录账号
			SharedPreferenceStoreManager store = ((SharedPreferenceStoreManager) AndroidBase.getSignleBean(SharedPreferenceStoreManager.class));
			store.clearUserSeesion();
			CustomToast.showToast("重新设置网络成功");
		}
	}

	private void showRestartDialog() {
		// Not cancelable, so the user must pick a button; the later button just closes the dialog.
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("设置已更改").setMessage("是否立即重启?")
				.setPositiveButton("立即重启", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Finishes this screen, then kills the process; System.exit is reached
						// only if killProcess has not already ended it.
						DevelopmentActivity.this.finish();
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);
					}
				}).setNegativeButton("稍后重启", null).setCancelable(false).create().show();
	}

	/**
	 * Field initializers run with the constructor, before onCreate, so this is non-null when
	 * onCreate registers it. Returning true lets every change be persisted.
	 */
	private Preference.OnPreferenceChangeListener changeListener = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			if (preference.getKey().equals("host")) {
				changeHost(newValue.toString());
				// The summary shows the raw new value, not the entry label or the prefix used in
				// onCreate.
				hostPref.setSummary(newValue.toString());
			} else if (preference.getKey().equals("showToast")) {
				// The checkbox hands over a Boolean, so its string form is compared.
				if ("true".equals(newValue.toString())) {
					CustomToast.showToast("开启打印日志");
					Logger.setLogLevel(0);
					Logger.setShowToast(true);
				} else {
					CustomToast.showToast("关闭打印日志");
					Logger.setLogLevel(5);
					Logger.setShowToast(false);
				}
			} else if (preference.getKey().equals("app_name")) {
				switchApp(newValue.toString());
				// This summary is set even when switchApp ignored a blank name.
				appNamePref.setSummary(newValue.toString());
			} else if (preference.getKey().equals("app_channel")) {
				AppConfig appConfig=BeanManager.getBean(AppConfig.class);
				appConfig.setChannel(newValue.toString());
				EditTextPreference etp = (EditTextPreference) findPreference("app_channel");
				etp.setSummary("当前渠道:" + appConfig.getChannel());
			}
			return true;

		}
	};

	/**
	 * Builds a code from today's month and day: MMdd parsed as int m gives (m+2)*m*(m+3)+4. For
	 * 0315, m=315 and 317*315*318+4 = 31753894. The product is computed in int before widening;
	 * the largest m, 1231, gives 1872993586, which stays below Integer.MAX_VALUE.
	 */
	public static String currentSecert() {
		String md = DateUtil.dateObj2DateStr(new Date(), "MMdd");

		// Parsing drops the leading zero, so 0105 becomes 105.
		int m = Integer.valueOf(md);

		long some = (m + 2) * m * (m + 3) + 4;

		return "" + some;
	}
}

/*
 * Drives a settings screen: it wires list rows to other screens, shows cache and free-space
 * figures, clears cache files in the background and switches a logged-in user back to visitor
 * mode. Setup runs through the hooks initViews, initDatas and bindActions, which share the view
 * fields looked up in initViews, so initViews must run before the other two dereference them. A
 * receiver registered in onCreate and removed in onDestroy re-evaluates the exit row, as does the
 * logout callback. getFolderSize and formatDiskSize build the size strings that refreshCacheSize
 * renders, and deleteRecursively serves both cache clearing and removal of older directories.
 */
package com.valrevio.kdtk.activity.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StatFs;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cqtouch.tool.StringUtil;
import com.example.androidbase.AppConfig;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.BaseNetCallBack;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.example.androidbase.tool.CustomToast;
import com.example.androidbase.tool.Util;
import com.yt.ytdeep.client.dto.LoginDTO;
import com.yt.ytdeep.client.dto.UserDTO;
import com.valrevio.update.UpdateManager;
import com.valrevio.kdtk.BaseActivity;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.activity.AppTextActivity;
import com.valrevio.kdtk.activity.DevelopmentActivity;
import com.valrevio.kdtk.broadcast.BroadcastManager;
import com.valrevio.kdtk.broadcast.AppBroadcaster;
import com.valrevio.kdtk.event.EventPoster;
import com.valrevio.kdtk.event.UserChangedEvent;
import com.valrevio.kdtk.manager.SessionManager;
import com.valrevio.kdtk.push.FeedBackActivity;
import com.valrevio.kdtk.redpoint.RedPoint;
import com.valrevio.kdtk.redpoint.RedPointClient;
import com.valrevio.kdtk.sdk.service.UserService;
import com.valrevio.kdtk.ui.SectionTextItemCell;
import com.valrevio.kdtk.util.AppBroadcastActions;
import com.valrevio.kdtk.util.DensityUtil2;
import com.valrevio.kdtk.util.SpanUtil;
import com.valrevio.kdtk.util.StoragePaths;

import java.io.File;
import java.text.DecimalFormat;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

	private SectionTextItemCell cacheClearItem;
	private SectionTextItemCell updateVersionItem;
	private SectionTextItemCell commentItem;
	private View updatePwdView;
	private View introduceView;
	com.umeng.fb.b_2 feedbackAgent;
	private View devView;
	
	private View feedbackView;
	private View questionView;
	private View setNumView;
	/**
	 * Pixels per dp, set in initViews and used to size the header bar.
	 */
	private float pixelUnit;
	
	/**
	 * Re-evaluates exit-row visibility whenever the home-update action arrives, so the row follows
	 * login state changes made elsewhere while this screen is open.
	 */
	private BroadcastReceiver homeUpdateReceiver  = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent){
			if(AppBroadcastActions.getHomeUpdateAction().equals(intent.getAction())){
				updateExitVisibility();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_view);
		updateExitVisibility();
		// Paired with unregisterReceiver in onDestroy; leaving either out would leak the receiver
		// or throw on unregister.
		registerReceiver(homeUpdateReceiver,new IntentFilter(AppBroadcastActions.getHomeUpdateAction()));
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume so the feedback badge reflects the current state after returning
		// from other screens.
		refreshRedPoint();
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(homeUpdateReceiver);
	};
	
	
	
	/**
	 * Hides the exit row and its divider for a user whose isAnyMouse is true, since there is no
	 * account to leave. The channel check runs last, so a "monkey" channel hides both views
	 * whatever the user state.
	 */
	private void updateExitVisibility() {
		View vLine = findViewById(R.id.v_line);
		View vExit = findViewById(R.id.tv_exit);
		if (getCurrentUser().isAnyMouse()) {
			vLine.setVisibility(View.GONE);
			vExit.setVisibility(View.GONE);
		} else {
			vLine.setVisibility(View.VISIBLE);
			vExit.setVisibility(View.VISIBLE);
		}
		AppConfig config = (AppConfig) BeanManager.getBean(AppConfig.class);
		if(config.getChannel().equals("monkey")){
			vLine.setVisibility(View.GONE);
			vExit.setVisibility(View.GONE);
		}
	}
	
	/**
	 * @取得文件夹大小
	 * **/
	public long getFolderSize(int j, File file) {
		// Sums regular-file lengths, recursing into subdirectories, so the result is the byte
		// total of the whole tree.
		long size = 0;
		File[] fileList = file.listFiles();
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isDirectory()) {
				size = size + getFolderSize(j, fileList[i]);
			} else {
				size = size + fileList[i].length();
			}
		}
		
		// The full byte total is returned at every directory level (0x40000000 bytes is 1 GiB).
		// j is a local copy, so the increment is never seen by the caller.
		if (size > 0x40000000){
			j++;
		}
		
		return size;
	}

	/**
	 * @格式化文件大小
	 * **/ 
	
	public String formatDiskSize(int j, long filesize) {
		// Splits bytes into whole MiB (m) and the leftover KiB (k); a caller passing j whole GiB
		// should pass only the remainder below 1 GiB here.
		int m = (int) (filesize / (1024*1024));
		int k = (int) (filesize % (1024*1024) / 1024);
		DecimalFormat df = new DecimalFormat(".0");
		String formatsize = "";
		// Worked cases: j=2, m=512 gives 2 + 0.5, shown as "2.5G"; m=3, k=512 gives "3.5M"; m=0,
		// k=512 gives 0.5, which the ".0" pattern prints as ".5", so the leading "0" yields
		// "0.5M".
		if (j > 0) {
			formatsize = df.format(j + m / 1024f) + "G";
		} else if (m > 0) {
			formatsize = df.format(m + k / 1024f) + "M";
		} else {
			formatsize = "0" + df.format(k / 1024f) + "M";
		}
		return formatsize;
	}

	/**
	 * Callback invoked once per regular file just before it is deleted; the clearing task uses it
	 * to count progress.
	 */
	interface FileDeleteListener {
		public void onDeleteFile(File file);
	}

	/**
	 * Depth-first walk: only regular files are deleted, directories are walked but left in place.
	 * A null listener skips the per-file callback.
	 */
	private void deleteRecursively(FileDeleteListener listener, File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File f : files) {
				deleteRecursively(listener, f);
			}
		} else {
			if (listener != null) {
				listener.onDeleteFile(file);
			}
			file.delete();
		}
	}

	@Override
	protected void initViews() {
		pixelUnit = DensityUtil2.dipToPixels(getResources(), 1f);
		((TextView) findViewById(R.id.title)).setText("设置");
		RelativeLayout head = (RelativeLayout) findViewById(R.id.common_head_id);
		// Fixes the header at 44dp high converted to pixels, e.g. pixelUnit 3.0 gives 132px,
		// pinned to the top of the parent.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(44*pixelUnit));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		head.setLayoutParams(params);
		
		ScrollView content = (ScrollView) findViewById(R.id.content);
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) content.getLayoutParams();
		// Places the scroll area below the header so its content starts under the fixed bar.
		params1.addRule(RelativeLayout.BELOW,R.id.common_head_id);
		content.setLayoutParams(params1);
		
		updateExitVisibility();
		updatePwdView = findViewById(R.id.button_updatepwd);
		setNumView = findViewById(R.id.button_setnum);
		cacheClearItem = (SectionTextItemCell) findViewById(R.id.button_cacheclear);
		introduceView = findViewById(R.id.button_introduce);
		updateVersionItem = (SectionTextItemCell) findViewById(R.id.button_updateversion);
		commentItem = (SectionTextItemCell) findViewById(R.id.button_comment);
		devView = findViewById(R.id.button_dev);
		feedbackView = findViewById(R.id.button_feedback);
		questionView = findViewById(R.id.button_question);
		if("xiaomi".equals(((AppConfig) BeanManager.getBean(AppConfig.class)).getChannel())){// 渠道是小米则隐藏评论
			commentItem.setVisibility(View.GONE);
		}

		refreshCacheSize();
		

	}

	@Override
	protected void initDatas() {
		AppConfig config = (AppConfig) BeanManager.getBean(AppConfig.class);		
		// The developer row shows for debug builds or for admin and teacher users; INVISIBLE
		// otherwise keeps its space in the layout rather than collapsing it.
		if (config.isDebugVersion() || UserDTO.USER_TYPE_ADMIN.equals(getCurrentUser().getType()) || UserDTO.USER_TYPE_TEACHER.equals(getCurrentUser().getType())) {
			devView.setVisibility(View.VISIBLE);
		} else {
			devView.setVisibility(View.INVISIBLE);
		}
		//根据应用名显示或隐藏
		if("kdtk_zzm".equals(config.getAppName())){
			setNumView.setVisibility(View.GONE);
		}else{
			setNumView.setVisibility(View.VISIBLE);
		}
		//显示版本信息
		String hasNewVersion = Util.getSharedPreferences(getBaseContext(), "hasNewVersion");
		try {
			String text = "";
			if(StringUtil.isNotBlank(hasNewVersion)){
				text = "有新版本";
			}else{
				// 取得当前apk的版本信息
				AppConfig appConfig = (AppConfig) BeanManager.getBean(AppConfig.class);
				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				text = "当前版本:V" + packageInfo.versionName+"_"+appConfig.getSvnVersion();
			}
			updateVersionItem.renderContent(SpanUtil.getForegroundColorSpan(this,text,0,text.length(),Color.rgb(71, 71, 71)));
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void bindActions() {
		findViewById(R.id.tv_exit).setOnClickListener(this);
		feedbackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(SettingActivity.this, FeedBackActivity.class));
			}
		});
		//常见问题
		questionView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text code sent to AppTextActivity depends on the app name; other app names
				// get a toast and no screen is opened.
				Intent intent = new Intent(SettingActivity.this, AppTextActivity.class).putExtra("title", "常见问题");
				AppConfig config = (AppConfig) BeanManager.getBean(AppConfig.class);
				if("kdtk_ky".equals(config.getAppName())){
					intent.putExtra("code", "口袋题库考研常见问题");
					SettingActivity.this.startActivity(intent);
				}else if("kdtk_zzm".equals(config.getAppName())){
					intent.putExtra("code", "蜘蛛码常见问题");
					SettingActivity.this.startActivity(intent);
				}else {
					CustomToast.showToast("查询失败");
				}
			}
		});
		
		updatePwdView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Visitor users (isAnyMouse) are sent to the login dialog instead of the password
				// screen, since they have no password to change.
				if (getCurrentUser().isAnyMouse()) {
					showLoginDialog();
				} else {
					Intent intent = new Intent(SettingActivity.this, com.valrevio.kdtk.main.body.login.pwd.UpdatePasswordActivity.class);
					startActivity(intent);
				}
			}
		});
		//练习题数设置
		setNumView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (getCurrentUser().isAnyMouse()) {
					showLoginDialog();
				} else {
					Intent intent = new Intent(SettingActivity.this, com.valrevio.kdtk.main.body.personal.setproblem.SetProblemActivity.class);
					startActivity(intent);
				}
			}
		});

		// 团队介绍
		introduceView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SettingActivity.this, AppTextActivity.class);
				intent.putExtra("title", "团队介绍");
				intent.putExtra("code", "团队介绍"); 
				startActivity(intent);
			}
		});

		// 版本更新
		updateVersionItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 弹窗检查是否更新
				UpdateManager.getInstance().checkVersion(SettingActivity.this, true);
			}
		});

		// 清除缓存
		cacheClearItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showClearCacheDialog();

			}
		});

		devView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SettingActivity.this, DevelopmentActivity.class);
				startActivity(intent);
			}
		});

		// 评论
		commentItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + getPackageName()));
				// startActivity throws when no app handles the market URI; the catch turns that
				// into a toast instead of a crash.
				try {
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right,R.anim.no_change);
				} catch (Exception e) {
					CustomToast.showToast("您手机未安装应用市场,感谢您的支持!");
				}
				// Called whether or not the store opened, so the encouragement prompt is turned
				// off after any tap.
				SessionManager.getInstance().neverShowEncourage();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_exit:// 退出当前用户,以游客的形式登陆
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			// Logout happens only after the positive button; the negative button just closes the
			// dialog.
			alert.setTitle("提示").setMessage("是否退出当前账号?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Any exception thrown while starting the logout request is printed and the
					// dialog closes with the user still logged in.
					try {
						logout2();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alert.create().show();

			break;

		default:
			break;
		}
	}

	private void logout2() {
		UserService userService = (UserService) BeanManager.getBean(UserService.class);
		// Logs out by logging in with null credentials; the server reply, handled by
		// LoginCallback, supplies the visitor session.
		userService.login(null, null, null, new BaseNetCallBack<LoginDTO>(new LoginCallback(), LoginDTO.class));
	}

	class LoginCallback implements INetDataHandler<LoginDTO> {

		@Override
		public void bizSuccess(LoginDTO dto) {
			// Tells the red-point client about the new user id before the session is replaced.
			RedPointClient.notifyUserChanged(dto.getUserId());
			// 清空当前用户
			SessionManager.getInstance().logout();
			// Captured after logout but before initUser, so the comparison below is against what
			// the session held before the new dto; a null value counts as no change.
			LoginDTO oldLoginDTO = SessionManager.getInstance().getLoginDTO();
			SessionManager.getInstance().initUser(dto);
			boolean userChanged = oldLoginDTO == null ? false : !oldLoginDTO.getCid()
					.equals(dto.getCid());
			// The new session is a visitor, so this hides the exit row before the screen finishes.
			updateExitVisibility();
			// Broadcast and event let other screens react to the switch; userChanged tells
			// listeners whether the cid differs.
			AppBroadcaster.sendBroadcast(BroadcastManager.TYPE_VISITOR_OR_USER, userChanged);
			EventPoster.postEvent(new UserChangedEvent());

			CustomToast.showToast("退出到游客模式");
			SettingActivity.this.finish();
		}

		@Override
		public boolean bizFail(RPCResult<LoginDTO> result, NetResponse<LoginDTO> response) {
			// System-level errors get no toast here; other failures show the server message.
			if (!result.isSystemLevelError()) {
				CustomToast.showToast(result.getMsg());
			}
			return false;
		}

	}

	private void showClearCacheDialog() {

		final File cacheDir = new File(StoragePaths.cachePath);
		// Without a cache directory the dialog is never shown and the tap does nothing.
		if (!cacheDir.exists()) return;
		final View contentView = View.inflate(this, R.layout.activity_confirm_dialog, null);
		((TextView) contentView.findViewById(R.id.title)).setText("清除缓存");
		((TextView) contentView.findViewById(R.id.message)).setText("您确认要清空缓存?");
		((TextView) contentView.findViewById(R.id.cancel)).setText("取消");
		((TextView) contentView.findViewById(R.id.confirm)).setText("确定");

		final Dialog dialog = new Dialog(this, R.style.Transparent);
		dialog.setContentView(contentView);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Not cancelable, so the user can leave only through the two buttons and cannot dismiss it
		// while deletion runs.
		dialog.setCancelable(false);

		dialog.show();

		contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		contentView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both buttons are disabled first so a second tap cannot start another deletion
				// task or close the dialog mid-run.
				contentView.findViewById(R.id.cancel).setClickable(false);
				contentView.findViewById(R.id.confirm).setClickable(false);
                ((TextView)contentView.findViewById(R.id.message)).setText("正在清除缓存,请稍等...");
				new AsyncTask<Void, Void, Void>() {
					// Touched only in onProgressUpdate, which runs on the UI thread, so counting
					// needs no locking.
					int deletedCount = 0;

					@Override
					protected Void doInBackground(Void... filePaths) {
						deleteRecursively(new FileDeleteListener() {

							@Override
							public void onDeleteFile(File file) {
								// Each deleted file posts one progress update; the count shown is
								// therefore the number of files removed from the cache tree, not
								// those from clearOldCaches.
								publishProgress();
								
							}
						}, cacheDir);
						// Runs after the cache walk on the same background thread; its deletions
						// report no progress.
						clearOldCaches();
						return null;
					}
					
					@Override
					protected void onPostExecute(Void result) {
						onCleared(result);
					}
					
					@Override
					protected void onProgressUpdate(Void... values) {
						updateProgress(values);
					};
					
					protected void updateProgress(Void... values) {
						deletedCount++;
						((TextView)contentView.findViewById(R.id.message)).setText("已删除文件..."+deletedCount+"个");
					}
					
					protected void onCleared(Void result) {
						// Runs on the UI thread after all deletion finishes; the size line is
						// recomputed so it reflects the emptied cache.
						dialog.dismiss();
						refreshCacheSize();
					};
				}.execute();
			}
		});

	}
	/**
	 * @清理旧版本的缓存
	 * **/
	private void deleteDeprecatedDir(String dirPath){
		File deprecatedFile = new File(dirPath);
		if(deprecatedFile.exists()){
			deleteRecursively(null, deprecatedFile);
			// Removes the top directory after its files are gone; subdirectories are not removed
			// by deleteRecursively, so this delete succeeds only if none remain.
			deprecatedFile.delete();
		}
	}
	private void clearOldCaches(){
		// Exceptions from any of the three paths are swallowed, and a failure stops the remaining
		// ones.
		try{
			deleteDeprecatedDir(StoragePaths.appPath+"/image");
			deleteDeprecatedDir(StoragePaths.appPath+"/upload");
			deleteDeprecatedDir(StoragePaths.appPath+"/download");
		}catch(Exception e){}
	}

	private void refreshCacheSize() {
		// Any exception leaves the cache item showing its previous text.
		try {
			StatFs sf = new StatFs(StoragePaths.storageRootPath);
			// Zero available blocks is treated as storage being unavailable, and only the warning
			// text is shown.
			if (sf.getAvailableBlocks() > 0) {
				File cacheDir = new File(StoragePaths.cachePath);
				String usedTxt = "0M";
				if (cacheDir.exists()) {
					int used = 0;
					long value = getFolderSize(used, cacheDir);
					// Splits the byte total into whole GiB and the remainder below 1 GiB, the form
					// formatDiskSize expects.
					used = (int) (value / 0x40000000);
					value = value % 0x40000000;
					usedTxt = formatDiskSize(used, value);
				}
				// Blocks per GiB. Example: 4096-byte blocks give 262144; 600000 free blocks give
				// gvalue 2 and 75712 leftover blocks, 310116352 bytes, which formatDiskSize shows
				// as "2.3G".
				int gblocks = 1024 * 1024 * 1024 / sf.getBlockSize();
				int gvalue = sf.getAvailableBlocks() / gblocks;
				long mvalue = sf.getAvailableBlocks() % gblocks * sf.getBlockSize();
				String freeTxt = formatDiskSize(gvalue, mvalue);

				String text = "已缓存" + usedTxt + " / 剩余空间" + freeTxt;
				cacheClearItem.renderContent(SpanUtil.getForegroundColorSpan(this,text,0,text.length(),"#FF7878"));
			} else {
				String text = "存储卡不可用";
				cacheClearItem.renderContent(SpanUtil.getForegroundColorSpan(this,text,0,text.length(),"#FF7878"));
			}
		} catch (Exception e) {
		}

	}

	protected void refreshRedPoint() {
		// A null point means no badge for the feedback entry, and nothing is attached.
		RedPoint rp = RedPointClient.getInstance().getPoint("SYS_FK", null);
		if (rp != null) {
			rp.attachView(feedbackView.findViewById(R.id.red_point));
		}
	}
}

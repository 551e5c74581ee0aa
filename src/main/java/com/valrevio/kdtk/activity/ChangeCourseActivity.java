/*
 * Shows the user's course list full-screen and, when a course has been picked, returns its name to
 * the caller and asks the server to switch to it. On create, the list comes from the BeanManager
 * cache under CacheKeys.MY_COURSES, or else from the server, and the result is then cached. A
 * receiver registered for the whole activity lifetime redraws the list when "ADD_COURSE"
 * broadcasts arrive. The view's tag carries the chosen CourseDTO into onAnimationEnd, which either
 * finishes, or finishes and then sends the switch request. The request's handler reports the
 * outcome in a "CHANGE_CROUSE" broadcast.
 */
package com.valrevio.kdtk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

import com.example.androidbase.AppConfig;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.BaseNetCallBack;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCEngine;
import com.example.androidbase.sdk.RPCResult;
import com.example.androidbase.tool.CustomToast;
import com.google.gson.reflect.TypeToken;
import com.yt.ytdeep.client.dto.ChangeCourseResultDTO;
import com.yt.ytdeep.client.dto.CourseDTO;
import com.valrevio.kdtk.BaseActivity;
import com.valrevio.kdtk.cache.CacheKeys;
import com.valrevio.kdtk.model.CourseModel;
import com.valrevio.kdtk.sdk.service.CourseService;
import com.valrevio.kdtk.view.CourseListView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeCourseActivity extends BaseActivity implements Animation.AnimationListener {

	CourseListView courseListView;

	/* 添加科目 */
	CourseListView.CourseListDelegate addCourseListener = new CourseListView.CourseListDelegate() {

		// Only opens the add screen; this list is redrawn later through courseChangeReceiver, not
		// here.
		@Override
		public void onAddCourseClick() {
			/* 跳转到添加科目界面 */
			Intent intent = new Intent(ChangeCourseActivity.this, AddCourseActivity.class);
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The package-name category narrows the filter to intents that carry this app's package as
		// a category.
		IntentFilter changeCourseFilter = new IntentFilter("ADD_COURSE");
		changeCourseFilter.addCategory(getPackageName());
		// From API 33, dynamically registered receivers must declare whether they are exported;
		// RECEIVER_NOT_EXPORTED keeps other apps from delivering to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(courseChangeReceiver, changeCourseFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(courseChangeReceiver, changeCourseFilter);
		}

		courseListView = new CourseListView(this);
		setContentView(courseListView);

		courseListView.init(this);
		courseListView.setDelegate(this.addCourseListener);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		// Together with the transparent background, this makes the window cover the whole screen
		// so the list view draws its own backdrop.
		WindowManager.LayoutParams wParams = getWindow().getAttributes();
		wParams.height = WindowManager.LayoutParams.MATCH_PARENT; // 全屏显示
		wParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(wParams);

		/* 判断本地缓存中是否有课程列表数据，若没有则从服务器加载数据，若有则直接进行课程展示 */
		List<CourseDTO> personCourses = (List<CourseDTO>) BeanManager.obtainParam(CacheKeys.MY_COURSES);

		// A null cache means the list was never loaded; CourseListHandler stores the server
		// result, so later opens skip the network.
		if (personCourses == null) {
			/** 显示等待提示框 */
			courseListView.showLoading();
			reqPersonCourseListFromServer();
		} else {
			courseListView.refreshView(personCourses);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered throws.
		this.unregisterReceiver(this.courseChangeReceiver);
	};

	@Override
	public void onBackPressed() {
		// A null tag makes onAnimationEnd take the finish-only branch, so backing out never
		// switches course.
		courseListView.setTag(null);
		courseListView.close(this);
	};

	// 处理个人科目列表数据的handler
	class CourseListHandler implements INetDataHandler<List<CourseDTO>> {

		@Override
		public void bizSuccess(List<CourseDTO> courseList) {
			// The reply can arrive after the user has left, so the view is only touched while the
			// activity is still live.
			if (!isFinishing()) {
				/* 隐藏等待加载框 */
				courseListView.hideLoading();
				/* 缓存课程列表数据 */
				BeanManager.addParam(CacheKeys.MY_COURSES, courseList);
				/* 刷新课程列表 */
				courseListView.refreshView(courseList);
			}

		}

		@Override
		public boolean bizFail(RPCResult<List<CourseDTO>> rpcResult, NetResponse<List<CourseDTO>> response) {
			if (!isFinishing()) {
				/* 隐藏等待加载框 */
				courseListView.hideLoading();
				/* 弹出信息提示 */
				if (!rpcResult.isSystemLevelError()) {
					CustomToast.showToast(rpcResult.getMsg());
				}
			}
			return false;
		}

	}

	public void reqPersonCourseListFromServer() {
		// The anonymous TypeToken subclass keeps the generic List<CourseDTO> type, so the callback
		// can deserialize the list and not just a raw List.
		Type type = new TypeToken<List<CourseDTO>>() {
		}.getType();
		CourseService pcs = (CourseService) BeanManager.getBean(CourseService.class);
		pcs.pcids(new BaseNetCallBack<List<CourseDTO>>(new CourseListHandler(), type));
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The tag, when set, is the CourseDTO the user picked; its name goes back to the caller
		// through the launching intent with RESULT_OK.
		courseListView.getEmptyView().clearAnimation();
		courseListView.getFrameView().setVisibility(View.INVISIBLE);
		/* 根据tag 判断是否需要进行课程切换 */
		if (courseListView.getTag() != null) {
			Intent intent = getIntent();
			CourseDTO dto = (CourseDTO) courseListView.getTag();
			intent.putExtra("courseName", dto.getName());
			this.setResult(RESULT_OK, intent);
			// finish() comes before the request, so the reply is handled after this screen is gone
			// and ChangeResultHandler never touches the view.
			finish();
			// 发送切换当前科目请求到服务器
			changeCourseOnServer(dto.getId());

		} else {
			finish();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * Runs after the activity has finished, so it broadcasts through the application context from
	 * AppConfig. Both paths send "CHANGE_CROUSE", and "isSuc" tells listeners which one ran.
	 */
	class ChangeResultHandler implements INetDataHandler<ChangeCourseResultDTO> {

		@Override
		public void bizSuccess(ChangeCourseResultDTO changeCourseResult) {
			// 処理切换科目的登录信息
			CourseModel.changeCourse(changeCourseResult.getLoginDTO());
			AppConfig appConfig = (AppConfig) BeanManager.getBean(AppConfig.class);
			Intent it = new Intent("CHANGE_CROUSE");
			it.putExtra("data", changeCourseResult.getStatistics());
			it.putExtra("isSuc", true);

			appConfig.getContext().sendBroadcast(it);
		}

		@Override
		public boolean bizFail(RPCResult<ChangeCourseResultDTO> rpcResult, NetResponse<ChangeCourseResultDTO> arg1) {
			// Only non-system errors are shown as a toast; the failure broadcast is sent either
			// way.
			if (!rpcResult.isSystemLevelError()) {
				CustomToast.showToast(rpcResult.getMsg());
			}
			AppConfig appConfig = (AppConfig) BeanManager.getBean(AppConfig.class);
			Intent it = new Intent("CHANGE_CROUSE");
			it.putExtra("isSuc", false);
			appConfig.getContext().sendBroadcast(it);
			return false;
		}

	}

	/**
	 * 修改用户的当前科目
	 * 
	 */
	private void changeCourseOnServer(Long cId) {
		// The course id is sent as its decimal string under "id".
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", cId + "");

		RPCEngine rpcEngine = (RPCEngine) BeanManager.getBean(RPCEngine.class);
		rpcEngine.callPRC("/courseservice/changewithprogress.do", params, false, null, new BaseNetCallBack<ChangeCourseResultDTO>(new ChangeResultHandler(),
				ChangeCourseResultDTO.class));

	}

	/**
	 * Guards the unchecked cast of a serializable extra: it is true only for a List whose every
	 * element is a CourseDTO. An empty list passes, and a list holding a null or a String fails.
	 */
	private static boolean isCourseList(Object value) {
		if (!(value instanceof List)) {
			return false;
		}
		for (Object item : (List<?>) value) {
			if (!(item instanceof CourseDTO)) {
				return false;
			}
		}
		return true;
	}

	/* 科目变化时刷新科目列表 */
	private BroadcastReceiver courseChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// "type" selects the source: missing (-1) redraws from the cache if one exists, 1 does
			// nothing, and 2 redraws from the "result" extra once isCourseList has accepted it.
			if (intent.getAction().equals("ADD_COURSE")) {
				int type = intent.getIntExtra("type", -1);
				if (-1 == type) {// 使用缓存中的科目列表刷新
					List<CourseDTO> cacheCrouseList = (List<CourseDTO>) BeanManager.obtainParam(CacheKeys.MY_COURSES);
					if( cacheCrouseList != null ) {
						courseListView.refreshView(cacheCrouseList);
					}
				} else if (1 == type) {// 添加科目
				} else if (2 == type) {// 切换科目
					Object result = intent.getSerializableExtra("result");
					if (isCourseList(result)) {
						courseListView.refreshView((List<CourseDTO>) result);
					}
				}
			}
		}

	};

}

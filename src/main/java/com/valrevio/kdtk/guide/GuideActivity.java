/*
 * Shows a swipeable guide built from two full-screen images, where the last page carries an
 * animated button near its bottom edge. initViews creates the pages once and initDatas hands them
 * to the pager, so initViews must run first. A tap on the button, or on the padded strip around
 * it, creates a visitor user when no previous user is found, opens the home screen through the
 * action from AppHomeProvider and finishes this screen. A separate login result handler stores a
 * successful login's user data and goes home, or opens the login screen on failure.
 */
package com.valrevio.kdtk.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anim.widget.ButtonAnimator;
import com.anim.widget.SkipButton;
import com.cqtouch.tool.series.SerializableTool;
import com.crash.report.CrashReportSdk;
import com.example.androidbase.application.AndroidBase;
import com.example.androidbase.application.UserInfo;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.example.androidbase.tool.CustomToast;
import com.yt.ytdeep.client.dto.LoginDTO;
import com.valrevio.kdtk.AppHomeProvider;
import com.valrevio.kdtk.BaseActivity;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.login.LoginActivity;
import com.valrevio.kdtk.manager.EncourageManager;
import com.valrevio.kdtk.util.DensityUtil2;
import com.valrevio.kdtk.util.SharedPreferenceStoreManager;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager viewPager;

	private GuidePagerAdapter pagerAdapter;

	private int[] guideImageIds = new int[] { R.drawable.guide_1, R.drawable.guide_2 };

	private List<View> guidePages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
	}

	/**
	 * 初始化
	 */
	@Override
	protected void initViews() {
		// Each image is stretched to fill its page; only the last index, here 1 of 2, is wrapped
		// with the button, so adding an image moves the button to the new last page.
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		for (int n = 0; n < guideImageIds.length; n++) {
			ImageView img = new ImageView(this);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setImageResource(guideImageIds[n]);
			if (n == guideImageIds.length -1) {
				guidePages.add(wrapWithButton(img));
			} else {
				guidePages.add(img);
			}
		}
	}

	private View wrapWithButton(ImageView imageView) {
		// The FrameLayout stacks the button strip over the image; the strip spans the full width
		// with 20 dp of vertical padding and its own click listener, so taps near the button also
		// count.
		FrameLayout lastLayout = new FrameLayout(this);
		lastLayout.addView(imageView);
		SkipButton button = createSkipButton();
		FrameLayout buttonLayout = new FrameLayout(this);
		buttonLayout.setPadding(0,DensityUtil2.dipToPixels(getResources(),20),0,DensityUtil2.dipToPixels(getResources(),20));
		buttonLayout.setOnClickListener(this);
		buttonLayout.addView(button);
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		buttonLayout.setLayoutParams(params);
		lastLayout.addView(buttonLayout);
		return lastLayout;
	}

	ButtonAnimator buttonAnimator;

	private SkipButton createSkipButton() {
		// Uses viewPager's context and resources, so viewPager must already be assigned, as
		// initViews does before building pages.
		SkipButton skip = new SkipButton(viewPager.getContext());
		skip.setId(R.id.button);
		skip.setText("立 即 体 验");
		skip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		skip.setOnClickListener(this);
		skip.setTextColor(getResources().getColorStateList(R.color.guide_skip_btn));
		skip.setBackgroundResource(R.drawable.selector_guide_button);
		// Padding is built from the pixel size of 1 dp: at density 2, dp is 2, giving 50 px left
		// and right and 10 px top and bottom.
		int dp = DensityUtil2.dp2px(viewPager.getResources(), 1);
		skip.setPadding(25 * dp, 5 * dp, 25 * dp, 5 * dp);
		buttonAnimator = new ButtonAnimator();

		// The animator is started right away with a 3000 ms duration, before the button is
		// attached to a window.
		buttonAnimator.setDuration(3000L);

		buttonAnimator.start(skip);

		FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.gravity = Gravity.CENTER;
		skip.setLayoutParams(buttonParams);
		return skip;
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initDatas() {
		pagerAdapter = new GuidePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * 绑定监听器
	 */
	@Override
	protected void bindActions() {

	}

	/**
	 * Back presses are swallowed without calling super, so the guide can only be left through the
	 * button.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onPageScrollStateChanged(int paramInt) {

	}

	@Override
	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {

	}

	@Override
	public void onPageSelected(int paramInt) {
	}

	class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return guidePages.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Page views are built once and reused; each is added here and removed in destroyItem,
			// so a view is never added while it still has a parent.
			View curPage = guidePages.get(position);
			container.addView(curPage);
			return curPage;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view itself is the key returned by instantiateItem, so identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and re-create every page whenever the data set is
			// reported changed.
			return POSITION_NONE;
		}
	}

	@Override
	public void onClick(View paramView) {
		// A visitor is set up only when no previous user exists, so a returning user keeps their
		// account.
		if (!EncourageManager.getInstance().existLastUser()) {
			EncourageManager.getInstance().initVisotor();
		}
		Intent intent = new Intent(AppHomeProvider.getHomeAction(getApplicationContext()));
		startActivity(intent);
		// Finishing removes the guide from the back stack, so back from home does not return here.
		finish();
	}

	class LoginResultHandler implements INetDataHandler<LoginDTO> {

		@Override
		public void bizSuccess(LoginDTO loginDto) {
			CrashReportSdk.setUserId("" + loginDto.getUserId());

			// 把用户信息保存在内存中
			UserInfo userInfo = (UserInfo) BeanManager.getBean(UserInfo.class);
			// Copies the login result into the shared UserInfo bean and keeps the whole DTO under
			// the "detail" key.
			userInfo.setPhone(loginDto.getPhone());
			userInfo.setSessionId(loginDto.getSessionId());
			userInfo.setUserId(loginDto.getUserId());
			userInfo.setUserName(loginDto.getName());
			userInfo.setSex(loginDto.getSex());
			userInfo.addExtendInfo("detail", loginDto);

			// 保存用户信息
			SharedPreferenceStoreManager share = (SharedPreferenceStoreManager) AndroidBase.getSignleBean(SharedPreferenceStoreManager.class);
            // Persists the last login user id and the serialized UserInfo, keyed by that user id.
            share.putLastLoginUserId("" + userInfo.getUserId());
            share.putUserInfo(userInfo.getUserId(), SerializableTool.serialize(userInfo));

			// 跳转到主页界面
			Intent intent = new Intent(AppHomeProvider.getHomeAction(getApplicationContext()));
			startActivity(intent);
			finish();

		}

		@Override
		public boolean bizFail(RPCResult<LoginDTO> netData, NetResponse<LoginDTO> response) {
			// System-level errors get no toast; either way the user is sent to the login screen
			// and this screen finishes.
			if (!netData.isSystemLevelError()) {
				CustomToast.showToast(netData.getMsg());
			}
            // 跳转到登录界面
            Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
			return false;
		}

	}
}

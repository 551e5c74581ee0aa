/*
 * Shows a swipeable set of full-screen guide images, built once in onCreate and held as views,
 * with the last image wrapped together with a button. Tapping that button opens the login type
 * selection page with an empty bundle and finishes this activity. No presenter is created.
 */
package com.valrevio.kdtk.main.body.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.body.login.SelectLoginTypeActivity;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页：左右滑动的引导图，最后一页上的"立即体验"进入登录方式选择页。
 * SplashActivity 只在首次启动时打开它（IS_FIRST_LAUNCH）。
 */
public class GuideActivity extends AppMvpActivity implements View.OnClickListener {

    private ViewPager viewPager;

    /**
     * One guide page per drawable; the button goes on whichever image is last, so adding an image
     * moves it.
     */
    private int[] guideImageIds = new int[]{R.drawable.guide_1, R.drawable.guide_2};

    private List<View> guidePages = new ArrayList<View>();

    public static void start(Context context) {
        Intent starter = new Intent(context, GuideActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // 每张引导图一页，只有最后一页叠加"立即体验"按钮
        for (int n = 0; n < guideImageIds.length; n++) {
            ImageView img = new ImageView(this);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setImageResource(guideImageIds[n]);
            if (n == guideImageIds.length - 1) {
                guidePages.add(wrapWithButton(img));
            } else {
                guidePages.add(img);
            }
        }
        viewPager.setAdapter(new GuidePagerAdapter());
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public BaseContract.Presenter createPresenter() {
        // The page has no data work, so it uses no presenter.
        return null;
    }

    private View wrapWithButton(ImageView imageView) {
        FrameLayout lastLayout = new FrameLayout(this);
        // The image is added first so the button added after it is drawn on top.
        lastLayout.addView(imageView);
        Button button = new Button(this);
        button.setId(R.id.button);
        button.setText("立 即 体 验");
        button.setOnClickListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Converts 40 dp to pixels, which is 80 px at density 2.0.
        params.bottomMargin = (int) (40 * getResources().getDisplayMetrics().density);
        lastLayout.addView(button, params);
        return lastLayout;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to VdsAgent first.
        VdsAgent.onClick(this, v);
        // Only the button uses this listener, so any click here ends the guide; finishing keeps
        // Back from returning to it.
        SelectLoginTypeActivity.start(this, new Bundle());
        finish();
    }

    /**
     * Serves the prebuilt page views instead of creating new ones, so each view has to be removed
     * in destroyItem before it can be added again.
     */
    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guidePages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View curPage = guidePages.get(position);
            container.addView(curPage);
            return curPage;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity decides the match.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

/*
 * Shows the child modules of a parent as a swipeable, looping row of fragment pages. onCreate
 * reads parentId and a title from the launching intent and asks the presenter for the list. The
 * answer arrives in updateCustomeModule, which pads a multi-item list with a copy of the last item
 * in front and a copy of the first at the end. initData then swaps in one fragment per entry. A
 * scroll listener jumps from those edge copies to the matching real page, so swiping wraps around.
 * A CustomModuleEvent from the event bus reloads the list, restores the page it names, and makes
 * back navigation report RESULT_OK.
 */
package com.valrevio.kdtk.main.body.question.customemodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.ModuleSecondModel;
import com.valrevio.kdtk.main.model.busevent.CustomModuleEvent;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.widget.viewpager.ScaleCustomModulePageTransformer;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/*
* 问答专区自定义频道列表页面
* */
public class CoustomeModuleActivity extends AppMvpActivity<CoustomeModuleContract.Presenter> implements CoustomeModuleContract.View, View.OnClickListener {
    private ViewPager viewPage_;//fragment容器
    private FragmentManager fm;//fragment管理器
    private ImageView topbar_iv_left;//返回
    private TextView topbar_tv_center;//标题
    private LinearLayout ll_visiable;
    private LinearLayout ll_none;
    /**
     * Id of the parent whose modules are listed, read from the intent extras and reused when an
     * event triggers a reload; stays 0 without extras.
     */
    private int parentId = 0;
    /**
     * Page index parsed from the last CustomModuleEvent, used by initData instead of page 1 once
     * isRead is true.
     */
    private int postion_ = 0;
    /**
     * 当前位置
     */
    private int currentPosition;
    /**
     * 上一个位置
     */
    private int last = 0;
    private List<ModuleSecondModel> customeModuleList_;
    /**
     * One fragment per entry of the padded list, so its size is the module count plus two when
     * there are several modules, and 1 for a single module.
     */
    private List<CustomerModuleFragment> customerModuleFragmentLists;//fragment列表
    private CustomerModulePageAdapter customerModulePageAdapter;
    private String title_ = "";
    /**
     * Becomes true after the first CustomModuleEvent and is never reset. It makes initData restore
     * postion_, and it makes onBackPressed set RESULT_OK.
     */
    private boolean isRead = false;
    public static final int REQUEST_CUSTOM_MODULE_SECOND = 13033;//问答专区自定义模块

    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, CoustomeModuleActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    /**
     * Launches with the given extras so that the caller's onActivityResult receives RESULT_OK once
     * isRead has been set.
     */
    public static void startForResult(Activity activity, Bundle bundle, int requestCode) {

        Intent intent = new Intent(activity, CoustomeModuleActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Removes the saved fragment state before super.onCreate, so the fragment manager does not
        // restore pages from a previous instance; pages are always rebuilt from a fresh presenter
        // response.
        if (savedInstanceState != null) {
            String FRAGMENTS_TAG = "android:support:fragments";
            savedInstanceState.remove(FRAGMENTS_TAG);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_customer_module);
        // Registration is paired with unregister in onDestroy. The bus delivers CustomModuleEvent
        // to onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
        View toolbar = findViewById(R.id.include_topbar_ll);
        setImmersionBar(toolbar)
                .statusBarDarkFont(true, 0.2f)
                .init();
        fm = getSupportFragmentManager();
        customerModuleFragmentLists = new ArrayList<>();
        // Views must be found before intiViewPage configures the pager and before the extras below
        // set the title text.
        initView();
        intiViewPage();
        Bundle bundle = getIntent().getExtras();
        // Without extras, no request is made and the layouts keep their XML visibility.
        if (bundle != null) {
            parentId = bundle.getInt("parentId", 0);
            title_ = bundle.getString("title_");
            topbar_tv_center.setText(title_);
            getPresenter().reuestModuleList(parentId);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    public void initView() {
        topbar_iv_left = (ImageView) findViewById(R.id.topbar_iv_left);
        topbar_tv_center = (TextView) findViewById(R.id.topbar_tv_center);
        ll_visiable = (LinearLayout) findViewById(R.id.ll_visiable);
        viewPage_ = (ViewPager) findViewById(R.id.view_page);//viewpage
        ll_none = (LinearLayout) findViewById(R.id.ll_none);
        topbar_iv_left.setOnClickListener(this);
    }


    public void intiViewPage() {
        // Keeps up to three pages on each side of the current one alive, so nearby fragments are
        // not destroyed while swiping.
        viewPage_.setOffscreenPageLimit(3);
        viewPage_.setPageTransformer(true, new ScaleCustomModulePageTransformer());
        viewPage_.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // With the padded list [C, A, B, C, A] of size 5, settling on index 0 jumps to 3
                // (the real C), and settling on index 4 jumps to 1 (the real A). The short delay
                // lets the settle finish before the jump, and passing false jumps without
                // animation.
                if (state == ViewPager.SCROLL_STATE_IDLE) {//滑动停止后, 首尾的占位页跳回对应的真实页面
                    if (currentPosition == 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPage_.setCurrentItem(customerModuleFragmentLists.size() - 2, false);
                            }
                        }, 50);
                    } else if (currentPosition == customerModuleFragmentLists.size() - 1) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPage_.setCurrentItem(1, false);
                            }
                        }, 50);
                    }
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            //返回
            case R.id.topbar_iv_left:
                // Routed through onBackPressed so that the RESULT_OK logic there also runs for the
                // toolbar back arrow.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (isRead) {
            // The result must be set before super.onBackPressed finishes the activity, or the
            // caller will not receive it.
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public CoustomeModuleContract.Presenter createPresenter() {
        return new CoustomeModulePresenter();
    }

    @Override
    public void updateCustomeModule(List<ModuleSecondModel> customeModuleList) {
        // An empty list shows the empty layout. Two or more modules get the looping edge copies. A
        // single module is shown alone with its position set to 1, so no wrap-around pages are
        // added.
        if (customeModuleList.size() > 0) {
            ll_none.setVisibility(View.GONE);
            ll_visiable.setVisibility(View.VISIBLE);
            if (customeModuleList.size() > 1) {
                initData(makeData(customeModuleList));
            } else {
                ModuleSecondModel moduleSecondModel = customeModuleList.get(0);
                moduleSecondModel.setPostion(1);
                List<ModuleSecondModel> moduleSecondModelsOne = new ArrayList<>();
                moduleSecondModelsOne.add(moduleSecondModel);
                initData(moduleSecondModelsOne);
            }
        } else {
            ll_none.setVisibility(View.VISIBLE);
            ll_visiable.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateFail(String msg) {
        // Besides the toast, a failure switches to the empty layout and hides the pages.
        showToast(msg);
        ll_none.setVisibility(View.VISIBLE);
        ll_visiable.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns a list two longer than the input: the last item, then every item, then the first
     * item. For [A, B, C] that gives [C, A, B, C, A] with positions 3, 1, 2, 3, 1. The edge
     * entries are the same objects as the inner ones, so setPostion on either copy affects both.
     * The input must hold at least one item, or get(size - 1) throws.
     */
    public List<ModuleSecondModel> makeData(List<ModuleSecondModel> moduleSecondModels) {
        List<ModuleSecondModel> moduleSecondModelsMake = new ArrayList<>();
        moduleSecondModelsMake.clear();
        ModuleSecondModel moduleSecondModelTop = moduleSecondModels.get(moduleSecondModels.size() - 1);
        moduleSecondModelTop.setPostion(moduleSecondModels.size());
        moduleSecondModelsMake.add(moduleSecondModelTop);
        int iPosition = 1;
        for (ModuleSecondModel moduleSecondModel : moduleSecondModels) {
            moduleSecondModel.setPostion(iPosition);
            iPosition += 1;
            moduleSecondModelsMake.add(moduleSecondModel);
        }
        ModuleSecondModel moduleSecondModelLast = moduleSecondModels.get(0);
        moduleSecondModelLast.setPostion(1);
        moduleSecondModelsMake.add(moduleSecondModelLast);
        return moduleSecondModelsMake;
    }

    public void initData(List<ModuleSecondModel> customeModuleList) {
        if (customeModuleList.size() > 0) {
            ll_visiable.setVisibility(View.VISIBLE);
            ll_none.setVisibility(View.GONE);
        } else {
            ll_none.setVisibility(View.VISIBLE);
            ll_visiable.setVisibility(View.GONE);
        }
        if (!customeModuleList.isEmpty()) {
            customeModuleList_ = customeModuleList;
            // Old fragments are removed, and the removal is executed at once, before the new ones
            // are created. This way the fragment manager holds no pages from the previous list
            // when the new adapter is attached.
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            for (Fragment f : customerModuleFragmentLists) {
                fragmentTransaction.remove(f);
            }
            fragmentTransaction.commit();
            fm.executePendingTransactions();
            customerModuleFragmentLists.clear();

            for (int i = 0; i < customeModuleList_.size(); i++) {
                CustomerModuleFragment channelSecondFragment_ = new CustomerModuleFragment();
                Bundle bundle = new Bundle();
                // The index i counts positions in the padded list, not in the original module
                // list.
                bundle.putInt("position", i);
                // Model objects that appear twice, such as edge copies, are put into two bundles.
                bundle.putParcelable("customeModule", customeModuleList_.get(i));
                channelSecondFragment_.setBundle(bundle);
                customerModuleFragmentLists.add(channelSecondFragment_);
            }
            customerModulePageAdapter = new CustomerModulePageAdapter(fm);
            viewPage_.setAdapter(customerModulePageAdapter);
            customerModulePageAdapter.setFragments(customerModuleFragmentLists);
            customerModulePageAdapter.notifyDataSetChanged();
            // Page 1 is the first real item, because index 0 is the copy of the last. After an
            // event, postion_ is used directly as the pager index.
            if (isRead) {
                viewPage_.setCurrentItem(postion_);
            } else {
                viewPage_.setCurrentItem(1);
            }
        }
    }

    /**
     * Parses the event's position string with Integer.parseInt, which throws NumberFormatException
     * if it is not a number. It then reloads the modules of the same parent, so initData restores
     * that page.
     */
    public void onEventMainThread(CustomModuleEvent customModuleEvent) {
        postion_ = Integer.parseInt(customModuleEvent.getPosition());
        isRead = true;
        getPresenter().reuestModuleList(parentId);

    }
}

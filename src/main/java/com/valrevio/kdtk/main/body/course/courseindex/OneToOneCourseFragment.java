/*
 * Shows a list of one-to-one courses and an HTML info block under a pull-to-refresh layout, and
 * sends taps to detail, target-setting, guide and contact screens. The fragment asks its presenter
 * for data, and the presenter answers through updateCourseList, updateCourseListFial,
 * updateCourseInfo and updateAppContent. Course data lives in courseList_: the adapter displays it
 * and the item click listener indexes it by position, so both must see the same list. The info
 * response also fills emptyGuide and consultedText, which later click handlers read. An
 * OneToOneEvent from the event bus re-requests the list with that event's college and major codes.
 */
package com.valrevio.kdtk.main.body.course.courseindex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk.main.body.adapter.fragmentadapter.OneToOneCourseAdapter;
import com.valrevio.kdtk.main.body.course.coursedetail.onetoone.OneToOneCourseDetialActivity;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.model.CourseOneToOneInfo;
import com.valrevio.kdtk.main.model.busevent.OneToOneEvent;
import com.valrevio.kdtk.main.module.view.activity.SetTargetActivity;
import com.valrevio.kdtk.main.pref.IndexTargetPref;
import com.valrevio.kdtk.main.widget.refreshheader.AnimClassicHeader;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout;
import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.indicator.IIndicator;
import me.dkzwm.widget.srl.utils.PixelUtl;
import me.dkzwm.widget.srl.utils.QuickConfigAppBarUtil;

/*1对1*/
public class OneToOneCourseFragment extends BaseFragment<OneToOneCourseFragmentContract.Presenter> implements OneToOneCourseFragmentContract.View, View.OnClickListener {

    private View rootView;
    /**
     * ll_visiable wraps the list and is shown only after a non-empty result; rl_none and
     * view_none_space are shown instead when the list is empty or the request failed.
     */
    private LinearLayout ll_visiable,rl_emptyGuide;
    private RelativeLayout rl_change,rl_none;
    private View view_none_space;
    private RecyclerView ac_all_course_rv;
    private ImageView img_bottom_gif;

    private OneToOneCourseAdapter oneToOneCourseAdapter;
    private WebView webView;
    /**
     * emptyGuide stays null until course info arrives; consultedText starts empty, so a detail
     * screen opened before then receives an empty string.
     */
    private String emptyGuide,consultedText="";
    /**
     * The same instance is handed to the adapter, so refilling it in place changes what the
     * adapter shows, and the click listener reads from it by adapter position.
     */
    private List<Course> courseList_ = new ArrayList<>();
    private NestedScrollView nestedScrollView;

    /**
     * Posts the runnables that onRefreshBegin schedules.
     */
    private Handler mHandler=new Handler();

    private ClassicSmoothRefreshLayout mRefreshLayout;

    /**
     * The arguments bundle is created empty, and nothing in this fragment reads it.
     */
    public static OneToOneCourseFragment newInstance() {
        OneToOneCourseFragment fragment = new OneToOneCourseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Registers for OneToOneEvent before any request; onDestroyView undoes the registration, so the
     * two must stay paired. The first course request uses empty college and major codes.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_one_to_one_course, container, false);
        EventBus.getDefault().register(this);
        initView(rootView);
        initRefresh();
        getPresenter().requestCourseOneToOne("","");
        getPresenter().requestCourseInfo();
        return rootView;
    }

    @Override
    public OneToOneCourseFragmentContract.Presenter createPresenter() {
        return new OneToOneCourseFragmentPresenter();
    }

    public void initView(View rootView) {
        nestedScrollView=(NestedScrollView)rootView.findViewById(R.id.nestedscrollview);
        rl_change=(RelativeLayout)rootView.findViewById(R.id.rl_change);
        ll_visiable=(LinearLayout)rootView.findViewById(R.id.ll_visiable);
        view_none_space=rootView.findViewById(R.id.view_none_space);
        rl_emptyGuide=(LinearLayout)rootView.findViewById(R.id.rl_emptyGuide);
        ac_all_course_rv=(RecyclerView)rootView.findViewById(R.id.ac_all_course_rv);
        rl_none=(RelativeLayout)rootView.findViewById(R.id.rl_none);
        img_bottom_gif=(ImageView)rootView.findViewById(R.id.img_bottom_gif);
        webView=(WebView)rootView.findViewById(R.id.webView);
        img_bottom_gif.setOnClickListener(this);
        rl_emptyGuide.setOnClickListener(this);
        mRefreshLayout = (ClassicSmoothRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        // DiskCacheStrategy.SOURCE makes Glide cache the source data of the banner rather than its
        // transformed results.
        Glide.with(getActivity()).load(R.drawable.banner_bottom_onetoone).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_bottom_gif);

        oneToOneCourseAdapter = new OneToOneCourseAdapter();
        ac_all_course_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is turned off so the list moves with the enclosing NestedScrollView
        // instead of scrolling on its own.
        ac_all_course_rv.setNestedScrollingEnabled(false);
        ac_all_course_rv.setAdapter(oneToOneCourseAdapter);
        oneToOneCourseAdapter.setListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                Bundle bundle=new Bundle();
                // The detail screen reads every value as a String, so the numeric id is turned
                // into text by concatenating it with an empty string.
                bundle.putString("type","0");
                bundle.putString("id_",""+courseList_.get(position).getId());
                bundle.putString("consultedText",consultedText);
                bundle.putString("courseName",courseList_.get(position).getName());
                OneToOneCourseDetialActivity.start(getActivity(),bundle);
            }
        });


        rl_change.setOnClickListener(this);

    }

    private void initRefresh(){
        mRefreshLayout.setRatioOfHeaderHeightToRefresh(1.0f);
        mRefreshLayout.setOffsetRatioToKeepHeaderWhileLoading(1.0f);
        AnimClassicHeader header = new AnimClassicHeader(getActivity());
        header.setHeaderBackGround(getActivity().getResources().getColor(R.color.white));
        mRefreshLayout.setHeaderView(header);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshBegin(final boolean isFresh) {
                // When isFresh is true the runnable runs at once: it re-requests the unfiltered
                // list and clears the stored target preference. When isFresh is false it is posted
                // 10 s later and does nothing.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(isFresh){
                            getPresenter().requestCourseOneToOne("","");
                            IndexTargetPref.clear(getActivity());  //清除缓存
                        }
                    }
                },isFresh?0:10000L);
            }

            @Override
            public void onRefreshComplete(boolean isSuccessful) {

            }
        });
        // The default header gets 80 dp of top padding and 10 dp of bottom padding, converted to
        // pixels for the device density.
        mRefreshLayout.getDefaultHeader().setPadding(0, PixelUtl.dp2px(getActivity(), 80), 0, PixelUtl.dp2px(getActivity(), 10));
        mRefreshLayout.setLoadMoreScrollTargetView(ac_all_course_rv);
        mRefreshLayout.setLifecycleObserver(new QuickConfigAppBarUtil());
        mRefreshLayout.setEnableOverScroll(false);
        // Damps drag distance. Outside types 1 and 2, an offset becomes 2·|offset|^0.78125 with
        // its sign kept, so a 32 px pull gives about 30 px and longer pulls fall further behind.
        // Type 2 passes negative offsets through unchanged, and type 1 passes positive ones. For
        // the other sign the curve starts from current: since 1.28 × 0.78125 = 1, current/2
        // (integer division) is first mapped back to an undamped distance, the offset is added
        // there, and the damped result minus current is returned.
        mRefreshLayout.setIndicatorOffsetCalculator(new IIndicator.IOffsetCalculator() {
            @Override
            public float calculate(int type, int current, float offset) {
                if (type == 2) {
                    if (offset < 0) {
                        return offset;
                    } else {
                        return (float) Math.pow(Math.pow(current / 2, 1.28) + offset, 0.78125) * 2 - current;
                    }
                } else if (type == 1) {
                    if (offset > 0) {
                        return offset;
                    } else {
                        return -((float) Math.pow(Math.pow(current / 2, 1.28) - offset, 0.78125) * 2 - current);
                    }
                } else {
                    if (offset > 0) {
                        return (float) Math.pow(offset, 0.78125) * 2;
                    } else if (offset < 0) {
                        return -(float) Math.pow(-offset, 0.78125) * 2;
                    } else {
                        return offset;
                    }
                }
            }
        });
        // Starts a refresh as soon as the layout is configured.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Because of the onEventMainThread naming convention, the event bus calls this on the main
     * thread for every posted OneToOneEvent, which reloads the list filtered by the event's codes.
     */
    public void onEventMainThread(OneToOneEvent oneToOneEvent){
        getPresenter().requestCourseOneToOne(oneToOneEvent.getApplyCollegeCode(),oneToOneEvent.getApplyMajorCode());
    }
    @Override
    @Instrumented
    public void onClick(View view) {
        // Passes the click to VdsAgent before handling it, matching the @Instrumented annotation.
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.rl_change: //修改目标院校
                Bundle bundle=new Bundle();
                bundle.putString("turnType","2");
                SetTargetActivity.start(getActivity(),bundle);
                break;
            case R.id.rl_emptyGuide:
                // The guide URL is known only after updateCourseInfo, so taps made before that are
                // ignored.
                if (emptyGuide != null) {
                    WebViewActivity.start(getActivity(), "", "" + emptyGuide, "2");
                }
                break;
            case R.id.img_bottom_gif:
                // The result arrives in updateAppContent, which chooses between a chat link and a
                // web page.
                getPresenter().requestAppContent(14);  //获取qq号
                break;
            default:
                break;
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void updateCourseList(List<Course> courseLists) {
        if(courseLists.size()>0){
            ll_visiable.setVisibility(View.VISIBLE);
            rl_none.setVisibility(View.GONE);
            view_none_space.setVisibility(View.GONE);
        }else{
            ll_visiable.setVisibility(View.GONE);
            rl_none.setVisibility(View.VISIBLE);
            view_none_space.setVisibility(View.VISIBLE);
        }
        // The list is cleared and refilled rather than reassigned, so the adapter and the click
        // listener keep referring to the same list.
        courseList_.clear();
        courseList_.addAll(courseLists);
        oneToOneCourseAdapter.setCourseLists(courseList_);
        oneToOneCourseAdapter.notifyDataSetChanged();
        // Both list callbacks end the refresh, so a pull is released whether the request succeeded
        // or failed.
        mRefreshLayout.refreshComplete(500);
    }

    @Override
    public void updateCourseListFial(String msg) {
        ll_visiable.setVisibility(View.GONE);
        rl_none.setVisibility(View.VISIBLE);
        view_none_space.setVisibility(View.VISIBLE);
        mRefreshLayout.refreshComplete(500);
    }

    @Override
    public void updateCourseInfo(CourseOneToOneInfo courseOneToOneInfo) {
        // These values are stored for later taps: emptyGuide for the guide view, consultedText for
        // the detail screens.
        emptyGuide=courseOneToOneInfo.getEmptyGuide();
        consultedText=courseOneToOneInfo.getConsultedText();
        webView.setWebViewClient(new MyWebViewClient());
        // JavaScript must be enabled for the script that imgReset runs from onPageFinished to take
        // effect.
        webView.getSettings().setJavaScriptEnabled(true);
        // The HTML is loaded from a string with no base URL, so relative links inside it have
        // nothing to resolve against.
        webView.loadDataWithBaseURL(null, courseOneToOneInfo.getContent(), "text/html", "UTF-8", null);
    }

    @Override
    public void updateAppContent(AppContent appContent) {
        if(null!=appContent){
            // matches requires the whole string to be digits, so 12345 opens the chat link, while
            // an empty string or any value containing another character goes to the web page.
            boolean result = appContent.getContent().matches("[0-9]+");
            if(result){
                // The chat link uses a custom URI scheme, so it is started only when checkApkExist
                // finds the app's package.
                if (checkApkExist(getActivity(),"com.tencent.mobileqq")){
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin="+appContent.getContent()+"&version=1")));
                }else {
                    showToast("你还没有安装QQ客户端");
                }
            }else{
                WebViewActivity.start(getActivity(), "联系客服", "" + appContent.getContent(), "2");
            }
        }
    }


    /**
     *  加载一个重置图片大小的js，解决图片过大导致webview出现横向滚动条的问题
     */
    private void imgReset() {
        String script = "javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i]; " +
                "      img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()";
        // A WebView is always a View, so this test is false and the script is always passed to
        // VdsAgent.loadUrl.
        if (!(webView instanceof View)) {
            webView.loadUrl(script);
        } else {
            VdsAgent.loadUrl(webView, script);
        }
    }
    /**
     * 页面内的链接都在当前webview中打开
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {//页面加载完成
            super.onPageFinished(view, url);
            // Runs after every page load, including the content from loadDataWithBaseURL, so
            // images are resized each time.
            imgReset();
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // As in imgReset, the instanceof test always holds, so VdsAgent.loadUrl does the
            // loading.
            if (!(view instanceof View)) {
                view.loadUrl(url);
            } else {
                VdsAgent.loadUrl(view, url);
            }
            // Returning true tells the WebView the URL was handled here, so the system does not
            // load it a second time or hand it to another app.
            return true;    //false(系统)  true(自己)
        }
    }
}

/*
 * Shows the user's coupons in three tabs, status 0, 1 and 2, whose empty texts read unused, used
 * and expired. Tapping a tab resets all three headers, highlights the chosen one and asks the
 * presenter for a fresh first page. Scrolling to the end asks for the next page of the same
 * status. The presenter answers through updateMyCouponList or updateCollectFail, which switch
 * between the list and the empty view and feed the adapter. Tapping an unused coupon opens a
 * course, a live course or the main page, according to its type. The right top-bar icon requests a
 * rules document and opens it in PdfActivity.
 */
package com.valrevio.kdtk.main.body.personal.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.activity.MainPageNewActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.livecourse.LiveCourseDetailActivity;
import com.valrevio.kdtk.main.body.personal.adapter.CouponAdapter;
import com.valrevio.kdtk.main.body.question.pdf.PdfActivity;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.MyCouponModel;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表
 */
public class CouponActivity extends AppMvpActivity<CouponContract.Presenter> implements CouponContract.View, View.OnClickListener {
    /**
     * tag
     */
    private static final String TAG = CouponActivity.class.getSimpleName();

    /**
     * Takes no extras; the screen always starts on status 0.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CouponActivity.class);
        context.startActivity(starter);
    }


    private ImageView topbar_iv_left, topbar_iv_right;
    private TextView tvTitle;
    private LinearLayout llVisiable;
    private RelativeLayout rl_01, rl_02, rl_03;
    private TextView tv_01, tv_02, tv_03;
    private View view_01, view_02, view_03;

    /**
     * The list last delivered by the presenter; the item-click listener indexes it by adapter
     * position.
     */
    private List<MyCouponModel> couponModelList = new ArrayList<>();
    private RecyclerView recyclerView;
    private CouponAdapter couponAdapter;
    /**
     * The current tab, 0, 1 or 2. Both the load-more callback and updateMyCouponList read it.
     */
    private int status = 0;
    /**
     * Set just before the rules content is requested, so that updateAppContent can pass it on as
     * the page title.
     */
    private String title_ = "";
    private RelativeLayout rlNone;
    private TextView tv_none_title;

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_coupon_list);
        View view = findViewById(R.id.include_topbar_ll);
        setImmersionBar(view).statusBarDarkFont(true, 0.2f).init();
        initView();
        // isClear true asks for the first page of the default tab.
        getPresenter().requestMyCouponList(true, this.status);
    }

    public void initView() {
        topbar_iv_left = (ImageView) findViewById(R.id.topbar_iv_left_y);
        tvTitle = (TextView) findViewById(R.id.topbar_title_y);
        rl_01 = (RelativeLayout) findViewById(R.id.rl_01);
        tv_01 = (TextView) findViewById(R.id.tv_01);
        view_01 = findViewById(R.id.view_1);
        rl_02 = (RelativeLayout) findViewById(R.id.rl_02);
        tv_02 = (TextView) findViewById(R.id.tv_02);
        view_02 = findViewById(R.id.view_2);
        rl_03 = (RelativeLayout) findViewById(R.id.rl_03);
        tv_03 = (TextView) findViewById(R.id.tv_03);
        view_03 = findViewById(R.id.view_3);
        llVisiable = findViewById(R.id.ll_visiable);
        rlNone = findViewById(R.id.rl_none);
        tv_none_title = findViewById(R.id.tv_none_title);
        recyclerView = findViewById(R.id.fr_my_course_rv);
        tvTitle.setText("优惠券");
        topbar_iv_right = (ImageView) findViewById(R.id.topbar_iv_right);
        topbar_iv_right.setVisibility(View.VISIBLE);
        topbar_iv_right.setImageResource(R.drawable.icon_coupon_description);
        topbar_iv_left.setOnClickListener(this);
        rl_01.setOnClickListener(this);
        rl_02.setOnClickListener(this);
        rl_03.setOnClickListener(this);
        topbar_iv_right.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        couponAdapter = new CouponAdapter();
        // Load-more keeps the current status and passes isClear false, so the new items are
        // appended.
        couponAdapter.enableLoadMore(recyclerView, () -> getPresenter().requestMyCouponList(false, status));
        couponAdapter.setItemClickListener(new OnRecyclerItemClickListener() {

            @Override
            public void onClick(View view, int position) {
                // Only items with status 0 react. In tab 2, updateMyCouponList has set every item
                // to status 2, so taps there do nothing.
                if (couponModelList.get(position).getStatus() == 0) {
                    Bundle bundle;
                    int editionId;
                    long id;
                    switch (couponModelList.get(position).getCouponType()) {
                        case 1:
                            // bizId is turned into text and parsed as a long, so a value that is
                            // not a plain integer throws NumberFormatException.
                            id = Long.parseLong("" + couponModelList.get(position).getBizId());
                            editionId = couponModelList.get(position).getEditionId();
                            // Only type 1 sends an edition id; the two zeros are passed on as
                            // given.
                            CourseDetailActivity.start(CouponActivity.this, id, 0, 0, editionId);
                            break;
                        case 2:
                            id = Long.parseLong("" + couponModelList.get(position).getBizId());
                            LiveCourseDetailActivity.start(CouponActivity.this, id, 0, 0);
                            break;
                        case 3:
                            // Types 3 and 4 both open the main page with index "0" as a string
                            // extra.
                            bundle = new Bundle();
                            bundle.putString("index", "0");
                            Intent intent = new Intent(CouponActivity.this, MainPageNewActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        case 4:
                            bundle = new Bundle();
                            bundle.putString("index", "0");
                            Intent intent1 = new Intent(CouponActivity.this, MainPageNewActivity.class);
                            intent1.putExtras(bundle);
                            startActivity(intent1);
                            break;
                        default:
                            break;
                    }


                }


            }
        });
        recyclerView.setAdapter(couponAdapter);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.topbar_iv_left_y:
                finish();
                break;
            case R.id.rl_01:
                // Each tab case sets status first, because both this request and the later
                // load-more callback read it.
                status = 0;
                initSelectView();
                tv_01.setTextColor(getResources().getColor(R.color.wrong_blue));
                view_01.setVisibility(View.VISIBLE);
                getPresenter().requestMyCouponList(true, this.status);
                break;
            case R.id.rl_02:
                status = 1;
                initSelectView();
                tv_02.setTextColor(getResources().getColor(R.color.wrong_blue));
                view_02.setVisibility(View.VISIBLE);
                getPresenter().requestMyCouponList(true, this.status);
                break;
            case R.id.rl_03:
                status = 2;
                initSelectView();
                tv_03.setTextColor(getResources().getColor(R.color.wrong_blue));
                view_03.setVisibility(View.VISIBLE);
                getPresenter().requestMyCouponList(true,this.status);
                break;
            case R.id.topbar_iv_right:
                title_ = "优惠券规则说明";
                // Requests content id 13; the reply arrives in updateAppContent.
                getPresenter().updateAppContent(13);
                break;
            default:
                break;
        }
    }

    /**
     * Puts all three tab headers back to the unselected look, so the caller only has to highlight
     * one.
     */
    public void initSelectView() {
        tv_01.setTextColor(getResources().getColor(R.color.appMainTextBlackThree));
        view_01.setVisibility(View.GONE);
        tv_02.setTextColor(getResources().getColor(R.color.appMainTextBlackThree));
        view_02.setVisibility(View.GONE);
        tv_03.setTextColor(getResources().getColor(R.color.appMainTextBlackThree));
        view_03.setVisibility(View.GONE);
    }


    @Override
    public CouponContract.Presenter createPresenter() {
        return new CouponPresenter();
    }

    @Override
    public void updateAppContent(AppContent appContent) {
        // A null reply opens nothing.
        if (null != appContent) {
            Bundle bundle = new Bundle();
            bundle.putString("url", appContent.getContent());
            bundle.putString("title", title_);
            // The PDF screen receives the content text under the url key, the title stored
            // earlier, and an id of -1.
            bundle.putInt("id", -1);
            PdfActivity.start(this, bundle);
        }

    }

    @Override
    public void updateMyCouponList(boolean isClear, List<MyCouponModel> courseLists, int newLoadDataSize) {
        // The click listener reads this list, so it must hold the same items the adapter shows, in
        // the same order.
        this.couponModelList = courseLists;
        List<MyCouponModel> myCouponModelsOne = new ArrayList<>();
        // In tab 2 every item is forced to status 2 before display. The same objects sit in
        // couponModelList, so the click check sees the change too.
        if (status == 2) {
            for (MyCouponModel myCouponModel : courseLists) {
                myCouponModel.setStatus(2);
                myCouponModelsOne.add(myCouponModel);
            }
        } else {
            myCouponModelsOne.addAll(courseLists);
        }

        // isClear replaces the whole list; otherwise the call is treated as a page to append.
        if (isClear) {
            if (myCouponModelsOne.size() == 0) {
                llVisiable.setVisibility(View.GONE);
                rlNone.setVisibility(View.VISIBLE);
                // The empty text depends on the tab; any other status leaves the previous text in
                // place.
                if (status == 0) {
                    tv_none_title.setText("暂无未使用优惠券");
                } else if (status == 1) {
                    tv_none_title.setText("暂无已使用优惠券");
                }else if (status == 2) {
                    tv_none_title.setText("暂无已过期优惠券");
                }
            } else {
                llVisiable.setVisibility(View.VISIBLE);
                rlNone.setVisibility(View.GONE);
            }
            couponAdapter.setCouponModelLists(myCouponModelsOne);
            couponAdapter.notifyDataSetChanged();
        } else {
            couponAdapter.setCouponModelLists(myCouponModelsOne);
            // Assumes courseLists holds every page so far, with the newest page at the end. For
            // example, with 40 items and a new page of 20, positions 20 to 39 are reported as
            // inserted. In both branches, loadMoreComplete then gets true only when the new page
            // had 20 or more items.
            couponAdapter.notifyItemRangeInserted(myCouponModelsOne.size() - newLoadDataSize, newLoadDataSize);
        }
        // 刷新完成
        couponAdapter.loadMoreComplete(newLoadDataSize >= 20, true, "已经到底了");
    }



    @Override
    public void updateCollectFail(boolean isClear, String errMsg) {
        // A failed full reload shows the empty view; its text stays at whatever the last empty result set.
        if (isClear) {
            llVisiable.setVisibility(View.GONE);
            rlNone.setVisibility(View.VISIBLE);
        } else {
            // A failed page load closes the load-more state with the end-of-list text.
            couponAdapter.loadMoreComplete(true, true, "已经到底了");
        }
    }
}

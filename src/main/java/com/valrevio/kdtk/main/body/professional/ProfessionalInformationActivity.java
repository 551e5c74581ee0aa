/*
 * Shows a paged list of professional materials for the major and college given in the start
 * extras, under a title bar with a purchase-notice link and a contact button. onCreate reads the
 * extras and asks the presenter for page one. Scrolling to the end asks for the next page with the
 * same codes. The presenter keeps the growing list and calls back updateProfessionInfo or
 * updateProfessionInfoListFailed. A tapped row goes through the presenter to goProfession, which
 * opens the detail screen, and the contact button fetches app content that opens either a QQ chat
 * or a web page.
 */
package com.valrevio.kdtk.main.body.professional;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.body.adapter.recycleadapter.ProfessionalInformationAdapter;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.ProfessionalInformation;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.List;

/**
 * description：专业资料
 */

public class ProfessionalInformationActivity extends AppMvpActivity<ProfessionalInformationContract.Presenter> implements ProfessionalInformationContract.View, View.OnClickListener {

    private static final String TAG = ProfessionalInformationActivity.class.getSimpleName();
    private ImageView topbar_iv_left;
    private TextView topbar_tv_center;
    private TextView topbar_tv_right;
    private RecyclerView ac_all_course_rv;
    private List<ProfessionalInformation> professionalInformationLists_;
    private ProfessionalInformationAdapter professionalInformationAdapter;
    private LinearLayout ll_none;
    /**
     * Container for the list. It is shown when a refresh returns rows and hidden when it returns
     * none, always the opposite of ll_none.
     */
    private LinearLayout ll_visiable;
    /**
     * Major and college codes from the extras, kept so that every load-more request uses the same
     * filter as the first page.
     */
    private String majorCode;
    private String collegeCode;
    private String title_;
    private Button btn_contact;

    /**
     * Expects extras under "majorCode", "collegeCode_" and "title", the exact keys onCreate reads.
     */
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, ProfessionalInformationActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_professional_information);
        View topBarView = findViewById(R.id.include_topbar_ll);
        setImmersionBar(topBarView)
                .statusBarDarkFont(true, 0.2f)
                .init();
        initView();
        Bundle bundle = getIntent().getExtras();
        // A non-null bundle must carry a title, because its length is read below.
        if (bundle != null) {
            majorCode = bundle.getString("majorCode");
            collegeCode = bundle.getString("collegeCode_");
            title_ = bundle.getString("title");
            // isClean true makes the presenter reset to page 1 and clear its list before adding
            // rows.
            getPresenter().requestProfessionalInfo(true, majorCode, collegeCode);
            // Titles longer than 11 characters keep their first 11 and gain "...". For example, a
            // 15-character title shows 11 characters plus the ellipsis.
            if (title_.length() > 11) {
                topbar_tv_center.setText(title_.substring(0, 11)+"...");
            } else {
                topbar_tv_center.setText(title_);
            }
        }

    }


    public void initView() {
        topbar_iv_left = (ImageView) findViewById(R.id.topbar_iv_left);
        topbar_tv_right = (TextView) findViewById(R.id.topbar_tv_right);
        topbar_tv_center = (TextView) findViewById(R.id.topbar_tv_center);
        ll_visiable = (LinearLayout) findViewById(R.id.ll_visiable);
        ac_all_course_rv = (RecyclerView) findViewById(R.id.ac_all_course_rv);
        ll_none = (LinearLayout) findViewById(R.id.ll_none);
        btn_contact = (Button) findViewById(R.id.btn_contact);
        topbar_tv_right.setVisibility(View.VISIBLE);
        topbar_tv_right.setText("购买须知");
        topbar_tv_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        topbar_iv_left.setOnClickListener(this);
        topbar_tv_right.setOnClickListener(this);
        btn_contact.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        ac_all_course_rv.setHasFixedSize(true);
        ac_all_course_rv.setNestedScrollingEnabled(false);
        ac_all_course_rv.setLayoutManager(linearLayoutManager);


        professionalInformationAdapter = new ProfessionalInformationAdapter(this);
        professionalInformationAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The row position indexes into the presenter's list, which is the same list
                // object handed to the adapter on refresh.
                getPresenter().clickProfession(position);
            }
        });
        ac_all_course_rv.setAdapter(professionalInformationAdapter);
        // Reaching the end asks for the following page. isClean false makes the presenter
        // increment its page counter.
        professionalInformationAdapter.enableLoadMore(ac_all_course_rv, () -> getPresenter().requestProfessionalInfo(false, majorCode, collegeCode));
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before the view id is dispatched.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.topbar_iv_left:
                finish();
                break;
            case R.id.topbar_tv_right:
                //购买须知
                WebViewActivity.start(this, "购买须知", Constants.ACTIVIT_URL + "/activity/purchaseNotice/", "3");
                break;
            case R.id.btn_contact:
                // Asks the presenter for app content of type 14. The answer arrives in
                // updateAppContent below.
                getPresenter().updateAppContent(14);
                break;
        }
    }

    @Override
    public ProfessionalInformationContract.Presenter createPresenter() {
        return new ProfessionalInformationPresenter();
    }

    @Override
    public void updateProfessionInfo(boolean isClear, List<ProfessionalInformation> professionalInformationList, int newNum) {
        //课程列表
        if (isClear) {//刷新
            // A refresh with zero rows swaps in the empty-state layout ll_none in place of the
            // list container.
            if (professionalInformationList.size() == 0) {
                ll_visiable.setVisibility(View.GONE);
                ll_none.setVisibility(View.VISIBLE);
            } else {
                ll_visiable.setVisibility(View.VISIBLE);
                ll_none.setVisibility(View.GONE);
            }
            // Only a refresh hands a list to the adapter. Later pages are appended by the
            // presenter to that same list object.
            professionalInformationAdapter.setProfessionalInformationLists(professionalInformationList);
            professionalInformationAdapter.notifyDataSetChanged();
            professionalInformationAdapter.refreshComplete();
        } else {//更多
            // The new items are already in the list, so only the tail range is announced. With 20
            // old rows and 20 new ones, size is 40 and rows 20 to 39 are inserted.
            professionalInformationAdapter.notifyItemRangeInserted(professionalInformationList.size() - newNum, newNum);
        }
        // Pages are requested 20 at a time, so a full page of 20 means another page may exist. A
        // response of 7 rows passes false.
        professionalInformationAdapter.loadMoreComplete(newNum >= 20);
    }

    @Override
    public void updateProfessionInfoListFailed(boolean isClear, String msg) {
        // A failed refresh leaves the load-more state alone and only shows the message. A failed
        // next page closes loading with the same false flag a short page gets, and the presenter
        // has already rolled its page counter back.
        if (!isClear) {
            professionalInformationAdapter.loadMoreComplete(false);
        }
        showErrorMessage("加载课程列表失败:" + msg);
    }

    @Override
    public void goProfession(ProfessionalInformation professionalInformation) {
        Bundle bundle = new Bundle();
        // The list title is forwarded so that the detail screen shows the same header.
        bundle.putInt("id", professionalInformation.getId());
        bundle.putString("title", title_);
        ProfessionalInformationDetialActivity.start(this, bundle);
    }

    @Override
    public void updateAppContent(AppContent appContent) {
        if (appContent != null) {
            // Content made only of digits is taken as a QQ number, and anything else as a web
            // address. For example, "12345" opens a chat, while a value containing letters or
            // slashes opens the web view.
            boolean result = appContent.getContent().matches("[0-9]+");
            if (result) {
                //qq
                if (checkApkExist(this, "com.tencent.mobileqq")) {
                    // The mqqwpa scheme, with the number as uin, opens a chat in the QQ client.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + appContent.getContent() + "&version=1")));
                } else {
                    showToast("你还没有安装QQ客户端");
                }
            } else {
                //http
                WebViewActivity.start(this, "联系客服", "" + appContent.getContent(), "2");
            }
        }

    }
}

/*
 * Lets the user pick a target from a two-level list and returns the choice to the caller as a
 * result. The launch extras choose one of three helpers: professional-info mode when "type" is
 * non-zero, major mode when a college code is passed, and college mode otherwise. The helper
 * supplies the SortAdapter for the left list and fetches data. The presenter calls back
 * updateApplyAllProvince or updateApplyAcademy, which build the fragment and refresh the adapter.
 * A pick in the fragment arrives in onCheckTargetItem, and a search screen's result arrives in
 * onActivityResult; both set RESULT_OK and finish. Two banner slots are filled from
 * requestTopContent and open a web page when tapped.
 */
package com.valrevio.kdtk.main.module.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.ratioimageview.GlideRoundTransform;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.body.adapter.recycleadapter.SortAdapter;
import com.valrevio.kdtk.main.body.helper.IApplyTargetInterface;
import com.valrevio.kdtk.main.body.helper.helperimpl.ApplyCollegeTargetHelper;
import com.valrevio.kdtk.main.body.helper.helperimpl.ApplyMajorTargetHelper;
import com.valrevio.kdtk.main.body.helper.helperimpl.ProfesionalInfoCollegeTargetHelper;
import com.valrevio.kdtk.main.body.question.set.search.OptionSearch;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.model.ApplyAcademy;
import com.valrevio.kdtk.main.model.ApplyAllProvince;
import com.valrevio.kdtk.main.model.ApplyCollege;
import com.valrevio.kdtk.main.model.ApplyMajor;
import com.valrevio.kdtk.main.model.ApplyTarget;
import com.valrevio.kdtk.main.model.ProfessionalTopContent;
import com.valrevio.kdtk.main.module.contract.SetTargetCollegeContract;
import com.valrevio.kdtk.main.module.presenter.SetTargetCollegePresenter;
import com.valrevio.kdtk.main.module.view.fragment.SetTargetCollegeFragment;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.widget.itemdecoration.SpacesItemDecoration;

import java.util.ArrayList;

/**
 * Receives the fragment's selection through OnCheckTargetItemListener and handles the search bar
 * and back button through View.OnClickListener.
 */
public class SetTargetCollegeActivity extends AppMvpActivity<SetTargetCollegeContract.Presenter> implements SetTargetCollegeContract.View, View.OnClickListener, OptionSearch.IFinishListener, SetTargetCollegeFragment.OnCheckTargetItemListener {
    private static final String TAG = SetTargetCollegeActivity.class.getSimpleName();

    /**
     * Request code for the search screen opened from the search bar; onActivityResult only acts on
     * results carrying this code.
     */
    public static final int COLLEGE_REQUEST_CODE = 1001;
    public static final int MAJOR_REQUEST_CODE = 1002;
    /**
     * Result keys written by onCheckTargetItem. College picks use only the college pair, while
     * major picks use the academy, major and direction keys.
     */
    public static final String COLLEGENAME = "collegeName";
    public static final String COLLEGECODE = "collegeCode";
    public static final String ACADEMYNAME = "academyName";
    public static final String ACADEMYCODE = "academyCode";
    public static final String MAJORNAME = "majorName";
    public static final String MAJORCODE = "majorCode";
    public static final String MAIORDRECTION = "majorDirection";

    private LinearLayoutManager mLinearLayoutManager;
    private ImageView ivLeftBack;
    private SortAdapter mSortAdapter;
    private LinearLayout llSearch;
    private RecyclerView rvProvince;
    private SetTargetCollegeFragment mSetTargetCollegeFragment;
    private IApplyTargetInterface setTargetHelper;
    private String collegeCode;
    private LinearLayout ll_professional_top;
    private ImageView imgLeftTop;
    private ImageView imgRightTop;
    /**
     * An empty URL makes the banner tap a no-op until updateTopContent supplies a link.
     */
    private String linkUrlLeft = "";
    private String linkUrlRight = "";
    private RelativeLayout rlLeft;
    private RelativeLayout rlRight;

    /**
     * Sets a "type" extra, so getExtras() is non-null in createSetTargetHelper. A non-zero type
     * selects professional-info mode, and collegeCode stays null.
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, SetTargetCollegeActivity.class);
        starter.putExtra("type",type);
        context.startActivity(starter);
    }

    /**
     * The bundle carries no "type", so the type defaults to 0. A non-empty "collegeCode" in the
     * bundle selects major mode, and its absence selects college mode.
     */
    public static void startForResult(Activity activity, Bundle bundle, int requestCode) {
        Intent starter = new Intent(activity, SetTargetCollegeActivity.class);
        starter.putExtras(bundle);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_set_target_college);
        View viewById = findViewById(R.id.search_toolbar);
        // Must run before initView: it assigns llSearch, which initView registers a click listener
        // on, and setTargetHelper, whose adapter initRecycleView installs.
        setTargetHelper = createSetTargetHelper();
        setImmersionBar(viewById).statusBarDarkFont(true, 0.2f).init();
        initView();
        initData();
        // Asks for both banner slots; updateTopContent routes each reply by its position, 0 to the
        // left image and 1 to the right.
        getPresenter().requestTopContent(0);
        getPresenter().requestTopContent(1);
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    //设置initialTargetHelper
    private IApplyTargetInterface createSetTargetHelper() {

        // Null when the caller passed no college code; this value both selects the mode below and
        // is handed to the helper in initData.
        collegeCode = getIntent().getExtras().getString("collegeCode");
        TextView tvSearchView = (TextView) findViewById(R.id.topbar_et_search);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        ll_professional_top = (LinearLayout) findViewById(R.id.ll_professional_top);
        rlLeft = (RelativeLayout) findViewById(R.id.rl_left_top);
        rlRight = (RelativeLayout) findViewById(R.id.rl_right_top);
        imgLeftTop = (ImageView) findViewById(R.id.img_left_top);
        imgRightTop = (ImageView) findViewById(R.id.img_right_top);

        rlLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isEmpty(linkUrlLeft)) {
                    WebViewActivity.start(SetTargetCollegeActivity.this, "", linkUrlLeft,"2");
                }
            }
        });
        rlRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isEmpty(linkUrlRight)) {
                    WebViewActivity.start(SetTargetCollegeActivity.this, "", linkUrlRight,"2");
                }
            }
        });

        IApplyTargetInterface tagetHelper;
        // Mode order: a non-zero type wins over any college code. Only with type 0 does the
        // college code decide between the major and college helpers.
        if (getIntent().getIntExtra("type", 0) != 0) {
            TextView tvTitle = (TextView) findViewById(R.id.tv_title);
            RelativeLayout rlRight = (RelativeLayout) findViewById(R.id.rl_right);
            TextView tv_01 = (TextView) findViewById(R.id.tv_01);
            tv_01.setText("购买须知");
            tv_01.setTextColor(getResources().getColor(R.color.colorPrimary));
            rlRight.setVisibility(View.VISIBLE);
            ll_professional_top.setVisibility(View.VISIBLE);
            llSearch.setVisibility(View.GONE);
            tvTitle.setText("专业资料");
            rlRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebViewActivity.start(SetTargetCollegeActivity.this, "购买须知", Constants.ACTIVIT_URL + "/activity/purchaseNotice/", "3");
                }
            });
            tagetHelper = new ProfesionalInfoCollegeTargetHelper(this);
        } else {
            ll_professional_top.setVisibility(View.GONE);
            // Both a null and an empty code fall through to college mode.
            if (collegeCode != null && !TextUtils.isEmpty(collegeCode)) {
                llSearch.setVisibility(View.VISIBLE);
                TextView tv_title = (TextView) findViewById(R.id.tv_title);
                tv_title.setText("报考专业");
                //搜索view是否显示
                findViewById(R.id.include_topbar_ac_class_search).setVisibility(View.GONE);
                findViewById(R.id.rl_delect_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                tagetHelper = new ApplyMajorTargetHelper(this);
            } else {
                // College mode hides the plain toolbar and keeps the search bar, with its hint
                // text changed, as the header.
                findViewById(R.id.toolbar).setVisibility(View.GONE);
                tvSearchView.setHint("搜院校");
                tagetHelper = new ApplyCollegeTargetHelper(this);
            }
        }

        return tagetHelper;
    }

    /**
     * The helper starts the request for the current mode. Its data comes back through
     * updateApplyAllProvince or updateApplyAcademy.
     */
    private void initData() {
        setTargetHelper.requestData(collegeCode);
    }

    public void initView() {
        ivLeftBack = (ImageView) findViewById(R.id.iv_lift_back);
        rvProvince = (RecyclerView) findViewById(R.id.rv_sort);
        llSearch.setOnClickListener(this);
        ivLeftBack.setOnClickListener(this);
        initRecycleView();
    }

    /**
     * 初始化recycleView
     */
    private void initRecycleView() {
        mLinearLayoutManager = new LinearLayoutManager(this);
        rvProvince.setLayoutManager(mLinearLayoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rvProvince.addItemDecoration(decoration);
        // Item spacing of 7dp horizontally and 15dp vertically, converted to pixels for the
        // current screen density.
        int leftRight = UiUtils.dp2px(this, 7f);
        int topBottom = UiUtils.dp2px(this, 15f);
        rvProvince.addItemDecoration(new SpacesItemDecoration(leftRight, topBottom));
        // The adapter is owned by the helper. Its contents change through
        // setTargetHelper.updateApplyTargets, after which this activity calls
        // notifyDataSetChanged.
        mSortAdapter = setTargetHelper.getSortAdapter();

        mSortAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Clicks that arrive before the first data callback has created the fragment are
                // ignored, because setChecked drives the fragment.
                if (mSetTargetCollegeFragment != null) {
                    setChecked(position, true);
                }
            }
        });

        rvProvince.setAdapter(mSortAdapter);
    }

    @Override
    public SetTargetCollegeContract.Presenter createPresenter() {
        return new SetTargetCollegePresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_lift_back:
                onBackPressed();
                break;
            case R.id.ll_search: {
                boolean collegeHelper = setTargetHelper instanceof ApplyCollegeTargetHelper;
                // Opens the search screen in every mode with the current collegeCode. Its pick
                // comes back under COLLEGE_REQUEST_CODE.
                SetCollegeSearchActivity.startForResult(this,
                        COLLEGE_REQUEST_CODE, collegeCode);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int requestResult, Intent data) {
        super.onActivityResult(requestCode, requestResult, data);
        // Passes the search screen's college name and code straight through as this screen's
        // result, so the caller gets the same keys as a college pick from the list.
        if (requestCode == COLLEGE_REQUEST_CODE && requestResult == RESULT_OK) {
            //院校
            String collegeName = data.getStringExtra("collegeName");
            // This local shadows the field; the activity's own collegeCode is not changed by a
            // search result.
            String collegeCode = data.getStringExtra("collegeCode");
            Intent intent = new Intent();
            intent.putExtra("collegeName", collegeName);
            intent.putExtra("collegeCode", collegeCode);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    @Override
    public void getKeyword(String keyword) {
        //搜索
    }

    //更新省份列表
    @Override
    public void updateApplyAllProvince(ArrayList<ApplyAllProvince> applyAllProvince) {
        // Each data callback replaces the fragment reference with one built from the new list, and
        // refreshes the adapter afterwards so that the left list matches.
        mSetTargetCollegeFragment = setTargetHelper.createFragment(applyAllProvince);
        setTargetHelper.updateApplyTargets(applyAllProvince);
        mSortAdapter.notifyDataSetChanged();

    }

    //更新学院列表
    @Override
    public void updateApplyAcademy(ArrayList<ApplyAcademy> applyAcademys) {
        mSetTargetCollegeFragment = setTargetHelper.createFragment(applyAcademys);
        setTargetHelper.updateApplyTargets(applyAcademys);
        mSortAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateTopContent(ProfessionalTopContent professionalTopContent) {
        if (professionalTopContent != null) {
            // A null reply and any position other than 0 or 1 are ignored, leaving the default
            // empty link and the image unchanged.
            if (professionalTopContent.getPosition() == 0) {
                linkUrlLeft = professionalTopContent.getActionUrl();
                // Shows the placeholder drawable if the image fails to load, with corners rounded
                // by GlideRoundTransform using radius argument 2.
                Glide.with(this)
                        .load(professionalTopContent.getImgUrl())
                        .error(R.drawable.image_placeholder)
                        .transform(new GlideRoundTransform(this, 2))
                        .into(imgLeftTop);
            } else if (professionalTopContent.getPosition() == 1) {
                linkUrlRight = professionalTopContent.getActionUrl();
                Glide.with(this).load(professionalTopContent.getImgUrl())
                        .error(R.drawable.image_placeholder)
                        .transform(new GlideRoundTransform(this, 2))
                        .into(imgRightTop);
            }
        }
    }

    /**
     * With fromFirstScroller true, it marks the row in the adapter and tells the fragment to show
     * that group. In every case it then scrolls the row toward the middle.
     */
    private void setChecked(int position, boolean fromFirstScroller) {
        Log.d("p-------->", String.valueOf(position));
        if (fromFirstScroller) {
            mSortAdapter.setCheckedPosition(position);
            mSetTargetCollegeFragment.setCurrentProvincePosition(position);
        }
        moveToCenter(position);
    }

    /**
     * Move the selected item to the center of recyclerView
     */
    private void moveToCenter(int position) {
        //将点击的position转换为当前屏幕上可见项的位置
        int j = position - mLinearLayoutManager.findFirstVisibleItemPosition();
        View child = rvProvince.getChildAt(j);

        // A row that is not on screen has no child, so no scroll happens.
        if (child != null) {
            // Scrolls by the distance from the row's top to the list's midpoint. For example, a
            // top of 900 in a list 1200 high moves down by 300 px.
            int move = child.getTop() - rvProvince.getHeight() / 2;
            rvProvince.smoothScrollBy(0, move);
        }
    }

    @Override
    public void onCheckTargetItem(int currentLeftPosition,int rightPosition, ApplyTarget leftItem, ApplyTarget rightItem) {
        Intent intent = new Intent();
        if (rightItem instanceof ApplyCollege) {
            intent.putExtra(COLLEGENAME, rightItem.getName());
            intent.putExtra(COLLEGECODE, rightItem.getCode());
        } else if (rightItem instanceof ApplyMajor) {
            ApplyMajor applyMajor = (ApplyMajor) rightItem;
            intent.putExtra(ACADEMYNAME, leftItem.getName());
            intent.putExtra(ACADEMYCODE, leftItem.getCode());
            intent.putExtra(MAJORNAME, applyMajor.getName());
            intent.putExtra(MAJORCODE, applyMajor.getCode());
            intent.putExtra(MAIORDRECTION, applyMajor.getDirection());
        }
        setResult(RESULT_OK, intent);
        finish();

    }
}

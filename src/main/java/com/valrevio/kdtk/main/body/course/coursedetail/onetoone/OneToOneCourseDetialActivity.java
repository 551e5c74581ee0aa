/*
 * Shows one course's detail screen. The presenter fetches the course by the numeric id in the
 * launch extras and calls back updateCourseDetial, which fills the title and sign-up count, lists
 * up to three editions, loads a WebView page for the chosen edition and sets up the bottom button.
 * The button's action lives in clickButtonType plus the edition and price fields.
 * updateBottomButton rewrites these whenever an edition is tapped, and onClick reads them to add
 * the course or build an order. A Timer ticks three times to reveal and shake a consultant entry
 * about two seconds after start, and a delayed message hides it again at seven seconds. An
 * UpdateCourseEvent on the event bus re-requests the detail so the whole state is rebuilt.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.onetoone;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.activity.MainPageNewActivity;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.body.course.order.OrderConfirmActivity;
import com.valrevio.kdtk.main.body.login.LoginActivity;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.CourseDetail;
import com.valrevio.kdtk.main.model.Editions;
import com.valrevio.kdtk.main.model.busevent.JumpEvent;
import com.valrevio.kdtk.main.model.event.UpdateCourseEvent;
import com.valrevio.kdtk.main.module.model.OrderConfirm;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the MVP view for OneToOneCourseDetialContract and as the single click listener for the
 * back icon, the bottom button and the contact row; onClick tells them apart by view id.
 */
public class OneToOneCourseDetialActivity extends AppMvpActivity<OneToOneCourseDetialContract.Presenter>
        implements OneToOneCourseDetialContract.View, View.OnClickListener {

    private static final String TAG = OneToOneCourseDetialActivity.class.getSimpleName();
    private ImageView topbar_iv_left;
    private TextView topbar_tv_center;

    private TextView tv_course_title;
    private TextView tv_course_learn_num;
    private RecyclerView fr_course_rv_version;
    private WebView ac_web_view_wv;
    private TextView tv_bottom_button;
    private RelativeLayout rl_limit_num;
    private TextView tv_limit_num;
    private TextView tv_tips;
    private RelativeLayout rl_contract;
    private RelativeLayout rl_zixunshi;
    private OneToCourseVersionAdapter oneToCourseVersionAdapter;
    /**
     * The same list instance is handed to the adapter in setSelectEdition, so item positions in
     * the click listener index straight into it; it holds at most three editions.
     */
    private List<Editions> oneToCourseVersionList = new ArrayList<>();

    /**
     * Path segment of the edition detail page; the full URL is Constants.net_url + this + courseId
     * + "?editionId=" + the edition id.
     */
    private String url = "/course/appDetail2/";
    /**
     * Replaced by the "id_" extra in onCreate; it must parse as a long, since it goes to
     * Long.parseLong there and on each UpdateCourseEvent.
     */
    private String courseId = "0";

    /**
     * Edition the bottom button currently acts on, plus its order data; written by
     * updateCourseDetial and updateBottomButton, and read by onClick when adding the course or
     * building OrderConfirm.
     */
    private int editionId = 0;
    /**
     * 1 for a plain purchase and 6 for an upgrade from a bought edition; passed to setTypePay.
     */
    private int bizType_ = 1;
    private String editionName = "";
    private boolean isSend_ = false;
    /**
     * Price sent to setPriceYuan: the edition price for a purchase, or the difference over the
     * bought edition for an upgrade.
     */
    private int currentEditionPrice = 0;
    /**
     * Id and price of the bought edition. The id is set only for bought courses; the price is also
     * seeded from the first edition otherwise, but updateBottomButton reads both only on its
     * bought path.
     */
    private String currentBuyEditionId = "";
    private int currentBuyEditionPrice = 0;
    private int originEditionPrice = 0;
    /**
     * "1" marks an upgrade order and "0" a plain purchase.
     */
    private String isUpdate = "0";
    private String consultedText = "";
    /**
     * With "0" back behaves normally; any other value sends the user to the main page instead (see
     * onBackPressed).
     */
    private String type = "0";
    private String courseName = "";
    //1：已购买 2： 已过期 3：我的课程里添加 4：立即购买 5：已售罄
    private String clickButtonType;
    /**
     * Copied from the course's sale deadline and forwarded unchanged to the order.
     */
    private String validityDate;
    /**
     * Null until the first updateCourseDetial. clickButtonType is only ever set after this is
     * assigned, so the button cases that read it do not see null.
     */
    private CourseDetail courseDetail;

    /**
     * Launches this screen. The bundle should carry "id_" as a numeric string, plus the optional
     * "consultedText", "type" and "courseName" read in onCreate.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, OneToOneCourseDetialActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_one_to_one_detial);
        // Registers for UpdateCourseEvent; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        View view = findViewById(R.id.top_view);
        setImmersionBar(view).statusBarDarkFont(true, 0.2f).init();
        // Must run before the extras block, which writes into tv_tips and tv_course_title.
        initView();
        // Starts the three-tick countdown that reveals the consultant entry; see handler.
        startTimer();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            courseId = bundle.getString("id_");
            consultedText = bundle.getString("consultedText");
            type = bundle.getString("type");
            courseName = bundle.getString("courseName");
            tv_tips.setText(consultedText);
            tv_course_title.setText(courseName);
            // The result comes back through updateCourseDetial. Without extras no request is made
            // and the screen keeps its empty state.
            getPresenter().requestCourseDetial(Long.parseLong(courseId));
        }
        // Hides the consultant entry seven seconds after creation if it is still showing; this is
        // sent even when there are no extras.
        Message message = new Message();
        message.what = DISMISS_SEVEN;
        handler.sendMessageDelayed(message, 7 * 1000);
    }

    public void initView() {
        topbar_iv_left = (ImageView) findViewById(R.id.topbar_iv_left);
        topbar_tv_center = (TextView) findViewById(R.id.topbar_tv_right);

        tv_course_title = (TextView) findViewById(R.id.tv_course_title);
        tv_course_learn_num = (TextView) findViewById(R.id.tv_course_learn_num);
        fr_course_rv_version = (RecyclerView) findViewById(R.id.fr_course_rv_version);
        ac_web_view_wv = (WebView) findViewById(R.id.ac_web_view_wv);
        tv_bottom_button = (TextView) findViewById(R.id.tv_bottom_button);
        rl_limit_num = (RelativeLayout) findViewById(R.id.rl_limit_num);
        tv_limit_num = (TextView) findViewById(R.id.tv_limit_num);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        rl_zixunshi = (RelativeLayout) findViewById(R.id.rl_zixunshi);
        rl_contract = (RelativeLayout) findViewById(R.id.rl_contract);
        topbar_iv_left.setOnClickListener(this);
        tv_bottom_button.setOnClickListener(this);
        rl_contract.setOnClickListener(this);

        topbar_tv_center.setText("课程详情");
        // The adapter is given its list later, in setSelectEdition.
        oneToCourseVersionAdapter = new OneToCourseVersionAdapter();
        fr_course_rv_version.setAdapter(oneToCourseVersionAdapter);
        oneToCourseVersionAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View itemView, int position) {
                // Single selection: clears every flag, then marks the tapped edition.
                for (Editions editions : oneToCourseVersionList) {
                    editions.setSelected(false);
                }
                oneToCourseVersionList.get(position).setSelected(true);
                // Passing -1 replaces the bought edition id that setSelectEdition gives the
                // adapter for bought courses, leaving the per-item flags to mark the choice.
                oneToCourseVersionAdapter.setSelectedId(-1);
                oneToCourseVersionAdapter.notifyDataSetChanged();
                // Recomputes the button state and order fields for the tapped edition, then
                // reloads its page.
                updateBottomButton(oneToCourseVersionList.get(position));
                ac_web_view_wv.loadUrl(Constants.net_url + url + courseId + "?editionId=" + oneToCourseVersionList.get(position).getId());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_iv_left:
                onBackPressed();
                break;
            case R.id.tv_bottom_button:
                // clickButtonType stays null until the detail arrives, so taps before then match
                // no case and do nothing.
                switch (clickButtonType == null ? "" : clickButtonType) {
                    case "1":
                        showToast("已购买");

                        break;
                    case "2":
                        showToast("很抱歉，该版本已过购买时间");
                        break;
                    case "3":
                        // Adds the free edition; editionId is the one last set from the first
                        // edition or a tapped one.
                        getPresenter().clickAddToMyCourses("" + editionId, courseDetail);
                        break;
                    case "4":
                        // When not logged in, opens login with type "0" and builds no order; the
                        // user must tap again after logging in.
                        if (!UserLoginComponent.isLoggedIn(this)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "0");
                            LoginActivity.start(this, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            // Order fields come from the state set by updateCourseDetial or
                            // updateBottomButton. For an upgrade, bizType_ is 6, isUpdate is "1"
                            // and the price is the difference over the bought edition.
                            OrderConfirm orderConfirm = OrderConfirm.builder().setTypePay(bizType_)
                                    .setCourseType(3)
                                    .setId((int) courseDetail.getId())
                                    .setEditionId(editionId)
                                    .setEditionName(editionName)
                                    .setCoverImg(courseDetail.getCoverImg())
                                    .setNeedAddr(isSend_)
                                    .setName(courseDetail.getName())
                                    .setDesc(courseDetail.getDescription())
                                    .setPriceYuan(currentEditionPrice)
                                    .setSalePriceYuan(originEditionPrice)
                                    .setIsUpdate(isUpdate)
                                    .setValidityDate(validityDate)
                                    .build();
                            bundle.putParcelable("orderConfirm", orderConfirm);
                            OrderConfirmActivity.start(this, bundle);
                        }
                        break;
                    case "5":
                        showToast("课程异常火爆，已售罄，请关注下期开课信息");
                        break;
                }
                break;
            case R.id.rl_contract:
                // Hides the consultant bubble and asks for content item 14; the answer arrives in
                // updateAppContent.
                rl_zixunshi.setVisibility(View.GONE);
                getPresenter().requestAppContent(14);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Launch type "0" pops normally. Other types restart the main page at index "1", post
        // JumpEvent(1) for listeners and finish this screen.
        if (type.equals("0")) {
            super.onBackPressed();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("index", "1");
            MainPageNewActivity.start(this, bundle);
            EventBus.getDefault().post(new JumpEvent(1));
            finish();
        }
    }

    /**
     * Presenter callback with the fetched course. It runs on every fetch, including refreshes
     * after UpdateCourseEvent, and rebuilds the edition list, the page and the button each time.
     */
    @Override
    public void updateCourseDetial(final CourseDetail course) {
        // Stored first, because updateBottomButton and the order builder read it.
        courseDetail = course;
        // A course name from the launch extras wins; the fetched name is used only when none was
        // given.
        if (StringUtils.isEmpty(courseName)) {
            tv_course_title.setText(course.getName());
        }
        validityDate = course.getSaleDeadline();
        int learnNum = course.getMemberCount();
        // Counts above 1000 are shown in units of ten thousand, so 25000 becomes 2.5 followed by
        // 万人已报名; smaller counts are shown as they are.
        if (learnNum > 1000) {
            double a = learnNum / 10000.0;
            tv_course_learn_num.setText(a + "万人已报名");
        } else {
            tv_course_learn_num.setText(learnNum + "人已报名");
        }
        // Fills the edition list and loads the page before the button state is decided.
        setSelectEdition(course);
        if (course.isBought()) {
            Editions editions_buy = null;
            // The loop does not stop at a match, so if several editions carry the bought id, the
            // last one wins.
            for (Editions editions : course.getEditions()) {
                if (course.getBoughtEditionId() == editions.getId()) {
                    editions_buy = editions;
                }
            }
            // Records the bought edition so updateBottomButton can later compare other editions
            // against it.
            currentBuyEditionId = "" + course.getBoughtEditionId();
            currentBuyEditionPrice = editions_buy.getPresidentPrice();
            clickButtonType = "1";
            editionId = editions_buy.getId();
            editionName = editions_buy.getName();
            currentEditionPrice = editions_buy.getPresidentPrice();
            originEditionPrice = editions_buy.getOriginalPrice();
            isSend_ = editions_buy.isSend();
            tv_bottom_button.setText("已报名");
            tv_bottom_button.setTextColor(getResources().getColor(R.color.white));
            tv_bottom_button.setBackgroundResource(R.color.text_gray_cc);
            tv_bottom_button.setEnabled(true);
            // getLimitNum is a numeric string. Zero or less hides the remaining-count row;
            // otherwise the row shows 仅剩N份.
            if (Integer.parseInt(editions_buy.getLimitNum()) <= 0) {
                rl_limit_num.setVisibility(View.GONE);
            } else {
                rl_limit_num.setVisibility(View.VISIBLE);
                tv_limit_num.setText("仅剩" + editions_buy.getLimitNum() + "份");
            }
        } else if (!course.getEditions().isEmpty()) {
            // Not bought: the first edition decides the initial button, the same edition that
            // setSelectEdition marks as selected.
            Editions editionsOne = course.getEditions().get(0);
            editionId = editionsOne.getId();
            editionName = editionsOne.getName();
            currentBuyEditionPrice = editionsOne.getPresidentPrice();
            currentEditionPrice = editionsOne.getPresidentPrice();
            originEditionPrice = editionsOne.getOriginalPrice();
            isSend_ = editionsOne.isSend();
            // Status 0 shows expired, 1 on sale and 2 sold out; any other value leaves the button
            // as it was.
            switch (editionsOne.getStatus()) {
                case 0:
                    clickButtonType = "2";
                    tv_bottom_button.setText("已过期");
                    tv_bottom_button.setTextColor(getResources().getColor(R.color.white));
                    tv_bottom_button.setBackgroundResource(R.color.text_gray_cc);
                    tv_bottom_button.setEnabled(true);
                    rl_limit_num.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_limit_num.setText("仅剩" + editionsOne.getLimitNum() + "份");
                    // On sale with a limit of 0 is treated as sold out. A limit of -1 hides the
                    // count row; any other number shows it with the text set just above.
                    if (Integer.parseInt(editionsOne.getLimitNum()) == 0) {
                        rl_limit_num.setVisibility(View.GONE);
                        clickButtonType = "5";
                        tv_bottom_button.setText("已售罄");
                        tv_bottom_button.setTextColor(getResources().getColor(R.color.white));
                        tv_bottom_button.setBackgroundResource(R.color.text_gray_cc);
                        tv_bottom_button.setEnabled(true);
                    } else {
                        if (Integer.parseInt(editionsOne.getLimitNum()) == -1) {
                            rl_limit_num.setVisibility(View.GONE);
                        } else {
                            rl_limit_num.setVisibility(View.VISIBLE);
                        }
                        // Free editions go to my courses (type "3"). Paid ones lead to a purchase
                        // order (type "4") with bizType_ 1 and isUpdate "0", and the label shows
                        // the price from getpresidentPriceYuan.
                        if (editionsOne.getIsFree()) {
                            tv_bottom_button.setText("添加至我的课程");
                            clickButtonType = "3";
                            tv_bottom_button.setBackgroundResource(R.color.black_gold);
                            tv_bottom_button.setEnabled(true);
                        } else {
                            bizType_ = 1;
                            isUpdate = "0";
                            clickButtonType = "4";
                            tv_bottom_button.setText("购买 (¥" + editionsOne.getpresidentPriceYuan() + ")");
                            tv_bottom_button.setBackgroundResource(R.color.black_gold);
                            tv_bottom_button.setEnabled(true);
                        }
                    }
                    break;
                case 2:
                    clickButtonType = "5";
                    tv_bottom_button.setText("已售罄");
                    tv_bottom_button.setTextColor(getResources().getColor(R.color.white));
                    tv_bottom_button.setBackgroundResource(R.color.text_gray_cc);
                    tv_bottom_button.setEnabled(true);
                    rl_limit_num.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Answer to the contact request. Digit-only content is treated as a chat account and opened
     * through a chat deep link if checkApkExist finds the client package, with a toast otherwise;
     * any other content is opened as a page in WebViewActivity.
     */
    @Override
    public void updateAppContent(AppContent appContent) {
        if (appContent != null) {
            // matches requires the whole string to be digits, so "12345" takes the chat branch
            // while "12a45" goes to the web view.
            boolean result = appContent.getContent().matches("[0-9]+");
            if (result) {
                if (checkApkExist(this, "com.tencent.mobileqq")) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + appContent.getContent() + "&version=1")));
                } else {
                    showToast("你还没有安装QQ客户端");
                }
            } else {
                WebViewActivity.start(this, "联系客服", "" + appContent.getContent(), "2");
            }

        }
    }

    /**
     * Resets the shared list to at most the first three editions and loads the detail page. Not
     * bought: the first edition gets the selected flag and its page loads; with no editions
     * nothing loads and the list stays empty. Bought: selection goes by the bought edition id
     * given to the adapter, and that edition's page loads.
     */
    private void setSelectEdition(CourseDetail course) {
        oneToCourseVersionList.clear();
        if (!course.isBought()) {
            if (course.getEditions().size() > 0) {
                if (course.getEditions().size() > 3) {
                    // setSelected acts on the course's own objects, and addAll copies references,
                    // so the flag also shows in the list.
                    course.getEditions().get(0).setSelected(true);
                    oneToCourseVersionList.addAll(course.getEditions().subList(0, 3));
                } else {
                    course.getEditions().get(0).setSelected(true);
                    oneToCourseVersionList.addAll(course.getEditions());
                }
                ac_web_view_wv.loadUrl(Constants.net_url + url + courseId + "?editionId=" + course.getEditions().get(0).getId());
            }
        } else {
            if (course.getEditions().size() > 3) {
                oneToCourseVersionList.addAll(course.getEditions().subList(0, 3));
            } else {
                oneToCourseVersionList.addAll(course.getEditions());
            }
            int scelctedEditionId = course.getBoughtEditionId();
            oneToCourseVersionAdapter.setSelectedId(scelctedEditionId);
            ac_web_view_wv.loadUrl(Constants.net_url + url + courseId + "?editionId=" + scelctedEditionId);
        }

        // The adapter holds this same list instance, so later flag changes in the click listener
        // need only notifyDataSetChanged.
        oneToCourseVersionAdapter.setOneToCourseVersionList(oneToCourseVersionList);
        oneToCourseVersionAdapter.notifyDataSetChanged();
    }

    /**
     * Recomputes the button and order fields for a tapped edition. It reads courseDetail, so it
     * requires updateCourseDetial to have run.
     */
    public void updateBottomButton(Editions editions) {
        // Not bought: the same status rules as the first edition in updateCourseDetial, except
        // that the count row shows only for a limit above zero.
        if (!courseDetail.isBought()) {
            editionId = editions.getId();
            editionName = editions.getName();
            currentEditionPrice = editions.getPresidentPrice();
            originEditionPrice = editions.getOriginalPrice();
            isSend_ = editions.isSend();
            switch (editions.getStatus()) {
                case 0:
                    clickButtonType = "2";
                    tv_bottom_button.setText("已过期");
                    tv_bottom_button.setTextColor(getResources().getColor(R.color.white));
                    tv_bottom_button.setBackgroundResource(R.color.text_gray_cc);
                    tv_bottom_button.setEnabled(true);
                    rl_limit_num.setVisibility(View.GONE);
                    break;
                case 1:
                    if (Integer.parseInt(editions.getLimitNum()) == 0) {
                        rl_limit_num.setVisibility(View.GONE);
                        clickButtonType = "5";
                        tv_bottom_button.setText("已售罄");
                        tv_bottom_button.setTextColor(getResources().getColor(R.color.white));
                        tv_bottom_button.setBackgroundResource(R.color.text_gray_cc);
                        tv_bottom_button.setEnabled(true);
                    } else {
                        if (Integer.parseInt(editions.getLimitNum()) > 0) {
                            rl_limit_num.setVisibility(View.VISIBLE);
                            tv_limit_num.setText("仅剩" + editions.getLimitNum() + "份");
                        } else {
                            rl_limit_num.setVisibility(View.GONE);
                        }

                        if (editions.getIsFree()) {
                            clickButtonType = "3";
                            tv_bottom_button.setText("添加至我的课程");
                            tv_bottom_button.setBackgroundResource(R.color.black_gold);
                            tv_bottom_button.setEnabled(true);
                        } else {
                            bizType_ = 1;
                            isUpdate = "0";
                            clickButtonType = "4";
                            tv_bottom_button.setText("购买 (¥" + editions.getpresidentPriceYuan() + ")");
                            tv_bottom_button.setBackgroundResource(R.color.black_gold);
                            tv_bottom_button.setEnabled(true);
                        }
                    }
                    break;
                case 2:
                    clickButtonType = "5";
                    tv_bottom_button.setText("已售罄");
                    tv_bottom_button.setTextColor(getResources().getColor(R.color.white));
                    tv_bottom_button.setBackgroundResource(R.color.text_gray_cc);
                    tv_bottom_button.setEnabled(true);
                    rl_limit_num.setVisibility(View.GONE);
                    break;
            }
        } else {
            // Bought: the bought edition itself shows 已报名.
            if (currentBuyEditionId.equals("" + editions.getId())) {
                clickButtonType = "1";
                tv_bottom_button.setText("已报名");
                tv_bottom_button.setTextColor(getResources().getColor(R.color.white));
                tv_bottom_button.setBackgroundResource(R.color.text_gray_cc);
                tv_bottom_button.setEnabled(true);
                rl_limit_num.setVisibility(View.GONE);
            } else {
                // An edition priced at or below the bought one also counts as owned and shows 已报名;
                // only dearer editions lead to an upgrade.
                if (currentBuyEditionPrice >= editions.getPresidentPrice()) {
                    clickButtonType = "1";
                    tv_bottom_button.setText("已报名");
                    tv_bottom_button.setTextColor(getResources().getColor(R.color.white));
                    tv_bottom_button.setBackgroundResource(R.color.text_gray_cc);
                    tv_bottom_button.setEnabled(true);
                    if (Integer.parseInt(editions.getLimitNum()) <= 0) {
                        rl_limit_num.setVisibility(View.GONE);
                    } else {
                        rl_limit_num.setVisibility(View.GONE);
                    }
                } else {
                    // Dearer edition: the button and order target switch to it, and if it is on
                    // sale with stock it becomes an upgrade.
                    editionId = editions.getId();
                    editionName = editions.getName();
                    switch (editions.getStatus()) {
                        case 0:
                            clickButtonType = "2";
                            tv_bottom_button.setText("已过期");
                            tv_bottom_button.setTextColor(getResources().getColor(R.color.white));
                            tv_bottom_button.setBackgroundResource(R.color.text_gray_cc);
                            tv_bottom_button.setEnabled(true);
                            rl_limit_num.setVisibility(View.GONE);
                            break;
                        case 1:
                            if (Integer.parseInt(editions.getLimitNum()) == 0) {
                                rl_limit_num.setVisibility(View.GONE);
                                clickButtonType = "5";
                                tv_bottom_button.setText("已售罄");
                                tv_bottom_button.setTextColor(getResources().getColor(R.color.white));
                                tv_bottom_button.setBackgroundResource(R.color.text_gray_cc);
                                tv_bottom_button.setEnabled(true);
                            } else {
                                clickButtonType = "4";
                                isUpdate = "1";
                                bizType_ = 6;
                                // The upgrade price is the difference over the bought price,
                                // divided by 100.0 for the label. Bought 19900 and edition 29900
                                // give 10000, shown as 升级 (¥100.0), and 10000 is the price the
                                // order receives.
                                tv_bottom_button.setText("升级 (¥" + (editions.getPresidentPrice() - currentBuyEditionPrice) / 100.0 + ")");
                                currentEditionPrice = editions.getPresidentPrice() - currentBuyEditionPrice;
                                originEditionPrice = editions.getOriginalPrice();
                                isSend_ = editions.isSend();
                                tv_bottom_button.setBackgroundResource(R.color.black_gold);
                                tv_bottom_button.setBackgroundResource(R.color.black_gold);
                                tv_bottom_button.setEnabled(true);
                                if (Integer.parseInt(editions.getLimitNum()) == -1) {
                                    rl_limit_num.setVisibility(View.GONE);
                                } else {
                                    rl_limit_num.setVisibility(View.VISIBLE);
                                    tv_limit_num.setText("仅剩" + editions.getLimitNum() + "份");
                                }
                            }
                            break;
                        case 2:
                            clickButtonType = "5";
                            tv_bottom_button.setText("已售罄");
                            tv_bottom_button.setTextColor(getResources().getColor(R.color.white));
                            tv_bottom_button.setBackgroundResource(R.color.text_gray_cc);
                            tv_bottom_button.setEnabled(true);
                            rl_limit_num.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public OneToOneCourseDetialContract.Presenter createPresenter() {
        return new OneToOneCourseDetialPresenter();
    }

    /**
     * By the event bus naming convention this runs on the main thread for each UpdateCourseEvent;
     * it refetches the same course so updateCourseDetial rebuilds the screen.
     */
    public void onEventMainThread(UpdateCourseEvent updateCourseEvent) {
        getPresenter().requestCourseDetial(Long.parseLong(courseId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Scales and wobbles the view once over duration milliseconds; a null view is ignored.
     */
    private void startShakeByPropertyAnim(final View view, float scaleSmall, float scaleLarge, float shakeDegrees, long duration) {
        if (view == null) {
            return;
        }


        // The view is at normal scale at the start, scaleSmall at a quarter, scaleLarge from half
        // to three quarters, and normal at the end. With the handler's 0.7, 1.1 and 1500 ms it
        // shrinks to 70% by 375 ms, grows to 110% by 750 ms, holds until 1125 ms and settles at
        // 1500 ms.
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.25f, scaleSmall),
                Keyframe.ofFloat(.5f, scaleLarge),
                Keyframe.ofFloat(.75f, scaleLarge),
                Keyframe.ofFloat(1f, 1f)
        );

        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.25f, scaleSmall),
                Keyframe.ofFloat(.5f, scaleLarge),
                Keyframe.ofFloat(.75f, scaleLarge),
                Keyframe.ofFloat(1f, 1f)
        );

        // Rotation flips between -shakeDegrees and +shakeDegrees every tenth of the duration
        // (every 150 ms for 1500) and starts and ends at 0, so the view is left upright.
        PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -shakeDegrees),
                Keyframe.ofFloat(.2f, shakeDegrees),
                Keyframe.ofFloat(.3f, -shakeDegrees),
                Keyframe.ofFloat(.4f, shakeDegrees),
                Keyframe.ofFloat(.5f, -shakeDegrees),
                Keyframe.ofFloat(.6f, shakeDegrees),
                Keyframe.ofFloat(.7f, -shakeDegrees),
                Keyframe.ofFloat(.8f, shakeDegrees),
                Keyframe.ofFloat(.9f, -shakeDegrees),
                Keyframe.ofFloat(1f, 0f)
        );


        // All three holders run on one animator, so scale and rotation share the duration.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotate);
        objectAnimator.setDuration(duration);
        objectAnimator.start();
    }

    /**
     * The timerTask check means a second call while the timer runs starts no extra timer. The task
     * runs on the Timer's thread, so it only decrements mTimerId and passes the value to the
     * handler. The first tick comes at 100 ms and then one every second, giving arg1 values 2, 1,
     * 0.
     */
    private void startTimer() {
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 16384;
                    msg.arg1 = --mTimerId;
                    handler.sendMessage(msg);
                }
            };
            timer = new Timer();
            timer.schedule(timerTask, 100, 1000);
        }
    }

    /**
     * Called from the handler when the count reaches 0. It stops the timer, resets mTimerId to 3
     * and posts the message that reveals the consultant entry.
     */
    private void closeTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
        mTimerId = 3;
        handler.sendEmptyMessage(69632);
    }

    /**
     * Countdown value; starting at 3, it reaches 0 on the third tick, about 2.1 s after
     * startTimer.
     */
    private int mTimerId = 3;
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Message code for hiding the consultant entry, sent 7 s after onCreate.
     */
    public final static int DISMISS_SEVEN = 9990145;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // countdown tick
                case 16384:
                    if (0 == msg.arg1) {
                        closeTimer();
                    }
                    break;
                // show and shake the consultant entry
                case 69632:
                    // Shown and shaken once for 1500 ms, with 0.7/1.1 scale and 5 degrees;
                    // DISMISS_SEVEN or a tap on rl_contract hides it again.
                    rl_zixunshi.setVisibility(View.VISIBLE);
                    startShakeByPropertyAnim(rl_zixunshi, 0.7f, 1.1f, 5, 1500);

                    break;
                case DISMISS_SEVEN:
                    // Hides the entry only if it is still shown, for instance when a tap on
                    // rl_contract has not already hidden it.
                    if (rl_zixunshi.getVisibility() == View.VISIBLE) {
                        rl_zixunshi.setVisibility(View.GONE);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}

/*
 * Builds the personal-center screen: a header with the user's name, avatar, target college and
 * membership state, plus a fixed menu list whose taps open other screens or ask the presenter for
 * content. Data arrives three ways: PersonalPresenter callbacks (requestInfo runs when the view is
 * created and again on each IndexEvent), UserInfo and VipInfo cached in preferences and read in
 * onResume, and EventBus events delivered on the main thread. setStatusVip is the shared path that
 * picks one of three membership layouts and fills mWarningTextList. A Handler-driven runnable
 * rotates that list through the TextSwitcher every three seconds while flipping is on. ButterKnife
 * binds the views in onCreateView; onDestroy unbinds them and drops the EventBus registration.
 */
package com.valrevio.kdtk.fragment;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.ratioimageview.GlideRoundTransform;
import com.valrevio.kdtk._backbone.mvp.BaseImmerseFragment;
import com.valrevio.kdtk._backbone.zxing.MipcaActivityCapture;
import com.valrevio.kdtk.activity.UpdatePersonalInfoActivity;
import com.valrevio.kdtk.been.PersonalList;
import com.valrevio.kdtk.core.util.ToastUtil;
import com.valrevio.kdtk.main.body.adapter.recycleadapter.PersonalItemQuickAdapter;
import com.valrevio.kdtk.main.body.course.coursedetail.ShareDialog;
import com.valrevio.kdtk.main.body.course.mainfragment.allcourse.MultipleItem;
import com.valrevio.kdtk.main.body.guide.PreferenceHelper;
import com.valrevio.kdtk.main.body.personal.download.DownloadMangerActivity;
import com.valrevio.kdtk.main.body.personal.message.MessageListActivity;
import com.valrevio.kdtk.main.body.personal.order.PersonalOrderActivity;
import com.valrevio.kdtk.main.body.personal.recharge.MyQiaBaoActivity;
import com.valrevio.kdtk.main.body.question.vip.VipProductActivity;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.constant.SPConstants;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.ApplicationDetial;
import com.valrevio.kdtk.main.model.QuestionBankTop;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.model.VipInfo;
import com.valrevio.kdtk.main.model.busevent.ReadMessageEvent;
import com.valrevio.kdtk.main.model.busevent.VipInfoEvent;
import com.valrevio.kdtk.main.model.event.IndexEvent;
import com.valrevio.kdtk.main.module.contract.PersonalContract;
import com.valrevio.kdtk.main.module.presenter.PersonalPresenter;
import com.valrevio.kdtk.main.module.view.activity.SetTargetCollegeActivity;
import com.valrevio.kdtk.main.module.view.activity.SettingActivity;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.UserInfoPref;
import com.valrevio.kdtk.main.pref.VipInfoPref;
import com.valrevio.kdtk.main.util.TranslucentStatus;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的fragment
 */

public class PersonalFragment extends BaseImmerseFragment<PersonalContract.Presenter> implements PersonalContract.View, View.OnClickListener, PlatformActionListener {

    private static final String TAG = PersonalFragment.class.getSimpleName();

    //toolbar 透明度隐藏动画
    private static final int ALPHA_ANIMATIONS_DURATION = 200;
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.3f;
    private boolean mIsTheTitleContainerVisible = true;

    private PersonalItemQuickAdapter multipleItemAdapter;
    private List<MultipleItem> multipleDatas = new ArrayList<>();
    /**
     * Do-not-disturb flag for group messages, read from shared preferences in initView and false
     * when the key is absent.
     */
    private boolean isOpenDisturb;
    private Unbinder unbinder;
    private Context mContext;
    private ProgressDialog progressDialog;
    /**
     * Set true in onPause and back to false in onCreateView and onResume, so it is true only while
     * the fragment is paused.
     */
    private boolean isPause;
    private ShareDialog shareDialog;
    private String nowTime;

    /**
     * Running counter for the rotating privilege texts; the runnable takes it modulo the list size
     * to pick the next line and resets it once it reaches the size.
     */
    private int index = 0;
    /**
     * Created with the no-argument constructor during field initialization, so it posts to the
     * looper of the thread that built the fragment; the flip runnable therefore runs on that
     * thread and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Gate checked by the runnable: while false a queued run does nothing and does not reschedule
     * itself, which ends the rotation.
     */
    private boolean isFlipping = false;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.user_avatar_view)
    ImageView ivHead;
    @BindView(R.id.tv_maior)
    TextView tvMajor;
    @BindView(R.id.tv_college)
    TextView tvCollege;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_middle_title)
    TextView mToolbarTitle;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.presonal_list)
    RecyclerView mRecycleView;
    @BindView(R.id.tv_msg_num)
    TextView tvMsgNum;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.tv_vip_name)
    TextView tvVipName;
    @BindView(R.id.img_icon_vip)
    ImageView img_icon_vip;
    @BindView(R.id.text_switcher)
    TextSwitcher mTextSwitcher;

    /**
     * Lines shown in the TextSwitcher, one per privilege task; only the non-member branch of
     * setStatusVip fills it, every setStatusVip call empties it first, and rotation needs at least
     * two entries.
     */
    private List<String> mWarningTextList = new ArrayList<>();

    public static void start(Context context) {
        Intent starter = new Intent(context, PersonalFragment.class);
        context.startActivity(starter);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The toolbar must already be bound, since it is handed to the immersion bar as its title
        // bar.
        mImmersionBar
                .titleBar(toolbar)
                .statusBarDarkFont(true, 0.2f)   //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
                .init();
    }


    /**
     * Installs the bound toolbar as the activity's support action bar with no up arrow and an
     * empty title; the cast assumes the host is an AppCompatActivity.
     */
    public void initToolbar(Toolbar toolbar) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_personal, container, false);
        // The guard keeps the fragment registered only once even if the view is created again; the
        // matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Binding must come before initView and initToolbar, and mContext must be set first,
        // because both read bound views and initView loads the font asset through mContext.
        unbinder = ButterKnife.bind(this, rootView);
        mContext = getContext();
        initView();
        initToolbar(toolbar);
        isPause = false;
        // Asks the presenter for the page data; its results come back through the
        // PersonalContract.View callbacks such as updateMessageNum, applcationDetial and
        // uodateVipInfo.
        getPresenter().requestInfo();
        return rootView;
    }

    public void initView() {

        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/PANMEN.ttf");
        tvVipName.setTypeface(tf);

        // setTextSwitcher has to install the view factory before setData calls setText on the
        // switcher.
        setTextSwitcher();
        // On a first creation mWarningTextList is still empty, so setData does nothing; on a
        // recreated view the list still holds the tasks from the last setStatusVip.
        setData();

        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // Nested scrolling is off so the list scrolls together with its enclosing layout instead
        // of on its own.
        mRecycleView.setNestedScrollingEnabled(false);

        TranslucentStatus statusBar = new TranslucentStatus(getActivity());

        // The name and icon arrays are paired by index and must stay the same length; entries 0
        // and 6 become section headers, and onItemClick below dispatches on these same positions.
        int name[] = {R.string.p_head_fuwu, R.string.p_banzhuren,
                R.string.p_kd_xcx,
                R.string.p_zx_xcx, R.string.p_zlsc,
                R.string.p_zx, R.string.p_head_rc, R.string.p_qianbao_tv,
                R.string.p_orrder_tv,
                R.string.p_download_tv, R.string.p_setting_tv,
                R.string.p_kefu_tv, R.string.p_haopin_tv};

        // Headers use icon 0; convert never looks up the drawable for a header row, so that value
        // is never resolved.
        int icon[] = {0, R.drawable.me_bzr, R.drawable.me_xcx, R.drawable.me_xcx, R.drawable.me_sc, R.drawable.me_zx,
                0, R.drawable.p_me_qianbao, R.drawable.me_order, R.drawable.me_download,
                R.drawable.me_setting, R.drawable.me_kefu, R.drawable.me_pinlun};

        List<PersonalList> lists = new ArrayList<>();
        for (int i = 0; i < name.length; i++) {
            boolean isHead = false;


            if (i == 0 || i == 6) {
                isHead = true;
            }
            PersonalList p = new PersonalList(icon[i], name[i], isHead);

            lists.add(p);
        }


        CommonAdapter<PersonalList> commonAdapter = new CommonAdapter<PersonalList>(mContext, R.layout.personal_list_item, lists) {
            @Override
            protected void convert(ViewHolder holder, PersonalList p, int position) {
                boolean isHead = p.isHead();

                if (isHead) {
                    holder.setText(R.id.tv_header_name, getString(p.getName()));
                    holder.setVisible(R.id.ll_header, true);
                    holder.setVisible(R.id.cl_item, false);
                } else {

                    holder.setText(R.id.tv_name, getString(p.getName()));


                    holder.setImageDrawable(R.id.iv_type, mContext.getResources().getDrawable(p.getIcon()));
                    holder.setVisible(R.id.ll_header, false);
                    holder.setVisible(R.id.cl_item, true);
                }

                // The divider v_in is hidden on headers, on the last row and on any row directly
                // above a header; with 13 rows that hides it on rows 0, 5, 6 and 12.
                if (isHead || position >= lists.size() - 1 || (position + 1 < lists.size() && lists.get(position + 1).isHead())) {
                    holder.setVisible(R.id.v_in, false);
                } else {
                    holder.setVisible(R.id.v_in, true);
                }

            }
        };
        commonAdapter.setOnItemClickListener(mOnItemClickListener);

        mRecycleView.setAdapter(commonAdapter);

        // The do-not-disturb flag defaults to false when the preference has never been written.
        isOpenDisturb = PreferenceHelper.readBoolean(getActivity(), SPConstants.SHARED_PREFERENCE_NAME,
                SPConstants.GROUP_MESSAGE_DISTURB, false);
        // A default dialog is created here so hideProgressDialog has something to dismiss even
        // before showProgressDialog runs.
        progressDialog = new ProgressDialog(getActivity());
    }

    private void setTextSwitcher() {
        mTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_bottom));
        mTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_top));
        // Each view the switcher creates is a single-line, white, 12sp label centered in its own
        // box and right-aligned in the switcher, with text shortened in the middle when too long.
        mTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(mContext);
                textView.setSingleLine();
                textView.setTextSize(12);
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                textView.setSingleLine();
                textView.setGravity(Gravity.CENTER);


                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.RIGHT;
                textView.setLayoutParams(params);
                textView.setPadding(25, 0, 25, 0);
                return textView;
            }
        });
    }

    /**
     * Only lists of two or more entries rotate; removing pending callbacks first leaves at most
     * one queued run, so calling this several times never speeds up the rotation.
     */
    public void startFlipping() {
        if (mWarningTextList.size() > 1) {
            handler.removeCallbacks(runnable);
            isFlipping = true;
            handler.postDelayed(runnable, 3000);
        }
    }

    /**
     * Guarded by the same size check as startFlipping; with fewer than two entries the flag and
     * any queued run are left as they are.
     */
    public void stopFlipping() {
        if (mWarningTextList.size() > 1) {
            isFlipping = false;
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Each run advances index and shows entry index % size, then queues itself again through
     * startFlipping; with three entries index goes 1, 2, 3, showing entries 1, 2, 0, and is reset
     * to 0 after showing entry 0.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isFlipping) {
                //上下切换
                index++;
                // If setStatusVip has emptied the list in the meantime, nothing is shown and the
                // run is not queued again, so the rotation ends by itself.
                if (mWarningTextList.size() > 0) {
                    mTextSwitcher.setText(mWarningTextList.get(index % mWarningTextList.size()));
                    if (index == mWarningTextList.size()) {
                        index = 0;
                    }
                    startFlipping();
                }
            }
        }
    };

    /**
     * A single entry is shown at once and never rotates; with several entries the first one
     * appears after one second and the first flip comes three seconds after the start.
     */
    private void setData() {
        if (mWarningTextList.size() == 1) {
            mTextSwitcher.setText(mWarningTextList.get(0));
            index = 0;
        }
        if (mWarningTextList.size() > 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTextSwitcher.setText(mWarningTextList.get(0));
                    index = 0;
                }
            }, 1000);
            mTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_bottom));
            mTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_top));

            startFlipping();
        }
    }

    private MultiItemTypeAdapter.OnItemClickListener mOnItemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            // Positions match the arrays built in initView; positions 0 and 6 are headers and fall
            // to default.
            switch (position) {

                case 1:
                    WebViewActivity.start(mContext, null, Constants.net_em_url + "/#/teacher", "3");
                    break;
                case 2:
                    // updateAppContent below treats types 55 and 17 as mini-program ids and
                    // launches the mini program; other types are treated as a customer-service
                    // contact.
                    getPresenter().updateXCXContent(55);
                    break;
                case 3:
                    getPresenter().updateXCXContent(17);
                    break;
                case 4:
                    SetTargetCollegeActivity.start(mContext, 1);
                    break;
                case 5:
                    WebViewActivity.start(mContext, "", "", "9");
                    break;
                case 7://口袋钱包
                    MyQiaBaoActivity.start(getActivity());
                    break;
                case 8://我的订单
                    PersonalOrderActivity.start(getActivity());
                    break;
                case 9://下载管理
                    DownloadMangerActivity.start(getActivity());
                    break;
                case 10://系统设置
                    SettingActivity.start(getActivity());
                    break;
                case 11:
                    // Type 14 is not 17 or 55, so its reply takes the contact branch of
                    // updateAppContent: a QQ chat for an all-digit value, otherwise a web page.
                    getPresenter().updateAppContent(14);
                    break;
                case 12:
                    // Opening the market search throws if no app on the device handles the market
                    // scheme; the catch turns that into a toast.
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("market://search?q=口袋题库"));
                        startActivity(i);
                    } catch (Exception e) {
                        showToast("您的手机没有安装Android 应用市场");
                        e.printStackTrace();
                    }


                    break;

                default:
                    break;

            }
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }
    };

    /**
     * Sets the text, title, link and image that ShareDialog shares; the share result comes back
     * through onComplete, onError and onCancel below.
     */
    private void initShareDialog() {
        shareDialog = new ShareDialog(PersonalFragment.this);
        shareDialog.setShareContent("考研不是一个人的战场，快来和我并肩战斗");
        shareDialog.setShareUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.valrevio.kdtk");
        shareDialog.setShareTitle("口袋题库考研——刷好题上好课");
        shareDialog.setShareImgUrl("http://img.share.example/share_icon.png");
    }


    @OnClick({R.id.user_avatar_view, R.id.iv_scan, R.id.cl_me, R.id.rl_msg, R.id.cl_my_qianbao})
    @Override
    public void onClick(View view) {
        // This bundle is never filled; only the wallet case builds its own extras in bundle1.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.user_avatar_view:

                UpdatePersonalInfoActivity.start(getActivity());
                break;
            case R.id.rl_msg:
                MessageListActivity.start(getActivity());
                break;
            case R.id.iv_scan:
                // Asks for the camera permission only if it is not already granted and opens the
                // QR capture screen once it is; a denial leaves the screen unchanged.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(getActivity(), new String[]{
                        Manifest.permission.CAMERA
                }, new PermissionsResultAction() {

                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(getActivity(),
                                MipcaActivityCapture.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onDenied(String permission) {

                    }
                });
                break;
            case R.id.cl_me:
                UpdatePersonalInfoActivity.start(getActivity());
                break;
            case R.id.cl_my_qianbao:
                VipInfo vipInfo = VipInfoPref.get(mContext);
                Bundle bundle1 = new Bundle();
                bundle1.putString("type", "2");
                // The VIP page URL comes from the cached VipInfo with index 0 appended; request
                // code 222 makes onActivityResult reload VIP info when that page closes.
                bundle1.putString("url", vipInfo.getUrl() + "?index=" + 0);
                Intent intent = new Intent(mContext, VipProductActivity.class);
                intent.putExtras(bundle1);
                startActivityForResult(intent, 222);
                break;

        }

    }

    /**
     * 未读站内信数量
     *
     * @param officialNotice
     */
    @Override
    public void updateMessageNum(QuestionBankTop officialNotice) {
        // Counts above 99 show a placeholder instead of the number, so the badge holds at most two
        // digits; zero or less hides the badge.
        if (officialNotice.getUnReadCounts() > 0) {
            tvMsgNum.setVisibility(View.VISIBLE);
            if (officialNotice.getUnReadCounts() > 99) {
                tvMsgNum.setText("···");
            } else {
                tvMsgNum.setText("" + officialNotice.getUnReadCounts());
            }
        } else {
            tvMsgNum.setVisibility(View.GONE);
        }
    }


    @Override
    public void updateAppContent(int type, AppContent appContent) {
        if (appContent != null) {

            if (type == 17 || type == 55) {

                xiaoChenXu(appContent.getContent());

            } else {


                // A content of digits only is taken as a QQ number and opened as a chat if the QQ
                // package is installed; any other value, including an empty string, is opened as a
                // web page titled for customer service.
                boolean isQqNumber = appContent.getContent().matches("[0-9]+");
                if (isQqNumber) {
                    if (((AppMvpActivity) getActivity()).checkApkExist(getActivity(), "com.tencent.mobileqq")) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + appContent.getContent() + "&version=1")));
                    } else {
                        showToast("你还没有安装QQ客户端");
                    }
                } else {
                    WebViewActivity.start(getActivity(), "联系客服", "" + appContent.getContent(), "2");
                }
            }

        }

    }


    private void xiaoChenXu(String app_gh_id) {

        if (app_gh_id.isEmpty()) {
            ToastUtil.showShort(mContext, "加载中,请稍等...");
        }


        String appId = "YOUR_WECHAT_APP_ID";  //应用id，通过微信开放平台（编辑应用）获取，必须和微信开放平台上的一致
        // Creates the WeChat API object for the app id and sends a request that opens the mini
        // program whose original id is app_gh_id; type 0 selects the release version.
        final IWXAPI api = WXAPIFactory.createWXAPI(mContext, appId);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = app_gh_id; // 填小程序原始id
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版

        api.sendReq(req);

    }

    @Override
    public void applcationDetial(ApplicationDetial applicationDetial) {
        if (applicationDetial != null) {
            String clooegeName = applicationDetial.getApplyCollegeName();
            String majorName = applicationDetial.getApplyMajorName();
            // The prompt is shown only when both college and major are empty; if just one is set,
            // both fields are written, so one of them may show blank.
            if (clooegeName.isEmpty() && majorName.isEmpty()) {
                tvCollege.setText("设置报考目标");
            } else {
                tvCollege.setText(clooegeName);
                tvMajor.setText(majorName);
            }
        } else {
            // For a null detail only the college line gets the prompt; the major text keeps
            // whatever it showed before.
            tvCollege.setText("设置报考目标");

        }
    }

    @Override
    public void uodateVipInfo(VipInfo vipInfo) {
        // The screen is updated first, then the cached copy is replaced, so the next onResume,
        // which reads from VipInfoPref, shows the same state.
        setStatusVip(vipInfo);

        //存本地
        VipInfoPref.clear(mContext);
        VipInfoPref.set(mContext, vipInfo);

    }

    /**
     * Chooses one of three layouts: a full member sees a count line and the crown icon, a
     * question-bank member sees an upgrade price, and anyone else sees their privilege tasks
     * rotating in the switcher.
     */
    private void setStatusVip(VipInfo vipInfo) {
        //初始化数据
        mWarningTextList.clear();

        if (vipInfo != null) {
            if (vipInfo.isVip()) {
                int count = vipInfo.getTaskLeftNum();
                int color;
                String str;
                if (count == 0) {
                    color = mContext.getResources().getColor(R.color.white);
                    str = "查看我的会员特权";
                } else {
                    color = mContext.getResources().getColor(R.color.p_vip_count);
                    str = "您还有" + count + "项特权没有兑现";
                }
                SpannableString spannableString = new SpannableString(str);
                // Characters 3 to 5 are colored; with count 5 the text is 您还有5项特权没有兑现 and the span
                // covers the digit and the character after it, while for a count of zero the span
                // uses white.
                spannableString.setSpan(new ForegroundColorSpan(color), 3, 5, Spannable
                        .SPAN_INCLUSIVE_EXCLUSIVE);
                tvCount.setText(spannableString);
                tvCount.setVisibility(View.VISIBLE);
                tvVipName.setText("冲刺大礼包");
                mTextSwitcher.setVisibility(View.GONE);
                img_icon_vip.setVisibility(View.VISIBLE);
            } else if (vipInfo.isTiKuVip()) {
                // The price difference is divided by 100.0 to give yuan; with prices 29900 and
                // 9900 the label reads ¥200.0 followed by the upgrade text.
                String price = (vipInfo.getBigVipPrice() - vipInfo.getQuestionVipPrice()) / 100.0 + "";
                SpannableString spannableString = new SpannableString("¥" + price + " 升级口袋大会员");
                // The span ends seven characters before the end, so it colors the yuan sign, the
                // price and the space but not the seven-character upgrade text.
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.p_vip_count)),
                        0, spannableString.length() - 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvCount.setText(spannableString);
                tvVipName.setText("上岸刷题卡");
                tvCount.setVisibility(View.VISIBLE);
                mTextSwitcher.setVisibility(View.GONE);
                img_icon_vip.setVisibility(View.VISIBLE);

            } else {
                // Each task becomes one numbered line starting at 1, so the first task reads 特权1
                // followed by its name.
                for (int i = 0; i < vipInfo.getTasks().size(); i++) {
                    VipInfo.TasksBean tasksBean = vipInfo.getTasks().get(i);
                    mWarningTextList.add("特权" + (i + 1) + ":" + tasksBean.getName());
                }
                startFlipping();
                tvVipName.setText("冲刺大礼包");
                tvCount.setVisibility(View.GONE);
                mTextSwitcher.setVisibility(View.VISIBLE);
                img_icon_vip.setVisibility(View.GONE);
            }
        } else {
            img_icon_vip.setVisibility(View.GONE);
        }
        // For the member branches the list was just cleared, so this call does nothing; for the
        // non-member branch it repeats the call above, which still leaves just one run queued.
        startFlipping();
    }


    @Override
    public PersonalContract.Presenter createPresenter() {
        return new PersonalPresenter();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (isPause) {
        }
        isPause = false;
        // Both values come from the preference cache, so the header reflects the last stored data
        // without waiting for the presenter.
        UserInfo userInfo = UserInfoPref.get(getActivity());
        VipInfo vipInfo = VipInfoPref.get(getActivity());

        setStatusVip(vipInfo);
        if (userInfo != null) {
            tvName.setText(userInfo.getNickName());
            // A failed avatar load falls back to the default avatar drawable; with no stored user
            // an empty path is loaded so the same fallback shows.
            Glide.with(this).load(userInfo.getAvatar()).error(R.drawable.me_avatar).transform(new GlideRoundTransform
                    (getActivity(), 1000)).into(ivHead);
        } else {
            tvName.setText("请点击设置昵称");
            Glide.with(this).load("").transform(new GlideRoundTransform(getActivity(), 1000)).error(R.drawable
                    .me_avatar).into(ivHead);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the rotation while the screen is not visible; the setStatusVip call in onResume
        // starts it again.
        stopFlipping();
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        // Each of the three share callbacks shows a toast and closes the dialog built by
        // initShareDialog.
        shareDialog.dismiss();
        Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

        Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
        shareDialog.dismiss();
    }

    @Override
    public void onCancel(Platform platform, int i) {

        Toast.makeText(getActivity(), "分享取消", Toast.LENGTH_SHORT).show();
        shareDialog.dismiss();
    }

    public void showProgressDialog(String message) {
        // A new dialog replaces the field each time, so hideProgressDialog dismisses only the most
        // recently shown one.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns true only if a running service's class name equals serviceName exactly; just the
     * first 100 services reported by ActivityManager are checked, and an empty result gives false.
     */
    public boolean isServiceWork(Context context, String serviceName) {
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> myList = myManager.getRunningServices(100);
        if (myList.size() > 0) {
            int size = myList.size();
            for (int i = 0; i < size; i++) {
                String name = myList.get(i).service.getClassName().toString();
                if (name.equals(serviceName)) {
                    isWork = true;
                    break;
                }
            }
            return isWork;
        } else {
            return false;
        }

    }

    /**
     * 返回处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 222:
                // 222 is the request code used when the wallet header opens the VIP page, so
                // returning from it reloads the VIP info.
                getPresenter().requestVipInfp();
                break;
            default:
                break;
        }

    }

    class clearCache implements Runnable {
        @Override
        public void run() {

        }
    }

    //开启动画效果
    public void startAlphaAnimation(View v, long duration, int visibility) {
        // The visibility argument only chooses between fading in and fading out; fill-after keeps
        // the final alpha once the animation ends, but the view's visibility itself is not
        // changed.
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

    /**
     * eventbus接收VipInfo并更新页面
     *
     * @param vipInfo
     */
    public void onEventMainThread(VipInfo vipInfo) {
        // VipInfo posted on the bus goes through the same layout path as the presenter result, but
        // unlike uodateVipInfo it is not written to the preference cache.
        setStatusVip(vipInfo);
    }

    /**
     * 未读站内信数量
     *
     * @param questionBankTop
     */
    public void onEventMainThread(QuestionBankTop questionBankTop) {

        updateMessageNum(questionBankTop);
    }

    /**
     * 首页切换页面接收消息
     *
     * @param indexEvent
     */
    public void onEventMainThread(IndexEvent indexEvent) {

        // Each IndexEvent makes the presenter fetch the page data again, as onCreateView did.
        getPresenter().requestInfo();
    }

    /**
     * 当用户消息设置为已读时回调
     *
     * @param readMessageEvent
     */
    public void onEventMainThread(ReadMessageEvent readMessageEvent) {

        // Only index 1 hides the unread badge; other indexes leave it unchanged.
        if (readMessageEvent.getIndex() == 1) {
            tvMsgNum.setVisibility(View.GONE);
        }
    }

    /**
     * eventbus接收VipInfo
     *
     * @param vipInfoEvent
     */
    public void onEventMainThread(VipInfoEvent vipInfoEvent) {
        // Toggles only the crown icon; the texts set by setStatusVip stay as they were.
        if (vipInfoEvent.isVip()) {
            img_icon_vip.setVisibility(View.VISIBLE);
        } else {
            img_icon_vip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and releases both the view bindings and the bus registration
        // made in onCreateView, so no event handler runs after this point.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}

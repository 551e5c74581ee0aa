/*
 * Shows a study tab's chapter list behind a paywall cover, and decides from price, authorization,
 * expiry and trial counts whether that cover is shown. onCreateView reads the tab data and subject
 * ids from the arguments and registers with EventBus. finishCreateView binds the views and calls
 * initRecycle, where a subclass sets up its adapter; notifyData is also supplied by the subclass.
 * updateDate turns initialTabData into the progress text, the button labels and the cover's
 * visibility. Clicks send VIP unlock and trial requests to the presenter or open a PayDialog. A
 * successful payment, from the dialog callback or a WeChat pay event, calls hideCover, which marks
 * the in-memory tab as authorized.
 */
package com.valrevio.kdtk.main.body.question.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseLazyFragment;
import com.valrevio.kdtk.main.body.question.channel.NewChannelSecondListActivity;
import com.valrevio.kdtk.main.body.question.exam.ExamQuestionActivity;
import com.valrevio.kdtk.main.body.question.knowledge.KnowledgePointSingleListActivity;
import com.valrevio.kdtk.main.body.question.modulenew.ModuleNewActivity;
import com.valrevio.kdtk.main.body.question.paid.PayDialog;
import com.valrevio.kdtk.main.body.question.vip.VipProductActivity;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.model.AuthInfo;
import com.valrevio.kdtk.main.model.ChildrenModel;
import com.valrevio.kdtk.main.model.StudyModule;
import com.valrevio.kdtk.main.model.StudyTab;
import com.valrevio.kdtk.main.model.TrialAuthInfo;
import com.valrevio.kdtk.main.model.VipInfo;
import com.valrevio.kdtk.main.model.WXPayEvent;
import com.valrevio.kdtk.main.model.busevent.VipContentEvent;
import com.valrevio.kdtk.main.model.event.WXPaySuccEvent;
import com.valrevio.kdtk.main.module.model.OrderConfirm;
import com.valrevio.kdtk.main.pref.VipInfoPref;

import io.rong.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * @Description: 新的章节列表fragment
 */
public abstract class ModuleNewFragment<BP extends BaseModuleNewPresenter,T extends  RecyclerView.Adapter> extends BaseLazyFragment<BP> implements ModuleNewContract.View, View.OnClickListener, PayDialog.PaySuccessListener {
    /**
     * Adapter of the type the subclass picks; this class never creates it, it is left to
     * initRecycle.
     */
    protected T moduleNewAdapter;
    /**
     * Tab data from the arguments; hideCover and tryTrailSucc change it in place, so it holds the
     * latest local auth and trial state.
     */
    protected StudyTab initialTabData;
    protected Dialog dialogState;
    protected List<StudyModule> moduleOutLineLists;
    protected ImageView ivNone;
    protected RelativeLayout rlNone;
    protected RecyclerView recyclerViewModule;
    protected ConstraintLayout svCover;
    protected RelativeLayout llVisiable;
    protected TextView tv_intelligent_exercise;
    protected TextView tv_wrong_exercisel;
    private Button btnBuy;
    private Button vipBut;
    private TextView tvContent;
    private Button btn_contract;
    private TextView btnTrySeek;
    private TextView tvModuleProgerss;
    /**
     * Remaining trial views shown on the try button; set by updateDate from the tab or its auth
     * record, then by each trial response.
     */
    private int leftTrialCounts = 0;
    private LinearLayout llMenu;
    public static final String STUDY_TAB = "studyTab";
    /**
     * Taken from the arguments and only passed on to the exam and channel screens opened by
     * GoWithType.
     */
    private String unifiedSubjectId, collegeSubjectId, counselBookId;

    private View rootView; //缓存Fragment view
    private PayDialog payDialog;
    /**
     * Expiry in epoch milliseconds from the tab; the buy branch formats it as the pay dialog's
     * validity date.
     */
    private long expireDate;
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    public ModuleNewActivity moduleNewActivity;
    private Dialog dialogStartTask;
    private long currentTimeMillis = 0;
    /**
     * Captured in onCreateView and used for prefs, toasts, dialogs and launches, so those work
     * only after the view is created.
     */
    private Context mContext;
    //是否 onPause 过
    protected boolean isPause = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fr_moudle_new, container, false);
        mContext = getContext();
        // Registration is tied to the view; onDestroyView unregisters, so events arrive only while
        // the view exists.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            // A tab already in memory is kept, so a recreated view keeps locally updated auth and
            // trial state and does not reread the parcel.
            if (initialTabData == null) {
                initialTabData = getArguments().getParcelable(STUDY_TAB);
            }
            unifiedSubjectId = getArguments().getString("UnifiedSubjectId");
            collegeSubjectId = getArguments().getString("CollegeSubjectId");
            counselBookId = getArguments().getString("CounselBookId");
        }
        return rootView;
    }

    @Override
    protected boolean isLazyLoad() {
        // Returning false lets lazyLoad skip the visibility check, so it depends only on
        // isPrepared.
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // currentTimeMillis records when the view was set up; initView must run before lazyLoad
        // because it creates the views later steps use.
        currentTimeMillis = System.currentTimeMillis();
        initView(rootView);
        lazyLoad();
    }

    public void initView(View rootView) {
        svCover = (ConstraintLayout) rootView.findViewById(R.id.sv_cover);
        vipBut = (Button) rootView.findViewById(R.id.vip_but);
        VipInfo vipInfo = VipInfoPref.get(mContext);
        // Bank VIP users get unlock-for-free wording on the VIP button in place of the layout
        // text.
        if (vipInfo.isTiKuVip()) {
            vipBut.setText("上岸刷题卡用户免费解锁");
        }

        tvContent = (TextView) rootView.findViewById(R.id.tv_content);
        // Lets a long description scroll inside the TextView without an outer scroll container.
        tvContent.setMovementMethod(new ScrollingMovementMethod());
        btnBuy = (Button) rootView.findViewById(R.id.btn_buy);
        btnTrySeek = (TextView) rootView.findViewById(R.id.btn_try_seek);
        llVisiable = (RelativeLayout) rootView.findViewById(R.id.ll_visiable);
        rlNone = (RelativeLayout) rootView.findViewById(R.id.rl_none);
        ivNone = (ImageView) rootView.findViewById(R.id.iv_no_data_gg);
        tvModuleProgerss = (TextView) rootView.findViewById(R.id.tv_learn_progress);
        recyclerViewModule = (RecyclerView) rootView.findViewById(R.id.fr_course_catalog_rv);
        tv_intelligent_exercise = (TextView) rootView.findViewById(R.id.tv_intelligent_exercise);
        tv_wrong_exercisel = (TextView) rootView.findViewById(R.id.tv_wrong_exercise);
        btn_contract = (Button) rootView.findViewById(R.id.btn_commit);
        ivNone.setOnClickListener(this);
        svCover.setOnClickListener(this);
        vipBut.setOnClickListener(this);
        btn_contract.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
        btnTrySeek.setOnClickListener(this);
        tv_intelligent_exercise.setOnClickListener(this);
        tv_wrong_exercisel.setOnClickListener(this);
        // The list is created before initRecycle so a subclass can hand it to its adapter there.
        moduleOutLineLists = new ArrayList<>();
        initRecycle();
    }



    /**
     * Subclasses create moduleNewAdapter here and attach it to recyclerViewModule.
     */
    public abstract void initRecycle();

    protected void updateDate() {

        if (initialTabData != null) {
            int progress = 0;
            if (initialTabData.getItemCount() != 0) {
                // Integer division truncates; with 30 exercises done of 120 items this gives
                // 30*100/120 = 25, shown as "25%". An item count of zero leaves progress at 0
                // instead of dividing by zero.
                progress = initialTabData.getExerciseCount() * 100 / initialTabData.getItemCount();
            }
            expireDate = initialTabData.getExpireDate();
            tvModuleProgerss.setText(progress + "%");
            VipInfo vipInfo = VipInfoPref.get(mContext);

            // On a priced tab the text set here is replaced by the price wording below, so it
            // stays only when the price is zero or less.
            if (vipInfo.isVip() || vipInfo.isTiKuVip()) {
                btnBuy.setText("VIP免费解锁");
            } else {
                btnBuy.setText("立即购买");
            }
            // A price of zero or less counts as free: the cover is hidden and the trial and auth
            // checks are skipped.
            if (initialTabData.getPrice() <= 0) {
                svCover.setVisibility(View.GONE);
            } else {
                btnBuy.setText(String.format("支付 ¥%s 付费开通", initialTabData.getPriceYuan()));
                tvContent.setText(initialTabData.getDescription());
                // Without an auth record the tab's own trial count is used, otherwise the auth
                // record's remaining count; for example tab 3 with auth 0 hides the try button.
                if (initialTabData.getTrialCounts() > 0) {
                    if (initialTabData.getAuth() == null) {
                        leftTrialCounts = initialTabData.getTrialCounts();
                        if (leftTrialCounts > 0) {
                            btnTrySeek.setVisibility(View.VISIBLE);
                        } else {
                            btnTrySeek.setVisibility(View.GONE);
                        }
                    } else {
                        AuthInfo authInfo = initialTabData.getAuth();
                        leftTrialCounts = authInfo.getTrialCounts();
                        if (leftTrialCounts > 0) {
                            btnTrySeek.setVisibility(View.VISIBLE);
                        } else {
                            btnTrySeek.setVisibility(View.GONE);
                        }
                    }
                } else {
                    btnTrySeek.setVisibility(View.GONE);
                }

                // The label is set even when the button is hidden; if the tab has no trials,
                // leftTrialCounts keeps its previous value.
                btnTrySeek.setText(String.format("先试看一下(剩余%d次)", leftTrialCounts));
                // A priced tab with no auth record is always covered.
                if (initialTabData.getAuth() == null) {
                    svCover.setVisibility(View.VISIBLE);
                } else {
                    //学习有效期处理
                    AuthInfo authInfo = initialTabData.getAuth();
                    switch (authInfo.getAuthType()) {
                        case "30":
                            //限时开放
                            long nowMillis = System.currentTimeMillis();
                            // The auth expiry string is parsed as epoch milliseconds, and a
                            // non-numeric value throws NumberFormatException; the cover lifts only
                            // when now is at or before it and the record is authorized.
                            if (nowMillis <= Long.parseLong(authInfo.getExpireDate())) {
                                //未过期
                                if (authInfo.isAuthorized()) {
                                    svCover.setVisibility(View.GONE);
                                } else {
                                    svCover.setVisibility(View.VISIBLE);
                                }
                            } else {
                                //过期
                                svCover.setVisibility(View.VISIBLE);
                            }
                            break;
                        // Any other auth type ignores expiry and goes only by the authorized flag.
                        default:
                            if (authInfo.isAuthorized()) {
                                svCover.setVisibility(View.GONE);
                            } else {
                                svCover.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }
            }

        }

        // Marks the data as ready so the next lazyLoad passes its check; this is set even when
        // initialTabData is null.
        isPrepared = true;
    }



    /**
     * 按位置执行操作
     *
     * @param type  tab类型
     * @param item  章节（节点）
     * @param index 点击的下标
     */
    protected void GoWithType(int type, ChildrenModel item, int index, int size) {
        // Logged-out users get a toast and nothing is opened.
        if (!UserLoginComponent.isLoggedIn(mContext)) {
            showToast("请登录后再试");
        } else {
            // Position label for the second-level list; index 0 of 5 gives "(1/5)".
            String title = "(" + (1 + index) + "/" + size + ")";
            assert (ModuleNewActivity) getActivity() != null;
            // Subject id and code come from the host activity, so the host must be a
            // ModuleNewActivity.
            int subjectId = ((ModuleNewActivity) getActivity()).getSubjectId();
            int subjectCode = ((ModuleNewActivity) getActivity()).getSubjectCode();
            // Types 1 and 5 open the exam screen, 2 and 8 the knowledge point list, 7 and 9 the
            // second-level channel list; any other type does nothing.
            switch (type) {
                case 1:
                case 5:
                    Bundle bundle = new Bundle();
                    bundle.putString("channelId", "" + item.getId());
                    // Type 5 also passes the paper id taken from the item's content id, and uses
                    // exercise type 9 instead of 3.
                    if(type==5){//全真模拟
                        bundle.putString("paperId", "" + item.getContentId());
                        bundle.putInt("excerType", 9);

                    }else{
                        bundle.putInt("excerType", 3);
                    }
                    bundle.putInt("subjectCode", subjectCode);
                    bundle.putString("courseId", String.valueOf(subjectId));
                    bundle.putString("type", "1");
                    bundle.putString("title", item.getName());
                    bundle.putString("UnifiedSubjectId", unifiedSubjectId);
                    bundle.putString("CollegeSubjectId", collegeSubjectId);
                    bundle.putString("CounselBookId", counselBookId);
                    ExamQuestionActivity.start(mContext, bundle);

                    break;
                case 2:
                case 8:
                    Intent intent = new Intent(mContext, KnowledgePointSingleListActivity.class);
                    intent.putExtra("title", item.getName());
                    intent.putExtra("channelId", item.getId());
                    startActivity(intent);
                    break;
                case 7:
                case 9:
                    NewChannelSecondListActivity.start(mContext, title, subjectId, subjectCode, item.getId(),type, unifiedSubjectId, collegeSubjectId, counselBookId);
                    break;
            }
        }
    }

    @Override
    public void lazyLoad() {
        // Runs only once updateDate has set isPrepared, and then clears it, so each preparation
        // passes the check once.
        if (!isPrepared || (isLazyLoad() && !isVisible)) {
            return;
        }
        isPrepared = false;
    }

    /**
     * Subclasses push the loaded module list into their adapter.
     */
    protected abstract void notifyData(List<StudyModule> modules);

    /**
     * Unlocks locally with no server call; initialTabData must be non-null, and a missing auth
     * record is created and marked authorized.
     */
    public void hideCover() {
        svCover.setVisibility(View.GONE);
        if (initialTabData.getAuth() != null) {
            initialTabData.getAuth().setAuthorized(true);
        } else {
            AuthInfo authInfo = new AuthInfo();
            authInfo.setAuthorized(true);
            initialTabData.setAuth(authInfo);
        }
    }

    //设置是否 onPause 过
    public void setPause(boolean pause) {
        // Records whether the fragment went through onPause; subclasses can read isPause.
        isPause = pause;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // GrowingIO's VdsAgent records the click before it is handled.
        VdsAgent.onClick(this, view);
        Bundle bundle = new Bundle();
        VipInfo vipInfo = VipInfoPref.get(mContext);
        switch (view.getId()) {
            case R.id.btn_commit:
                getPresenter().updateAppContent(14);
                break;
            case R.id.btn_buy:
                // VIP and bank VIP users unlock through the presenter, and success arrives in
                // vipUnlockSucc; others go to paid checkout.
                if (vipInfo.isVip() || vipInfo.isTiKuVip()) {
                    getPresenter().doVipUnlock(initialTabData.getId() + "", Constants.GmtVip + "", 1);
                } else {
                    moduleNewActivity.getSubjectName();
                    // The order carries pay type 2, the tab id, and the tab's raw price passed to
                    // setPriceYuan.
                    int price = initialTabData.getPrice();
                    OrderConfirm orderConfirm = OrderConfirm.builder()
                            .setTypePay(2)
                            .setId(initialTabData.getId())
                            .setPriceYuan(price)
                            .build();
                    bundle.putParcelable("orderConfirm", orderConfirm);
                    // The dialog is created and built only once, then reused with fresh title and
                    // params on each click.
                    if (payDialog == null) {
                        payDialog = new PayDialog(getActivity());
                        payDialog.builder();
                    }
                    // Expiry is shown as a GMT+8 calendar day; an expireDate of 0 shows as
                    // "至1970-01-01".
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
                    Date date = new Date(expireDate);
                    String desc = "至" + format.format(date);
                    payDialog.setTitle("购买题库版块", initialTabData.getPriceYuan() + "", desc, "有效期");
                    // Passing this as the listener makes a successful payment call paySuccess,
                    // which hides the cover.
                    payDialog.setPayParams(bundle, this);
                    // Both branches show the dialog; the Dialog branch goes through VdsAgent so
                    // the dialog is tracked.
                    if((Object) payDialog instanceof Dialog){
                        VdsAgent.showDialog((Dialog) (Object) payDialog);
                    }else {
                        payDialog.show();
                    }

                }
                break;
            case R.id.btn_try_seek:
                // The trial request result is handled in tryTrailSucc, which updates the count and
                // the cover.
                if (leftTrialCounts >= 0) {
                    getPresenter().tryTrail(initialTabData.getId());
                } else {
                    showToast("您的试看次数已用完，购买即可继续使用该内容");
                }
                break;
            case R.id.vip_but:
                if (vipInfo.isVip() || vipInfo.isTiKuVip()) {
                    getPresenter().doVipUnlock(initialTabData.getId() + "", Constants.GmtVip + "", 1);
                } else {
                    bundle.putString("type", "1");
                    // The VIP product page gets "?index=0" appended to the VIP info URL.
                    bundle.putString("url", vipInfo.getUrl() + "?index=0");
                    // REQUEST_BUY_VIP identifies this launch when its result returns to the
                    // activity.
                    VipProductActivity.startForResult(getActivity(), bundle, ModuleNewActivity.REQUEST_BUY_VIP);
                }
                break;
        }
    }

    /**
     * 开始任务
     */
    public void startTaskDialog() {
        // A new dialog is built on each call; the field keeps the latest one so the three
        // listeners can dismiss it.
        dialogStartTask = new Dialog(mContext, R.style.TransMydialog);
        View dialogView = View.inflate(mContext, R.layout.dialog_start_task_module_new, null);
        RelativeLayout rlOut = (RelativeLayout) dialogView.findViewById(R.id.rl_module_out);
        TextView tvTaskContent = (TextView) dialogView.findViewById(R.id.tv_content);
        Button btn_buy = (Button) dialogView.findViewById(R.id.btn_buy);
        ImageView imgX = (ImageView) dialogView.findViewById(R.id.img_delete);
        // The button, outer area and close icon all only dismiss the dialog.
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialogStartTask.dismiss();
            }
        });
        rlOut.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialogStartTask.dismiss();
            }
        });
        imgX.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialogStartTask.dismiss();
            }
        });
        dialogStartTask.setContentView(dialogView);
        if(dialogStartTask instanceof Dialog){
            VdsAgent.showDialog(dialogStartTask);
        }else {
            dialogStartTask.show();
        }

    }

    @Override
    public void paySuccess() {
        // PayDialog callback; unlocking is only local, through hideCover.
        hideCover();
    }

    @Override
    public void tryTrailSucc(TrialAuthInfo trialAuthInfo) {
        // The count is written back to the same place updateDate reads it, the tab when there is
        // no auth record and the auth record otherwise, so a later refresh shows the same number.
        leftTrialCounts = trialAuthInfo.getTrialCounts();
        if (initialTabData != null) {
            if (initialTabData.getAuth() == null) {
                initialTabData.setTrialCounts(leftTrialCounts);
            } else {
                AuthInfo authInfo = initialTabData.getAuth();
                authInfo.setTrialCounts(leftTrialCounts);
            }
        }
        btnTrySeek.setText(String.format("先试看一下(剩余%d次)", leftTrialCounts));
        if (trialAuthInfo.isAuthorized()) {
            svCover.setVisibility(View.GONE);
        } else {
            // Without authorization the cover is still lifted while the returned count is zero or
            // more; it stays only for a negative count.
            if (trialAuthInfo.getTrialCounts() >= 0) {
                svCover.setVisibility(View.GONE);
            } else {
                svCover.setVisibility(View.VISIBLE);
            }
        }
    }

    //微信支付成功刷新页面
    public void onEventMainThread(WXPaySuccEvent wxPaySuccEvent) {
        // This EventBus runs onEventMainThread handlers on the main thread, so the cover view can
        // be changed here.
        hideCover();
    }

    public void onEventMainThread(WXPayEvent wxPaySuccEvent) {
    }

    /**
     * 获取当前Activity
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        this.moduleNewActivity = (ModuleNewActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.moduleNewActivity = null;
    }

    @Override
    public void vipUnlockSucc() {
        // Posts VipContentEvent(2) so other subscribers can react to the VIP unlock; the cover is
        // not changed here.
        EventBus.getDefault().post(new VipContentEvent(2));
    }

    /**
     * 检查 应用 是否 存在
     *
     * @param context
     * @param packageName
     * @return 应用 是否 存在
     */
    @Override
    public boolean checkApkExist(Context context, String packageName) {
        // A null or empty package name returns false without asking the package manager.
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            // GET_UNINSTALLED_PACKAGES also finds apps that were uninstalled but kept their data,
            // and an unknown name throws NameNotFoundException, which becomes false.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, to match the registration made in
        // onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Each subclass supplies the presenter of its BP type.
     */
    @Override
    public abstract BP createPresenter();
}

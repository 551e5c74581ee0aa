/*
 * Shows the detail page of one mock exam and drives its sign-up, share-unlock, payment, exam and
 * ranking actions from a single state code. The id read from the launching intent is passed to the
 * presenter's getData on every onResume. The reply lands in showData, which fills the views and
 * calls controlType. controlType sets type and then calls setButText, which labels the main button
 * and starts the countdown. clickBut and onClick branch on that same type. Two app-content entries
 * requested in onCreate must arrive before share can send a mini-program message; a successful
 * payment shows a dialog, while share-unlock and the countdown's end reload the data.
 */
package com.valrevio.kdtk.main.body.mokao;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.activity.UserListActivity;
import com.valrevio.kdtk.core.util.ToastUtil;
import com.valrevio.kdtk.main.body.course.coursedetail.ShareDialog;
import com.valrevio.kdtk.main.body.question.exam.ExamQuestionActivity;
import com.valrevio.kdtk.main.body.question.inter.MoKaoFinishListener;
import com.valrevio.kdtk.main.body.question.paid.PayDialog;
import com.valrevio.kdtk.main.body.rank.MoKaoRankListActivity;
import com.valrevio.kdtk.main.constant.VipControl;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.QuestionMoKaoDetail;
import com.valrevio.kdtk.main.model.VipInfo;
import com.valrevio.kdtk.main.model.WXPayEvent;
import com.valrevio.kdtk.main.model.event.WXPaySuccEvent;
import com.valrevio.kdtk.main.model.event.WeiXinCodeEvent;
import com.valrevio.kdtk.main.module.model.OrderConfirm;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.VipInfoPref;
import com.valrevio.kdtk.main.util.MoKaoTimerUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MoKaoDetialActivity extends AppMvpActivity<MoKaoDetailContract.Presenter>
        implements MoKaoDetailContract.View, MoKaoFinishListener, PayDialog.PaySuccessListener, PlatformActionListener {
    @BindView(R.id.top_title_bar)
    FrameLayout toolbar;
    @BindView(R.id.tv_mokao_title)
    TextView tvName;
    @BindView(R.id.tv_mokao_score)
    TextView tvScore;
    @BindView(R.id.tv_mokao_time)
    TextView tvMoKaoTime;
    @BindView(R.id.tv_mokao_num)
    TextView tvNum;
    @BindView(R.id.tv_mokao_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_mokao_start_rank_time)
    TextView tvRankTime;
    @BindView(R.id.tv_mokao_price)
    TextView tvPrice;
    @BindView(R.id.tv_mokao_state)
    TextView tvState;
    @BindView(R.id.mokao_time)
    TextView tvTime;
    @BindView(R.id.mo_kao_time_tishi)
    TextView tvTimeTiShi;
    @BindView(R.id.baoming_but)
    TextView tvBut;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.cl_head)
    ConstraintLayout clHead;
    @BindView(R.id.head_recylerView)
    RecyclerView headRecyclerView;

    @BindView(R.id.vip_img)
    ImageView vipImg;
    @BindView(R.id.img_top)
    ImageView imgTop;
    @BindView(R.id.count_tv)
    TextView tvCount;
    @BindView(R.id.tv_top_title)
    TextView tvTitle;
    @BindView(R.id.tv_title)
    TextView title;
    /**
     * Created lazily by showPayDialog and reused on later payments, so its builder() runs only
     * once.
     */
    private PayDialog payDialog;
    /**
     * Shared by every call to baoMingSuccessDialog; its body text is set only when it is first
     * built, and later calls change only the title through dialogTextView.
     */
    private Dialog dialog;
    private Dialog rankTimeDialog;
    private Context context;
    private static final String TAG = MoKaoDetialActivity.class.getSimpleName();
    /**
     * At most one countdown runs at a time; StartTimer, onPause and onDestroy cancel it and null
     * the field before it is replaced or dropped.
     */
    private MoKaoTimerUtils moKaoTimerUtils;
    private TextView dialogTextView;
    /**
     * Latest detail from the presenter; it stays null until the first showData, and the dialogs
     * and button handlers check it or read from it.
     */
    private QuestionMoKaoDetail questionBankMoKaos;
    private String name;
    private ShareDialog shareDialog;
    // 是否免费
    private final static int FREE = 0;
    private final static int NOTFREE = 1;
    //等待开考
    private final static int WAITFOREXAM = 2;
    //可以参与考试
    private final static int TOEXAM = 3;
    //等待排名
    private final static int WAITRANKING = 4;
    /**
     * Results are past the rank-show time, so the main button opens the ranking list.
     */
    private final static int TORANK = 5;
    /**
     * Not bought, unlock mode 2 and still before the exam end; the button sends a share that
     * unlocks the exam.
     */
    private final static int SHARE = 6;
    /**
     * Starts at -1, which matches no case, so before the first showData setButText falls to its
     * default branch and clickBut does nothing.
     */
    private int type = -1;
    private int id;
    /**
     * Filled by updateAppContent for key 55; share refuses to run while it is still empty.
     */
    private String app_gh_id = "";
    /**
     * Filled by updateAppContent for any key other than 55; when it is empty the shared message
     * carries no page path.
     */
    private String app_gh_path = "";

    /**
     * start activity
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, MoKaoDetialActivity.class);
        intent.putExtra("Id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.molao_detail_layout);
        ButterKnife.bind(this);
        context = this;
        // Registration is needed for the onEventMainThread handlers below to get pay and share
        // events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setImmersionBar(toolbar).statusBarDarkFont(true, 0.2f).init();
        initView();
        id = getIntent().getIntExtra("Id", 0);
        // Both replies go to updateAppContent, which stores them as the mini-program id and page
        // path that share needs.
        getPresenter().requestAppContent(55);
        getPresenter().requestAppContent(57);
    }

    /**
     * Sizes the cover image to the full screen width with wrap-content height (-2), capped at 1.5
     * times the width; for example, a 1080 px wide screen gives a maximum height of 1620 px.
     */
    public void initView() {
        title.setText("模拟考试详情");
        int screen = CommonUtil.getScreenWidth(context);
        ViewGroup.LayoutParams lp = imgTop.getLayoutParams();
        lp.width = screen;
        lp.height = -2;
        imgTop.setLayoutParams(lp);
        imgTop.setMaxWidth(screen);
        imgTop.setMaxHeight(screen * 3 / 2);
        clHead.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public MoKaoDetailContract.Presenter createPresenter() {
        return new MoKaoDetailPresenter();
    }

    @Override
    public void showData(QuestionMoKaoDetail questionBankMoKaos) {
        this.questionBankMoKaos = questionBankMoKaos;
        controlType();
        String tvName1 = questionBankMoKaos.getName();
        String tvScore1 = "考试总分：" + questionBankMoKaos.getScore() + "分";
        // Total duration is in minutes and is turned into milliseconds, then formatted in
        // GMT+00:00 so it reads as a length, not a clock time; for example, 90 minutes gives
        // 5,400,000 ms, shown as "01小时30分钟".
        String tvMoKaoTime1 = "考试总时长：" + getTimeFormat("HH小时mm分钟", questionBankMoKaos.getTotalDuration() * 60 * 1000, "GMT+00:00");
        String tvNum1 = "考试参加人数上限：" + questionBankMoKaos.getJoinLimit() + "人";
        // Exam start and end are epoch milliseconds shown as dates in GMT+08:00, whatever the
        // device time zone.
        String tvStartTime1 = "考试参加时间：" + getTimeFormat("yyyy年MM月dd日", questionBankMoKaos.getGmtExamStart(), "GMT+08:00") + "-" + getTimeFormat("yyyy年MM月dd日", questionBankMoKaos.getGmtExamEnd(), "GMT+08:00");
        String tvRankTime1 = "排名出示时间：" + getTimeFormat("yyyy年MM月dd日", questionBankMoKaos.getGmtShowRank(), "GMT+08:00");
        // Price is held in hundredths of a yuan; for example, 1990 becomes 19.9元.
        String tvPrice1 = "考试报名费：" + questionBankMoKaos.getPrice() / 100f + "元";
        // Kept so TORANK can pass the exam name to the ranking list.
        name = tvName1;
        tvName.setText(name);
        tvScore.setText(tvScore1);
        tvMoKaoTime.setText(tvMoKaoTime1);
        tvNum.setText(tvNum1);
        tvStartTime.setText(tvStartTime1);
        tvRankTime.setText(tvRankTime1);
        tvPrice.setText(tvPrice1);
        UiUtils.fillTextViewWithHtml(tvDescription, questionBankMoKaos.getDescription(), 1);
        Glide.with(this).load(questionBankMoKaos.getCoverImg()).error(R.drawable.rank_top_bg).into(imgTop);
        // The participant count and the avatar row both come from this detail; the row builds a
        // new horizontal adapter on each refresh.
        tvCount.setText("等" + String.valueOf(questionBankMoKaos.getMemberCount()) + "人参与");
        tvTitle.setText(questionBankMoKaos.getPeriod());
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        headRecyclerView.setLayoutManager(linearLayoutManager2);
        CommonAdapter<QuestionMoKaoDetail.SimulateMembersBean> mAdapter = new CommonAdapter<QuestionMoKaoDetail.SimulateMembersBean>(context,
                R.layout.h_mokao_head_item, questionBankMoKaos.getSimulateMembers()) {
            @Override
            protected void convert(ViewHolder holder, QuestionMoKaoDetail.SimulateMembersBean simulateMembersBean, int position) {
                // Each avatar is cropped to a circle, and me_avatar shows while it loads.
                Glide.with(context).load(simulateMembersBean.getHeadImg())
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .placeholder(R.drawable.me_avatar).into(((ImageView) holder.getView(R.id.head_img)));
            }
        };
        headRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void shareSuccess() {
        // Reloading the detail makes the page leave the SHARE state once the server reports the
        // exam as unlocked.
        ToastUtil.showShort(context, "分享成功");
        getPresenter().getData(id);
    }

    @Override
    public void baoMing(String data) {
        // The success dialog is shown first, and the reload then moves the button into its bought
        // state.
        baoMingSuccessDialog("报名成功", "");
        getPresenter().getData(id);
    }

    @Override
    public void updateAppContent(int key, AppContent data) {
        // A null reply leaves the stored value as it is, so share keeps showing its loading toast.
        if (data != null) {
            if (key == 55)
                app_gh_id = data.getContent();
            else
                app_gh_path = data.getContent();
        }
    }

    /**
     * Turns purchase state, unlock mode, VIP status and the time window into type. When the page
     * loads before the exam end (getTimeType gives WAITFOREXAM), a bought exam becomes TOEXAM, or
     * WAITRANKING if it was already answered. An exam not yet bought becomes SHARE for unlock mode
     * 2 and FREE for mode 0; for other modes it becomes FREE for a VIP or question-bank VIP and
     * NOTFREE otherwise. After the exam end, type is simply the time state, WAITRANKING or TORANK.
     */
    private void controlType() {
        VipInfo vipInfo = VipInfoPref.get(context);
        // getTimeType also sets the state label as a side effect, so calling it keeps tvState in
        // step with the clock.
        int ty = getTimeType();
        if (questionBankMoKaos != null) {
            if (questionBankMoKaos.isBought()) {
                if (getTimeType() == WAITFOREXAM) {
                    type = TOEXAM;
                } else {
                    type = ty;
                }
                //是否答题过
                if (questionBankMoKaos.isDone() && (type == TOEXAM || type == WAITFOREXAM)) {
                    type = WAITRANKING;
                }
            } else {
                if (questionBankMoKaos.getUnlockMode() == 2) {//分享解锁
                    if (ty == WAITFOREXAM)
                        type = SHARE;
                    else
                        type = ty;
                } else if (questionBankMoKaos.getUnlockMode() == 0) {
                    if (ty == WAITFOREXAM) {
                        type = FREE;
                    } else {
                        type = ty;
                    }
                } else {
                    if (vipInfo.isVip() || vipInfo.isTiKuVip()) {
                        if (ty == WAITFOREXAM) {
                            type = FREE;
                        } else {
                            type = ty;
                        }
                    } else {
                        if (ty == WAITFOREXAM) {
                            type = NOTFREE;
                        } else {
                            type = ty;
                        }
                    }
                }
            }
        }
        // Runs even when the detail is null, so the button always shows the current type.
        setButText();
    }

    /**
     * Compares the server's current time, not the device clock, with the exam end and the
     * rank-show time. Before the end it gives WAITFOREXAM; between the end and the rank-show time
     * it gives WAITRANKING; from the rank-show time on it gives TORANK. The exam start time plays
     * no part here.
     */
    private int getTimeType() {
        int type;
        if (questionBankMoKaos.getCurrentTime() < questionBankMoKaos.getGmtExamEnd()) {
            type = WAITFOREXAM;
            tvState.setText("报考中");
        } else if (questionBankMoKaos.getCurrentTime() < questionBankMoKaos.getGmtShowRank()) {
            type = WAITRANKING;
            tvState.setText("已结束");
        } else {
            type = TORANK;
            tvState.setText("已结束");
        }
        return type;
    }

    /**
     * Counts down to the exam start if it is still ahead, otherwise to the exam end; for example,
     * a start 3,600,000 ms after the server time gives a one-hour countdown. When both are past,
     * no timer starts. The activity is passed as the finish listener, and its timeFinish reloads
     * the detail when the countdown ends.
     */
    private void StartTimer() {
        if (questionBankMoKaos != null) {
            // Cancelling first keeps a refresh from leaving two countdowns writing to tvTime.
            if (moKaoTimerUtils != null) {
                moKaoTimerUtils.cancel();
                moKaoTimerUtils = null;
            }
            long starttTime = questionBankMoKaos.getGmtExamStart() - questionBankMoKaos.getCurrentTime();
            long endTime = questionBankMoKaos.getGmtExamEnd() - questionBankMoKaos.getCurrentTime();
            long time = 0;
            if (starttTime > 0) {
                time = starttTime;
            } else {
                if (endTime > 0) {
                    time = endTime;
                }
            }
            if (time > 0) {
                moKaoTimerUtils = new MoKaoTimerUtils(this, this, tvTime, "", time, 1000);
                moKaoTimerUtils.start();
            }
        }

    }


    @OnClick({R.id.back_img, R.id.baoming_but, R.id.mo_kao_time_tishi, R.id.cl_head})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // Result code 222 is also set by the hardware back key in onKeyDown, so the caller
                // sees the same result either way.
                setResult(222);
                finish();
                break;
            case R.id.cl_head:
                if (questionBankMoKaos != null)
                    UserListActivity.start(context, questionBankMoKaos.getId(), questionBankMoKaos.getName(), 1);
                break;
            case R.id.baoming_but:
                clickBut();
                break;
            case R.id.mo_kao_time_tishi:
                // This hint only acts once the exam window has closed; it opens the report if the
                // user answered, and otherwise tells them they did not take part.
                if (type == WAITRANKING || type == TORANK) {
                    if (questionBankMoKaos != null) {
                        if (questionBankMoKaos.isDone()) {
                            Intent intent = new Intent(this, ExamMoKaoReportActivity.class);
                            intent.putExtra("SimulateId", questionBankMoKaos.getId());
                            intent.putExtra("excerType", 12);
                            intent.putExtra("IsHistory", true);
                            startActivity(intent);
                        } else {
                            baoMingSuccessDialog("未参加", "您未参加考试！");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets visibility, clickability and colours on each call, because it runs again after every
     * refresh and must not keep the previous state's look. Most states restart the countdown;
     * WAITRANKING and TORANK hide the timer and turn the hint into a link to the user's results.
     */
    private void setButText() {
        tvTime.setVisibility(View.VISIBLE);
        tvTimeTiShi.setVisibility(View.VISIBLE);
        tvBut.setClickable(true);
        int color = R.color.text_p_price_tv;
        int rightButColor = R.color.white;
        int size = 12;
        String tvbut = "";
        int butBg = R.color.login_type_youke;
        float price = 0;
        String time = "";
        int status = -1;
        if (questionBankMoKaos != null) {
            price = questionBankMoKaos.getPrice() / 100f;
            time = getTimeFormat("排名将在MM月dd日公布", questionBankMoKaos.getGmtShowRank(), "GMT+08:00");
            // A left-limit value of 0 disables the button for FREE, and a value of 2 disables it
            // for NOTFREE; both then show 已报满.
            status = questionBankMoKaos.getLeftLimit();
        }
        switch (type) {
            case SHARE:
                StartTimer();
                tvbut = "分享即可解锁";
                break;
            case FREE:
                StartTimer();
                VipInfo vipInfo = VipInfoPref.get(context);
                // A VIP sees "会员免费" only when the exam is not free for everyone (unlock mode other
                // than 0); otherwise the plain sign-up label shows.
                if ((vipInfo.isVip() || vipInfo.isTiKuVip()) && questionBankMoKaos.getUnlockMode() != 0) {
                    tvbut = "会员免费";
                } else {
                    tvbut = "报名";
                }
                if (status == 0) {
                    tvBut.setClickable(false);
                    butBg = R.color.grey300;
                    tvbut = "已报满";
                }
                break;
            case NOTFREE:
                StartTimer();
                tvbut = "¥" + price + " 报名";
                if (status == 2) {
                    tvBut.setClickable(false);
                    butBg = R.color.grey300;
                    tvbut = "已报满";
                }
                break;
            case TOEXAM:
                StartTimer();
                tvTimeTiShi.setText("结束倒计时：");
                tvbut = "立即参考";
                break;
            case WAITRANKING:
                tvTime.setVisibility(View.GONE);
                tvTimeTiShi.setText("查看我的考试结果");
                color = R.color.login_type_youke;
                size = 14;
                // The button shows the rank date, formatted in GMT+08:00 into the "排名将在MM月dd日公布"
                // pattern, in place of an action.
                tvbut = time;
                rightButColor = R.color.mokao_tv;
                break;
            case TORANK:
                tvTime.setVisibility(View.GONE);
                tvTimeTiShi.setText("查看我的考试结果");
                color = R.color.login_type_youke;
                size = 16;
                tvbut = "查看本次模考排名";
                rightButColor = R.color.white;
                break;
            case WAITFOREXAM:
                StartTimer();
                tvTimeTiShi.setText("参加倒计时：");
                tvbut = "立即参考";
                break;
            default:
                break;
        }
        tvTimeTiShi.setTextColor(getResources().getColor(color));
        tvTimeTiShi.setTextSize(size);
        tvBut.setText(tvbut);
        tvBut.setTextColor(getResources().getColor(rightButColor));
        tvBut.setBackgroundColor(getResources().getColor(butBg));
    }

    /**
     * Builds a mini-program message from the stored id and path and sends it to the chat session
     * scene. It returns with a toast while app_gh_id is still empty, because the content requests
     * from onCreate may not have answered yet. The follow-up arrives as a WeiXinCodeEvent, which
     * asks the presenter to unlock the exam.
     */
    private void share() {
        if (app_gh_id.isEmpty()) {
            ToastUtil.showShort(context, "加载中,请稍等...");
            return;
        }
        IWXAPI mShareAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = app_gh_id;     // 小程序原始id
        if (!app_gh_path.isEmpty())
            miniProgramObj.path = app_gh_path + "?id=" + id + "&type=shared";
        //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = questionBankMoKaos.getName();
        msg.description = "小程序消息";
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.rank_top_bg);
        // The cover drawable is shrunk to 90×90 before encoding to keep the thumbnail bytes small;
        // the full-size bitmap is recycled as soon as the scaled copy exists.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 90, 90, true);
        bmp.recycle();
        msg.thumbData = bitmapToByte(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话
        mShareAPI.sendReq(req);
    }

    public static byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }

    private static String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the label to tell requests apart; for
        // example, "webpage" at time 123 gives "webpage123", and a null label gives just "123".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Each sign-up case checks the clock again through getTimeType, so a page left open past the
     * exam end shows "报名已截止" rather than acting on the stale type.
     */
    private void clickBut() {
        switch (type) {
            case SHARE:
                if (getTimeType() == WAITFOREXAM)
                    share();
                else
                    ToastUtil.showShort(this, "报名已截止");
                break;
            case FREE:
                if (getTimeType() == WAITFOREXAM) {
                    getPresenter().getBaoMing(id);
                } else {
                    ToastUtil.showShort(this, "报名已截止");
                }
                break;
            case NOTFREE:
                if (getTimeType() == WAITFOREXAM) {
                    showPayDialog();
                } else {
                    ToastUtil.showShort(this, "报名已截止");
                }
                break;
            case TOEXAM:
                // This guard only trips if the detail is not bought, since controlType gives
                // TOEXAM only to bought exams.
                if (questionBankMoKaos != null && !questionBankMoKaos.isBought()) {
                    baoMingSuccessDialog("未报名", "您未报名，无法参加");
                    return;
                }
                Bundle bundle_ = new Bundle();
                bundle_.putString("paperId", String.valueOf(questionBankMoKaos.getContentId()));
                bundle_.putInt("excerType", 12);
                // The exam screen gets its time limit in milliseconds, derived from the duration
                // in minutes the same way as in showData.
                bundle_.putLong("MokaoTime", questionBankMoKaos.getTotalDuration() * 60 * 1000);
                bundle_.putInt("SimulateId", id);
                ExamQuestionActivity.start(context, bundle_);
                break;
            case WAITFOREXAM:
                baoMingSuccessDialog("参考时间", "");
                break;
            case WAITRANKING:
                rankTimeDialog();
                break;
            case TORANK:
                int simulateId = questionBankMoKaos == null ? 0 : questionBankMoKaos.getId();
                MoKaoRankListActivity.start(context, simulateId, name);
                break;
            default:
                break;
        }
    }

    /**
     * The price sent to the order is the raw value in hundredths, while the title shows it divided
     * by 100. The end date here is formatted in the device's default time zone, unlike
     * getTimeFormat, which fixes GMT+08:00. The result comes back through paySuccess, as this
     * activity is passed as the listener.
     */
    private void showPayDialog() {
        if (payDialog == null) {
            payDialog = new PayDialog(this);
            payDialog.builder();
        }
        Bundle bundle = new Bundle();
        int price = questionBankMoKaos.getPrice();
        OrderConfirm orderConfirm = OrderConfirm.builder()
                .setPriceYuan(price)
                .setTypePay(50)
                .setId(questionBankMoKaos.getId())
                .build();
        bundle.putParcelable("orderConfirm", orderConfirm);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        String str = sdf.format(questionBankMoKaos.getGmtExamEnd());
        payDialog.setTitle("支付报名费", price / 100f + "", str, "考试结束日期");
        payDialog.setPayParams(bundle, this);
        payDialog.show();
    }

    /**
     * The dialog is built once; its rank-date text is set only if the detail was loaded at that
     * moment, and each call resets its title before showing.
     */
    private void rankTimeDialog() {
        if (rankTimeDialog == null) {
            rankTimeDialog = new Dialog(this, R.style.Collect_Dialog);
            View view = getLayoutInflater().inflate(R.layout.mokao_baoming_success_dialog, null);
            TextView toExam_time = view.findViewById(R.id.to_exam_time);
            if (questionBankMoKaos != null) {
                String fabu = "请在" + getTimeFormat("MM月dd日", questionBankMoKaos.getGmtShowRank(), "GMT+08:00") + "查看排名";
                toExam_time.setText(fabu);
            }
            view.findViewById(R.id.button_know).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rankTimeDialog.dismiss();
                }
            });
            rankTimeDialog.setContentView(view);
        }
        ((TextView) rankTimeDialog.findViewById(R.id.title)).setText("查看排名");
        rankTimeDialog.show();
    }

    /**
     * The body uses content1 when it is not empty, otherwise a reminder to take the exam before
     * the end date. It is set only when the dialog is first built, so later calls with a different
     * content1 change just the title.
     */
    private void baoMingSuccessDialog(String title, String content1) {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.Collect_Dialog);
            View view = getLayoutInflater().inflate(R.layout.mokao_baoming_success_dialog, null);
            dialogTextView = view.findViewById(R.id.title);
            TextView toExam_time = view.findViewById(R.id.to_exam_time);
            if (questionBankMoKaos != null) {
                String fabu;
                if (!TextUtils.isEmpty(content1)) {
                    fabu = content1;
                } else {
                    fabu = "请在" + getTimeFormat("MM月dd日", questionBankMoKaos.getGmtExamEnd(), "GMT+08:00") + "日前点击\n\"立即参考\"参加考试,\n过期将无法参加";
                }
                toExam_time.setText(fabu);
            }
            view.findViewById(R.id.button_know).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
        }
        dialogTextView.setText(title);
        dialog.show();
    }

    /**
     * Each call makes a new formatter with the Chinese locale and the given zone, so callers can
     * show the same instant as a date in GMT+08:00 or as a length in GMT+00:00.
     */
    private String getTimeFormat(String format, long time, String timeZone) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
        formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
        java.util.Date date = new java.util.Date(time);
        return formatter.format(date);
    }

    /**
     * Delivered on the main thread because of the method name, and only while the activity is
     * registered between onCreate and onDestroy.
     */
    public void onEventMainThread(WXPaySuccEvent wxPaySuccEvent) {
        baoMingSuccessDialog("支付成功", "");
    }

    /**
     * Arrives after the share step and asks the presenter to unlock the exam; shareSuccess then
     * reloads the page.
     */
    public void onEventMainThread(WeiXinCodeEvent weiXinCodeEvent) {
        getPresenter().sharelock(id);
    }

    public void onEventMainThread(WXPayEvent wxPaySuccEvent) {
    }

    @Override
    public void paySuccess() {
        baoMingSuccessDialog("支付成功", "");
    }

    @Override
    public void timeFinish() {
        getPresenter().getData(id);
    }

    @Override
    public void startKaoShi() {

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        ToastUtil.showShort(this, "分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        ToastUtil.showShort(this, "分享失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtil.showShort(this, "取消分享");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(222);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Refreshing here keeps the state current after returning from the exam, payment or share
        // screens.
        VipControl vipControl = new VipControl(this, vipImg);
        vipControl.setMoKao(true);
        vipControl.setVipVisible();
        getPresenter().getData(id);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The countdown is stopped while the page is hidden; onResume reloads the data, and
        // showData starts it again.
        if (moKaoTimerUtils != null) {
            moKaoTimerUtils.cancel();
            moKaoTimerUtils = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (moKaoTimerUtils != null) {
            moKaoTimerUtils.cancel();
            moKaoTimerUtils = null;
        }
        // Matches the registration in onCreate so the bus no longer holds or calls this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }
}

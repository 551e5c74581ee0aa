/*
 * Drives a personal-centre screen: it binds a row of tappable views, sends each tap to onClick,
 * and from there opens the matching activity, shows the share dialog or starts clearing the cache.
 * The cache is cleared on a new thread; CleanMessageUtil callbacks post message 0 or 1 to handler,
 * which then hides the progress dialog, shows a toast and reloads the size label on the handler's
 * thread. A do-not-disturb switch sets or removes RongIM notification quiet hours, and it saves
 * the flag to preferences only when RongIM reports success. onResume reloads the cache size,
 * nickname and avatar, and restarts DownloadVideoService when downloads are queued but the service
 * is not found running. The fragment is also the share callback listener, and each share result
 * closes shareDialog with a toast.
 */
package com.valrevio.kdtk.main.body.personal.newpk;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.switchbutton.SwitchButton;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk.core.inter.ClearCacheListener;
import com.valrevio.kdtk.core.util.CleanMessageUtil;
import com.valrevio.kdtk.main.body.course.coursedetail.ShareDialog;
import com.valrevio.kdtk.main.body.guide.PreferenceHelper;
import com.valrevio.kdtk.main.body.personal.PersonalFragmentContrac;
import com.valrevio.kdtk.main.body.personal.PersonalFragmentPresenter;
import com.valrevio.kdtk.main.body.personal.PersonalInfoActivity;
import com.valrevio.kdtk.main.body.personal.about.AboutUsActivity;
import com.valrevio.kdtk.main.body.personal.classes.PersonalClassesActivity;
import com.valrevio.kdtk.main.body.personal.classes.wrong.WrongQuestionActivity;
import com.valrevio.kdtk.main.body.personal.collect.CollectClassesActivity;
import com.valrevio.kdtk.main.body.personal.coupon.CouponActivity;
import com.valrevio.kdtk.main.body.personal.download.DownloadMangerActivity;
import com.valrevio.kdtk.main.body.personal.message.MessageListActivity;
import com.valrevio.kdtk.main.body.personal.order.PersonalOrderActivity;
import com.valrevio.kdtk.main.body.personal.setproblem.SetProblemActivity;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.constant.SPConstants;
import com.valrevio.kdtk.main.downloadutil.DownloadController;
import com.valrevio.kdtk.main.downloadutil.DownloadVideoService;
import com.valrevio.kdtk.main.model.UpdateVersion;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.pref.UserInfoPref;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class PersonalNewFragment extends BaseFragment<PersonalFragmentContrac.Presenter> implements PersonalFragmentContrac.View,View.OnClickListener,PlatformActionListener {
    private final static String TAG =PersonalNewFragment.class.getSimpleName();
    /**
     * Created in initListener and replaced on every showProgressDialog call; hideProgressDialog
     * dismisses only the dialog held here at that moment.
     */
    private  android.app.ProgressDialog progressDialog;

    public static void start(Context context) {
        Intent starter = new Intent(context, PersonalNewFragment.class);
        context.startActivity(starter);
    }
    private RoundedImageView imgHead;
    private TextView tvName;
    private RelativeLayout rlOrder;
    private RelativeLayout rlPersonalInfo;
    private RelativeLayout rlDownload;
    private RelativeLayout rlCollect;
    private RelativeLayout rlErrorQuestion;
    private RelativeLayout rlClass;
    private RelativeLayout rlInfo;
    private RelativeLayout rlShare;
    private RelativeLayout rlYjfk;
    private RelativeLayout rlChutiliang;
    private RelativeLayout rlCoupon;
    private ImageView imgInfoAdd ;
    private RelativeLayout rlClearCache;
    private TextView tvCacheSize;
    private Dialog dialogLoading;
    private ShareDialog shareDialog;
    private SwitchButton swBtDiturb;

    /**
     * Read from preferences in initView, then changed only inside the RongIM success callbacks,
     * which write the new value back under GROUP_MESSAGE_DISTURB.
     */
    private boolean isOpenDisturb;

    /**
     * Bound to the looper of the thread that created the fragment. The cache-clearing worker posts
     * message 0 (cleared) or 1 (failed) here, so the dialog, toast and size label are never
     * touched from the worker thread.
     */
    private Handler handler  = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message that comes after the fragment has left its activity has no screen to
            // update.
            if (getActivity() == null) {
                return;
            }
            // Case 0 reads the size again so the label shows the value after clearing; case 1
            // leaves the label as it was. Any other what value is ignored.
            switch (msg.what) {
                case 0:

                    hideProgressDialog();
                    VdsAgent.showToast(Toast.makeText(getActivity(), "清空缓存成功", Toast.LENGTH_SHORT));
                    try {
                        // If the size read throws, the old label text stays, but the dialog has
                        // already closed and the toast has already shown.
                        tvCacheSize.setText(CleanMessageUtil.getTotalCacheSize(getActivity()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    hideProgressDialog();
                    VdsAgent.showToast(Toast.makeText(getActivity(), "清空缓存失败", Toast.LENGTH_SHORT));
                    break;
            }
        }
    };

    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView has to run before initListener, because initListener uses the fields that
        // findViewById sets. An id that is missing from the layout leaves a null field, and the
        // setOnClickListener call on it fails.
        rootView = inflater.inflate(R.layout.fr_placeholder,container,false);
        initView(rootView);
        initListener();
        initShareDialog();
        return rootView;
    }

    public void initView(View rootView) {
        imgHead = (RoundedImageView) rootView.findViewById(R.id.img_head);
        tvName = (TextView) rootView.findViewById(R.id.tv_name);
        rlOrder = (RelativeLayout) rootView.findViewById(R.id.rl_order);
        rlPersonalInfo = (RelativeLayout) rootView.findViewById(R.id.rl_personal_info);
        rlDownload = (RelativeLayout) rootView.findViewById(R.id.rl_download);
        rlCollect = (RelativeLayout) rootView.findViewById(R.id.rl_collect);
        swBtDiturb = (SwitchButton) rootView.findViewById(R.id.remind_switch);
        rlErrorQuestion = (RelativeLayout) rootView.findViewById(R.id.rl_error_question);
        rlClass = (RelativeLayout) rootView.findViewById(R.id.rl_class);
        rlInfo = (RelativeLayout) rootView.findViewById(R.id.rl_info);
        imgInfoAdd = (ImageView) rootView.findViewById(R.id.img_red_potions);
        rlShare = (RelativeLayout)rootView.findViewById(R.id.rl_share);
        rlYjfk = (RelativeLayout) rootView.findViewById(R.id.rl_yjfk);
        rlChutiliang = (RelativeLayout) rootView.findViewById(R.id.rl_chutiliang);
        rlCoupon = (RelativeLayout) rootView.findViewById(R.id.rl_coupon);
        rlClearCache = (RelativeLayout) rootView.findViewById(R.id.rl_clear_cache);
        tvCacheSize = (TextView) rootView.findViewById(R.id.tv_cache_size);


        //初始化免扰
        isOpenDisturb = PreferenceHelper.readBoolean(getActivity(), SPConstants.SHARED_PREFERENCE_NAME, SPConstants.GROUP_MESSAGE_DISTURB, false);
        //免打扰点击事件
        swBtDiturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    SimpleDateFormat formater = new SimpleDateFormat();
                    formater.applyPattern("HH:mm:ss");
                    // nowTime is a field so that the posted runnable can read it later; the
                    // HH:mm:ss pattern gives a value like 21:05:30, which becomes the start of the
                    // quiet hours.
                    nowTime = formater.format(new java.util.Date());

                    // A Handler created here uses the current thread's looper, so the RongIM call
                    // runs after this check-change callback has returned.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // 1439 minutes is 23 h 59 min. Starting at 21:05:30, quiet hours last
                            // until about 21:04:30 the next day. With this constant the 0..1440
                            // range check always passes.
                            int spanMins = 1439;

                            if (spanMins > 0 && spanMins < 1440) {
                                RongIM.getInstance().setNotificationQuietHours(nowTime, spanMins, new RongIMClient.OperationCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // Only success changes the flag and the stored value.
                                        // onError does nothing, so the switch keeps its new
                                        // position while the flag and preference keep the old one.
                                        isOpenDisturb = true;
                                        PreferenceHelper.write(getActivity(), SPConstants.SHARED_PREFERENCE_NAME, SPConstants.GROUP_MESSAGE_DISTURB, isOpenDisturb);
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                    }
                                });
                            }
                        }
                    });

                } else {
                    // Turning the switch off calls RongIM directly, without the posted-runnable
                    // step used when turning it on.
                    RongIM.getInstance().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            isOpenDisturb = false;
                            PreferenceHelper.write(getActivity(), SPConstants.SHARED_PREFERENCE_NAME, SPConstants.GROUP_MESSAGE_DISTURB, isOpenDisturb);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
                }
            }
        });

        swBtDiturb.setChecked(isOpenDisturb);
    }

    private void initListener() {
        // Every row uses this fragment as its listener, and onClick tells them apart by view id.
        imgHead.setOnClickListener(this);
        rlOrder.setOnClickListener(this);
        rlDownload.setOnClickListener(this);
        rlCollect.setOnClickListener(this);
        rlPersonalInfo.setOnClickListener(this);
        rlErrorQuestion.setOnClickListener(this);
        rlClass.setOnClickListener(this);
        rlInfo.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        rlYjfk.setOnClickListener(this);
        rlChutiliang.setOnClickListener(this);
        rlCoupon.setOnClickListener(this);
        rlClearCache.setOnClickListener(this);

        // A dialog exists before the first clear-cache tap, so hideProgressDialog has something to
        // act on even if no dialog was shown.
        progressDialog = new android.app.ProgressDialog(getActivity());

    }

    private String nowTime;
    private void initShareDialog() {
        // The fragment is passed in as the share context; the fragment's onComplete, onError and
        // onCancel each dismiss this dialog and show a toast.
        shareDialog = new ShareDialog(this);
        shareDialog.setShareContent("考研不是一个人的战场，快来和我并肩战斗");
        // Adding the empty string turns the constant into a String; a null value would become the
        // text "null".
        shareDialog.setShareUrl(Constants.net_url + "");
        shareDialog.setShareTitle("口袋题库考研——刷好题上好课");
        shareDialog.setShareImgUrl("http://img.quizapp.example/share_icon.png");
    }

    @Override
    @Instrumented
    public void onClick(View v) {

        // The analytics hook runs first on every click; an id with no case falls through with no
        // further action.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_download:
                DownloadMangerActivity.start(getActivity());
                break;
            case R.id.rl_clear_cache:
                // The dialog is shown before the thread starts, so it is already on screen when a
                // fast clear posts its result.
                showProgressDialog("正在清空缓存");
                // Each tap starts its own thread and, through showProgressDialog, its own dialog;
                // a second tap during a clear replaces the field, so the first dialog is not
                // reached by hideProgressDialog.
                new Thread(new clearCache()).start();
                break;
            case R.id.rl_yjfk:
                AboutUsActivity.start(getActivity());
                break;
            case R.id.rl_info:
                MessageListActivity.start(getActivity());
                break;
            case R.id.rl_personal_info:
                PersonalInfoActivity.start(getActivity());
                break;
            case R.id.rl_order:
                PersonalOrderActivity.start(getActivity());
                break;
            case R.id.rl_collect:
                CollectClassesActivity.start(getActivity());
                break;
            case R.id.rl_coupon:
                CouponActivity.start(getActivity());
                break;
            case R.id.rl_error_question:
                WrongQuestionActivity.start(getActivity());
                break;
            case R.id.rl_class:
                PersonalClassesActivity.start(getActivity());
                break;

            case R.id.rl_chutiliang:
                SetProblemActivity.start(getActivity());
                break;

            case R.id.rl_share:
                shareDialog.show(getActivity());
                break;
        }
    }

    @Override
    public void versionUpdate(UpdateVersion updateVersion) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.e("TAG","  --PersonalNewFragment -onDestroy --  ");
    }
    @Override
    public PersonalFragmentContrac.Presenter createPresenter() {
        return new PersonalFragmentPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();

        String cache = "";

        try {
             // The label gets whatever text CleanMessageUtil formats; if reading fails, the catch
             // block shows 0.0MB instead.
             cache = CleanMessageUtil.getTotalCacheSize(getActivity());
            tvCacheSize.setText(cache);
        } catch (Exception e) {
            e.printStackTrace();
            tvCacheSize.setText("0.0MB");
        }

        // A null result means no stored user. The null branch shows a prompt in gray and skips the
        // nickname; both branches use me_avatar as the error drawable for a failed avatar load.
        UserInfo mUserInfo = UserInfoPref.get(getActivity());
        if (mUserInfo != null) {
            tvName.setText(mUserInfo.getNickName());
            tvName.setTextColor(getResources().getColor(R.color.appMainTextBlackThree));
            Glide.with(this)
                    .load(mUserInfo.getAvatar())
                    .error(R.drawable.me_avatar)
                    .into(imgHead);
        } else {
            tvName.setText("请点击设置昵称");
            tvName.setTextColor(getResources().getColor(R.color.appTextGraySix));
            Glide.with(this)
                    .load("")
                    .error(R.drawable.me_avatar)
                    .into(imgHead);
        }

        // The service name is matched as a full class-name string, so renaming or moving
        // DownloadVideoService requires changing this literal. Otherwise the check never matches
        // and the service is started on every resume while downloads are queued.
        if (DownloadController.downloadingList.size() > 0 && !isServiceWork(getActivity(), "com.valrevio.kdtk.main.downloadutil.DownloadVideoService")) {
            Intent intent = new Intent(getActivity(), DownloadVideoService.class);
            getActivity().startService(intent);
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Success, error and cancel all dismiss shareDialog; they differ only in the toast text,
        // and success dismisses before the toast while the other two toast first.
        shareDialog.dismiss();
        VdsAgent.showToast(Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        VdsAgent.showToast(Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT));
        shareDialog.dismiss();
    }

    @Override
    public void onCancel(Platform platform, int i) {

        VdsAgent.showToast(Toast.makeText(getActivity(), "分享取消", Toast.LENGTH_SHORT));
        shareDialog.dismiss();
    }

    /**
     * 清理缓存子线程
     */
    class clearCache implements Runnable {
        @Override
        public void run() {
            // The listener may be called on any thread, so its callbacks only post to handler and
            // leave every UI change to handleMessage.
            CleanMessageUtil.clearAllCache(getActivity(), new ClearCacheListener() {
                @Override
                public void clearCacheSuccess() {
                    try {
                        // If reading the size throws, neither message is sent and the progress
                        // dialog stays open until the user cancels it, which setCancelable(true)
                        // allows.
                        if (CleanMessageUtil.getTotalCacheSize(getActivity()).startsWith("0")) {
                            // Message 0 is sent after 1000 ms when the reported size text starts
                            // with "0", e.g. "0.0MB", and at once otherwise.
                            handler.sendEmptyMessageDelayed(0, 1000);
                        } else {
                            handler.sendEmptyMessage(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void clearCacheFailed() {

                    // On failure message 1 closes the dialog and says so.
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            });
        }
    }

    public void showProgressDialog(String msg) {
        // A fresh dialog on each call, built with the current activity and the given message,
        // replaces the one made in initListener.
        progressDialog = new android.app.ProgressDialog(getActivity());

        progressDialog.setMessage(msg);
        progressDialog.setCancelable(true);
        VdsAgent.showDialog(progressDialog);
    }

    /*
     * 隐藏dialog
     */
    public void hideProgressDialog() {
        // Calling dismiss on a dialog that is not showing is harmless, so the only check needed is
        // for null.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * Gets at most 100 running services from ActivityManager and compares each class name exactly
     * with serviceName. It returns true on the first match, and false for an empty list or when
     * the service is not among those returned.
     */
    public boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(100);
        if (myList.size() <= 0) {
            return false;
        }
        int size = myList.size();
        for (int i = 0; i < size; i++) {
            String mName = myList.get(i).service.getClassName().toString();
            if (mName.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }


}

/*
 * Drives the personal settings screen: it shows the cached and fetched profile, sends taps to
 * other screens, and runs the avatar change flow. The presenter fetches data and reports back
 * through the View callbacks, which fill the fields and save the profile to UserInfoPref. An
 * avatar change goes from a bottom dialog, through a permission request, to the gallery or camera,
 * then to CutActivity for cropping. Next the cropped bitmap is saved, Base64-encoded and uploaded,
 * and last the new URL goes to the presenter and the Rong IM user info. Profile fetching and event
 * listening restart on each resume and stop on destroy.
 */
package com.valrevio.kdtk.main.body.personal;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk._backbone.util.Tools;
import com.valrevio.kdtk.core.util.FunctionUtils;
import com.valrevio.kdtk.core.util.PictureUtil;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.body.guide.PreferenceHelper;
import com.valrevio.kdtk.main.body.login.LoginActivity;
import com.valrevio.kdtk.main.body.personal.bind.BindPhoneActivity;
import com.valrevio.kdtk.main.body.personal.update.NextAndNickActivity;
import com.valrevio.kdtk.main.body.question.set.SetQuestionActivity;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.constant.SPConstants;
import com.valrevio.kdtk.main.model.AccountInfo;
import com.valrevio.kdtk.main.model.ImageHead;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.model.event.UpdateCourseEvent;
import com.valrevio.kdtk.main.module.view.activity.ManageMyAddressActivity;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.UserInfoPref;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;

@Deprecated
public class PersonalInfoActivity extends AppMvpActivity<PersonalnfoContract.Presenter> implements PersonalnfoContract.View, View.OnClickListener {

    /**
     * The three request codes must differ so onActivityResult can tell the gallery result, the
     * camera result and the crop screen apart.
     */
    private static final int REQUEST_CODE_GALLERY = 0x33;// 从相册选择
    private static final int REQUEST_CODE_CAMERA = 0x44;// 从拍照片选择
    private static final int REQUEST_CODE_SHOW = 0x55;// 显示选择的照片
    private final static String TAG = PersonalInfoActivity.class.getSimpleName();

    private RoundedImageView imgHead;
    private RelativeLayout rlLeftBack;
    private TextView tvTitle;
    private TextView tvNickName;
    private TextView  tvPhone;
    private TextView  tvPrice;
    private RelativeLayout rlNickName;
    private RelativeLayout rlUpdatePwd;
    private RelativeLayout rlPpdatePhone;
    private RelativeLayout rlCollegeInfo;
    private RelativeLayout rlAddress;
    private RelativeLayout rlBalance;
    private Button btnLoginOut;
    /**
     * Holds the camera output path from the moment the camera starts until its result comes back,
     * because the camera result does not carry the path.
     */
    private String imagePath = null;
    /**
     * Path of the resized avatar file whose bytes are Base64-encoded for upload.
     */
    private String uploadPath = "";
    /**
     * Set by getInfoSuccess from whether the fetched mobile number is non-empty; until then the
     * password row behaves as if no phone is bound.
     */
    private boolean isBindPhone = false;
    /**
     * Last nickname from getInfoSuccess, written back into the cached profile when an avatar
     * upload succeeds.
     */
    private String userName_ = "";

    public static void start(Context from) {
        Intent starter = new Intent(from, PersonalInfoActivity.class);
        from.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_set_personal);
        initView();
        // From API 24, setting a VmPolicy built from an empty builder replaces the current policy
        // with one that has no detections enabled.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    /**
     * Only binds views and registers this activity as click listener; data arrives later through
     * getInfoSuccess after onResume asks the presenter.
     */
    public void initView() {

        rlLeftBack = (RelativeLayout) findViewById(R.id.rl_left_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imgHead = (RoundedImageView) findViewById(R.id.fr_course_intro_iv_teacher_avatar);
        rlNickName = (RelativeLayout) findViewById(R.id.rl_nick_name);
        rlBalance = (RelativeLayout) findViewById(R.id.rl_balance);
        tvPrice = (TextView) findViewById(R.id.tv_balance_price);
        tvNickName = (TextView) findViewById(R.id.tv_nick_name);
        rlUpdatePwd = (RelativeLayout) findViewById(R.id.rl_update_pwd);
        rlPpdatePhone = (RelativeLayout) findViewById(R.id.rl_update_phone);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        rlCollegeInfo = (RelativeLayout) findViewById(R.id.rl_college_info);
        rlAddress = (RelativeLayout) findViewById(R.id.rl_address);
        btnLoginOut = (Button) findViewById(R.id.btn_login_out);

        tvTitle.setText("设置");
        rlLeftBack.setOnClickListener(this);
        imgHead.setOnClickListener(this);
        rlNickName.setOnClickListener(this);
        rlUpdatePwd.setOnClickListener(this);
        rlPpdatePhone.setOnClickListener(this);
        rlCollegeInfo.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        btnLoginOut.setOnClickListener(this);
    }

    @Override
    public PersonalnfoContract.Presenter createPresenter() {
        return new PersonalnfoPresenter();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btn_login_out:
                getPresenter().loginOut();
                break;
            case R.id.rl_left_back:
                finish();
                break;
            case R.id.fr_course_intro_iv_teacher_avatar:
                //弹出头像选择对话框
                showDialog();
                break;
            case R.id.rl_nick_name:
                NextAndNickActivity.start(this);
                break;
            case R.id.rl_update_phone:
                BindPhoneActivity.start(this);
                break;
            case R.id.rl_update_pwd:
                // With a bound phone this row does nothing; only an unbound account is sent to
                // bind a phone.
                if (!isBindPhone)
                    BindPhoneActivity.start(this);
                break;
            case R.id.rl_address:
                ManageMyAddressActivity.startType(this, "2");
                break;
            case R.id.rl_college_info:
                bundle.putString("turnType", "1");
                SetQuestionActivity.start(this, bundle);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result-code checks here ignore requestCode, so codes 11, 10 and 9 are acted on
        // whichever screen returned them. RESULT_OK is -1, so at most one of these branches and
        // the RESULT_OK block can match.
        if (resultCode == 11) {
            // The cropped image is read from CutActivity's static bitmap, not from the Intent; if
            // it is null nothing is saved or uploaded.
            if (CutActivity.bitmap == null) {
                return;
            } else {
                // The crop is saved, reloaded smaller, shown at once, then saved again as the file
                // that is encoded and sent; the preview does not wait for the upload.
                Bitmap bit_head = PictureUtil.getSmallBitmap(Tools.SavePhoto(CutActivity.bitmap, "a.jpg"));
                imgHead.setImageBitmap(bit_head);
                uploadPath = Tools.SavePhoto(bit_head, "avator.jpg");
                String imgBase64 = PictureUtil.imgToBase64(uploadPath, "jpg");
                getPresenter().uploadAvator(imgBase64);
            }
        } else if (resultCode == 10) {
            // This result starts the gallery again from here, without the permission request that
            // the dialog makes.
            FunctionUtils.chooseImageFromGallery(this, REQUEST_CODE_GALLERY);
        } else if (resultCode == 9) {
            //拍照
            imagePath = FunctionUtils.chooseImageFromCamera(this, REQUEST_CODE_CAMERA, "cameraImage");
        }

        // Example: the gallery returns RESULT_OK with requestCode 0x33, the picked path is
        // resolved, and CutActivity starts with code_ "1" under REQUEST_CODE_SHOW. A camera result
        // uses the saved imagePath and code_ "2".
        if (resultCode == RESULT_OK) {
            Bitmap bitmap = null;
            if (bitmap != null) {
                bitmap.recycle();
            }
            switch (requestCode) {
                case REQUEST_CODE_GALLERY:
                    imagePath = FunctionUtils.onActivityResultForChooseImageFromGallery(this, requestCode, resultCode, data);
                    // An empty path, e.g. when no file could be resolved, stops the flow without
                    // opening the crop screen.
                    if (!StringUtils.isEmpty(imagePath)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("img_path", imagePath);
                        bundle.putString("code_", "1");
                        Intent intent = new Intent(this, CutActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_CODE_SHOW);
                    }
                    break;
                case REQUEST_CODE_CAMERA:
                    // imagePath was set when the camera was started, either from the dialog or the
                    // resultCode 9 branch.
                    if (!StringUtils.isEmpty(imagePath)) {
                        Intent intent = new Intent(this, CutActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("code_", "2");
                        bundle.putString("img_path", imagePath);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_CODE_SHOW);
                    }
                    break;

                default:
                    break;

            }
        }
    }


    /**
     * Builds a new bottom-sheet dialog on each avatar tap; outside touches are ignored, so it
     * closes through a choice, cancel or back.
     */
    private void showDialog() {
        View v = getLayoutInflater().inflate(R.layout.dialog_mian_head, null);
        final Dialog dialog1 = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog1.setContentView(v, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        TextView tv_select_gallery = (TextView) (v.findViewById(R.id.tv_select_gallery));
        TextView tv_select_camera = (TextView) (v.findViewById(R.id.tv_select_camera));
        TextView tv_cancel = (TextView) (v.findViewById(R.id.tv_cancel));
        //点击事件
        tv_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dialog is dismissed before asking for permission, so a denial just closes it
                // and nothing else happens.
                dialog1.dismiss();
                // 由于是调用第三方的相册，需要声明READ_EXTERNAL_STORAGE权限
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(PersonalInfoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        FunctionUtils.chooseImageFromGallery(PersonalInfoActivity.this, REQUEST_CODE_GALLERY);
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                });

            }
        });

        tv_select_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog1.dismiss();
                // 调用相机拍照，需要申请CAMERA权限
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(PersonalInfoActivity.this, new String[]{Manifest.permission.CAMERA}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        // The returned path is kept in the field because onActivityResult needs it
                        // when the camera finishes.
                        imagePath = FunctionUtils.chooseImageFromCamera(PersonalInfoActivity.this, REQUEST_CODE_CAMERA, "cameraImage");
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                });

            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog1.dismiss();
            }
        });
        Window win = dialog1.getWindow();
        win.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.x = 0;
        // The y offset is set to the full display height, which pushes the full-width window to
        // the bottom edge, where the slide animation plays.
        lp.y = this.getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Attribute changes are pushed through onWindowAttributesChanged so the new position and
        // size apply before the dialog shows.
        dialog1.onWindowAttributesChanged(lp);
        dialog1.setCanceledOnTouchOutside(false);
        VdsAgent.showDialog(dialog1);
    }

    @Override
    public void getInfoSuccess(UserInfo userInfo) {
        // The fetched profile replaces the cache first, so uploadAvatorSuccess and updateHead
        // later read this data back.
        UserInfoPref.set(this, userInfo);
        tvNickName.setText(userInfo.getNickName());
        userName_ = userInfo.getNickName();
        tvPhone.setText(userInfo.getMobile());
        if (StringUtils.isEmpty(userInfo.getMobile())) {
            isBindPhone = false;
        } else {
            isBindPhone = true;
        }
        // Glide falls back to the default avatar drawable when the URL fails to load, and an empty
        // URL counts as a failure.
        Glide.with(this).load(userInfo.getAvatar()).error(R.drawable.me_avatar).into(imgHead);
    }

    @Override
    public void getInfoFailed(String content) {
        showToast(content);
    }

    @Override
    public void uploadAvatorSuccess(ImageHead imageHead) {
        // The new URL is shown, then written into the cached profile with the nickname from the
        // last fetch. Only after that does the presenter get the URL, because updateHead() here
        // reads the avatar back from UserInfoPref.
        Glide.with(this).load(imageHead.getUrl()).error(R.drawable.me_avatar).into(imgHead);
        UserInfo userInfo = UserInfoPref.get(this);
        userInfo.setNickName(userName_);
        userInfo.setAvatar(imageHead.getUrl());
        UserInfoPref.set(this, userInfo);
        getPresenter().updateHead(imageHead.getUrl());
    }

    @Override
    public void uploadAvatorFail(String content) {
        showToast(content);
    }

    @Override
    public void updateHead() {
        UserInfo userInfoOne =  UserInfoPref.get(this);
        // The Rong IM portrait is only changed when its context exists; attaching user info to
        // messages is switched on in every case.
        if (RongContext.getInstance() != null) {
            RongContext.getInstance().getCurrentUserInfo().setPortraitUri(Uri.parse(userInfoOne.getAvatar()));
        }
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        showToast("修改成功");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on each resume shows edits made in the nickname, phone or address screens once
        // the user comes back.
        getPresenter().getPersonalInfo();
        getPresenter().listenEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with listenEvent in onResume; it stops listening only when the activity is
        // destroyed, not when it is paused.
        getPresenter().stopListenEvent();
    }

    @Override
    public void updateInfo() {
        // Callback for refresh events: it simply fetches the profile again, which ends in
        // getInfoSuccess.
        getPresenter().getPersonalInfo();
    }

    @Override
    public void loginOutSucc() {
        showToast("退出登录");
        // Order on logout: clear the login state, post a course refresh event, blank the stored
        // Rong token, open login with type "1", then close this screen.
        UserLoginComponent.logout(this);
        RxBus.getDefault().post(new UpdateCourseEvent("1"));  // 用户注销后，通知刷新课程列表
        PreferenceHelper.write(this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.RONGYUN_ROKEN, "");
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        LoginActivity.start(this,bundle);
        finish();
    }

    @Override
    public void showAccountInfo(AccountInfo accountInfo) {
        // A null account shows a zero balance instead of leaving the old text.
        if (accountInfo!=null){
            tvPrice.setText("¥" + accountInfo.getBalanceYuan());
        }else{
            tvPrice.setText("¥ 0.00");
        }

    }
}

/*
 * Shows and edits the signed-in user's profile (nickname, gender, avatar and the signature line)
 * and opens the address, password and phone screens, plus logout. Each onResume asks the presenter
 * for the profile, and getInfoSuccess fills the views and caches the UserInfo in UserInfoPref.
 * Changing the avatar runs a chain: source dialog, permission, gallery or camera, CutActivity, a
 * base64 upload, then a head update, with imagePath and uploadPath holding files between steps.
 * Gender changes and logout go through the presenter and come back through the View callbacks,
 * which refresh the screen or shared state.
 */
package com.valrevio.kdtk.main.module.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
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
import com.valrevio.kdtk.activity.MainPageNewActivity;
import com.valrevio.kdtk.core.util.FunctionUtils;
import com.valrevio.kdtk.core.util.PictureUtil;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.body.guide.PreferenceHelper;
import com.valrevio.kdtk.main.body.login.pwd.FindPasswordActivity;
import com.valrevio.kdtk.main.body.personal.CutActivity;
import com.valrevio.kdtk.main.body.personal.bind.BindPhoneActivity;
import com.valrevio.kdtk.main.body.personal.update.MySignActivity;
import com.valrevio.kdtk.main.body.personal.update.NextAndNickActivity;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.constant.SPConstants;
import com.valrevio.kdtk.main.model.ImageHead;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.model.event.UpdateCourseEvent;
import com.valrevio.kdtk.main.module.contract.PersonaDetailContract;
import com.valrevio.kdtk.main.module.presenter.PersonaDetailPresenter;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.UserInfoPref;

import io.rong.imkit.RongIM;

public class PersonalDetailActivity extends AppMvpActivity<PersonaDetailContract.Presenter> implements PersonaDetailContract.View, View.OnClickListener {

    private static final String TAG = PersonalDetailActivity.class.getSimpleName();

    /**
     * Gallery and camera picks come back with these codes, and onActivityResult switches only on
     * them. The cropper is started with REQUEST_CODE_SHOW, but its answer is recognised by result
     * code instead.
     */
    private static final int REQUEST_CODE_GALLERY = 0x33;

    private ImageView rlLeftBack;

    private TextView tvTitle;

    private RoundedImageView imgHead;

    private static final int REQUEST_CODE_SHOW = 0x55;

    private static final int REQUEST_CODE_CAMERA = 0x44;

    private RelativeLayout rlNickName, rlUpdatePwd, rlPpdatePhone, rlAddress, rlSex;

    private TextView tvNickName;

    private TextView tvPhone;

    private TextView tvGender;

    private Button btnLoginOut;

    /**
     * Label ("男", "女" or "未知") shown in tvGender. The gender dialog sets it when a choice is
     * tapped, and updateGender() puts it on screen once the presenter reports success.
     */
    private String gender;

    /**
     * Path returned when the camera is launched. The camera branch of onActivityResult reads it
     * back because that branch takes nothing from the result Intent. The gallery branch overwrites
     * it with the picked file.
     */
    private String imagePath = null;

    /**
     * Extra key, put as true in the Bundle handed to MainPageNewActivity after logout.
     */
    public static final String ISLOGOUT = "isLogout";

    public static void start(Context context) {
        Intent starter = new Intent(context, PersonalDetailActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_personal_detail);
        View commonTitle = findViewById(R.id.include_topbar_ll);
        setImmersionBar(commonTitle).statusBarDarkFont(true, 0.2f).init();
        initView();
        // On API 24 and up this replaces the process VM policy with one built with no checks, so
        // the default file-URI exposure check no longer applies to URIs this process hands to
        // other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            StrictMode.VmPolicy.Builder builder = new  StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }


    /**
     * Binds the views and routes the back icon, avatar, every editable row and the logout button
     * to onClick. The title is fixed text.
     */
    public void initView() {
        rlLeftBack = (ImageView) findViewById(R.id.include_topbar_iv_back);
        tvTitle = (TextView) findViewById(R.id.include_topbar_tv_title);
        imgHead = (RoundedImageView) findViewById(R.id.fr_course_intro_iv_teacher_avatar);
        rlNickName = (RelativeLayout) findViewById(R.id.rl_nick_name);
        tvNickName = (TextView) findViewById(R.id.tv_nick_name);
        rlUpdatePwd = (RelativeLayout) findViewById(R.id.rl_update_pwd);
        rlPpdatePhone = (RelativeLayout) findViewById(R.id.rl_update_phone);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvGender = (TextView) findViewById(R.id.tv_gender);
        rlAddress = (RelativeLayout) findViewById(R.id.rl_address);
        btnLoginOut = (Button) findViewById(R.id.btn_login_out);
        rlSex = (RelativeLayout) findViewById(R.id.rl_sex);
        tvTitle.setText("个人信息");
        rlLeftBack.setOnClickListener(this);
        imgHead.setOnClickListener(this);
        rlNickName.setOnClickListener(this);
        rlUpdatePwd.setOnClickListener(this);
        rlPpdatePhone.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        btnLoginOut.setOnClickListener(this);
        rlSex.setOnClickListener(this);
    }

    @Override
    public PersonaDetailContract.Presenter createPresenter() {
        return new PersonaDetailPresenter();
    }


    /**
     * Nickname from the last getInfoSuccess, written back into the cached UserInfo when a new
     * avatar is saved. Empty until the profile has loaded.
     */
    private String userName_ = "";

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        // Created on every click but filled and used only by the password row.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btn_login_out:
                getPresenter().loginOut();
                break;
            case R.id.include_topbar_iv_back:
                finish();
                break;
            case R.id.fr_course_intro_iv_teacher_avatar:
                showDialog();
                break;
            case R.id.rl_nick_name:
                NextAndNickActivity.start(this);
                break;
            case R.id.rl_update_phone:
                MySignActivity.start(this);
                break;
            case R.id.rl_sex:
                shoGenderDialog();
                break;
            case R.id.rl_update_pwd:
                // With a mobile on the loaded profile, FindPasswordActivity opens with type "0".
                // Otherwise BindPhoneActivity opens, which is also what happens before the profile
                // has loaded, since isBindPhone starts false.
                if (isBindPhone) {
                    bundle.putString("type","0");
                    FindPasswordActivity.start(this, bundle);
                } else {
                    BindPhoneActivity.start(this);
                }
                break;
            case R.id.rl_address:
                ManageMyAddressActivity.startType(this,"2");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 11, 10 and 9 are tested before, and regardless of, requestCode. On 11 the
        // bitmap left in CutActivity.bitmap is saved as a.jpg, reloaded scaled down, shown, saved
        // again as avator.jpg and uploaded as base64. On 10 the gallery is opened again, and on 9
        // the camera, storing the new imagePath.
        if (resultCode == 11) {
            // No bitmap left means nothing to save or upload, so the avatar stays unchanged.
            if (CutActivity.bitmap == null)
                return;
            Bitmap bit_head = PictureUtil.getSmallBitmap(Tools.SavePhoto(CutActivity.bitmap, "a" + ".jpg"));
            imgHead.setImageBitmap(bit_head);
            // uploadPath keeps the scaled file that is base64-encoded on the next line.
            uploadPath = Tools.SavePhoto(bit_head, "avator.jpg");
            String imgBase64 = PictureUtil.imgToBase64(uploadPath, "jpg");
            getPresenter().uploadAvator(imgBase64);
        } else if (resultCode == 10) {
            FunctionUtils.chooseImageFromGallery(this, REQUEST_CODE_GALLERY);
        } else if (resultCode == 9) {
            imagePath = FunctionUtils.chooseImageFromCamera(this, REQUEST_CODE_CAMERA, "cameraImage");
        }
        // RESULT_OK comes from the gallery or camera picker. Both hand the file to CutActivity
        // with code_ "1" (gallery) or "2" (camera) under REQUEST_CODE_SHOW, and an empty path
        // skips cropping.
        if (resultCode == Activity.RESULT_OK) {
            Bitmap resultBitmap = null;
            if (null != resultBitmap) {
                resultBitmap.recycle();
            }
            switch (requestCode) {

                case REQUEST_CODE_GALLERY:
                    // The gallery's result Intent is turned into a file path here, whereas the
                    // camera path was stored when the camera was launched.
                    imagePath = FunctionUtils.onActivityResultForChooseImageFromGallery(this, requestCode, resultCode, data);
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
     * 选择头像来源（相册/相机）的dialog
     */
    private void showDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_mian_head, null);

        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));


        TextView tv_select_gallery = (TextView) view.findViewById(R.id.tv_select_gallery);
        TextView tv_select_camera = (TextView) view.findViewById(R.id.tv_select_camera);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        tv_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                // The gallery opens only after READ_EXTERNAL_STORAGE is granted. A denial does
                // nothing, so the dialog is gone and the avatar is unchanged.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(PersonalDetailActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        FunctionUtils.chooseImageFromGallery(PersonalDetailActivity.this, REQUEST_CODE_GALLERY);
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
                dialog.dismiss();
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(PersonalDetailActivity.this, new String[]{Manifest.permission.CAMERA}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        // The returned path is kept in the field because the camera result is
                        // later matched only through imagePath.
                        imagePath = FunctionUtils.chooseImageFromCamera(PersonalDetailActivity.this, REQUEST_CODE_CAMERA, "cameraImage");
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
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // x 0, y equal to the display height and full width push the window to the bottom edge.
        // Only a choice or cancel closes it, since outside touches are ignored.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 点击外围不解散
        dialog.setCanceledOnTouchOutside(false);
        // Shown through VdsAgent.showDialog rather than dialog.show().
        VdsAgent.showDialog(dialog);
    }

    /**
     * 性别选择
     */
    private void shoGenderDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_mian_gender, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        TextView tvMan = (TextView) view.findViewById(R.id.tv_select_man);
        TextView tvWoman = (TextView) view.findViewById(R.id.tv_select_woman);
        // A tap on the dialog's root view, away from both choices, closes it without sending
        // anything.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        tvMan.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                // The presenter takes 1 for male and 2 for female. The matching label is stored
                // for updateGender() to display.
                getPresenter().updateGender(1);
                gender = "男";
            }
        });
        tvWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                getPresenter().updateGender(2);
                gender = "女";
            }
        });
        // Same bottom placement and outside-touch behaviour as the avatar dialog.
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 点击外围不解散
        dialog.setCanceledOnTouchOutside(false);
        VdsAgent.showDialog(dialog);
    }

    /**
     * Scaled avatar file written for the current upload, set just before its base64 is built.
     */
    private String uploadPath = "";


    /**
     * True once the loaded profile has a non-empty mobile. It decides whether the password row
     * changes the password or asks to bind a phone.
     */
    private boolean isBindPhone = false;


    @Override
    public void getInfoSuccess(UserInfo info) {
        // The whole profile is cached first, so later avatar updates edit this copy. tvPhone shows
        // the signature, not the mobile. Any gender other than MALE or FEMALE shows 未知, and a
        // failed avatar load shows me_avatar.
        UserInfoPref.set(this, info);
        tvNickName.setText(info.getNickName());
        userName_ = info.getNickName();
        tvPhone.setText(info.getSignature());
        if (info.getGender().equals(UserInfo.Gender.MALE)) {
            gender = "男";
        } else if (info.getGender().equals(UserInfo.Gender.FEMALE)) {
            gender = "女";
        } else {
            gender = "未知";
        }
        tvGender.setText(gender);
        if (StringUtils.isEmpty(info.getMobile())) {
            isBindPhone = false;
        } else {
            isBindPhone = true;
        }
        Glide.with(this)
                .load(info.getAvatar())
                .error(R.drawable.me_avatar)
                .into(imgHead);
    }

    @Override
    public void getInfoFailed(String error) {
        showToast(error);
    }


    /**
     * 上传头像成功
     */
    @Override
    public void uploadAvatorSuccess(ImageHead imageHead) {
        // Shows the uploaded URL, rewrites the cached UserInfo with that avatar and userName_,
        // then asks the presenter to update the head with the same URL, whose success arrives in
        // updateHead().
        Glide.with(this)
                .load(imageHead.getUrl())
                .error(R.drawable.me_avatar)
                .into(imgHead);
        UserInfo userInfo = UserInfoPref.get(this);
        userInfo.setNickName(userName_);
        userInfo.setAvatar(imageHead.getUrl());
        UserInfoPref.set(this, userInfo);
        getPresenter().updateHead(imageHead.getUrl());
    }


    @Override
    public void uploadAvatorFail(String error) {
        showToast(error);
    }

    @Override
    public void updateGender() {
        tvGender.setText(gender);
        showToast("修改成功");
    }

    @Override
    public void updateHead() {
        UserInfoPref.get(this);
        // Makes RongIM attach the sender's user info to messages before confirming the change.
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        showToast("修改成功");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile reloads on every return to this screen, so changes made on the screens
        // opened from here are shown. Event listening starts here and is stopped in onDestroy.
        getPresenter().getPersonalInfo();
        getPresenter().listenEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPresenter().stopListenEvent();
    }

    @Override
    public void updateInfo() {
        // Reloads the profile through the same request onResume makes.
        getPresenter().getPersonalInfo();
    }


    @Override
    public void loginOutSucc() {
        showToast("退出登录");
        UserLoginComponent.logout(this);
        RxBus.getDefault().post(new UpdateCourseEvent("1"));
        PreferenceHelper.write(this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.RONGYUN_ROKEN, "");
        Bundle bundle = new Bundle();
        bundle.putBoolean(ISLOGOUT, true);
        MainPageNewActivity.start(this, bundle);
    }
}

package com.valrevio.kdtk.activity;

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
import com.valrevio.kdtk._backbone.util.Tools;
import com.valrevio.kdtk.core.util.FunctionUtils;
import com.valrevio.kdtk.core.util.PictureUtil;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.body.personal.CutActivity;
import com.valrevio.kdtk.main.body.personal.update.MySignActivity;
import com.valrevio.kdtk.main.body.personal.update.NextAndNickActivity;
import com.valrevio.kdtk.main.model.ImageHead;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.module.contract.PersonaDetailContract;
import com.valrevio.kdtk.main.module.presenter.PersonaDetailPresenter;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.UserInfoPref;

import io.rong.imkit.RongIM;

/**
 * 修改个人资料（"我的"页头像、昵称一栏进入）：头像、昵称、性别、签名。
 * 绑定手机、改密码、退出登录在设置页（SettingActivity）。每次回到本页都重新读取资料。
 */
public class UpdatePersonalInfoActivity extends AppMvpActivity<PersonaDetailContract.Presenter> implements PersonaDetailContract.View, View.OnClickListener {

    /**
     * 相册、相机、裁剪的请求码，onActivityResult 按它们分开处理
     */
    private static final int REQUEST_CODE_GALLERY = 0x33;
    private static final int REQUEST_CODE_CAMERA = 0x44;
    private static final int REQUEST_CODE_SHOW = 0x55;

    private ImageView rlLeftBack;
    private TextView tvTitle;
    private RoundedImageView imgHead;
    private RelativeLayout rlHead, rlNickName, rlSign, rlSex;
    private TextView tvNickName;
    private TextView tvSign;
    private TextView tvGender;

    private String gender;

    /**
     * 拍照时照片的路径，相机返回后从这里取
     */
    private String imagePath = null;

    private String uploadPath = "";

    /**
     * 最近一次读到的昵称，换头像后写回保存的用户信息
     */
    private String userName_ = "";

    public static void start(Context context) {
        Intent starter = new Intent(context, UpdatePersonalInfoActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_update_personal_info);
        View commonTitle = findViewById(R.id.include_topbar_ll);
        setImmersionBar(commonTitle).statusBarDarkFont(true, 0.2f).init();
        initView();
        // 相机照片以 file:// 地址交给相机应用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    public void initView() {
        rlLeftBack = (ImageView) findViewById(R.id.include_topbar_iv_back);
        tvTitle = (TextView) findViewById(R.id.include_topbar_tv_title);
        rlHead = (RelativeLayout) findViewById(R.id.rl_head);
        imgHead = (RoundedImageView) findViewById(R.id.img_head);
        rlNickName = (RelativeLayout) findViewById(R.id.rl_nick_name);
        tvNickName = (TextView) findViewById(R.id.tv_nick_name);
        rlSex = (RelativeLayout) findViewById(R.id.rl_sex);
        tvGender = (TextView) findViewById(R.id.tv_gender);
        rlSign = (RelativeLayout) findViewById(R.id.rl_sign);
        tvSign = (TextView) findViewById(R.id.tv_sign);
        tvTitle.setText("个人资料");
        rlLeftBack.setOnClickListener(this);
        rlHead.setOnClickListener(this);
        rlNickName.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        rlSign.setOnClickListener(this);
    }

    @Override
    public PersonaDetailContract.Presenter createPresenter() {
        return new PersonaDetailPresenter();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.include_topbar_iv_back:
                finish();
                break;
            case R.id.rl_head:
                showDialog();
                break;
            case R.id.rl_nick_name:
                NextAndNickActivity.start(this);
                break;
            case R.id.rl_sex:
                shoGenderDialog();
                break;
            case R.id.rl_sign:
                MySignActivity.start(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CutActivity 的结果码：11 裁好了（图在 CutActivity.bitmap），10 / 9 重新打开相册 / 相机
        if (resultCode == 11) {
            if (CutActivity.bitmap == null)
                return;
            // 裁好的图存下、按尺寸缩小后再存为 avator.jpg，上传的是它的 Base64
            Bitmap bit_head = PictureUtil.getSmallBitmap(Tools.SavePhoto(CutActivity.bitmap, "a" + ".jpg"));
            imgHead.setImageBitmap(bit_head);
            uploadPath = Tools.SavePhoto(bit_head, "avator.jpg");
            String imgBase64 = PictureUtil.imgToBase64(uploadPath, "jpg");
            getPresenter().uploadAvator(imgBase64);
        } else if (resultCode == 10) {
            FunctionUtils.chooseImageFromGallery(this, REQUEST_CODE_GALLERY);
        } else if (resultCode == 9) {
            imagePath = FunctionUtils.chooseImageFromCamera(this, REQUEST_CODE_CAMERA, "cameraImage");
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_GALLERY:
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
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(UpdatePersonalInfoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        FunctionUtils.chooseImageFromGallery(UpdatePersonalInfoActivity.this, REQUEST_CODE_GALLERY);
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
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(UpdatePersonalInfoActivity.this, new String[]{Manifest.permission.CAMERA}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        imagePath = FunctionUtils.chooseImageFromCamera(UpdatePersonalInfoActivity.this, REQUEST_CODE_CAMERA, "cameraImage");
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
        showAtBottom(dialog);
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
                // 1 男 2 女；服务端确认后（updateGender）才改显示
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
        showAtBottom(dialog);
    }

    /**
     * 对话框贴底、横向满屏显示，点外面不关
     */
    private void showAtBottom(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(false);
        VdsAgent.showDialog(dialog);
    }

    @Override
    public void getInfoSuccess(UserInfo info) {
        UserInfoPref.set(this, info);
        tvNickName.setText(info.getNickName());
        userName_ = info.getNickName();
        tvSign.setText(info.getSignature());
        if (UserInfo.Gender.MALE.equals(info.getGender())) {
            gender = "男";
        } else if (UserInfo.Gender.FEMALE.equals(info.getGender())) {
            gender = "女";
        } else {
            gender = "未知";
        }
        tvGender.setText(gender);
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
     * 上传头像成功：记下新地址，再让服务端换头像
     */
    @Override
    public void uploadAvatorSuccess(ImageHead imageHead) {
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
        // 消息体内带用户信息，新头像随消息走
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        showToast("修改成功");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从昵称、签名页回来时显示改过的资料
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
        getPresenter().getPersonalInfo();
    }

    /**
     * 本页没有退出登录（在设置页），不会走到这里
     */
    @Override
    public void loginOutSucc() {
    }
}

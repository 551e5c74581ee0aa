/*
 * First step of completing a profile: the user sets a nickname and optionally a new avatar, then
 * saves or skips on to SetPersonalInfoActivity. Tapping the photo area opens a bottom dialog;
 * after a permission grant it launches the gallery or camera, whose RESULT_OK result is routed by
 * request code to CutActivity for cropping. A crop coming back with result code 11 is read from
 * the static CutActivity.bitmap, saved, shrunk, Base64-encoded and uploaded through the presenter,
 * and uploadAvatorSuccess stores the returned URL in uploadUrl. The next button stays disabled
 * until the nickname has text; saving sends the nickname with uploadUrl, and updatePersonalInfo
 * then stores the user and opens the next step.
 */
package com.valrevio.kdtk.main.module.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.bumptech.glide.Glide;
import com.cqtouch.tool.StringUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.ratioimageview.GlideRoundTransform;
import com.valrevio.kdtk._backbone.util.Tools;
import com.valrevio.kdtk.core.util.FunctionUtils;
import com.valrevio.kdtk.core.util.PictureUtil;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.body.personal.CutActivity;
import com.valrevio.kdtk.main.model.ImageHead;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.module.contract.SetPersonalInfoFirstContract;
import com.valrevio.kdtk.main.module.presenter.SetPersonalInfoFirstPresenter;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.UserInfoPref;

/**
 * 描述：完善资料第一步
 */
public class SetPersonalInfoFirstActivity extends AppMvpActivity<SetPersonalInfoFirstContract.Presenter> implements SetPersonalInfoFirstContract.View,View.OnClickListener, TextWatcher{

    private EditText etNickName;
    private ImageView imageHead_;
    private Button btnNext;
    private RelativeLayout rlPhoto;
    /**
     * Request codes for routing onActivityResult: gallery and camera results go to the cropper,
     * whose own answer comes back under REQUEST_CODE_SHOW.
     */
    private static final int REQUEST_CODE_GALLERY = 0x33;
    private static final int REQUEST_CODE_CAMERA = 0x44;
    private static final int REQUEST_CODE_SHOW = 0x55;
    /**
     * Set by the camera launch before its result arrives, because the camera branch of
     * onActivityResult reads this field rather than the result Intent; the gallery branch fills it
     * from the Intent.
     */
    private String imagePath = null;   //相机 或者相册获取的 原始图像
    /**
     * Path of the saved, shrunk crop whose Base64 form is uploaded.
     */
    private String uploadPath=null;  // 压缩处理的 图片。
    /**
     * Starts as the avatar already in UserInfoPref, so saving without picking a photo sends the
     * existing avatar; replaced after each successful upload.
     */
    private String uploadUrl=null; // 上传后的url


    private RelativeLayout rl_jump;
    public static void start(Context ctx) {
        Intent starter = new Intent(ctx, SetPersonalInfoFirstActivity.class);
        ctx.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_complete_info_first);
        setImmersionBar(true).init();

        initView();
        // The placeholder shows while the stored avatar loads.
        Glide.with(this).load(UserInfoPref.get(this).getAvatar()).transform(new GlideRoundTransform(this, 1000)).placeholder(R.drawable.me_avatar).into(imageHead_);
        uploadUrl=UserInfoPref.get(this).getAvatar();


        // On API 24 and above, installs a VM policy built with no detections set, replacing the
        // process's default VM policy.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    public void initView() {
        imageHead_ = (ImageView) findViewById(R.id.user_avatar_view);
        etNickName = (EditText) findViewById(R.id.et_pwd);
        btnNext = (Button) findViewById(R.id.btn_login_out);
        rlPhoto = (RelativeLayout) findViewById(R.id.rl_photo);
        rl_jump = (RelativeLayout)findViewById(R.id.rl_jump);


        etNickName.addTextChangedListener(this);
        rlPhoto.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        rl_jump.setOnClickListener(this);

        // Starts disabled with the grey style; onTextChanged switches it on once the nickname has
        // text.
        btnNext.setEnabled(false);
        btnNext.setBackground(getResources().getDrawable(R.drawable.shape_enable_button_noclick));
        btnNext.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public SetPersonalInfoFirstContract.Presenter createPresenter() {
        return new SetPersonalInfoFirstPresenter();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_photo:
                // 设置头像监听
               showAvaterDialog();
                break;
            case R.id.btn_login_out:  // 完成设置,请求接口。
                // Sends uploadUrl as it stands: the stored avatar, or the URL from the latest
                // successful upload.
                getPresenter().savePersonalInfo(etNickName.getText().toString(),uploadUrl);
                break;
            case R.id.rl_jump:  // 跳转下一个界面
                // Skips saving; the typed nickname is passed on but nothing goes to the presenter.
                SetPersonalInfoActivity.start(SetPersonalInfoFirstActivity.this,etNickName.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These result codes are checked for any request code: 10 reopens the gallery and 9
        // reopens the camera, each under its own request code, so the new result passes through
        // the RESULT_OK block below.
        if (resultCode == 11) {        // 如果裁剪成功的话。
            if (CutActivity.bitmap == null) {
                return;
            }

            // The crop is saved as a.jpg, that path is read back through getSmallBitmap, and the
            // smaller bitmap is saved again as avator.jpg, whose path is kept.
            uploadPath = Tools.SavePhoto(PictureUtil.getSmallBitmap(Tools.SavePhoto(CutActivity.bitmap, "a.jpg")), "avator.jpg");
            String imgBase64 = PictureUtil.imgToBase64(uploadPath, "jpg");   // 转为base64编码
            getPresenter().uploadAvator(imgBase64);

        } else if (resultCode == 10) {
            FunctionUtils.chooseImageFromGallery(SetPersonalInfoFirstActivity.this, REQUEST_CODE_GALLERY);
        } else if (resultCode == 9) {
            imagePath = FunctionUtils.chooseImageFromCamera(SetPersonalInfoFirstActivity.this, REQUEST_CODE_CAMERA, "cameraImage");
        }


        // RESULT_OK is -1, so this block never runs in the same call as the 11, 10 and 9 branches
        // above.
        if (resultCode == RESULT_OK) {
            Bitmap bitmap = null;
            if (null != bitmap) {
                bitmap.recycle();
            }

            // Both cases open CutActivity with the picked path and a code_ extra, "1" from the
            // gallery and "2" from the camera, and expect its answer under REQUEST_CODE_SHOW.
            switch (requestCode) {
                case REQUEST_CODE_GALLERY:
                    // The gallery path comes from the result Intent; an empty path opens nothing.
                    imagePath = FunctionUtils.onActivityResultForChooseImageFromGallery(SetPersonalInfoFirstActivity.this, requestCode, resultCode, data);
                    if (!StringUtils.isEmpty(imagePath)) {
                        Bundle bundle_ = new Bundle();
                        bundle_.putString("img_path", imagePath);
                        bundle_.putString("code_", "1");
                        Intent intent = new Intent(SetPersonalInfoFirstActivity.this, CutActivity.class);
                        intent.putExtras(bundle_);
                        startActivityForResult(intent, REQUEST_CODE_SHOW);
                    }
                    break;
                case REQUEST_CODE_CAMERA:
                    if (!StringUtils.isEmpty(imagePath)) {

                        Intent intent = new Intent(SetPersonalInfoFirstActivity.this, CutActivity.class);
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
     * Builds a full-width dialog with gallery, camera and cancel choices; each choice dismisses it
     * first, and gallery and camera then ask for their permission, doing nothing if it is denied.
     */
    private void showAvaterDialog() {  // 弹出一个对话框
        View view = getLayoutInflater().inflate(R.layout.dialog_mian_head, null);
        final Dialog dialog = new Dialog(SetPersonalInfoFirstActivity.this, R.style.transparentFrameWindowStyle);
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
                // Storage read permission is asked for only if not already held; once granted, the
                // picker's result arrives in onActivityResult under REQUEST_CODE_GALLERY.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(SetPersonalInfoFirstActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {  // 访问本地相册
                        FunctionUtils.chooseImageFromGallery(SetPersonalInfoFirstActivity.this, REQUEST_CODE_GALLERY);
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
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(SetPersonalInfoFirstActivity.this, new String[]{Manifest.permission.CAMERA}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        // Keeps the path the camera will write to, which onActivityResult's camera
                        // branch needs.
                        imagePath = FunctionUtils.chooseImageFromCamera(SetPersonalInfoFirstActivity.this, REQUEST_CODE_CAMERA, "cameraImage");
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
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // Full-width, content-height window; a vertical offset equal to the display height pushes
        // it toward the bottom of the screen.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.onWindowAttributesChanged(wl);
        // Taps outside do not close it; only the three choices do.
        dialog.setCanceledOnTouchOutside(false);
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    @Override
    public void updatePersonalInfo(UserInfo userInfo) {    // 更新用户的信息
        // Stores the returned user in UserInfoPref, then opens the next step with the typed
        // nickname.
        UserInfoPref.set(this,userInfo);  // 更新数据
        SetPersonalInfoActivity.start(SetPersonalInfoFirstActivity.this,etNickName.getText().toString());
    }

    // 上传头像失败
    @Override
    public void uploadAvatorFail(String msg) {
        showErrorMessage(msg);
    }

    // 上传头像成功
    @Override
    public void uploadAvatorSuccess(ImageHead imageHead) {

        // Shows the uploaded image at once and keeps its URL for the next save.
        Glide.with(this).load(imageHead.getUrl()).transform(new GlideRoundTransform(this, 1000)).placeholder(R.drawable.me_avatar).into(imageHead_);
        uploadUrl=imageHead.getUrl();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // 昵称不为空时才可点击下一步
        if (!StringUtil.isEmpty(etNickName.getText().toString())) {
            // Enabled look uses the login background and selector text colours; the else branch
            // restores the same disabled look initView sets.
            btnNext.setEnabled(true);
            btnNext.setBackground(getResources().getDrawable(R.drawable.login_bg_icon));
            btnNext.setTextColor(getResources().getColorStateList(R.color.selector_color_agree_textcolor));
        } else {
            btnNext.setEnabled(false);
            btnNext.setBackground(getResources().getDrawable(R.drawable.shape_enable_button_noclick));
            btnNext.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

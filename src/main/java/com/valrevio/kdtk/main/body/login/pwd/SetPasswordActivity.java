/*
 * Shows a set-password screen with a single password field and an eye icon that toggles whether
 * the password is readable. It reuses the View of RegisterContract and RegisterPresenter for its
 * MVP wiring. onClick handles the back control, which closes the screen, and the eye icon, which
 * flips the password masking.
 */
package com.valrevio.kdtk.main.body.login.pwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.login.register.RegisterContract;
import com.valrevio.kdtk.main.body.login.register.RegisterPresenter;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

public class SetPasswordActivity extends AppMvpActivity<RegisterContract.Presenter>
        implements RegisterContract.View, View.OnClickListener {
    private static final String TAG = SetPasswordActivity.class.getSimpleName();

    /**
     * Starts the screen with no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SetPasswordActivity.class);
        context.startActivity(starter);
    }

    private RelativeLayout rlLeftBack;
    private TextView tvTitle;
    private EditText etPassword;
    private ImageView imgEye;
    private Button btnRegister;
    /**
     * Eye state: "1" means the password is masked and "2" means it is shown. It starts at "1".
     */
    private String strEye = "1";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_set_password);
        initView();
    }

    @Override
    public RegisterContract.Presenter createPresenter() {
        return new RegisterPresenter();
    }

    public void initView() {
        // The back control is cast to RelativeLayout here, so the rl_left_back view in the layout
        // must be one or a subclass of it.
        rlLeftBack = (RelativeLayout) findViewById(R.id.rl_left_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etPassword = (EditText) findViewById(R.id.et_pwd);
        // The eye icon uses the img_delete_password id; the onClick case for that id does the
        // toggle.
        imgEye = (ImageView) findViewById(R.id.img_delete_password);
        btnRegister = (Button) findViewById(R.id.btn_next);

        tvTitle.setText("设置密码");

        rlLeftBack.setOnClickListener(this);
        imgEye.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_left_back:
                finish();
                break;
            case R.id.img_delete_password:
                // Each tap flips the state. From "1" it sets "2", shows the ic_eye_see icon and
                // applies HideReturnsTransformationMethod so the text is readable. From "2" it
                // goes back to "1", ic_eye_nosee and PasswordTransformationMethod, which masks the
                // text. Any other value would match neither branch, but only "1" and "2" are ever
                // assigned.
                if (strEye.equals("1")) {
                    strEye = "2";
                    imgEye.setBackgroundResource(R.drawable.ic_eye_see);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else if (strEye.equals("2")) {
                    strEye = "1";
                    imgEye.setBackgroundResource(R.drawable.ic_eye_nosee);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
        }
    }

    @Override
    public void getCodeSuccess(String success) {
    }

    @Override
    public void getCodeFailed(String failed) {

    }

    @Override
    public void registerSuccess(UserInfo userInfo) {

    }

    @Override
    public void registerFailed(String errorInfo) {

    }

    @Override
    public void uodateToken(String tokenId) {

    }
}

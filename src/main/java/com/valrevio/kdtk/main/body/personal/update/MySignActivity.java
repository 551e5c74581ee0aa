/*
 * Screen for editing the user's signature. The save action checks the input locally and hands it
 * to the presenter. When the presenter reports success, the same text is written into the stored
 * user profile, the profile is pushed to RongIM, and the screen closes. doSuccess reads the text
 * from the field again rather than receiving it, so whatever the field holds when the request
 * completes is what gets stored.
 */
package com.valrevio.kdtk.main.body.personal.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.UserInfoPref;

import io.rong.imkit.RongIM;

/**
 * 修改签名
 */

public class MySignActivity extends AppMvpActivity<MySignContract.Presneter> implements MySignContract.View, View.OnClickListener {
    //日志标签
    private static final String TAG = MySignActivity.class.getSimpleName();

    //中间标题
    private TextView tvTitle;
    //保存
    private TextView tvEdit;
    //输入框
    private EditText etSign;

    //返回按钮
    private ImageView rlLeftBack;

    /**
     * Starts the screen with no extras; everything it shows or saves comes from the input field
     * and the stored profile.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MySignActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the nickname-editing layout; initView turns it into a signature screen by setting
        // the hint, title and save label.
        setContentView(R.layout.ac_update_nick_name);
        View lin = findViewById(R.id.include_topbar_ll);
        // The top bar view only exists after setContentView, so the dark status bar icons are
        // applied here and not earlier.
        setImmersionBar(lin).statusBarDarkFont(true, 0.2F).init();
        initView();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    public void initView() {
        this.rlLeftBack = (ImageView) this.findViewById(R.id.rl_left);

        this.tvTitle = (TextView) this.findViewById(R.id.tv_title);
        this.tvEdit = (TextView) this.findViewById(R.id.topbar_tv_right);
        this.etSign = (EditText) this.findViewById(R.id.et_pwd);

        // The hint is set in code because the shared layout is also used for the nickname screen.
        this.etSign.setHint("请输入签名");
        //设置标题
        this.tvTitle.setText("修改签名");

        this.tvEdit.setVisibility(View.VISIBLE);
        this.tvEdit.setText("保存");


        this.rlLeftBack.setOnClickListener(this);
        this.tvEdit.setOnClickListener(this);


    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the back view and the save text register this listener, so any other id falls
        // through to default.
        switch (v.getId()) {
            case R.id.rl_left:
                this.finish();
                break;
            case R.id.topbar_tv_right:
                String nick = this.etSign.getText().toString();
//                数据进行本地校验
                if (StringUtils.isEmpty(nick)) {
                    showToast("请输入签名");
                } else if (nick.length() < 2) {
                    showToast("昵称长度不能小于两个字符");
                } else {
                    getPresenter().updateSign(nick);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public MySignContract.Presneter createPresenter() {
        return new MySignPresenter();
    }

    @Override
    public void doSuccess() {
        // Only the signature of the stored profile changes; the profile is read fresh, updated and
        // written back before the IM record is rebuilt.
        UserInfo userInfoOne = UserInfoPref.get(this);
        String sign = this.etSign.getText().toString();
        userInfoOne.setSignature(sign);
        UserInfoPref.set(this, userInfoOne);
        // The IM user record takes only the id, nickname and avatar, and the id is turned into a
        // string by concatenation.
        RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(userInfoOne.getId() + "",
                userInfoOne.getNickName() + "", Uri.parse(userInfoOne.getAvatar())));
//                消息体内是否有用户信息
        RongIM.getInstance().setMessageAttachedUserInfo(true);

        showToast("修改成功");
        this.finish();
    }
}

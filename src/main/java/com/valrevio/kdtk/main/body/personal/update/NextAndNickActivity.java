/*
 * Screen for editing the user's nickname, built the same way as the signature screen. Save checks
 * the input locally and calls the presenter. On success, the text is written into the stored
 * profile, the RongIM current-user record (which includes the nickname) is refreshed, and the
 * screen closes. doSuccess reads the field again, so its content at completion is what gets stored
 * and shown to IM.
 */
package com.valrevio.kdtk.main.body.personal.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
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
 * 修改昵称
 */

public class NextAndNickActivity extends AppMvpActivity<NextAndNickContract.Presneter> implements NextAndNickContract.View, View.OnClickListener {
    //日志标签
    private static final String TAG = NextAndNickActivity.class.getSimpleName();

    //中间标题
    private TextView tvTitle;
    //保存
    private TextView tvEdit;
    //输入框
    private EditText etNickName;

    //返回
    private ImageView rlLeftBack;

    /**
     * Starts the screen with no extras; the stored profile supplies everything else.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, NextAndNickActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares its layout with the signature screen; the input field there has the id et_pwd and
        // holds the nickname.
        setContentView(R.layout.ac_update_nick_name);
        View lin = findViewById(R.id.include_topbar_ll);
        // Must follow setContentView, since the top bar view is looked up from the inflated
        // layout.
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
        this.etNickName = (EditText) this.findViewById(R.id.et_pwd);

        //设置标题
        this.tvTitle.setText("修改昵称");

        // The top bar's right text is made visible and labelled so the shared layout shows a save
        // action.
        this.tvEdit.setVisibility(View.VISIBLE);
        this.tvEdit.setText("保存");

        this.rlLeftBack.setOnClickListener(this);
        this.tvEdit.setOnClickListener(this);

        // Called last, once etNickName has been found, because it attaches a listener to that
        // field.
        addTextWatch();
    }


    public void addTextWatch() {
        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the back view and the save text register this listener; other ids fall through to
        // default.
        switch (v.getId()) {
            case R.id.rl_left:
                this.finish();
                break;
            case R.id.topbar_tv_right:
                String nick = this.etNickName.getText().toString();
//                数据进行本地校验
                if (StringUtils.isEmpty(nick)) {
                    showToast("请输入昵称");
                } else if (nick.length() < 2) {
                    showToast("昵称长度不能小于两个字符");
                } else {

                    getPresenter().updateNick(nick);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public NextAndNickContract.Presneter createPresenter() {
        return new NextAndNickPresenter();
    }

    @Override
    public void doSuccess() {
        // The nickname is set on the stored profile before the IM record is built from it. Saving
        // "ab" therefore gives the IM record the name "ab" along with the unchanged id and avatar.
        UserInfo userInfoOne = UserInfoPref.get(this);
        String nickName = this.etNickName.getText().toString();
        userInfoOne.setNickName(nickName);
        UserInfoPref.set(this, userInfoOne);
        // The id is turned into a string by concatenation, as the IM user record takes string
        // fields.
        RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(userInfoOne.getId() + "",
                userInfoOne.getNickName() + "", Uri.parse(userInfoOne.getAvatar())));
//                消息体内是否有用户信息
        RongIM.getInstance().setMessageAttachedUserInfo(true);

        showToast("修改成功");
        this.finish();
    }
}

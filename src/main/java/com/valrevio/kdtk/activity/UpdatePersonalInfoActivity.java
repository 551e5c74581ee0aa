package com.valrevio.kdtk.activity;

import com.valrevio.kdtk.main.module.view.activity.PersonalDetailActivity;

/**
 * 修改个人资料（"我的"页头像、昵称一栏进入）：同一个页面就是 PersonalDetailActivity
 * （头像、昵称、性别、签名，另有改密码/绑手机、地址、退出登录）。
 * start(Context) 继承自它，打开的也是 PersonalDetailActivity。
 */
public class UpdatePersonalInfoActivity extends PersonalDetailActivity {
}

package com.valrevio.kdtk.main.body.personal;

import com.valrevio.kdtk.main.module.presenter.PersonaDetailPresenter;

/**
 * 旧版个人信息页的 presenter：取信息、上传头像、退出登录都与个人资料页相同。
 */
public class PersonalnfoPresenter extends PersonaDetailPresenter implements PersonalnfoContract.Presenter {
}

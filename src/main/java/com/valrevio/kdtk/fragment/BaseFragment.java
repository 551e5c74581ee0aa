package com.valrevio.kdtk.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * 旧版主页(HomeTabActivity)各页的基类: 接收主页转来的广播和用户/游客切换。
 */
public class BaseFragment extends Fragment {

    /**
     * 主页收到的应用内广播。
     */
    public void onActivityReceive(Context context, Intent intent) {
    }

    /**
     * 登录用户与游客之间切换了; reqChannel: 是否要重新取频道列表。
     */
    public void visitorOrUser(boolean reqChannel) {
    }
}

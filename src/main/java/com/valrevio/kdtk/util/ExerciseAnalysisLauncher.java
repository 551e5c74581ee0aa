package com.valrevio.kdtk.util;

import android.content.Context;

import com.cqtouch.tool.series.SerializableTool;
import com.example.androidbase.application.UserInfo;
import com.example.androidbase.beanmanager.BeanManager;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.yt.ytdeep.client.dto.LoginDTO;

/**
 * 旧版页面共用的跳转: 练习报告到题目解析、重新登录; 以及当前登录结果。
 */
public class ExerciseAnalysisLauncher {

    /**
     * 当前登录结果(UserInfo中的"detail"), 没有时为空的LoginDTO。
     */
    public static LoginDTO getLoginDTO() {
        UserInfo userInfo = BeanManager.getBean(UserInfo.class);
        Object detail = userInfo == null ? null : userInfo.getExtendInfo("detail");
        if (detail == null) {
            return new LoginDTO();
        }
        if (detail instanceof LoginDTO) {
            return (LoginDTO) detail;
        }
        return SerializableTool.deserialize(SerializableTool.serialize(detail), LoginDTO.class);
    }

    /**
     * 打开登录页面(应用或服务器换了之后重新登录)。
     */
    public static void toLogin(Context context) {
        UserLoginComponent.gotoLoginView(context);
    }
}

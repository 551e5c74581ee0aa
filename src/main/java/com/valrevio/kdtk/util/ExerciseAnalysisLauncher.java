/*
 * Static helpers that read the current login result from the shared UserInfo bean and start other
 * screens. The analysis launch builds its parameters, registers them in BeanManager, then starts
 * ExerciseActivity with an Intent that carries only the report's extras.
 */
package com.valrevio.kdtk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cqtouch.tool.series.SerializableTool;
import com.example.androidbase.application.UserInfo;
import com.example.androidbase.beanmanager.BeanManager;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.exam.activity.ExerciseActivity;
import com.valrevio.kdtk.exam.model.ExamParam;
import com.valrevio.kdtk.exam.view.param.ExerciseDisplayParam;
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
        // If UserInfo is absent from BeanManager, this is handled the same as having no detail.
        Object detail = userInfo == null ? null : userInfo.getExtendInfo("detail");
        if (detail == null) {
            return new LoginDTO();
        }
        if (detail instanceof LoginDTO) {
            return (LoginDTO) detail;
        }
        // A detail of any other type is turned into a LoginDTO by a serialize/deserialize round
        // trip through SerializableTool.
        return SerializableTool.deserialize(SerializableTool.serialize(detail), LoginDTO.class);
    }

    /**
     * 打开登录页面(应用或服务器换了之后重新登录)。
     */
    public static void toLogin(Context context) {
        UserLoginComponent.gotoLoginView(context);
    }

    /**
     * 从练习报告查看解析: 从第position题起逐题显示正确答案、自己的答案和解析。
     * 用的是试卷参数的副本, 报告中的参数不变; 报告页面的附加信息(如接着练习的isContinue、eId)一并带上。
     */
    public static void toExerciseAnalysisFromReport(Activity activity, ExamParam examParam, int position, Intent reportIntent) {
        // The same round trip makes a copy here, so recoverOperate and the start index change only
        // the copy.
        ExamParam param = SerializableTool.deserialize(SerializableTool.serialize(examParam), ExamParam.class);
        param.recoverOperate();
        param.setStartIndex(position);
        ExerciseDisplayParam displayParam = new ExerciseDisplayParam();
        displayParam.setAnalysis(true);
        // The parameters travel through BeanManager under each type's PARAM_KEY, not inside the
        // Intent, so they must be added before startActivity.
        BeanManager.addParam(ExamParam.PARAM_KEY, param);
        BeanManager.addParam(ExerciseDisplayParam.PARAM_KEY, displayParam);
        Intent intent = new Intent(activity, ExerciseActivity.class);
        if (reportIntent != null && reportIntent.getExtras() != null) {
            intent.putExtras(reportIntent.getExtras());
        }
        activity.startActivity(intent);
        // Must follow startActivity to apply to that transition: the new screen slides in from the
        // right while the current one stays still.
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.no_change);
    }
}

/*
 * Sends analytics events for older pages to MobclickAgent through one lazily created instance
 * bound to the application context.
 */
package com.valrevio.kdtk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 旧版页面的统计事件, 交给友盟统计。
 */
public class Statistics {

    private static Statistics instance;

    private final Context context;

    private Statistics(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later arguments are ignored. The method is
     * synchronized so that concurrent first calls create just one instance.
     */
    public static synchronized Statistics getInstance(Context context) {
        if (instance == null) {
            instance = new Statistics(context);
        }
        return instance;
    }

    public void logHistoryExamExercise(String courseName, String title, Object count) {
        Map<String, String> map = new HashMap<String, String>();
        // String.valueOf turns a null argument into the text "null" rather than putting null into
        // the map.
        map.put("course", String.valueOf(courseName));
        map.put("title", String.valueOf(title));
        map.put("count", String.valueOf(count));
        MobclickAgent.onEvent(context, "history_exam_exercise", map);
    }

    public void logHistoryExamExercise2End() {
        MobclickAgent.onEvent(context, "history_exam_exercise_end");
    }

    public void logSharePredictScore(boolean success) {
        // The outcome is sent as the event label "true" or "false".
        MobclickAgent.onEvent(context, "share_predict_score", String.valueOf(success));
    }

    public void logClassroomVideoDownload(String name) {
        MobclickAgent.onEvent(context, "classroom_video_download", String.valueOf(name));
    }
}

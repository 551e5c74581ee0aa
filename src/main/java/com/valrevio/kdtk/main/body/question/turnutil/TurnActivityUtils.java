/*
 * Sends a link from an ad or an in-app message to the right screen. turnActivity drops empty
 * input, then sends links that contain "kdtkapp" to turnApp and opens every other link as a web
 * page with an empty title. turnApp tests keywords in a fixed order, and the first match wins. It
 * either starts a native screen with an id taken from the text after '=', or posts a TurnIndex
 * event on EventBus.
 */
package com.valrevio.kdtk.main.body.question.turnutil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valrevio.kdtk.been.TurnIndex;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.course.coursedetail.livecourse.LiveCourseDetailActivity;
import com.valrevio.kdtk.main.body.course.teacherdetail.TeacherDetailActivity;
import com.valrevio.kdtk.main.body.login.LoginActivity;
import com.valrevio.kdtk.main.body.question.knowledge.KnowledgePointActivity;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;

import io.rong.eventbus.EventBus;

/**
 * 广告、站内信等处链接的跳转：含 “kdtkapp” 的链接按 WebViewActivity 拦截 H5 链接的同样规则打开原生页面，
 * 其它链接在 WebViewActivity 中打开（可分享）。type 是链接的来源："1" 广告，"2" 站内信。
 */
public class TurnActivityUtils {

    public static void turnActivity(Context context, String url, String type) {
        // 调用方把空链接拼成了 "null"
        if (context == null || TextUtils.isEmpty(url) || "null".equals(url)) {
            return;
        }
        if (url.contains("kdtkapp")) {
            turnApp(context, url);
        } else {
            WebViewActivity.start(context, "", url, "2");
        }
    }

    private static void turnApp(Context context, String url) {
        // Order matters: a URL that contains both "login" and "course" opens login, and one that
        // contains "course" never reaches the teacher or knowledge checks.
        if (url.contains("login")) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "0");
            LoginActivity.start(context, bundle);
        } else if (url.contains("course")) {
            if (url.contains("courseType")) {
                // ...id=12&courseType=1：1 点播，其它为直播
                String[] courseids = url.split("&");
                // Only the first two '&' parts are read, each split on '='. For
                // ...id=12&courseType=1, id becomes ["...id","12"] and courseType becomes
                // ["courseType","1"], so course 12 opens the on-demand page.
                String[] id = courseids[0].split("=");
                // With no '&' part, courseType is empty and the length check below skips the jump,
                // so nothing is indexed out of range.
                String[] courseType = courseids.length > 1 ? courseids[1].split("=") : new String[0];
                if (id.length > 1 && courseType.length > 1) {
                    // A value that is not a plain number makes Long.parseLong throw
                    // NumberFormatException.
                    long courseid = Long.parseLong(id[1]);
                    if (courseType[1].equals("1")) {
                        CourseDetailActivity.start(context, courseid, 0, 0);
                    } else {
                        LiveCourseDetailActivity.start(context, courseid, 0, 0);
                    }
                }
            } else {
                // str_[1] is the text between the first and second '='. With no courseType, that
                // id always opens the on-demand detail page.
                String[] str_ = url.split("=");
                if (str_.length > 1) {
                    CourseDetailActivity.start(context, Long.parseLong(str_[1]), 0, 0);
                }
            }
        } else if (url.contains("teacher") || url.contains("instructor")) {
            // "instructor" is treated the same as "teacher", and its id is read the same way as a
            // plain course link.
            String[] teacherids = url.split("=");
            if (teacherids.length > 1) {
                TeacherDetailActivity.start(context, Long.parseLong(teacherids[1]));
            }
        } else if (url.contains("knowledge")) {
            String[] knowledgeids = url.split("=");
            if (knowledgeids.length > 1) {
                Intent intent = new Intent(context, KnowledgePointActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("type", "1");
                // The id is parsed as an int, so a non-numeric value or one out of int range
                // throws NumberFormatException.
                intent.putExtra("channelId", Integer.parseInt(knowledgeids[1]));
                context.startActivity(intent);
            }
        } else if (url.contains("sttk")) {
            // 刷题页的题库/课程/模考子页
            EventBus.getDefault().post(new TurnIndex(0));
        } else if (url.contains("stkc")) {
            // Indices 0, 1 and 2 go with sttk, stkc and stmk. A post only has an effect if
            // something has subscribed to TurnIndex.
            EventBus.getDefault().post(new TurnIndex(1));
        } else if (url.contains("stmk")) {
            EventBus.getDefault().post(new TurnIndex(2));
        }
    }
}

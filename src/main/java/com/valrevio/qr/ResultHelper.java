/*
 * Collects steps shared by the scan result screens: saving a scanned code to local history, and
 * choosing between a grid and a tabbed list from the code's content types. It also opens one
 * resource as HTML text or as a web page, and turns a scan error code into a login or
 * authorization request.
 */
package com.valrevio.qr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cqtouch.tool.series.SerializableTool;
import com.example.androidbase.sqlite.LocalDbManager;
import com.example.androidbase.sqlite.entity.AndroidQuery;
import com.example.androidbase.sqlite.entity.WhereUnit;
import com.example.androidbase.tool.CustomToast;
import com.valrevio.kdtk.activity.HtmlViewActivity;
import com.valrevio.kdtk.activity.WebViewActivity;
import com.valrevio.kdtk.sqlite.entity.QRHistoryEntity;
import com.valrevio.kdtk.util.PermissionRequester;
import com.yt.ytdeep.client.dto.CrCodeDTO;
import com.yt.ytdeep.client.dto.ResourceDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码结果的公用步骤: 记扫码历史、选显示方式、打开单个资源、资源的使用权限。
 */
public class ResultHelper {

    /** 扫码结果的错误码: 要先登录 */
    public static final int ERROR_NEED_LOGIN = 1;
    /** 扫码结果的错误码: 要先授权(绑定学习卡) */
    public static final int ERROR_NEED_AUTH = 2;

    /**
     * 记入本地扫码历史(qr_history): 同一个二维码只有一行, 再扫时更新
     */
    public static void saveHistory(CrCodeDTO crcode) {
        // Without an id there is no key to match an earlier row, so nothing is saved.
        if (crcode == null || crcode.getId() == null) {
            return;
        }
        QRHistoryEntity entity = new QRHistoryEntity();
        entity.setQrid(crcode.getId());
        entity.setExt(SerializableTool.serialize(crcode));
        try {
            // The query on the qrid column is what keeps one row per code, so rescanning replaces
            // the stored serialized code.
            LocalDbManager.getInstance().saveOrUpdate(entity,
                    new AndroidQuery(new WhereUnit(QRHistoryEntity.COLUMN_QRID, String.valueOf(crcode.getId()))));
        } catch (Exception e) {
            Log.e("ResultHelper", "saveHistory", e);
        }
    }

    /**
     * 介绍和申请之外的资源(在菜单里)只有一种且不是视频时用宫格显示; 有几种或有视频时用分类列表
     * (视频要能缓存)。
     */
    public static boolean needShowAsGridView(CrCodeDTO crcode) {
        List<Integer> types = contentTypes(crcode);
        // For example, a single non-video type gives true, [video] gives false, any two types give
        // false, and no content types at all gives true.
        return types.size() <= 1 && !types.contains(ResourceDTO.RESOURCE_TYPE_VIDEO);
    }

    /**
     * 二维码的内容资源的类别, 按第一次出现的顺序(介绍、申请资源不算)
     */
    public static List<Integer> contentTypes(CrCodeDTO crcode) {
        List<Integer> types = new ArrayList<Integer>();
        if (crcode != null && crcode.getRess() != null) {
            for (ResourceDTO res : crcode.getRess()) {
                Integer type = res.getType();
                // Null types, menu-only types and repeats are skipped, so each type appears once
                // in first-seen order. For example, types A, intro, B, A give [A, B].
                if (type == null || isMenuResource(type) || types.contains(type)) {
                    continue;
                }
                types.add(type);
            }
        }
        return types;
    }

    private static boolean isMenuResource(Integer type) {
        return ResourceDTO.RESOURCE_TYPE_BOOK_INTRO.equals(type)
                || ResourceDTO.RESOURCE_TYPE_CLASSROOM_INTRO.equals(type)
                || ResourceDTO.RESOURCE_TYPE_TEACHER_AUDIT.equals(type);
    }

    /**
     * 打开一个资源: 有正文的以网页文字显示, 有地址的打开网页; extras(可为空)一并交给打开的页面
     */
    public static void displaySingleResource(Activity activity, ResourceDTO res, Long crId, String crName,
                                             Bundle extras) {
        Intent intent;
        // Content takes priority over url, so a resource that has both opens as HTML text.
        if (!TextUtils.isEmpty(res.getContent())) {
            intent = new Intent(activity, HtmlViewActivity.class).putExtra("title", res.getName())
                    .putExtra("content", res.getContent());
        } else if (!TextUtils.isEmpty(res.getUrl())) {
            intent = new Intent(activity, WebViewActivity.class).putExtra("title", res.getName())
                    .putExtra("url", res.getUrl());
        } else {
            CustomToast.showToast("该资源暂无内容");
            return;
        }
        // The code's id and name go with every opened page. extras are added last, so any key in
        // extras overrides the same key set here.
        intent.putExtra("crId", crId).putExtra("crName", crName);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    /**
     * 能否使用二维码的资源: 错误码为空或0时可以; 否则按错误码去登录或授权, 返回false
     */
    public static boolean checkPermission(PermissionRequester requester, CrCodeDTO crcode, Integer errorCode) {
        if (errorCode == null || errorCode == 0) {
            return true;
        }
        // Comparing the Integer with an int constant unboxes it, so values are compared, not
        // references.
        if (errorCode == ERROR_NEED_LOGIN) {
            CustomToast.showToast("请先登录");
            requester.requestLogin();
        } else if (errorCode == ERROR_NEED_AUTH) {
            CustomToast.showToast("请先绑定学习卡获取授权");
            requester.requestAuth();
        } else {
            // Any other nonzero code only shows a message; nothing is requested.
            CustomToast.showToast("没有使用该资源的权限");
        }
        return false;
    }

    /**
     * 是去取权限的页面回来且已取得
     */
    public static boolean checkPermissionResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and the result code are checked; data is not read.
        return requestCode == PermissionRequester.REQUEST_PERMISSION && resultCode == Activity.RESULT_OK;
    }
}

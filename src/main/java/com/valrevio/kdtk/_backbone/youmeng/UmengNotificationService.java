/*
 * Receives each pushed message and forwards its "body" text to MyNotificationService through a new
 * Intent, under the extra key "UmengMsg", with a missing or empty body turned into an empty
 * string.
 */
package com.valrevio.kdtk._backbone.youmeng;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.message.UmengMessageService;

public class UmengNotificationService extends UmengMessageService {
    @Override
    public void onMessage(Context context, Intent intent) {
        String message = intent.getStringExtra("body");
        Intent i = new Intent();
        i.setClass(context, MyNotificationService.class);
        if (TextUtils.isEmpty(message)){
            message = "";
        }
        i.putExtra("UmengMsg", message);
        context.startService(i);
    }

}

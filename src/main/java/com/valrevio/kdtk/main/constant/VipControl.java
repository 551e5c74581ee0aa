/*
 * Shows a member promo image only to users who are not members. Member info is read again from
 * VipInfoPref on each setVipVisible call. setMoKao must be called first, because it picks between
 * the mock-exam image and the question-bank image.
 */
package com.valrevio.kdtk.main.constant;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valrevio.kdtk.main.model.VipInfo;
import com.valrevio.kdtk.main.pref.VipInfoPref;

/**
 * 会员推广图：非会员时显示会员配置的推广图（题库用题库会员图，模考用模考会员图），会员不显示
 */
public class VipControl {

    private Context context;
    private ImageView imageView;
    private boolean isMoKao = false;

    public VipControl(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    public void setMoKao(boolean isMoKao) {
        this.isMoKao = isMoKao;
    }

    public void setVipVisible() {
        if (imageView == null) {
            return;
        }
        VipInfo vipInfo = VipInfoPref.get(context);
        String img = isMoKao ? vipInfo.getSimulateVipConfigImg() : vipInfo.getQuestionVipConfigImg();
        // Either membership flag hides the image in both modes, and an empty configured image
        // hides it as well.
        if (vipInfo.isVip() || vipInfo.isTiKuVip() || TextUtils.isEmpty(img)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            // Glide loads the image into the view asynchronously.
            Glide.with(context).load(img).into(imageView);
        }
    }
}

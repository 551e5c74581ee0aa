/*
 * A full-screen FrameLayout overlay that inflates its tip layout into itself. The host supplies
 * the close action through bindActions and positions the tip image through renderImageMargin.
 */
package com.valrevio.kdtk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrevio.kdtk.R;

/**
 * 盖在页面上的"关注课堂"提示浮层: 半透明底, 一张指向"更多"按钮的提示图和关掉提示的按钮(btn_tip)。
 */
public class AttentionTipView extends FrameLayout {

    private final ImageView tipImage;

    public AttentionTipView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#B3000000"));
        // Being clickable makes the overlay take touches, so the page underneath cannot be tapped
        // while the tip shows.
        setClickable(true);
        inflate(context, R.layout.view_attention_tip, this);
        tipImage = (ImageView) findViewById(R.id.iv_tip);
    }

    /**
     * 按钮btn_tip的点击交给listener
     */
    public void bindActions(View.OnClickListener listener) {
        findViewById(R.id.btn_tip).setOnClickListener(listener);
    }

    /**
     * 提示图的外边距(左, 上, 右, 下, 像素); 图靠右上角
     */
    public void renderImageMargin(int left, int top, int right, int bottom) {
        // The cast assumes the image carries FrameLayout layout parameters, which holds when it
        // sits directly in this overlay.
        LayoutParams lp = (LayoutParams) tipImage.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        tipImage.setLayoutParams(lp);
    }
}

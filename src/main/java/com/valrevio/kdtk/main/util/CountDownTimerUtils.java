/*
 * Drives a countdown label on a TextView. Each tick keeps the view unclickable and shows the
 * remaining whole seconds in the coupon_red_text colour. onFinish shows the retry text, makes the
 * view clickable again and switches the colour to loginButtonPress.
 */
package com.valrevio.kdtk.main.util;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.valrevio.kdtk.R;

public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;
    private Context mContext;

    public CountDownTimerUtils(Context context,TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.mContext = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // Clearing clickability on every tick keeps the view from being tapped again while the
        // countdown runs.
        mTextView.setClickable(false);
        // Integer division drops the fractional second: 59,500 ms remaining shows "59s".
        mTextView.setText(millisUntilFinished / 1000 + "s");

        mTextView.setTextColor(mContext.getResources().getColor(R.color.coupon_red_text));
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        mTextView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setClickable(true);
        mTextView.setTextColor(mContext.getResources().getColor(R.color.loginButtonPress));
    }

}

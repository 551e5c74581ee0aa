/*
 * A CountDownTimer bound to one TextView. Each tick disables the button and shows the remaining
 * seconds, while finishing or reset restores the label captured at construction.
 */
package com.valrevio.kdtk.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * "获取验证码"按钮的倒计时: 开始后按钮不可点并显示剩余秒数, 结束或取消后恢复。
 */
public class ValidCodeCountdown extends CountDownTimer {

    private final TextView button;
    private final CharSequence text;

    public ValidCodeCountdown(TextView button, int seconds) {
        super(seconds * 1000L, 1000L);
        this.button = button;
        // Captured here, so the label restored later is whatever the button showed when this
        // object was created.
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division truncates, so 59400 ms left shows "59秒".
        button.setText((millisUntilFinished / 1000) + "秒");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(text);
    }

    /**
     * 按钮恢复成可点和原来的文字(取消倒计时前调用)。
     */
    public void reset() {
        // This does not stop the timer; pair it with cancel, or the next tick disables the button
        // again.
        button.setEnabled(true);
        button.setText(text);
    }
}

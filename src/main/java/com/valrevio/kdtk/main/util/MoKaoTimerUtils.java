/*
 * Counts down a timed session on a TextView and calls a finish listener when the time runs out. On
 * each tick the remaining milliseconds are formatted either with the supplied SimpleDateFormat
 * pattern or, when that pattern is empty, with formatDuring's day-to-second breakdown. The view is
 * kept unclickable throughout.
 */
package com.valrevio.kdtk.main.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.valrevio.kdtk.main.body.question.inter.MoKaoFinishListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MoKaoTimerUtils extends CountDownTimer {

    private TextView mTextView;
    private Context mContext;
    private MoKaoFinishListener moKaoFinishListener;
    private String format;

    public MoKaoTimerUtils(Context context, MoKaoFinishListener moKaoFinishListener, TextView textView,String format, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.mContext = context;
        this.moKaoFinishListener = moKaoFinishListener;
        this.format = format;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        String time = null;
        // A null or empty pattern uses formatDuring instead of SimpleDateFormat.
        if (TextUtils.isEmpty(format)){
            time = formatDuring(millisUntilFinished);
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
            // With GMT+0, a Date built from the remaining milliseconds formats as an elapsed span:
            // pattern "HH:mm:ss" with 3,725,000 ms gives "01:02:05". Hour fields wrap once the
            // span reaches 24 hours.
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            time = formatter.format(new Date(millisUntilFinished));
        }
        mTextView.setText(time);
    }

    /**
     * Splits the milliseconds by successive remainders: 90,061,000 ms gives 1 day, then 3,661,000
     * ms left gives 1 hour, 61,000 ms gives 1 minute and 1 second.
     */
    private static String formatDuring(long mss) {
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        return days + "天 " + hours + "小时 " + minutes + "分钟"
                + seconds + "秒";
    }


    @Override
    public void onFinish() {
        // The listener may be null, in which case finishing does nothing.
        if (moKaoFinishListener != null){
            moKaoFinishListener.timeFinish();
        }
    }

}

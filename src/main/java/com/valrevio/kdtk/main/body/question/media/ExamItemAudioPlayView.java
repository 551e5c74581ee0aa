/*
 * Shows an exam item's audio controls: play/pause and replay buttons, elapsed and total time
 * labels, a progress bar with a buffered secondary bar, and a loading spinner. The view holds no
 * player of its own. An outside owner drives it by calling loading(), prepared(), update() or
 * initPlayStatus(), and onComplete() as playback moves. Clicks flip the local isPlaying flag and
 * are reported through the click listener. isPlaying picks the play icon, and mDuration keeps the
 * last duration in milliseconds so the total label can be restored after completion.
 */
package com.valrevio.kdtk.main.body.question.media;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.widget.progressbar.RoundCornerLinesProgressBar;

public class ExamItemAudioPlayView extends LinearLayout implements View.OnClickListener {

    private ImageView mPlay;
    private ImageView mReplay;
    private TextView mCurrent;
    private TextView mTotal;
    private ImageView mLoading;
    private RoundCornerLinesProgressBar mProgress;
    /**
     * Only play() assigns this flag, and setPlayIcon() reads it to choose the pause or play image.
     */
    private boolean isPlaying;
    /**
     * Duration in milliseconds, as passed to prepared(), update() and initPlayStatus().
     */
    private int mDuration;
    public static final int STATE_EXERCISE = 0;
    public static final int STATE_ANALYSIS = 1;

    private ExamItemAudioViewDelegate delegate;

    public ExamItemAudioViewDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(ExamItemAudioViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Gives the view the fixed id audio_player_view and full width with wrapped height, then
     * passes the state on to setState().
     */
    public static ExamItemAudioPlayView newInstance(Context context, int state){
        ExamItemAudioPlayView audioView = new ExamItemAudioPlayView(context);
        audioView.setId(R.id.audio_player_view);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        audioView.setLayoutParams(params);

        audioView.setState(state);
        return audioView;
    }

    public ExamItemAudioPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ExamItemAudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExamItemAudioPlayView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The layout is inflated with this view as its root, so the findViewById lookups below find
     * its children. The spinner stays hidden until loading() is called.
     */
    private void init(Context context) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setOrientation(VERTICAL);
        setLayoutParams(params);
        View.inflate(context, R.layout.exam_item_audio_play_view, this);
        mProgress = (RoundCornerLinesProgressBar) findViewById(R.id.progress);
        mPlay = (ImageView) findViewById(R.id.iv_play);
        mReplay = (ImageView) findViewById(R.id.iv_replay);
        mCurrent = (TextView) findViewById(R.id.tv_current);
        mTotal = (TextView) findViewById(R.id.tv_total);
        mLoading = (ImageView) findViewById(R.id.iv_loading);
        mPlay.setOnClickListener(this);
        mReplay.setOnClickListener(this);
        mLoading.setVisibility(GONE);
    }

    public void setState(int state) {

    }

    /**
     * Resets the elapsed label to 00:00 and the bar to zero before marking the view as playing.
     */
    public void playForChange(){
        updateTextViewWithTimeFormat(mCurrent, 0);
        mProgress.setProgress(0);
        play(true);
    }

    public void play(boolean play) {
        isPlaying = play;
        setPlayIcon();
    }

    /**
     * Restores the whole UI from player values. The time labels change only when isPrepared is
     * true, but the bars are always set as percentages, so duration must be nonzero or the integer
     * division throws. Example: currentPosition 30000 and duration 120000 give progress 25.
     */
    public void initPlayStatus(int currentPosition, int duration, boolean isPlaying, boolean isPrepared, int bufferPosition) {
        play(isPlaying);
        if (isPrepared) {
            updateTextViewWithTimeFormat(mCurrent, currentPosition / 1000);
            updateTextViewWithTimeFormat(mTotal, duration / 1000, " ");
            mDuration = duration;
        }
        mProgress.setMax(100);
        mProgress.setProgress(currentPosition * 100 / duration);
        mProgress.setSecondaryProgress(bufferPosition * 100 / duration);
    }

    /**
     * A position of zero leaves the elapsed label unchanged, while the bar is still set to a
     * percentage of duration, e.g. 45000 of 90000 gives 50.
     */
    public void update(int currentPosition, int duration) {
        mDuration = duration;
        if (currentPosition > 0) {
            updateTextViewWithTimeFormat(mCurrent, currentPosition / 1000);
        }
        mProgress.setMax(100);
        mProgress.setProgress(currentPosition * 100 / duration);
    }

    /**
     * 将秒格式化成 hh:mm:ss 或 mm:ss
     */
    private void updateTextViewWithTimeFormat(TextView textView, int second, String interval) {
        // Example: 3725 seconds gives hh 1, mm 2 and ss 5, so the text is "01:02:05". Under an
        // hour the hours are dropped, e.g. 95 gives "01:35". The interval text goes before the
        // digits, and the total label passes a space for it.
        int hh = second / 3600;
        int mm = second % 3600 / 60;
        int ss = second % 60;
        String strTemp;
        if (0 != hh) {
            strTemp = String.format(interval + "%02d:%02d:%02d", hh, mm, ss);
        } else {
            strTemp = String.format(interval + "%02d:%02d", mm, ss);
        }
        textView.setText(strTemp);
    }

    private void updateTextViewWithTimeFormat(TextView textView, int second) {
        updateTextViewWithTimeFormat(textView, second, "");
    }


    private void onPlayClick() {
        play(!isPlaying);
    }

    /**
     * mLoading's drawable must be an AnimationDrawable or the cast throws. Here the bar's max
     * becomes the duration in milliseconds, while update() and initPlayStatus() set it back to
     * 100.
     */
    public void prepared(int duration) {
        AnimationDrawable ad = (AnimationDrawable) mLoading.getDrawable();
        ad.stop();
        mLoading.setVisibility(GONE);
        mProgress.setMax(duration);
        mDuration = duration;
        updateTextViewWithTimeFormat(mCurrent, 0);
        updateTextViewWithTimeFormat(mTotal, duration / 1000, " ");
    }

    /**
     * The total shows 00:00 and the elapsed label is blanked while the spinner animates.
     */
    public void loading() {
        updateTextViewWithTimeFormat(mTotal, 0);
        mCurrent.setText("");
        mLoading.setVisibility(VISIBLE);
        AnimationDrawable ad = (AnimationDrawable) mLoading.getDrawable();
        ad.start();
    }

    public void setPlayIcon() {
        int pic = isPlaying ? R.drawable.ic_suspended : R.drawable.ic_play;
        mPlay.setImageResource(pic);
    }

    public void onComplete() {
        play(false);
        mProgress.setProgress(0);
        updateTextViewWithTimeFormat(mCurrent, 0);
        // Total is read back from the stored duration, which prepared() and update() set in
        // milliseconds, e.g. 95000 shows " 01:35".
        updateTextViewWithTimeFormat(mTotal, mDuration / 1000, " ");
    }

    /**
     * The value is taken against the bar's current max: a percentage after update(), milliseconds
     * after prepared().
     */
    public void updateSecondProgress(int secondProgress) {
        mProgress.setSecondaryProgress(secondProgress);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The state is toggled even with no listener set, and the listener then gets the new
        // state.
        if (mPlay == v) {
            onPlayClick();
            if (onExamItemAudioClickListener != null){
                onExamItemAudioClickListener.onExamItemAudioClickListener("play", isPlaying);
            }
        } else if (mReplay == v) {
            // Replay forces the playing state only when a listener is set; with none, the tap
            // changes nothing.
            if (onExamItemAudioClickListener != null){
                play(true);
                onExamItemAudioClickListener.onExamItemAudioClickListener("replay", isPlaying);
            }

        }
    }

    private OnExamItemAudioClickListener onExamItemAudioClickListener;

    /**
     * type is "play" or "replay", and isPlaying is the state after the click was handled.
     */
    public interface OnExamItemAudioClickListener{
         void onExamItemAudioClickListener(String type, boolean isPlaying);
    }

    public void setOnExamItemAudioClickListener(OnExamItemAudioClickListener onExamItemAudioClickListener){
        this.onExamItemAudioClickListener = onExamItemAudioClickListener;
    }

    /**
     * Its methods do nothing by default so a subclass can override only the ones it needs. No code
     * in this class calls them.
     */
    public static abstract class ExamItemAudioViewDelegate{
        public void playClick(){

        }

        public void replayClick(){

        }
    }
}

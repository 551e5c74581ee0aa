/*
 * Feeds each touch event to a ScaleGestureDetector and then a GestureDetector, and reports the
 * results to one GestureListener. onTouchEvent marks each gesture with onGestureBegin at
 * ACTION_DOWN and onGestureEnd at ACTION_UP or ACTION_CANCEL, and clears the slide direction at
 * both. Scroll distances become fractions of the decor view's width or height, so the listener
 * gets amounts that do not depend on screen size. With slideEnabled false, taps, double taps, long
 * presses and begin/end are still reported; scrolls and pinches are not.
 */
package com.valrevio.kdtk.baidu.player;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 播放页的手势: 单击、双击、长按、双指缩放, 以及一次滑动(按下时定方向):
 * 横向为快进/快退, 纵向在左半屏为亮度、右半屏为音量。滑动的量都是相对屏幕宽/高的比例。
 */
public class TouchController {

    public interface GestureListener {
        /** 右半屏上下滑: power为从按下起滑过的比例(向上为正), volume为这一步的比例 */
        void onRightSlide(float power, float volume);

        /** 左半屏上下滑: 从按下起滑过的比例(向上为正) */
        void onLeftSlide(float value);

        void onDoubleTap();

        void onSingleTap();

        /** 按下的位置 */
        void onGestureBegin(float x, float y);

        /** 一次手势结束(抬起或取消) */
        void onGestureEnd();

        /** 双指缩放: mode 0缩放中, 1结束 */
        void onScale(float factor, int mode);

        void onLongPress();

        /** 横向滑动: 从按下起滑过的比例(向右为正), 这一步的比例 */
        void onVideoSpeed(float total, float step);
    }

    /**
     * Direction of the current slide; the first scroll sets it, and every down, up or cancel
     * resets it.
     */
    private static final int SLIDE_NONE = 0;
    private static final int SLIDE_HORIZONTAL = 1;
    private static final int SLIDE_LEFT = 2;
    private static final int SLIDE_RIGHT = 3;

    private final Activity activity;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private GestureListener listener;
    /** false时只报告点击, 不处理滑动和缩放 */
    private boolean slideEnabled;
    private int slideMode = SLIDE_NONE;
    /**
     * Where the finger went down; total slide fractions are measured from here, and the left or
     * right half is judged from downX.
     */
    private float downX;
    private float downY;

    public TouchController(Activity activity) {
        this.activity = activity;
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed fires only after the double-tap timeout, so a double tap
                // never also reports a single tap.
                if (listener != null) {
                    listener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleTap();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press is dropped once a slide direction has been set.
                if (listener != null && slideMode == SLIDE_NONE) {
                    listener.onLongPress();
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Moves with more than one finger are left to the scale detector, so a pinch does
                // not also count as a slide.
                if (listener == null || !slideEnabled || e2.getPointerCount() > 1) {
                    return false;
                }
                onSlide(e2, distanceX, distanceY);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (listener != null && slideEnabled) {
                    // Mode 0 for each step and 1 at the end; getScaleFactor is the change since
                    // the previous scale event, not since the pinch began.
                    listener.onScale(detector.getScaleFactor(), 0);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (listener != null && slideEnabled) {
                    listener.onScale(detector.getScaleFactor(), 1);
                }
            }
        });
    }

    public void setTouchListener(GestureListener listener, boolean slideEnabled) {
        this.listener = listener;
        this.slideEnabled = slideEnabled;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener the event is not consumed, so other handlers can take it.
        if (listener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears the direction and records its origin before either detector
                // sees the down.
                slideMode = SLIDE_NONE;
                downX = event.getX();
                downY = event.getY();
                listener.onGestureBegin(downX, downY);
                break;
            default:
                break;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The end is reported after both detectors have handled this event, so it follows any
        // scroll callback from the same event.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            slideMode = SLIDE_NONE;
            listener.onGestureEnd();
        }
        // Returning true on the down keeps the move, up and cancel events coming to this
        // controller.
        return true;
    }

    /**
     * 第一次移动定下这次滑动的方向, 之后按该方向报告。
     */
    private void onSlide(MotionEvent e, float distanceX, float distanceY) {
        // Max with 1 avoids division by zero before the decor view has been laid out.
        int width = Math.max(1, activity.getWindow().getDecorView().getWidth());
        int height = Math.max(1, activity.getWindow().getDecorView().getHeight());
        if (slideMode == SLIDE_NONE) {
            // A tie counts as horizontal; a vertical slide picks left or right from where the
            // finger went down, not from where it is now.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                slideMode = SLIDE_HORIZONTAL;
            } else {
                slideMode = downX < width / 2f ? SLIDE_LEFT : SLIDE_RIGHT;
            }
        }
        switch (slideMode) {
            case SLIDE_HORIZONTAL:
                // Example: width 1080, down at x 200, now at 470 gives a total of 0.25.
                // GestureDetector's distanceX is previous minus current, so it is negated to make
                // rightward positive.
                listener.onVideoSpeed((e.getX() - downX) / width, -distanceX / width);
                break;
            case SLIDE_LEFT:
                // Example: height 1200, down at y 800, now at 560 gives 0.2; upward is positive.
                listener.onLeftSlide((downY - e.getY()) / height);
                break;
            case SLIDE_RIGHT:
                // The step keeps distanceY's sign, which is positive for upward motion and matches
                // power.
                listener.onRightSlide((downY - e.getY()) / height, distanceY / height);
                break;
            default:
                break;
        }
    }
}

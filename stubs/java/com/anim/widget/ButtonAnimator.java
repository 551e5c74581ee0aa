/*
 * Stand-in for an in-house animation widget (com.anim.widget.ButtonAnimator): makes a button
 * breathe (its alpha goes down and up again) for the given duration, repeating, through the
 * platform's ObjectAnimator.
 */
package com.anim.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class ButtonAnimator {

    private long duration = 1000L;

    private ObjectAnimator animator;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void start(View view) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.5f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }
}

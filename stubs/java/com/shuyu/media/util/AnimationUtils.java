// Stand-in for the animation helper of com.shuyu.media (an unpublished player module; no artifact is
// served anywhere): shows or hides a view with a slide or a scale animation. The view takes its new
// visibility at once; a view being hidden is still drawn while it animates out.
package com.shuyu.media.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {
    public enum AnimationState {
        STATE_SHOW,
        STATE_HIDDEN
    }

    /** Slides the view in or out along its own height: from above when fromTop, else from below. */
    public static void showAndHiddenTopAnimation(View view, AnimationState state, long duration, boolean fromTop) {
        float edge = fromTop ? -1f : 1f;
        Animation animation;
        if (state == AnimationState.STATE_SHOW) {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, edge, Animation.RELATIVE_TO_SELF, 0f);
        } else {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, edge);
        }
        run(view, state, animation, duration);
    }

    /** Grows the view from its centre, or shrinks it into it. */
    public static void showAndHiddenCenterAnimation(View view, AnimationState state, long duration) {
        float from = state == AnimationState.STATE_SHOW ? 0f : 1f;
        float to = state == AnimationState.STATE_SHOW ? 1f : 0f;
        Animation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        run(view, state, animation, duration);
    }

    private static void run(View view, AnimationState state, Animation animation, long duration) {
        if (view == null) {
            return;
        }
        animation.setDuration(duration);
        view.clearAnimation();
        view.startAnimation(animation);
        view.setVisibility(state == AnimationState.STATE_SHOW ? View.VISIBLE : View.GONE);
    }
}

/*
 * Stand-in for an in-house animation widget (com.anim.widget.SkipButton): the guide's start button,
 * a plain Button that ButtonAnimator can animate.
 */
package com.anim.widget;

import android.content.Context;
import android.widget.Button;

public class SkipButton extends Button {

    public SkipButton(Context context) {
        super(context);
    }
}

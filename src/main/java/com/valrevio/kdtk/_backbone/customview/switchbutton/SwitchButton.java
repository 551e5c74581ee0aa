/*
 * A SwitchCompat with only two constructors, so layouts can name it by this class. All of its
 * behaviour is SwitchCompat's.
 */
package com.valrevio.kdtk._backbone.customview.switchbutton;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * 开关按钮（如"消息免打扰"）：点一下在开与关之间切换，状态变化经 setOnCheckedChangeListener 通知
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

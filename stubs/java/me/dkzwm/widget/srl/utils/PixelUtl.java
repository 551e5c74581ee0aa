// Stand-in for SmoothRefreshLayout 1.5/1.6 (me.dkzwm.widget.srl.utils.PixelUtl), not served by Maven
// Central in this API: dp to pixel conversion.
package me.dkzwm.widget.srl.utils;

import android.content.Context;

public class PixelUtl {
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}

// Stand-in for SmoothRefreshLayout 1.5/1.6 (me.dkzwm.widget.srl.extra.IRefreshView), not served by Maven
// Central in this API: a header view hosted by SmoothRefreshLayout, told about every step of a pull and
// refresh.
package me.dkzwm.widget.srl.extra;

import android.view.View;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.indicator.IIndicator;

public interface IRefreshView {
    int TYPE_HEADER = 0;
    int STYLE_DEFAULT = 0;

    int getType();

    int getStyle();

    /** Height in pixels, or 0 or less to use the measured height. */
    int getCustomHeight();

    View getView();

    void onFingerUp(SmoothRefreshLayout layout, IIndicator indicator);

    void onReset(SmoothRefreshLayout layout);

    void onRefreshPrepare(SmoothRefreshLayout layout);

    void onRefreshBegin(SmoothRefreshLayout layout, IIndicator indicator);

    void onRefreshComplete(SmoothRefreshLayout layout, boolean isSuccessful);

    void onRefreshPositionChanged(SmoothRefreshLayout layout, byte status, IIndicator indicator);

    void onPureScrollPositionChanged(SmoothRefreshLayout layout, byte status, IIndicator indicator);
}

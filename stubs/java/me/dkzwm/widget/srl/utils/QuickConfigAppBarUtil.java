// Stand-in for SmoothRefreshLayout 1.5/1.6 (me.dkzwm.widget.srl.utils.QuickConfigAppBarUtil), not served by
// Maven Central in this API. Attached to a SmoothRefreshLayout, it finds the AppBarLayout in the
// layout's CoordinatorLayout and lets the header be pulled only while that app bar is fully expanded.
package me.dkzwm.widget.srl.utils;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.ViewGroup;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class QuickConfigAppBarUtil implements SmoothRefreshLayout.ILifecycleObserver,
        SmoothRefreshLayout.OnHeaderEdgeDetectCallBack, AppBarLayout.OnOffsetChangedListener {
    private AppBarLayout appBarLayout;
    private boolean expanded = true;

    @Override
    public void onAttached(SmoothRefreshLayout layout) {
        appBarLayout = findAppBar(layout);
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(this);
        }
        layout.setOnHeaderEdgeDetectCallBack(this);
    }

    @Override
    public void onDetached(SmoothRefreshLayout layout) {
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
            appBarLayout = null;
        }
        layout.setOnHeaderEdgeDetectCallBack(null);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBar, int verticalOffset) {
        expanded = verticalOffset >= 0;
    }

    @Override
    public boolean isNotYetInEdgeCannotMoveHeader(SmoothRefreshLayout layout, View content) {
        return appBarLayout != null && !expanded;
    }

    private static AppBarLayout findAppBar(View view) {
        if (view instanceof AppBarLayout) {
            return (AppBarLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AppBarLayout found = findAppBar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package com.valrevio.kdtk.main.widget.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Only shifts pages vertically. Pages outside [-1, 1] and pages at or left of the centre keep a
 * zero offset.
 */
public class ScaleCustomModulePageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.7f;
    private static final float MIN_ALPHA = 0.5f;

    private static final float MOVE_Y = 20f;

    public ScaleCustomModulePageTransformer() {

    }

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setTranslationY(0);
        } else if (position > 1) { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setTranslationY(0);
        } else if (position <= 1) { // [-1,1]
            if (position <= 0) {
                page.setTranslationY(0);
            } else {
                // Lift the page up as it moves towards the center
                float translationY = -MOVE_Y * (1 - Math.abs(position));
                page.setTranslationY(translationY);
            }
        }
    }
}

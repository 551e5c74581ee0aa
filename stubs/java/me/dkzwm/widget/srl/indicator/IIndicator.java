// Stand-in for SmoothRefreshLayout 1.5/1.6 (me.dkzwm.widget.srl.indicator.IIndicator), not served by Maven
// Central in this API: where the header of a SmoothRefreshLayout is and whether a finger is down.
package me.dkzwm.widget.srl.indicator;

public interface IIndicator {
    int MOVING_CONTENT = 0;
    int MOVING_FOOTER = 1;
    int MOVING_HEADER = 2;

    /** Current pull distance of the header in pixels (0 = closed). */
    int getCurrentPos();

    int getLastPos();

    /** Pull distance at which letting go starts a refresh. */
    int getOffsetToRefresh();

    boolean hasTouched();

    /** Turns a finger movement into a header movement. */
    interface IOffsetCalculator {
        float calculate(int movingStatus, int currentPos, float offset);
    }
}

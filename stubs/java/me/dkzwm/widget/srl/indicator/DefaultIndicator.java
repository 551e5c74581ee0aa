// Stand-in for SmoothRefreshLayout 1.5/1.6 (me.dkzwm.widget.srl.indicator), not served by Maven Central in
// this API: the position record a SmoothRefreshLayout keeps and hands to its header and listeners.
package me.dkzwm.widget.srl.indicator;

public class DefaultIndicator implements IIndicator {
    private int currentPos;
    private int lastPos;
    private int offsetToRefresh;
    private boolean touched;

    @Override
    public int getCurrentPos() {
        return currentPos;
    }

    @Override
    public int getLastPos() {
        return lastPos;
    }

    @Override
    public int getOffsetToRefresh() {
        return offsetToRefresh;
    }

    @Override
    public boolean hasTouched() {
        return touched;
    }

    public void setCurrentPos(int pos) {
        lastPos = currentPos;
        currentPos = pos;
    }

    public void setOffsetToRefresh(int offset) {
        offsetToRefresh = offset;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }
}

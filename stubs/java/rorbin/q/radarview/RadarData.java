// Stand-in for RadarView (rorbin.q.radarview.RadarData), not served by Maven Central: one data set of a
// radar chart, one value per vertex, with its line width, colour and vertex dot colour and size.
package rorbin.q.radarview;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class RadarData {
    private final List<Float> values;
    private float lineWidth = 1f;
    private int color = Color.BLUE;
    private int circleColor = Color.BLUE;
    private int circleSize = 0;

    public RadarData(List<Float> values) {
        this.values = values == null ? new ArrayList<Float>() : values;
    }

    public List<Float> getValue() {
        return values;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public int getCircleColor() {
        return circleColor;
    }

    /** Radius of the dot drawn at each vertex, in pixels. */
    public void setCircleSize(int circleSize) {
        this.circleSize = circleSize;
    }

    public int getCircleSize() {
        return circleSize;
    }
}

// Stand-in for RadarView (rorbin.q.radarview.RadarView), not served by Maven Central: a radar (spider)
// chart. It draws one filled ring per layer colour, spokes to each vertex with its text, and every data
// set as a translucent polygon with an outline and dots at its vertices; values are scaled to the
// largest value of all data sets.
package rorbin.q.radarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RadarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Integer> layerColors = new ArrayList<>();
    private List<String> vertexTexts = new ArrayList<>();
    private final List<RadarData> dataList = new ArrayList<>();

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xFF666666);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /** One ring per colour, from the outside in. */
    public void setLayerColor(List<Integer> layerColors) {
        this.layerColors = layerColors == null ? new ArrayList<Integer>() : layerColors;
        invalidate();
    }

    public void setVertexText(List<String> vertexTexts) {
        this.vertexTexts = vertexTexts == null ? new ArrayList<String>() : vertexTexts;
        invalidate();
    }

    public void addData(RadarData data) {
        dataList.add(data);
        invalidate();
    }

    public void clearRadarData() {
        dataList.clear();
        invalidate();
    }

    private int vertexCount() {
        int count = vertexTexts.size();
        for (RadarData data : dataList) {
            count = Math.max(count, data.getValue().size());
        }
        return count;
    }

    private float maxValue() {
        float max = 0;
        for (RadarData data : dataList) {
            for (Float value : data.getValue()) {
                if (value != null) {
                    max = Math.max(max, value);
                }
            }
        }
        return max > 0 ? max : 1f;
    }

    private float angle(int i, int count) {
        return (float) (-Math.PI / 2 + 2 * Math.PI * i / count);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = vertexCount();
        if (count < 3) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - textPaint.getTextSize() * 2.5f;
        if (radius <= 0) {
            return;
        }

        int layers = Math.max(1, layerColors.size());
        for (int layer = 0; layer < layers; layer++) {
            float r = radius * (layers - layer) / layers;
            Path ring = polygon(cx, cy, r, count, null, 0);
            if (layer < layerColors.size()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(layerColors.get(layer));
                canvas.drawPath(ring, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            paint.setColor(0xFFCCCCCC);
            canvas.drawPath(ring, paint);
        }
        for (int i = 0; i < count; i++) {
            float a = angle(i, count);
            float x = cx + (float) Math.cos(a) * radius;
            float y = cy + (float) Math.sin(a) * radius;
            canvas.drawLine(cx, cy, x, y, paint);
            if (i < vertexTexts.size()) {
                float tx = cx + (float) Math.cos(a) * (radius + textPaint.getTextSize() * 1.2f);
                float ty = cy + (float) Math.sin(a) * (radius + textPaint.getTextSize() * 1.2f)
                        + textPaint.getTextSize() / 2f;
                canvas.drawText(vertexTexts.get(i), tx, ty, textPaint);
            }
        }

        float max = maxValue();
        for (RadarData data : dataList) {
            Path shape = polygon(cx, cy, radius, count, data.getValue(), max);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(0x40, Color.red(data.getColor()), Color.green(data.getColor()), Color.blue(data.getColor())));
            canvas.drawPath(shape, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(data.getLineWidth());
            paint.setColor(data.getColor());
            canvas.drawPath(shape, paint);
            if (data.getCircleSize() > 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(data.getCircleColor());
                for (int i = 0; i < count && i < data.getValue().size(); i++) {
                    float r = radius * value(data.getValue(), i) / max;
                    float a = angle(i, count);
                    canvas.drawCircle(cx + (float) Math.cos(a) * r, cy + (float) Math.sin(a) * r,
                            data.getCircleSize() / 2f, paint);
                }
            }
        }
    }

    private static float value(List<Float> values, int i) {
        Float v = i < values.size() ? values.get(i) : null;
        return v == null ? 0f : Math.max(0f, v);
    }

    /** The polygon through the vertices at the given radius (or at value/max of it, when values). */
    private Path polygon(float cx, float cy, float radius, int count, List<Float> values, float max) {
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            float r = values == null ? radius : radius * value(values, i) / max;
            float a = angle(i, count);
            float x = cx + (float) Math.cos(a) * r;
            float y = cy + (float) Math.sin(a) * r;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}

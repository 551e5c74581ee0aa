/*
 * Shows one answer image in a 160dp-high frame, built in code, with a dark state overlay and a
 * delete button on top. The tag from getImageTag lets a parent find the view by index, and the
 * same index is passed back through the delegate when delete is tapped. display, analysis and
 * imageUploadState switch between the answering, review and uploading looks by toggling the two
 * overlays. Images load through the shared ImageLoader with the options given at construction.
 */
package com.valrevio.kdtk.exam.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrevio.kdtk.util.DensityUtil2;

/**
 * 综合题答案中的一张图片(按序号加标记, 由所在视图按标记找到): 作答时可以删除, 上传中/失败时显示状态,
 * 解析时只显示图片。
 */
public class ExamImageView extends FrameLayout {

    private final ImageView imageView;
    private final TextView stateView;
    private final TextView deleteView;
    /**
     * Fixed at construction and used for both the tag and the delete callback, so the two always
     * agree.
     */
    private final int imageIndex;
    private final DisplayImageOptions options;
    private String path;
    private ImageViewDelegate delegate;

    /**
     * 作答时对图片的操作。
     */
    public interface ImageViewDelegate {
        void onDelete(int imageIndex);
    }

    public static String getImageTag(int imageIndex) {
        return "exam_image_" + imageIndex;
    }

    public ExamImageView(Context context, String path, int imageIndex, DisplayImageOptions options) {
        super(context);
        this.imageIndex = imageIndex;
        this.options = options;
        // For example, index 2 gives the tag "exam_image_2".
        setTag(getImageTag(imageIndex));
        int dp10 = DensityUtil2.dipToPixels(getResources(), 10);
        // LinearLayout params with 10dp margins on the left, top and right and none below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil2.dipToPixels(getResources(), 160));
        params.setMargins(dp10, dp10, dp10, 0);
        setLayoutParams(params);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.LTGRAY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        stateView = new TextView(context);
        stateView.setTextColor(Color.WHITE);
        // Semi-transparent black, so the image stays visible under the state text.
        stateView.setBackgroundColor(0x99000000);
        stateView.setGravity(Gravity.CENTER);
        stateView.setVisibility(GONE);
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        deleteView = new TextView(context);
        deleteView.setText("删除");
        deleteView.setTextColor(Color.WHITE);
        deleteView.setBackgroundColor(0xFFE05050);
        deleteView.setPadding(dp10, dp10 / 2, dp10, dp10 / 2);
        deleteView.setVisibility(GONE);
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a delegate, tapping delete does nothing.
                if (delegate != null) {
                    delegate.onDelete(ExamImageView.this.imageIndex);
                }
            }
        });
        addView(deleteView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));

        // Called last because it loads into imageView, which must already exist.
        setPath(path);
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public void setDelegate(ImageViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void setPath(String path) {
        this.path = path;
        ImageLoader loader = ImageLoader.getInstance();
        // With a null path or an uninitialised ImageLoader nothing is loaded and the gray
        // background shows, though the path is still stored.
        if (path != null && loader.isInited()) {
            loader.displayImage(path, imageView, options);
        }
    }

    /** 作答时: 图片可以删除 */
    public void display() {
        stateView.setVisibility(GONE);
        deleteView.setVisibility(VISIBLE);
    }

    /** 解析时: 只有图片 */
    public void analysis() {
        stateView.setVisibility(GONE);
        deleteView.setVisibility(GONE);
    }

    /** 作答时, 图片在上传 */
    public void imageUploadState(int state) {
        // The delete button stays visible while uploading and after a failure.
        deleteView.setVisibility(VISIBLE);
        setState(state);
    }

    public void setState(int state) {
        if (state == ImageUploadStates.STATE_UPLOADING) {
            stateView.setText("上传中");
            stateView.setVisibility(VISIBLE);
        } else if (state == ImageUploadStates.STATE_FAIL) {
            stateView.setText("上传失败");
            stateView.setVisibility(VISIBLE);
        } else {
            // Success and any unknown state hide the overlay.
            stateView.setVisibility(GONE);
        }
    }
}

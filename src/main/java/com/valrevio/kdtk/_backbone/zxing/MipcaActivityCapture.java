/*
 * Runs a scan loop one frame at a time. Once the preview surface exists, the camera opens and asks
 * for a single preview frame. That frame is decoded on a background HandlerThread, and the result
 * goes back to the main thread, which either asks for the next frame or handles the text. onResume
 * starts a new decode thread and opens the camera, or waits for surfaceCreated. onPause closes the
 * camera and quits the thread. With one frame in flight at a time, decoding never piles up behind
 * the preview.
 */
package com.valrevio.kdtk._backbone.zxing;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.question.turnutil.TurnActivityUtils;

/**
 * 扫一扫：相机预览帧交给 zxing 识别二维码。识别出链接（http 或 kdtkapp）时交给 TurnActivityUtils 打开并关闭本页，
 * 其它内容直接显示在页面上。相机打不开时只显示提示。
 */
public class MipcaActivityCapture extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private SurfaceView surfaceView;
    private TextView tvResult;
    private Camera camera;
    /**
     * Records whether the SurfaceView's surface is alive. The surface can outlive a pause, so
     * onResume then opens the camera directly instead of waiting for surfaceCreated.
     */
    private boolean hasSurface;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Decode results are posted here so that camera and view calls stay on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used only on the decode thread, one frame at a time, and reset after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        tvResult = (TextView) findViewById(R.id.tv_capture_result);
        findViewById(R.id.iv_capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new thread is started on each resume because onPause quits the previous one, and a
        // quit HandlerThread cannot be started again.
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
        decodeThread.quit();
        // The callback stays registered while the surface exists so that surfaceDestroyed can
        // still clear hasSurface. It is removed only if the surface never came up.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
    }

    private void openCamera(SurfaceHolder holder) {
        // Prevents a second open when both onResume and surfaceCreated reach here.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            requestFrame();
        } catch (Exception e) {
            closeCamera();
            tvResult.setText("无法打开相机，请检查相机权限");
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // Clearing the callback before release keeps a pending frame from arriving for a
            // camera that is gone.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void requestFrame() {
        if (camera != null) {
            // One-shot: the callback fires for a single frame and must be requested again, which
            // happens when a frame yields no result.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // The size is read here while the camera is still open, and the background task receives
        // only plain ints. Once onPause has closed the camera, a null result calls requestFrame,
        // which finds no camera, and the loop stops.
        Camera.Size size = cam.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (text == null) {
                            requestFrame();
                        } else {
                            handleDecode(text);
                        }
                    }
                });
            }
        });
    }

    /**
     * data 是预览帧（NV21），前 width*height 字节为亮度。识别不出时返回 null。
     */
    private String decode(byte[] data, int width, int height) {
        try {
            // The whole frame is used as the crop area, not mirrored, and only the luminance plane
            // is read.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void handleDecode(String text) {
        closeCamera();
        // Text starting with http, or any text containing kdtkapp, opens a page and closes this
        // screen. Other text stays on screen with the camera off, so scanning stops until the
        // screen resumes.
        if (text.startsWith("http") || text.contains("kdtkapp")) {
            TurnActivityUtils.turnActivity(this, text, "1");
            finish();
        } else {
            tvResult.setText(text);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first creation opens the camera. A surface that already exists was handled in
        // onResume.
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}

/*
 * Shows the center square cut of a chosen picture and returns one of three outcomes to the calling
 * page through the result code. onCreate loads and crops the image once and keeps it in cropped.
 * onClick then either publishes that crop, asks the caller to pick again from the source named by
 * code, or closes without a result.
 */
package com.valrevio.kdtk.main.body.personal;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.core.util.PictureUtil;
import com.valrevio.kdtk.main.mvp.AppSimpleActivity;

/**
 * 裁剪头像：取所选图片（"img_path"）中间最大的正方形。
 * 使用：裁好的图放在静态的 bitmap 里，结果码 11；
 * 重选：按来源（"code_" 为 "1" 相册，"2" 相机）回结果码 10 / 9，由调用页重新打开相册或相机。
 */
public class CutActivity extends AppSimpleActivity implements View.OnClickListener {

    /**
     * 结果码 11 时调用页从这里取裁好的图
     */
    public static Bitmap bitmap;

    private static final int RESULT_CUT = 11;
    private static final int RESULT_GALLERY = 10;
    private static final int RESULT_CAMERA = 9;

    private ImageView ivCut;
    private Bitmap cropped;
    /**
     * Defaults to the gallery; only an extra of exactly "2" switches a reselect to the camera
     * result.
     */
    private String code = "1";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_cut);
        View titleBar = findViewById(R.id.include_topbar_ll);
        setImmersionBar(titleBar).statusBarDarkFont(true, 0.2f).init();

        ivCut = (ImageView) findViewById(R.id.iv_cut);
        TextView tvTitle = (TextView) findViewById(R.id.include_topbar_tv_title);
        tvTitle.setText("裁剪头像");
        // The listeners are wired before the image loads, so back and reselect still work when
        // loading fails and onCreate returns early.
        findViewById(R.id.include_topbar_iv_back).setOnClickListener(this);
        findViewById(R.id.tv_cut_reselect).setOnClickListener(this);
        findViewById(R.id.tv_cut_use).setOnClickListener(this);

        String imgPath = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imgPath = extras.getString("img_path");
            if (extras.getString("code_") != null) {
                code = extras.getString("code_");
            }
        }
        Bitmap source = imgPath == null ? null : PictureUtil.getSmallBitmap(imgPath);
        if (source == null) {
            showToast("图片读取失败");
            return;
        }
        // The side is the shorter edge and the offsets center it. For example, 400×300 gives side
        // 300, x 50 and y 0; with 401×300, integer division also gives x 50, which leaves the
        // extra column on the right.
        int side = Math.min(source.getWidth(), source.getHeight());
        cropped = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        ivCut.setImageBitmap(cropped);
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.include_topbar_iv_back:
                // There is no setResult here, so the caller receives RESULT_CANCELED.
                finish();
                break;
            case R.id.tv_cut_reselect:
                setResult("2".equals(code) ? RESULT_CAMERA : RESULT_GALLERY);
                finish();
                break;
            case R.id.tv_cut_use:
                // cropped is null when loading failed, so there is nothing to publish and the page
                // stays open.
                if (cropped == null) {
                    showToast("图片读取失败");
                    return;
                }
                bitmap = cropped;
                setResult(RESULT_CUT);
                finish();
                break;
        }
    }
}

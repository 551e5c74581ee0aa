/*
 * Base for dialog fragments that inflate a layout chosen by the subclass and pass the root view to
 * initView. In onStart it records the dialog window and the screen size, so subclasses can place
 * and size the window from that point on.
 */
package com.valrevio.kdtk.main.widget.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 对话框 Fragment 基类：子类给出布局（setLayoutId）并在 initView 里找控件；
 * onStart 之后 mWindow 是对话框的窗口，mWidth / mHeight 是屏幕的宽高（像素），供子类定位、定大小
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected Window mWindow;
    protected int mWidth;
    protected int mHeight;

    protected abstract int setLayoutId();

    protected void initView(View mRootView) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Title removal has to happen before content is set, which is why it runs before
            // inflation. getDialog returns null when the fragment is not shown as a dialog.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // attachToRoot is false because the fragment machinery adds the returned view itself.
        View mRootView = inflater.inflate(setLayoutId(), container, false);
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read only after super.onStart, when the dialog exists; before that the window is null
        // and both sizes are 0.
        mWindow = getDialog().getWindow();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
    }
}

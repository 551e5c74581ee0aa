/*
 * A base activity that MVP screens extend to get shared lifecycle wiring. onCreate reports the app
 * start to the push SDK and adds the activity to the AppManager stack. If a subclass enables it,
 * onCreate also creates an ImmersionBar. Resume and pause are paired with MobclickAgent session
 * calls, and onDestroy drops the input manager and destroys the bar. The class also offers static
 * builders for loading dialogs, plus checks for free storage, network state, running services and
 * installed packages.
 */
package com.valrevio.kdtk.main.mvp;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseActivity;
import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.body.guide.AppManager;
import com.valrevio.kdtk.main.body.guide.PreferenceHelper;
import com.valrevio.kdtk.main.constant.SPConstants;

import java.io.File;
import java.util.List;

/**
 * 页面抽象类，负责推送与统计的接入、Activity堆栈管理、沉浸状态栏以及加载对话框等通用内容
 */
public abstract class AppMvpActivity<P extends BaseContract.Presenter> extends BaseActivity<P> {
    private final static String TAG = AppMvpActivity.class.getSimpleName();

    /**
     * This field stays null unless isImmersionBarEnabled returns true. Both setImmersionBar
     * overloads dereference it, so a subclass must enable the bar before calling them.
     */
    protected ImmersionBar mImmersionBar;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called on every activity creation, not once per process.
        PushAgent.getInstance(this).onAppStart();
        //添加Activity到堆栈管理
        AppManager.getInstance().addActivity(this);

        // The default is false, so a subclass opts in by overriding this method.
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so analytics can time each visit to the page. Subclasses must call
        // super, as @CallSuper marks.
        MobclickAgent.onResume(this);

    }

    @CallSuper
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    public static Dialog createLoadingDialog(Context context, String msg) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View v = inflater.inflate(R.layout.loading_check_complete, null);// 得到加载示图
        final LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局


        // The loading_dialog style supplies the dialog's look, and the dialog is returned without
        // being shown.
        final Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式Dialog

        // Clearing this flag leaves the screen behind the dialog undimmed.
        loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        loadingDialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        // Only the inner dialog_view layout becomes the content, sized to fill the dialog.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局

        return loadingDialog;

    }

    /**
     * 获取数据目录剩余空间，并保存到偏好设置
     */
    public long getSDFreeSize(Context context){
        File path1=Environment.getExternalStorageDirectory();
        path1 = Environment.getDataDirectory();
        // StatFs reads the file system of the data directory assigned on the line above.
        StatFs sf = new StatFs(path1.getPath());
        //先获取文件块的大小
        long block = sf.getBlockSizeLong();
        //其次获取有多少数据块
        long freeBlocks = sf.getAvailableBlocksLong();
        // Free bytes equal the block size times the number of available blocks, for example 4096 ×
        // 1000 = 4,096,000. The product is computed in long, so it does not overflow, and it is
        // stored as a string before being returned.
        PreferenceHelper.write(context,SPConstants.SHARED_PREFERENCE_NAME,SPConstants.MEMORY_ALVI,""+freeBlocks * block);
        return freeBlocks * block;
    }
    public static Dialog createRoteLoadingDialog(Context context, String msg) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_loding, null);// 加载xml
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView   spaceshipImage = (ImageView) v
                .findViewById(R.id.img);
        // Loads the loading drawable into the image view through Glide, caching the source data on
        // disk.
        Glide.with(context).load(R.drawable.icon_loading).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(spaceshipImage);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.loading_animation);

        // The same image view that Glide fills also runs the loading animation, so the picture
        // moves.
        spaceshipImage.startAnimation(hyperspaceJumpAnimation); // 使用ImageView显示动画

        // Unlike createLoadingDialog, this builder shows msg under the image.
        tipTextView.setText(msg);// 设置加载信息

        final Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式Dialog

        loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        loadingDialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局

        return loadingDialog;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the cached input manager so it is not held after the activity is destroyed.
        if (imm != null) {
            imm = null;
        }
        // Releases the bar only if a subclass enabled it in onCreate.
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }
    /**
     * Sets the given view as the title bar and returns the same bar so calls can be chained.
     */
    public ImmersionBar setImmersionBar(View view){
        mImmersionBar.titleBar(view);
        return mImmersionBar;
    }

    public ImmersionBar setImmersionBar(boolean isDarkFont){
        mImmersionBar.statusBarDarkFont(isDarkFont,0.2f);
        //改变图标以及字体的颜色
        return mImmersionBar;
    }
    /**
     * 是否可以沉浸状态栏
     */
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    /**
     * 初始化沉浸状态栏
     */
    protected void initImmersionBar() {
        // This only creates the builder. Its settings take effect once init() is called on it.
        mImmersionBar = ImmersionBar.with(this);

    }


    /**
     * Fetched lazily the first time hideSoftKeyBoard runs.
     */
    private InputMethodManager imm;

    @Override
    public void finish() {
        super.finish();
        // The keyboard is hidden after finish, using whichever view still has focus.
        hideSoftKeyBoard();
    }

    public void hideSoftKeyBoard() {
        // With no focused view there is no window token, so the keyboard is left alone.
        View focusedView = getCurrentFocus();
        if(imm==null){
            imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (focusedView != null && imm != null){
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Going through finish here means the back key also hides the keyboard.
        finish();
    }
    //检测网络是否可用
    public boolean checkNet() {
        boolean netState;
        ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network type whose info is null counts as not connected. A link that is still
        // connecting counts as available.
        boolean wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
        boolean internet = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
        // Either Wi-Fi or mobile being up is enough to report the network as available.
        if (wifi | internet) {
            netState = true;
        } else {
            netState = false;
        }
        return netState;
    }

    /**
     * 判断某个服务是否正在运行的方法
     *
     * @param serviceName 是包名+服务的类名（例如：com.example.service.MyService）
     * @return true代表正在运行，false代表服务没有正在运行
     */
    public boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 running services are checked.
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(100);
        // An empty list means no service can match, so the loop is skipped.
        if (myList.size() <= 0) {
            return false;
        }
        int size = myList.size();
        for (int i = 0; i < size; i++) {
            // The comparison is exact, so serviceName must be the fully qualified class name.
            String mName = myList.get(i).service.getClassName().toString();
            if (mName.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    /**
     * 检查目标APP是否存在设备上
     */
    public boolean checkApkExist(Context context, String packageName) {
        // A null or empty name returns false without asking the package manager.
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            // The flag also lets the lookup find packages removed but whose data was kept. A name
            // that is not found throws, and the method then returns false.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);

            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

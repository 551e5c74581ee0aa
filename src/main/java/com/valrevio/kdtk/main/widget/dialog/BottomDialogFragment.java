/*
 * Bottom-anchored download dialog for course chapters, built on BaseDialogFragment. Callers set
 * the list adapter, an optional listener and the anchor offset, then call show, which loads
 * chapters into the adapter and shows the dialog under the tag "download". initView wires up the
 * chapter list, the definition row and the close and confirm buttons, and shows the downloading
 * count from DownloadController's shared list. onStart pins the window to the bottom and sizes it
 * to leave out the anchor offset and the navigation bar.
 */
package com.valrevio.kdtk.main.widget.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.barlibrary.ImmersionBar;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.core.util.ToastUtil;
import com.valrevio.kdtk.main.body.adapter.sectionadapter.DownloadPopupWindowAdapter;
import com.valrevio.kdtk.main.body.personal.download.DownloadMangerActivity;
import com.valrevio.kdtk.main.downloadutil.DownloadController;
import com.valrevio.kdtk.main.model.CourseChapter;
import com.valrevio.kdtk.main.model.CourseDetail;
import com.valrevio.kdtk.main.widget.badgeview.DragPointView;

import java.util.List;

public class BottomDialogFragment extends BaseDialogFragment {
    private DownloadPopupWindowAdapter adapter;
    private TextView tvDefinition;
    private int numSize=0;
    private DragPointView tv_download_num;
    private DownloadActionListener listener;
    private CourseDetail courseDetail_;
    /**
     * Pixels subtracted from the window height in onStart, so the bottom-gravity window stops this
     * far below the top of the available height.
     */
    private int anchorLocation;
    public void setAnchorLocation(int anchorLocation) {
        this.anchorLocation = anchorLocation;
    }

    @Override
    public void onStart() {
        super.onStart();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.BottomDialog);
        ImmersionBar.with(this, getDialog());
        int navigationBarHeight = ImmersionBar.getNavigationBarHeight(getActivity());
        // Height example: mHeight 1920, anchorLocation 600 and a 126-pixel navigation bar give
        // 1920 - 600 - 126 = 1194 pixels.
        mWindow.setLayout(mWidth, mHeight - anchorLocation - navigationBarHeight);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_course_download;
    }

    public void setTvDefinition(String charSequence){
        // Works only after initView has run; before that, tvDefinition is null.
        tvDefinition.setText(charSequence);
    }

    public void setShowOrGone(int num){
        // A count of zero hides the badge; any other value is shown as text.
        if (num==0){
            tv_download_num.setVisibility(View.GONE);
        }else {
            tv_download_num.setText(num+"");
            tv_download_num.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView(View mRootView) {
        super.initView(mRootView);
        // Snapshot of the shared downloading list's size when the view is built; the close and
        // confirm buttons reset it to 0.
        numSize= DownloadController.downloadingList.size();
        tvDefinition=(TextView)mRootView.findViewById(R.id.tv_definition);
        RelativeLayout rl_definition=(RelativeLayout)mRootView.findViewById(R.id.rl_definition);
        ImageView imgIcon=(ImageView)mRootView.findViewById(R.id.img_down);
        RelativeLayout rlClose = (RelativeLayout)mRootView.findViewById(R.id.rl_close);
        tv_download_num=(DragPointView)mRootView.findViewById(R.id.tv_download_num);
        // Turns the arrow icon half a turn.
        imgIcon.setRotation(180);
        RecyclerView rv=(RecyclerView)mRootView.findViewById(R.id.dialog_course_download_rv);
        rv.getHeight();
        ViewGroup.LayoutParams layoutParams = rv.getLayoutParams();
        int height = layoutParams.height;
        // The adapter must be set with setAdapter before the view is created; a later setAdapter
        // call does not reach this RecyclerView.
        rv.setAdapter(adapter);
        tv_download_num.setText(DownloadController.downloadingList.size()+"");
        rl_definition.setOnClickListener(new View.OnClickListener(){

            @Override
            @Instrumented
            public void onClick(View v) {
                // Each click handler first tells the GrowingIO agent about the click.
                VdsAgent.onClick(this, v);
                if (listener!=null){
                    // Type 1 tells the listener that the definition row was tapped.
                    listener.onClickByType(1);
                }
            }
        });
        rlClose.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                numSize=0;
                dismiss();
            }
        });
        View flConfirm = mRootView.findViewById(R.id.dialog_course_download_fl_confirm);
        flConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Network types 3 and 4 trigger the mobile-data warning toast; the download
                // manager opens in every case and the dialog closes.
                if (NetworkUtils.getNetWorkType(getContext())==3||NetworkUtils.getNetWorkType(getContext())==4){
                    ToastUtil.showShort(getContext(),"注意：你在使用手机流量哦～");
                }
                DownloadMangerActivity.start(BottomDialogFragment.this.getActivity());
                numSize=0;
                dismiss();
            }
        });
    }

    public void setTextDownloadNum(){
        // Refreshes the badge from the shared downloading list; unlike setShowOrGone, it never
        // hides the badge.
        tv_download_num.setText(DownloadController.downloadingList.size()+"");
    }

    public void show(FragmentActivity context, List<CourseChapter> dataList, CourseDetail courseDetail){
        // With no adapter, the chapters are dropped and the dialog shows without updating its
        // list.
        if (adapter != null) {
            adapter.setItemList(dataList, courseDetail,context);
        }
        FragmentManager manager = context.getSupportFragmentManager();
        // Both branches show the dialog under the tag "download"; the second goes through the
        // GrowingIO agent.
        if (!(this instanceof DialogFragment)) {
            show(manager, "download");
        } else {
            VdsAgent.showDialogFragment((DialogFragment) this, manager, "download");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setAdapter(DownloadPopupWindowAdapter adapter) {
        this.adapter = adapter;
    }

    public void setDownloadActionListener(DownloadActionListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host; onClickByType receives 1 when the definition row is tapped.
     */
    public interface DownloadActionListener {
        void onDownloadClicked(List<CourseChapter.Child> downloadList);

        void onClickByType(int type);
    }
}

/*
 * A notification-center screen that fills a pull-to-refresh list with mock notifications. The
 * adapter is given both the PtrFrameLayout and the RecyclerView. Pulling down calls refresh, which
 * replaces the items with seven mock entries. Reaching the end of the list calls addMoreItems
 * after a 3000 ms delay, and that appends ten more. The screen starts a refresh by itself once the
 * layout is posted, so the list fills without any user action.
 */
package com.valrevio.kdtk.main.body.me.notificationcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.core.util.MockUtils;
import com.valrevio.kdtk.main.model.MockModel;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public final class NotificationCenterActivity extends AppMvpActivity<NotificationCenterContract.Presenter> implements NotificationCenterContract.View {
    private NotificationAdapter adapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, NotificationCenterActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_notification_center);

        TextView tvTitle = (TextView) findViewById(R.id.topbar_tv_title);
        tvTitle.setText("消息中心");
        ImageView ivLeft = (ImageView) findViewById(R.id.topbar_iv_left);
        ivLeft.setOnClickListener((v) -> onBackPressed());
        ImageView ivRight = (ImageView) findViewById(R.id.topbar_iv_right);
        ivRight.setVisibility(View.GONE);

        PtrFrameLayout ptr = (PtrFrameLayout) findViewById(R.id.ac_notification_center_ptr);

        RecyclerView rv = (RecyclerView) findViewById(R.id.ac_notification_center_rv);
        adapter = new NotificationAdapter();
        // Tapping any row only shows a fixed message.
        adapter.setItemClickListener((view, position) -> showErrorMessage("clicked"));
        rv.setAdapter(adapter);
        adapter.enablePtr(ptr, new Action1<PtrFrameLayout>() {
            @Override
            public void call(PtrFrameLayout ptrFrameLayout) {
                refresh();
            }
        });
        adapter.enableLoadMore(rv, new Action0() {
            @Override
            public void call() {
                // View.postDelayed runs addMoreItems on the main thread, which is where the
                // adapter list and notify calls must run.
                rv.postDelayed(() -> addMoreItems(), 3000);
            }
        });
        // Posting defers autoRefresh until onCreate has returned and the layout is attached,
        // instead of starting the pull while the view is still being built.
        ptr.post(ptr::autoRefresh);
    }

    @Override
    public NotificationCenterContract.Presenter createPresenter() {
        return new NotificationCenterPresenter();
    }

    @Override
    public void refresh() {
        // The pull indicator is ended first, then all items are swapped for a new batch of seven.
        adapter.refreshComplete();
        List<MockModel.Notification> items = MockUtils.mockList(MockModel.Notification::new, 7);
        adapter.getItems().clear();
        adapter.getItems().addAll(items);
        adapter.notifyDataSetChanged();
    }

    private void addMoreItems() {
        adapter.loadMoreComplete(true);

        // The old size is captured before appending. For example, with 7 items followed by 10 new
        // ones, notifyItemRangeInserted(7, 10) binds only the new rows.
        int pos = adapter.getItems().size();
        List<MockModel.Notification> items = MockUtils.mockList(MockModel.Notification::new, 10);
        adapter.getItems().addAll(items);
        adapter.notifyItemRangeInserted(pos, items.size());
    }
}

/*
 * Shows every download that MediaDownloadComponent reports and sends each row's pause, resume,
 * open and remove buttons back to that component. onCreate builds the top bar and the list, wires
 * the adapter's ActionListener, then fills the list through refresh. refresh replaces the
 * adapter's items with a fresh snapshot from getAllDownloads. Between onResume and onPause the
 * adapter is registered as a fetch listener, so progress callbacks redraw single rows only while
 * the screen is in the foreground. onResume also refreshes, which picks up downloads changed while
 * the screen was hidden.
 */
package com.valrevio.kdtk.main.body.me.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.component.MediaDownloadComponent;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.test.test8_player.TestPlayerActivity;

import java.io.File;

public class DownloadListActivity extends AppMvpActivity<DownloadListContract.Presenter> implements DownloadListContract.View {
    private DownloadListAdapter adapter;

    /**
     * Takes no extras, because the list reads all of its state from MediaDownloadComponent.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, DownloadListActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_download_list);

        TextView tvTitle = (TextView) findViewById(R.id.topbar_tv_title);
        tvTitle.setText("下载列表");
        ImageView ivLeft = (ImageView) findViewById(R.id.topbar_iv_left);
        ivLeft.setOnClickListener((v) -> onBackPressed());
        ImageView ivRight = (ImageView) findViewById(R.id.topbar_iv_right);
        ivRight.setVisibility(View.GONE);

        RecyclerView rv = (RecyclerView) findViewById(R.id.ac_download_list_rv);
        rv.getItemAnimator().setChangeDuration(0); // 消除adapter的notifyItemChanged()引起的闪烁问题
        adapter = new DownloadListAdapter();
        adapter.setItemClickListener(new DownloadListAdapter.ActionListener() {
            @Override
            public void onPause(long requestId) {
                // A RuntimeException from the component is shown as a message rather than crashing
                // the screen, and refresh still runs, so the row shows whatever state the
                // component now reports.
                try {
                    MediaDownloadComponent.getInstance().pauseDownload(requestId);
                } catch (RuntimeException e) {
                    showErrorMessage(e.getMessage());
                }
                refresh();
            }

            @Override
            public void onResume(long requestId) {
                try {
                    MediaDownloadComponent.getInstance().resumeDownload(requestId);
                } catch (RuntimeException e) {
                    showErrorMessage(e.getMessage());
                }
                refresh();
            }

            @Override
            public void onOpen(long requestId) {
                try {
                    // A null file is treated as an unfinished download, and the user sees a
                    // message instead of the player opening. This branch does not refresh, because
                    // opening a file changes no download state.
                    File file = MediaDownloadComponent.getInstance().getDownloadedFile(requestId);
                    if (file != null) {
                        TestPlayerActivity.start(DownloadListActivity.this, file.getPath());
                    } else {
                        showErrorMessage("文件尚未下载完成");
                    }
                } catch (RuntimeException e) {
                    showErrorMessage(e.getMessage());
                }
            }

            @Override
            public void onRemove(long requestId) {
                try {
                    Log.e("TAG","=======requestId======="+ requestId);
                    // The activity is passed as the context for removal, and the refresh that
                    // follows drops the row once the component no longer lists that download.
                    MediaDownloadComponent.getInstance().removeDownload(DownloadListActivity.this, requestId);
                } catch (RuntimeException e) {
                    showErrorMessage(e.getMessage());
                }
                refresh();
            }
        });
        rv.setAdapter(adapter);

        refresh();
    }

    @Override
    public DownloadListContract.Presenter createPresenter() {
        return new DownloadListPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
        // This registration is balanced by removeFetchListener in onPause, so the adapter does not
        // keep receiving updates after the screen is paused. The refresh just before it makes
        // onUpdate look ids up in a current snapshot.
        MediaDownloadComponent.getInstance().addFetchListener(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaDownloadComponent.getInstance().removeFetchListener(adapter);
    }

    /**
     * This clears and refills the same list object that the adapter reads, then redraws
     * everything. The positions used in onClick and onUpdate always index this latest snapshot.
     */
    private void refresh() {
        adapter.getItems().clear();
        adapter.getItems().addAll(MediaDownloadComponent.getInstance().getAllDownloads());
        adapter.notifyDataSetChanged();
    }
}

/*
 * Shows a bottom-anchored, full-width dialog that lists course chapters and their children with
 * checkboxes. On the confirm tap it passes the checked children to a DownloadActionListener and
 * closes. The Dialog and its DownloadPopupWindowAdapter are created on the first show and then
 * reused. Every show refills the adapter from the current download records, so earlier selections
 * are not kept.
 */
package com.valrevio.kdtk.main.body.course.coursedetail;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.CourseChapter;

import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

final class DownloadDialog {
    private Dialog downloadDialog;

    interface DownloadActionListener {
        void onDownloadClicked(List<CourseChapter.Child> chapterChildren);
    }

    private DownloadPopupWindowAdapter adapter;
    private DownloadActionListener listener;

    DownloadDialog(DownloadActionListener listener) {
        this.listener = listener;
    }

    void show(Context context, List<CourseChapter> chapters) {
        // Only the first call inflates the view, so the dialog keeps the context from that call.
        if (downloadDialog == null) createView(context);
        Window window = downloadDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
            window.setLayout(MATCH_PARENT, WRAP_CONTENT);
        }
        downloadDialog.show();
        // The list is refilled after show on every call, so each opening starts with no child
        // marked CHECKED.
        if (adapter != null) adapter.setItemList(chapters);
    }

    void dismiss() {
        if (downloadDialog != null) downloadDialog.dismiss();
    }

    private void createView(Context context) {
        View view = View.inflate(context, R.layout.dialog_course_download, null);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.dialog_course_download_rv);
        adapter = new DownloadPopupWindowAdapter();
        rv.setAdapter(adapter);
        View flConfirm = view.findViewById(R.id.dialog_course_download_fl_confirm);
        flConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is ignored and the dialog stays open.
                if (listener != null) {
                    adapter.getSelectedChildren();
                    listener.onDownloadClicked(adapter.getSelectedChildren());
                    dismiss();
                }
            }
        });

        downloadDialog = new Dialog(context, R.style.AppTheme_Dialog_RectDialog);
        downloadDialog.setContentView(view);
    }
}

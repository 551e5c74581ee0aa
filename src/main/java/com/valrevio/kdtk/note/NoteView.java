/*
 * A compound view that shows one user note, its text and photos, for a target given by id, type
 * and channel. Callers store the target with setData and then call loadData. loadData asks
 * NoteManager for the note; the callback stores it, marks the view ready, redraws and passes the
 * note on to the caller's callback. edit and delete act on the stored note through the same
 * NoteManager. NoteManager only receives a Context once the view is attached to a window.
 */
package com.valrevio.kdtk.note;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.androidbase.tool.Logger;
import com.yt.ytdeep.client.dto.UserNoteDTO;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.circle.CircleWidgetPhotoView;
import com.valrevio.kdtk.ui.CustomAlertDialog;

public class NoteView extends LinearLayout {
    private UserNoteDTO note;
    /**
     * Set back to false on every new load and true only in the load callback, so edit() waits for
     * a load to finish. Ready with a null note means the load returned nothing, and edit() then
     * creates a new note.
     */
    private boolean dataLoaded = false;
    private NoteManager noteManager = new NoteManager();
    private Long targetId;
    private Integer targetType;
    private Long channelId;

    public NoteView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final View view = inflate(context, R.layout.note_item, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        noteManager.attachContext(getContext());
    }

    /**
     * Only stores the target and does not reload, so it must be called before loadData, which
     * passes targetId and targetType to NoteManager.
     */
    public void setData(Long targetId, Integer targetType, Long channelId) {
        this.targetId = targetId;
        this.targetType = targetType;
        this.channelId = channelId;
    }

    public void loadData(final boolean force, final NoteLoadCallback callback) {
        if (force) {
            Logger.d("Note", "load note " + targetId + "," + targetType);
        }
        // Loads when forced or when no note is held. A load that returned null leaves note null,
        // so the next unforced call loads again.
        if (force || note == null) {
            dataLoaded = false;
            noteManager.loadNote(targetId, targetType, new NoteLoadCallback() {
                @Override
                public void onDataLoaded(UserNoteDTO dto) {
                    note = dto;
                    dataLoaded = true;
                    refreshView();
                    if (callback != null) {
                        callback.onDataLoaded(dto);
                    }
                }
            });
        }
        // Redraws at once from whatever is held now; a null note hides both the text and the
        // photos until the callback redraws.
        refreshView();
    }

    public boolean dataReady() {
        return dataLoaded;
    }

    public UserNoteDTO getData() {
        return note;
    }

    /**
     * Asks for confirmation only when a note is held; the positive button deletes it through
     * NoteManager, and this view's note field is left unchanged.
     */
    public void delete() {
        if (note != null) {
            new CustomAlertDialog.Builder(getContext()).setTitle("警告").setIcon(android.R.drawable.ic_dialog_alert).setMessage("笔记删除后无法恢复,是否继续?").setButton(DialogInterface.BUTTON_POSITIVE, "删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    noteManager.deleteNote(note);
                    dialog.dismiss();
                }
            }).setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null).create().show();
        }
    }

    public void edit() {
        if (!dataReady()) {
            Toast.makeText(getContext(), "笔记加载中,请稍等...", Toast.LENGTH_SHORT).show();
        } else {
            // A loaded but null note means none exists yet, so a new note is started for the
            // stored target and channel.
            if (note != null) {
                noteManager.editNote(note);
                Logger.d("Note", "edit note " + note.getTargetId() + "," + note.getTargetType());
            } else {
                Logger.d("Note", "new note " + targetId + "," + targetType);
                noteManager.newNote(targetId, targetType, channelId);
            }
        }
    }

    private void refreshView() {
        // Skipped while the view is not shown, so a load that finishes while hidden is not drawn
        // until refreshView runs again.
        if (isShown()) {
            CircleWidgetPhotoView phtoview = (CircleWidgetPhotoView) findViewById(R.id.ly_photo);
            TextView tv = (TextView) findViewById(R.id.tvContent);
            if (note != null) {
                // Empty text or an empty image string hides that part, so only the parts that have
                // content take space.
                if (!TextUtils.isEmpty(note.getTxtcontent())) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(note.getTxtcontent());
                } else
                    tv.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(note.getImgs())) {
                    phtoview.setVisibility(View.VISIBLE);
                    phtoview.loadPhotoUrls(note.getImgs());
                } else
                    phtoview.setVisibility(View.GONE);
            } else {
                phtoview.clearAllPhotos();
                phtoview.setVisibility(View.GONE);
                tv.setVisibility(View.GONE);

            }
        }
    }

}

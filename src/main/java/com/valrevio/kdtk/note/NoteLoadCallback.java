/*
 * Implemented by callers of NoteManager.loadNote, which calls it only when the lookup succeeds.
 */
package com.valrevio.kdtk.note;

import com.yt.ytdeep.client.dto.UserNoteDTO;

/**
 * 笔记取到了: dto为目标上的笔记, 还没有笔记时为null。
 */
public interface NoteLoadCallback {

    void onDataLoaded(UserNoteDTO dto);
}

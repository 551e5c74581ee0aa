/*
 * Lists the notes of the kind given by the "type" argument, fetched through UserNoteService.list.
 * Each note becomes one row showing its chapter name and its text. The fetched notes are kept in
 * step with the rows. This lets onRestart, given the channel ids whose notes changed elsewhere,
 * decide whether the page needs a reload.
 */
package com.valrevio.kdtk.fragment;

import android.os.Bundle;

import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.valrevio.kdtk.sdk.service.UserNoteService;
import com.yt.ytdeep.client.dto.UserNoteDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 我的笔记的一页: 参数"type"类(题目6/知识点7)的笔记(UserNoteService.list), 每行是章节和笔记内容。
 */
public class NoteFragment extends TextListFragment {

    /**
     * Holds the notes behind the current rows, in row order, and is replaced on each successful
     * load.
     */
    private final List<UserNoteDTO> notes = new ArrayList<UserNoteDTO>();

    public static NoteFragment newInstance(int type) {
        NoteFragment fragment = new NoteFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 回到本页时: 别处删过笔记的章节(channelIds)里有本页显示着的笔记, 就重新取。
     */
    public void onRestart(Set<Long> channelIds) {
        // Reloads at most once, at the first matching note. With no notes loaded, nothing happens.
        for (UserNoteDTO note : notes) {
            if (channelIds.contains(note.getChannelId())) {
                load();
                return;
            }
        }
    }

    @Override
    protected void load() {
        UserNoteService service = BeanManager.getBean(UserNoteService.class);
        // A missing "type" argument reads as 0.
        service.list(getArguments().getInt("type"), new INetDataHandler<List<UserNoteDTO>>() {
            @Override
            public void bizSuccess(List<UserNoteDTO> list) {
                // Drops responses that arrive after the fragment has left its activity, before the
                // notes are touched.
                if (!isAdded()) {
                    return;
                }
                notes.clear();
                List<String> rows = new ArrayList<String>();
                if (list != null) {
                    for (UserNoteDTO note : list) {
                        notes.add(note);
                        // Chapter "A" with text "B" gives the row "A\nB". A null field appears as
                        // "null" through string concatenation.
                        rows.add(note.getChannelName() + "\n" + note.getTxtcontent());
                    }
                }
                showRows(rows);
            }

            @Override
            public boolean bizFail(RPCResult<List<UserNoteDTO>> result, NetResponse<List<UserNoteDTO>> response) {
                return true;
            }
        });
    }
}

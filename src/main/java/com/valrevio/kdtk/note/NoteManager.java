/*
 * Runs the note actions for one question or knowledge point on top of UserNoteService. Loading
 * hands the server answer to a NoteLoadCallback. Editing and creating share one dialog that saves
 * non-empty text, and a successful save or delete ends in a change broadcast. attachContext must
 * come first: the dialog is built on that context, and without it no broadcast is sent.
 */
package com.valrevio.kdtk.note;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.cqtouch.entity.BaseType;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.example.androidbase.tool.CustomToast;
import com.valrevio.kdtk.sdk.service.UserNoteService;
import com.yt.ytdeep.client.dto.UserNoteDTO;

/**
 * 一个题目或知识点上的笔记: 取(UserNoteService.query)、写(输入框, UserNoteService.save)和删
 * (UserNoteService.delete)。删掉或写好后发"DELETE_NOTE_ITEM"广播(类别为本应用包名; channelId,
 * state 0 章节里少了笔记, 1 有了), 我的笔记页据此刷新。
 */
public class NoteManager {

    /**
     * Set by attachContext; it is the parent of the editor dialog and the sender of the change
     * broadcast.
     */
    private Context context;

    public void attachContext(Context context) {
        this.context = context;
    }

    private UserNoteService service() {
        return (UserNoteService) BeanManager.getBean(UserNoteService.class);
    }

    public void loadNote(Long targetId, Integer targetType, final NoteLoadCallback callback) {
        service().query(targetId, targetType, new INetDataHandler<UserNoteDTO>() {
            @Override
            public void bizSuccess(UserNoteDTO dto) {
                callback.onDataLoaded(dto);
            }

            @Override
            public boolean bizFail(RPCResult<UserNoteDTO> result, NetResponse<UserNoteDTO> response) {
                // Only business errors are toasted with the server message; system-level errors
                // get no toast here. deleteNote and saveNote repeat this pattern, and all three
                // return false.
                if (!result.isSystemLevelError()) {
                    CustomToast.showToast(result.getMsg());
                }
                return false;
            }
        });
    }

    public void deleteNote(final UserNoteDTO note) {
        service().delete(note.getId(), new INetDataHandler<BaseType>() {
            @Override
            public void bizSuccess(BaseType baseType) {
                // Only a result equal to BOOLEAN_TRUE counts as deleted, so a null or false answer
                // shows nothing and sends no broadcast.
                if (baseType != null && BaseType.BOOLEAN_TRUE.equals(baseType.getResult())) {
                    CustomToast.showToast("笔记已删除");
                    // State 0 tells listeners that the chapter lost a note; the channel id comes
                    // from the note passed in, not from the server answer.
                    notifyNoteChanged(note.getChannelId(), 0);
                }
            }

            @Override
            public boolean bizFail(RPCResult<BaseType> result, NetResponse<BaseType> response) {
                if (!result.isSystemLevelError()) {
                    CustomToast.showToast(result.getMsg());
                }
                return false;
            }
        });
    }

    public void editNote(UserNoteDTO note) {
        // Editing reuses the creation dialog, prefilled with the existing text. The save that
        // follows finds the note by its target, not by the note id.
        showEditor(note.getTargetId(), note.getTargetType(), note.getChannelId(), note.getTxtcontent());
    }

    public void newNote(Long targetId, Integer targetType, Long channelId) {
        showEditor(targetId, targetType, channelId, null);
    }

    /**
     * 写笔记的输入框: 保存时文字不能为空。
     */
    private void showEditor(final Long targetId, final Integer targetType, final Long channelId, String text) {
        final EditText input = new EditText(context);
        input.setMinLines(4);
        input.setText(text);
        new AlertDialog.Builder(context).setTitle("笔记").setView(input)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is trimmed first, so input of only spaces counts as empty,
                        // shows a toast and saves nothing.
                        String content = input.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            CustomToast.showToast("请输入笔记内容");
                            return;
                        }
                        saveNote(targetId, targetType, channelId, content);
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void saveNote(Long targetId, Integer targetType, Long channelId, String content) {
        service().save(targetId, targetType, channelId, content, new INetDataHandler<UserNoteDTO>() {
            @Override
            public void bizSuccess(UserNoteDTO dto) {
                CustomToast.showToast("笔记已保存");
                // The toast shows on any success, but the broadcast needs the returned note for
                // its channel id; a null answer skips it.
                if (dto != null) {
                    notifyNoteChanged(dto.getChannelId(), 1);
                }
            }

            @Override
            public boolean bizFail(RPCResult<UserNoteDTO> result, NetResponse<UserNoteDTO> response) {
                if (!result.isSystemLevelError()) {
                    CustomToast.showToast(result.getMsg());
                }
                return false;
            }
        });
    }

    private void notifyNoteChanged(Long channelId, int state) {
        // Without a context there is nothing to send from, and without a channel a listener could
        // not tell which chapter changed, so both cases drop the broadcast silently.
        if (context == null || channelId == null) {
            return;
        }
        Intent intent = new Intent("DELETE_NOTE_ITEM");
        // An intent with a category matches only filters that list that category, so only
        // receivers that name this package get it.
        intent.addCategory(context.getPackageName());
        intent.putExtra("channelId", channelId);
        intent.putExtra("state", state);
        context.sendBroadcast(intent);
    }
}

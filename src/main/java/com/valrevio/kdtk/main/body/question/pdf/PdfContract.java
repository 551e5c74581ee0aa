/*
 * Declares the note viewer's contract: the presenter asks for a note by id, and the view receives
 * it through updateNote, which may be given null.
 */
package com.valrevio.kdtk.main.body.question.pdf;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.NoteModel;

/**
 * 查看pdf（笔记）
 */
public interface PdfContract extends BaseContract {

    interface View extends BaseContract.View {
        /**
         * 笔记详情；取不到时为 null
         */
        void updateNote(NoteModel noteModel);
    }

    interface Presenter extends BaseContract.Presenter {
        void requeestNote(int id);
    }
}

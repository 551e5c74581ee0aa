/*
 * Stores the subject, the study module, its auth data, the context and a type, where the type
 * comes from getType for files and from getDirectoryType otherwise; no case of the switch acts on
 * that type.
 */
package com.valrevio.kdtk.main.body.question.turnutil;

import android.content.Context;

import com.valrevio.kdtk.main.model.AuthInfo;
import com.valrevio.kdtk.main.model.StudyModule;

public class TurnUtils {
    private StudyModule studyModule_;
    private int type_;
    private Context context_;
    private boolean isFile_;
    private int subjectId_;
    private AuthInfo authInfo;

    public void turnFirst(Context ctx, int subjectId, StudyModule studyModule, boolean isFile) {
        studyModule_ = studyModule;
        subjectId_ = subjectId;
        authInfo = studyModule.getAuth();
        type_ = isFile ? studyModule.getType() : studyModule.getDirectoryType();
        context_ = ctx;
        isFile_ = isFile;
        switch (type_) {
            default:
                return;
        }
    }

    public void openOutLine() {
    }
}

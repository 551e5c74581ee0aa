/*
 * Event carrying the outcome of the subject manager page; all three values are set once in the
 * constructor and read through getters.
 */
package com.valrevio.kdtk.main.model.busevent;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 科目管理页关闭时发出：哪一项（id）、哪类科目（type：0 统考，1 非统考，2 参考书）、选中的科目 id（逗号分隔）
 */
public class SubjectManagerEvent implements EventModel {

    private int id;
    private int type;
    /**
     * Comma-separated ids, for example "12,15" for two subjects.
     */
    private String subjectCodes;

    public SubjectManagerEvent(int id, int type, String subjectCodes) {
        this.id = id;
        this.type = type;
        this.subjectCodes = subjectCodes;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getSubjectCodes() {
        return subjectCodes;
    }
}

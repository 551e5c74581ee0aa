package com.valrevio.kdtk.main.model.busevent;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 科目管理页关闭时的结果：科目 id、种类（0 统考、1 非统考、其它为参考书）与逗号分隔的代码
 */
public class SubjectManagerEvent implements EventModel {

    private int id;

    private int type;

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

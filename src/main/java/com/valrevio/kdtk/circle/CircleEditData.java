/*
 * Serializable carrier for one circle post: the editor fills content, and PushTask hands the whole
 * object to CircleService.push.
 */
package com.valrevio.kdtk.circle;

import java.io.Serializable;

/**
 * 圈子编辑数据: 类别(dataType, 50为讨论里的提问)、所属讨论和编辑好的内容
 */
public class CircleEditData implements Serializable {

    private int dataType;

    private long disscussId;

    /**
     * The editor sets this only after trimming it and checking that it is not empty.
     */
    private String content;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public long getDisscussId() {
        return disscussId;
    }

    public void setDisscussId(long disscussId) {
        this.disscussId = disscussId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

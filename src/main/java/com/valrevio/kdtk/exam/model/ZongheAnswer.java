/*
 * Converts a subjective answer between the text-and-images object and the serialized string kept
 * in the answer record. parse and toAnswer form a round trip, with blank and null standing for no
 * answer.
 */
package com.valrevio.kdtk.exam.model;

import com.cqtouch.tool.StringUtil;
import com.cqtouch.tool.series.SerializableTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 综合题(主观题)的答案: 文字和答案图片(本地路径或地址), 作为JSON保存在作答记录中。
 */
public class ZongheAnswer implements Serializable {

    private String text;
    private List<String> imageList = new ArrayList<String>();

    /** 作答记录中的答案, 没有作答时为空答案 */
    public static ZongheAnswer parse(String answer) {
        if (StringUtil.isBlank(answer)) {
            return new ZongheAnswer();
        }
        ZongheAnswer zongheAnswer = SerializableTool.deserialize(answer, ZongheAnswer.class);
        // Serialized data without an image list would leave this null; replacing it keeps toAnswer
        // and callers from hitting a null list.
        if (zongheAnswer.imageList == null) {
            zongheAnswer.imageList = new ArrayList<String>();
        }
        return zongheAnswer;
    }

    /** 没有文字也没有图片时为null(未作答) */
    public String toAnswer() {
        // Whitespace-only text counts as blank, so it returns null as well when there are no
        // images.
        if (StringUtil.isBlank(text) && imageList.isEmpty()) {
            return null;
        }
        return SerializableTool.serialize(this);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
}

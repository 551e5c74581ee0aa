/*
 * Event carrying a handout's title and HTML body, set together at construction and read back
 * unchanged.
 */
package com.valrevio.kdtk.main.model.event;

/**
 * 点开一份讲义资料：标题和 HTML 内容，由“更多内容”页以富文本显示
 */
public class ResourseRichText {

    private String tittle;
    private String desc;

    public ResourseRichText(String tittle, String desc) {
        this.tittle = tittle;
        this.desc = desc;
    }

    public String getTittle() {
        return tittle;
    }

    public String getDesc() {
        return desc;
    }
}

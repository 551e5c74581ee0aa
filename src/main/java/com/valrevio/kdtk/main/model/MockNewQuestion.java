/*
 * Four string fields set by the constructor; id has no getter, so only name, num and desc are
 * readable.
 */
package com.valrevio.kdtk.main.model;

/**
 * 新题页的一条题目（本地示例数据）：编号、题目名称、题量、说明
 */
public class MockNewQuestion {
    private String id;
    private String name;
    /**
     * The count is kept as a String and never parsed into a number.
     */
    private String num;
    private String desc;

    public MockNewQuestion(String id, String name, String num, String desc) {
        this.id = id;
        this.name = name;
        this.num = num;
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getDesc() {
        return desc;
    }
}

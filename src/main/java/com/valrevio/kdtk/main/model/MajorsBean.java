/*
 * Describes one major with its academy and direction codes and names, and the list of exam
 * subjects it requires, each a nested SubjectsBean. The fields have no setters, so values arrive
 * only through reflection or Java deserialization. Every getter replaces null with "" or an empty
 * list.
 */
package com.valrevio.kdtk.main.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 专业
 */

public class MajorsBean implements Serializable {

    /**
     * name : string
     * code : string
     * academyCode : string
     * academyName : string
     * direction : string
     * directionCode : string
     * subjects : [{"code":"string","name":"string"}]
     */

    private String name;//热门专业名称
    private String code;//热门专业编号
    private String academyCode;//所属院系编号
    private String academyName;//所属院系名称
    private String direction;//所属方向名称
    private String directionCode;//所属方向编号
    private List<SubjectsBean> subjects;//专业对应的考试科目-本专业录取需考的科目信息

    public String getName() {
        return name == null ? "" : name;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public String getAcademyCode() {
        return academyCode == null ? "" : academyCode;
    }

    public String getAcademyName() {
        return academyName == null ? "" : academyName;
    }

    public String getDirection() {
        return direction == null ? "" : direction;
    }

    public String getDirectionCode() {
        return directionCode == null ? "" : directionCode;
    }

    public List<SubjectsBean> getSubjects() {
        // The empty list is created on each call and not stored, so adding to it leaves the bean
        // unchanged.
        return subjects == null ? new ArrayList<SubjectsBean>() : subjects;
    }

    /**
     * Must stay Serializable: the outer class holds a list of these, and serializing a MajorsBean
     * fails if any element cannot be serialized.
     */
    public static class SubjectsBean implements Serializable {
        /**
         * code : string
         * name : string
         */

        private String code;//科目编号
        private String name;//科目名称

        public String getCode() {
            return code == null ? "" : code;
        }

        public String getName() {
            return name == null ? "" : name;
        }
    }
}

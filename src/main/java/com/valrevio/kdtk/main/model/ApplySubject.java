/*
 * Serves two roles. Gson fills the subject fields from the API, and the subject-picking page fills
 * the row fields through setters when it splits subjects into list rows. Every String getter turns
 * null into an empty string, so rows can be compared and shown without null checks.
 */
package com.valrevio.kdtk.main.model;

import com.google.gson.annotations.SerializedName;
import com.valrevio.kdtk.core.model.ApiResponseModel;

import java.util.List;

/**
 * 接口返回的数据模型：报考专业要考的一门科目（统考 unified=1，或院校科目及其参考书）。
 * 选科页面把它拆成列表行时还用 code/name、统考/父目录标记、所属父科目与选中状态。
 */
public class ApplySubject implements ApiResponseModel {

    private String id;
    private String subjectCode;
    private String subjectName;
    private int unified;
    private String icon;
    private List<CounselBooksBean> counselBooks;

    /**
     * The row fields below are set through setters while rows are built. They are not transient,
     * so Gson would also read them from matching JSON keys and write them when serialising.
     */
    private String code;
    private String name;
    private boolean tongKao;
    private boolean parent;
    /**
     * parentCode and parentName tie a child row to the subject it was split from. Both read as
     * empty on a row that has no parent.
     */
    private String parentCode;
    private String parentName;
    private boolean checked;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getSubjectCode() {
        return subjectCode == null ? "" : subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getSubjectName() {
        return subjectName == null ? "" : subjectName;
    }

    public int getUnified() {
        return unified;
    }

    public String getIcon() {
        return icon == null ? "" : icon;
    }

    public List<CounselBooksBean> getCounselBooks() {
        // When the list is null, a fresh empty list is returned and not stored. Anything added to
        // that list is not kept on this object, and each call returns a new list.
        return counselBooks == null ? new java.util.ArrayList<CounselBooksBean>() : counselBooks;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isTongKao() {
        return tongKao;
    }

    public void setTongKao(boolean tongKao) {
        this.tongKao = tongKao;
    }

    public boolean isParent() {
        return parent;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }

    public String getParentCode() {
        return parentCode == null ? "" : parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getParentName() {
        return parentName == null ? "" : parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** 院校科目的一本参考书 */
    public static class CounselBooksBean {
        private String id;
        /**
         * Maps the JSON key "name" onto nameX, which keeps it apart from the outer class's own
         * name field.
         */
        @SerializedName("name")
        private String nameX;
        private String subtitle;

        public String getId() {
            return id == null ? "" : id;
        }

        public String getNameX() {
            return nameX == null ? "" : nameX;
        }

        public String getSubtitle() {
            return subtitle == null ? "" : subtitle;
        }
    }
}

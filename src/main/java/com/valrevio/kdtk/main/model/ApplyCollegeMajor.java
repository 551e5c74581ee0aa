package com.valrevio.kdtk.main.model;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A row for a sectioned list, built either as a header with its title or as an item wrapping one
 * MajorsBean. It also carries a category code, a category name and that category's majors.
 */
public class ApplyCollegeMajor extends SectionEntity<MajorsBean> {

    /**
     * Gson fills code from either a "code" or a "major2ndCode" key, and fills name the same way
     * from "name" or "majorCategory".
     */
    @SerializedName(alternate = {"major2ndCode"},value = "code")
    private String code;
    @SerializedName(alternate = {"majorCategory"},value = "name")
    private String name;
    private List<MajorsBean> majors;

    public ApplyCollegeMajor(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ApplyCollegeMajor(MajorsBean majorsBean) {
        super(majorsBean);
    }


    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code==null?"":code;
    }

    public String getName() {
        return name==null?"":name;
    }

    /**
     * A null majors field yields a new empty list on each call, so additions to it are not stored.
     */
    public List<MajorsBean> getMajors() {
        return majors==null?new ArrayList<MajorsBean>():majors;
    }

}

/*
 * One favourite-course entry. Gson fills id and reference, while show and checked are transient,
 * so the editing state never goes through JSON and is false after every parse.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 收藏的课程（/member/favorite/list.htm，type 1）：id 是这条收藏的 id（删除收藏时传它），
 * reference 是被收藏的课程。show / checked 只在本地用：编辑时是否显示勾选框、是否已勾选。
 */
public class CollectCourse implements ApiResponseModel {

    private int id;

    private Reference reference;

    private transient boolean show;

    private transient boolean checked;

    public int getId() {
        return id;
    }

    public Reference getReference() {
        return reference;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

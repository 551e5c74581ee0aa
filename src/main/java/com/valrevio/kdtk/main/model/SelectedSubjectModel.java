/*
 * Lists the subjects the user has chosen; a missing list reads as a new empty one, and that list
 * is not kept in the model.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回的数据模型：用户选择的科目
 */
public class SelectedSubjectModel implements ApiResponseModel {

    private List<Subject> applies;

    public List<Subject> getApplies() {
        return applies == null ? new ArrayList<Subject>() : applies;
    }
}

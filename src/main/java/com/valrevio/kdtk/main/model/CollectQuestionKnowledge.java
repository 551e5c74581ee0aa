/*
 * One favourites folder from the API. type has only a setter, so the caller tags the folder after
 * parsing and nothing here reads it back.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 接口返回的数据模型：一个收藏夹（考题或考点）
 */
public class CollectQuestionKnowledge implements ApiResponseModel {

    private int id;
    private String name;
    private int type;
    private int count;

    public int getId() {
        return id;
    }

    public String getName() {
        return ValueUtils.nonNullString(name);
    }

    /**
     * 收藏夹里的考题或考点数
     */
    public int getCount() {
        return count;
    }

    public void setType(int type) {
        this.type = type;
    }
}

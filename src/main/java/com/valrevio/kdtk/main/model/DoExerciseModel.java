/*
 * A chapter exercise entry parsed from the API. Permission lives in the nested Auth object, which
 * may be null, so check getAuth before calling isAuthorized.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 接口返回的数据模型：章节练习入口（章节名、所属科目、是否可以练习）
 */
public class DoExerciseModel implements ApiResponseModel {

    private int id;
    private String name;
    private int subjectId;
    private Auth auth;

    public int getId() {
        return id;
    }

    public String getName() {
        return ValueUtils.nonNullString(name);
    }

    public int getSubjectId() {
        return subjectId;
    }

    public Auth getAuth() {
        return auth;
    }

    /**
     * 练习权限
     */
    public static class Auth {
        /**
         * A missing key parses as false, so the entry counts as not authorized.
         */
        private boolean authorized;

        public boolean isAuthorized() {
            return authorized;
        }
    }
}

/*
 * The outer type holds no fields and only groups the nested AppliesBean, which extends
 * MultipleItem so that each subject can be a row in a multi-type list.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.main.body.course.mainfragment.allcourse.MultipleItem;

/**
 * 接口返回的数据模型：题库页的报考科目；每个科目（AppliesBean）是题库列表的一行
 */
public class QuestionBankSubject implements ApiResponseModel {

    /**
     * 一个报考科目：名称、预测分、图标
     */
    public static class AppliesBean extends MultipleItem {
        private String name;
        /**
         * Predicted score as an int, 0 when unset.
         */
        private int score;
        private String icon;

        public String getName() {
            return name;
        }

        public int getScore() {
            return score;
        }

        public String getIcon() {
            return icon;
        }
    }
}

/*
 * Holds a teacher's profile from the server. Name, description and detail pass through
 * ValueUtils.nonNullString, headImg is returned as is, and getLabel splits the comma-separated
 * label string into a list.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回的数据模型：老师（头像、简介、详情 HTML、标签、学员数、评分）
 */
public class Teacher implements ApiResponseModel {

    private long id;
    private String name;
    private String headImg;
    private String description;
    private String detail;
    /** 标签，逗号分隔 */
    private String label;
    private int memberCount;
    private double score;

    public long getId() {
        return id;
    }

    public String getName() {
        return ValueUtils.nonNullString(name);
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getDescription() {
        return ValueUtils.nonNullString(description);
    }

    public String getDetail() {
        return ValueUtils.nonNullString(detail);
    }

    /**
     * 标签列表："数学,名师" 为 [数学, 名师]；没有标签时为空列表
     */
    public List<String> getLabel() {
        // A new list is built on each call, so changing it does not touch label.
        List<String> labels = new ArrayList<>();
        if (label != null) {
            for (String s : label.split(",")) {
                // Each piece is trimmed and blank pieces are dropped, so "a, ,b," gives [a, b].
                if (s.trim().length() > 0) {
                    labels.add(s.trim());
                }
            }
        }
        return labels;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public double getScore() {
        return score;
    }
}

/*
 * One subject in the ability analysis, either parsed from the API or built locally through the
 * constructor for filler cells.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 能力分析里的一科：科目 id、名称、预测分、科目代码；noneView 为 true 的是补满一行四格的空位（只在本地标记）
 */
public class AnalyeSubject implements ApiResponseModel {
    private int id;
    private String name;
    private int score;
    private String code;
    /**
     * transient, so Gson neither reads nor writes this flag, and it stays false after each parse.
     */
    private transient boolean noneView;

    public AnalyeSubject(int id, String name, int score, String code, boolean noneView) {
        this.id = id;
        this.name = name;
        this.score = score;
        this.code = code;
        this.noneView = noneView;
    }

    public int getId() {
        return id;
    }

    /**
     * A null name reads as an empty string, so callers never receive null.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public int getScore() {
        return score;
    }

    public boolean isNoneView() {
        return noneView;
    }

    public void setNoneView(boolean noneView) {
        this.noneView = noneView;
    }
}

/*
 * One composition practice record built in code, with no setters. date and costTime are already
 * formatted text, so no conversion happens here.
 */
package com.valrevio.kdtk.main.model;

/**
 * 作文记录：一次作文练习（名称、日期和用时都是显示用的文字）
 */
public class CompstionRecord {
    private long id;
    private String name;
    private String date;
    private String costTime;

    public CompstionRecord(long id, String name, String date, String costTime) {
        this.id = id;
        this.name = name;
        this.date = date;
        this.costTime = costTime;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getCostTime() {
        return costTime;
    }
}

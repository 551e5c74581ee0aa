/*
 * Bean for one local paper row in table paper. It keeps a copy of the paper's attributes, with the
 * server's paper id in id and the local key in dbid. Every field is boxed, so values absent from
 * the source stay null.
 */
package com.valrevio.kdtk.sqlite.entity;

import com.example.androidbase.sqlite.annotation.TableEntity;
import com.example.androidbase.sqlite.entity.ITableEntity;

/**
 * 本地试卷(本地表paper): 做卷时保存的试卷信息, id为试卷id。
 */
@TableEntity(table = PaperEntity.TABLE)
public class PaperEntity implements ITableEntity {

    public static final String TABLE = "paper";

    private Long dbid;

    private Long id;

    private String title;

    private Integer paperType;

    /**
     * A single String column. A list of item ids must be encoded into it and decoded by whoever
     * reads it; nothing here parses it.
     */
    private String examItemIds;

    /**
     * allowedTime, complexRate, difficulty and originalYear are stored as given. No range is
     * enforced here.
     */
    private Integer allowedTime;

    private Integer complexRate;

    private Integer difficulty;

    private Integer originalYear;

    /**
     * A Long rather than a floating-point type, so the price is kept in whole units of whatever
     * amount the writer stores.
     */
    private Long price;

    /**
     * Path to a local file for this paper. Nothing here checks that the file exists.
     */
    private String filePath;

    /**
     * simulationBegin and simulationEnd are independent Longs. No ordering between them is
     * checked.
     */
    private Long simulationBegin;

    private Long simulationEnd;

    /**
     * A raw Integer code with no constants defined in this class.
     */
    private Integer status;

    public Long getDbid() {
        return dbid;
    }

    public void setDbid(Long dbid) {
        this.dbid = dbid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getPaperType() {
        return paperType;
    }

    public void setPaperType(Integer paperType) {
        this.paperType = paperType;
    }

    public String getExamItemIds() {
        return examItemIds;
    }

    public void setExamItemIds(String examItemIds) {
        this.examItemIds = examItemIds;
    }

    public Integer getAllowedTime() {
        return allowedTime;
    }

    public void setAllowedTime(Integer allowedTime) {
        this.allowedTime = allowedTime;
    }

    public Integer getComplexRate() {
        return complexRate;
    }

    public void setComplexRate(Integer complexRate) {
        this.complexRate = complexRate;
    }

    public Integer getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Integer difficulty) {
        this.difficulty = difficulty;
    }

    public Integer getOriginalYear() {
        return originalYear;
    }

    public void setOriginalYear(Integer originalYear) {
        this.originalYear = originalYear;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Long getSimulationBegin() {
        return simulationBegin;
    }

    public void setSimulationBegin(Long simulationBegin) {
        this.simulationBegin = simulationBegin;
    }

    public Long getSimulationEnd() {
        return simulationEnd;
    }

    public void setSimulationEnd(Long simulationEnd) {
        this.simulationEnd = simulationEnd;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}

/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.ExamPaperDTO): an exam paper
 * as the legacy exam paper service answers it, bound by fastjson; ExamDAOImpl copies it into PaperEntity.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * A plain bean for an exam paper: every field starts null, and each setter and getter only stores
 * or returns its value with no checks or conversion, so a field never set stays null and unboxing
 * it, as in long p = getPrice(), throws a NullPointerException.
 */
public class ExamPaperDTO implements Serializable {

    private Long id;

    private String title;

    private Integer excerType;

    private Integer paperType;

    private String examItemIds;

    private Integer allowedTime;

    private Integer complexRate;

    private Integer difficulty;

    private Integer originalYear;

    private Long price;

    private String filePath;

    private Date simulationBegin;

    private Date simulationEnd;

    private Integer status;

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

    public Integer getExcerType() {
        return excerType;
    }

    public void setExcerType(Integer excerType) {
        this.excerType = excerType;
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

    public Date getSimulationBegin() {
        return simulationBegin;
    }

    public void setSimulationBegin(Date simulationBegin) {
        this.simulationBegin = simulationBegin;
    }

    public Date getSimulationEnd() {
        return simulationEnd;
    }

    public void setSimulationEnd(Date simulationEnd) {
        this.simulationEnd = simulationEnd;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}

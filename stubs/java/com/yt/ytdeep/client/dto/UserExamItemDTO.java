/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.UserExamItemDTO): a paper handed in to the legacy exam paper service: the paper, start and end, the answers by question id, the class it was set for.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public class UserExamItemDTO implements Serializable {

    private Long examPaperId;

    private Date examStart;

    private Date examEnd;

    private Map<Long, String> userAnswerMap;

    private Long crId;

    public Long getExamPaperId() {
        return examPaperId;
    }

    public void setExamPaperId(Long examPaperId) {
        this.examPaperId = examPaperId;
    }

    public Date getExamStart() {
        return examStart;
    }

    public void setExamStart(Date examStart) {
        this.examStart = examStart;
    }

    public Date getExamEnd() {
        return examEnd;
    }

    public void setExamEnd(Date examEnd) {
        this.examEnd = examEnd;
    }

    public Map<Long, String> getUserAnswerMap() {
        return userAnswerMap;
    }

    public void setUserAnswerMap(Map<Long, String> userAnswerMap) {
        this.userAnswerMap = userAnswerMap;
    }

    public Long getCrId() {
        return crId;
    }

    public void setCrId(Long crId) {
        this.crId = crId;
    }
}

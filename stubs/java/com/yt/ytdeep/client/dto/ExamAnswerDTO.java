/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.ExamAnswerDTO): an option of a choice question (its
 * letter, text, whether it is right) or the reference answer of a composite question (JSON-bound).
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;

public class ExamAnswerDTO implements Serializable {

    private Long id;
    private String code;
    private String description;
    private Integer isRight;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getIsRight() {
        return isRight;
    }

    public void setIsRight(Integer isRight) {
        this.isRight = isRight;
    }
}

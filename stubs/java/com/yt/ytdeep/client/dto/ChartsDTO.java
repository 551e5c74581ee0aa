/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.ChartsDTO): one line of a
 * ranking list as the legacy charts service answers it, bound by fastjson.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;

public class ChartsDTO implements Serializable {

    private Integer rank;

    private String nickName;

    private Integer score;

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    /** 排行榜上的一行: 名次、昵称、分数 */
    @Override
    public String toString() {
        return rank + ". " + nickName + "    " + score;
    }
}

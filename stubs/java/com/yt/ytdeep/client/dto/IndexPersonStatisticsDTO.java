/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.IndexPersonStatisticsDTO): the home page counters of the legacy exam paper service (papers done, questions done, right rate).
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;

public class IndexPersonStatisticsDTO implements Serializable {

    private Long paperCount;

    private Long itemCount;

    private Double rightRate;

    public Long getPaperCount() {
        return paperCount;
    }

    public void setPaperCount(Long paperCount) {
        this.paperCount = paperCount;
    }

    public Long getItemCount() {
        return itemCount;
    }

    public void setItemCount(Long itemCount) {
        this.itemCount = itemCount;
    }

    public Double getRightRate() {
        return rightRate;
    }

    public void setRightRate(Double rightRate) {
        this.rightRate = rightRate;
    }
}

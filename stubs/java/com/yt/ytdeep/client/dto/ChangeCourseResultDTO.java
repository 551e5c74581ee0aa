/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.ChangeCourseResultDTO): the answer of the legacy course service to a change of the current course: the user's login with the new course and that course's home counters.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;

public class ChangeCourseResultDTO implements Serializable {

    private LoginDTO loginDTO;

    private IndexPersonStatisticsDTO statistics;

    public LoginDTO getLoginDTO() {
        return loginDTO;
    }

    public void setLoginDTO(LoginDTO loginDTO) {
        this.loginDTO = loginDTO;
    }

    public IndexPersonStatisticsDTO getStatistics() {
        return statistics;
    }

    public void setStatistics(IndexPersonStatisticsDTO statistics) {
        this.statistics = statistics;
    }
}

/*
 * Adds the server's finish result to the ordinary exercise report; until it is set, the report
 * view shows placeholders for scores.
 */
package com.valrevio.kdtk.exam.model;

import com.yt.ytdeep.client.dto.FinishExerciseDTO;

/**
 * 真题的报告: 另有服务器给的成绩(得分、总分、平均、排名、参加人数)。
 */
public class ZhentiReportModel extends ExerciseReportModel {

    private FinishExerciseDTO resultDTO;

    public FinishExerciseDTO getResultDTO() {
        return resultDTO;
    }

    public void setResultDTO(FinishExerciseDTO resultDTO) {
        this.resultDTO = resultDTO;
    }
}

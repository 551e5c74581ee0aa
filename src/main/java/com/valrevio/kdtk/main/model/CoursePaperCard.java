/*
 * The in-class practice card, parsed by Gson. It holds the paper, the question count, my best
 * result and the leaderboard. bestExercise may be null and must be checked, while getTop3 never
 * returns null.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回的数据模型：随堂练习的卡片（试卷、题数、我的最好成绩、前三名）
 */
public class CoursePaperCard implements ApiResponseModel {

    private int id;
    private int paperId;
    private String name;
    private int examCounts;
    private BestExercise bestExercise;
    private List<Top> top3;

    public int getId() {
        return id;
    }

    public int getPaperId() {
        return paperId;
    }

    public String getName() {
        return ValueUtils.nonNullString(name);
    }

    public int getExamCounts() {
        return examCounts;
    }

    /**
     * 还没做过这份试卷时为 null
     */
    public BestExercise getBestExercise() {
        return bestExercise;
    }

    public List<Top> getTop3() {
        // A null list gives a fresh empty list that is not stored.
        return top3 == null ? new ArrayList<Top>() : top3;
    }

    /**
     * 我的最好成绩：做了几次、得分、正确率（千分比）、用时（秒）、名次
     */
    public static class BestExercise implements ApiResponseModel {
        private int times;
        private int score;
        /**
         * Tenths of a percent: 875 divided by 10.0 gives 87.5%.
         */
        private int rightRate;
        /**
         * Seconds, so 125 is 2 minutes 5 seconds.
         */
        private int costTime;
        private int rank;

        public int getTimes() {
            return times;
        }

        public int getScore() {
            return score;
        }

        public int getRightRate() {
            return rightRate;
        }

        public int getCostTime() {
            return costTime;
        }

        public int getRank() {
            return rank;
        }
    }

    /**
     * 排行榜的一名：昵称、头像、得分
     */
    public static class Top implements ApiResponseModel {
        private String nickName;
        private String avatar;
        private int score;

        public String getNickName() {
            // A null nickname reads as empty. The avatar is returned raw and may be null.
            return ValueUtils.nonNullString(nickName);
        }

        public String getAvatar() {
            return avatar;
        }

        public int getScore() {
            return score;
        }
    }
}

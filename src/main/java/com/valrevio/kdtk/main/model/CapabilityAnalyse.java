/*
 * The overall ability-analysis response, parsed by Gson. The subject list and the two names are
 * shielded from null. avatar, join and memberAbility are returned raw, so memberAbility must be
 * checked for null before any of its five values are read.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回的数据模型：我的能力分析。头像、目标院校与专业、各科预测分；加入时间（毫秒，文字）、学习时长（秒）、
 * 做题数、交卷次数、正确率（万分制整数，8523 即 85.23%）；五项能力值（0~100，还没有答题时为 null）
 */
public class CapabilityAnalyse implements ApiResponseModel {
    private String avatar;
    private String collegeName;
    private String majorName;
    private List<AnalyeSubject> subjects;
    /**
     * Milliseconds stored as text, so it must be parsed to a long before it can be formatted as a
     * date.
     */
    private String join;
    /**
     * Seconds, so 5400 means 90 minutes.
     */
    private int totalTime;
    private int examCounts;
    private int submitCounts;
    /**
     * On a 10000 scale: divide by 100.0 to get a percentage, so 9050 gives 90.5%.
     */
    private int rightRate;
    private MemberAbility memberAbility;

    public String getAvatar() {
        return avatar;
    }

    public String getCollegeName() {
        return collegeName == null ? "" : collegeName;
    }

    public String getMajorName() {
        return majorName == null ? "" : majorName;
    }

    public List<AnalyeSubject> getSubjects() {
        // A null list yields a new empty list on each call. That list is not stored, so changes
        // made to it are lost.
        return subjects == null ? new ArrayList<AnalyeSubject>() : subjects;
    }

    public String getJoin() {
        return join;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getExamCounts() {
        return examCounts;
    }

    public int getSubmitCounts() {
        return submitCounts;
    }

    public int getRightRate() {
        return rightRate;
    }

    public MemberAbility getMemberAbility() {
        return memberAbility;
    }

    /**
     * 五项能力：全面性、记忆力、注意力、坚持力、主动性
     */
    public static class MemberAbility implements ApiResponseModel {
        /**
         * Each value is a double from 0 to 100. A missing key parses as 0.0, which differs from
         * the whole object being null.
         */
        private double overallValue;
        private double memoryValue;
        private double attentionValue;
        private double perseveranceValue;
        private double initiativeValue;

        public double getOverallValue() {
            return overallValue;
        }

        public double getMemoryValue() {
            return memoryValue;
        }

        public double getAttentionValue() {
            return attentionValue;
        }

        public double getPerseveranceValue() {
            return perseveranceValue;
        }

        public double getInitiativeValue() {
            return initiativeValue;
        }
    }
}

/*
 * Holds the detail of one mock exam. It has the same fields as QuestionBankMoKao, with score as a
 * float, plus a status, a remaining-count leftLimit, a done flag and a currentTime value. It has
 * no setters, and all fields are read as stored, with null strings turned into "" and a null
 * participant list into a new empty list. Any comparison of currentTime with gmtExamStart,
 * gmtExamEnd or gmtShowRank is left to callers.
 */
package com.valrevio.kdtk.main.model;

import java.util.ArrayList;
import java.util.List;

public class QuestionMoKaoDetail {

    private int id;
    private int contentId;
    private int unlockMode;
    private int price;
    /**
     * An int status the class does not interpret.
     */
    private int status;
    private float score;//分数
    private String name;
    private String description;
    private String coverImg;
    private String period;
    private int totalDuration;
    private int joinLimit;
    private int leftLimit;
    private long gmtExamStart;
    private long gmtExamEnd;
    private long gmtShowRank;
    private int memberCount;
    private boolean bought;
    private boolean done;
    private long currentTime;
    private List<SimulateMembersBean> simulateMembers;

    public int getId() {
        return id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public String getCoverImg() {
        return coverImg == null ? "" : coverImg;
    }

    public int getUnlockMode() {
        return unlockMode;
    }

    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public float getScore() {
        return score;
    }

    public int getContentId() {
        return contentId;
    }

    public String getPeriod() {
        return period == null ? "" : period;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public int getJoinLimit() {
        return joinLimit;
    }

    // 试卷距离交卷人数还差多少人
    public int getLeftLimit() {
        // Returned as stored; the class does not derive it from joinLimit and memberCount.
        return leftLimit;
    }

    public long getGmtExamStart() {
        return gmtExamStart;
    }

    public long getGmtExamEnd() {
        return gmtExamEnd;
    }

    public long getGmtShowRank() {
        return gmtShowRank;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public boolean isBought() {
        return bought;
    }

    // 该次模考是否结束
    public boolean isDone() {
        // A stored flag; it is not computed here from currentTime and gmtExamEnd.
        return done;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public List<SimulateMembersBean> getSimulateMembers() {
        return simulateMembers == null ? new ArrayList<SimulateMembersBean>() : simulateMembers;
    }

    /**
     * Same shape as QuestionBankMoKao's nested type but a distinct class, so a list of one cannot
     * be assigned to a list of the other.
     */
    public static class SimulateMembersBean {
        /**
         * id : 0
         * nickName : string
         * headImg : string
         */
        private int id;
        private String nickName;
        private String headImg;

        public int getId() {
            return id;
        }

        public String getNickName() {
            return nickName == null ? "" : nickName;
        }

        public String getHeadImg() {
            return headImg == null ? "" : headImg;
        }
    }
}

/*
 * Holds a mock exam listing: ids, unlock mode and price, name, description, cover image, period,
 * total duration, join limit, member count, a bought flag, an int score and a list of
 * participants. It also has three long gmt values for exam start, exam end and rank display. It is
 * neither Serializable nor an ApiResponseModel and has no setters. String getters return "" and
 * the list getter returns a new empty list when the field is null.
 */
package com.valrevio.kdtk.main.model;

import java.util.ArrayList;
import java.util.List;

public class QuestionBankMoKao {
    /**
     * id : 0
     * contentId : 0
     * unlockMode : 0
     * price : 0
     * name : string
     * description : string
     * coverImg : string
     * period : string
     * totalDuration : 0
     * joinLimit : 0
     * gmtExamStart : 0
     * gmtExamEnd : 0
     * gmtShowRank : 0
     * memberCount : 0
     * bought : true
     * score : 0
     * simulateMembers : [{"id":0,"nickName":"string","headImg":"string"}]
     */

    private int id;
    private int contentId;
    private int unlockMode;
    private int price;
    private String name;
    private String description;
    private String coverImg;
    private String period;
    private int totalDuration;
    private int joinLimit;
    private long gmtExamStart;
    private long gmtExamEnd;
    private long gmtShowRank;
    private int memberCount;
    private boolean bought;
    /**
     * An int here, while QuestionMoKaoDetail keeps score as a float, so this listing holds no
     * fractional score.
     */
    private int score;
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

    public int getScore() {
        return score;
    }

    public List<SimulateMembersBean> getSimulateMembers() {
        // The empty list is made on each call and not stored.
        return simulateMembers == null ? new ArrayList<SimulateMembersBean>() : simulateMembers;
    }

    /**
     * Separate from the nested type of the same name in QuestionMoKaoDetail and from MoKaoRank's
     * member type; this one carries an id rather than memberId, and no score.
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

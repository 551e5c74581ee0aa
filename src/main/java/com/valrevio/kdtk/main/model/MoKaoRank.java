/*
 * Holds one rank entry with score, rank, nickName and headImg, plus a list of other members'
 * entries as SimulateMembersBean. It implements neither Serializable nor ApiResponseModel and has
 * no setters. Getters turn null strings into "" and a null list into a new empty list that is not
 * stored.
 */
package com.valrevio.kdtk.main.model;

import java.util.ArrayList;
import java.util.List;

public class MoKaoRank {
    private float score;
    private int rank;
    private String nickName;
    private String headImg;
    private List<SimulateMembersBean> simulateMembers;

    public float getScore() {
        return score;
    }

    public int getRank() {
        return rank;
    }

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public String getHeadImg() {
        return headImg == null ? "" : headImg;
    }

    public List<SimulateMembersBean> getSimulateMembers() {
        return simulateMembers == null ? new ArrayList<SimulateMembersBean>() : simulateMembers;
    }

    /**
     * Each member entry adds memberId, and its score is a float as in the outer class.
     */
    public static class SimulateMembersBean {
        /**
         * memberId : 0
         * score : 0
         * nickName : string
         * headImg : string
         */

        private int memberId;
        private float score;
        private String nickName;
        private String headImg;

        public int getMemberId() {
            return memberId;
        }

        public float getScore() {
            return score;
        }

        public String getNickName() {
            return nickName == null ? "" : nickName;
        }

        public String getHeadImg() {
            return headImg == null ? "" : headImg;
        }
    }
}

/*
 * Holds a response pairing a click count and its clicking members with a VIP expiry text and a
 * list of study tabs. Gson fills the private fields, and the getters return empty lists instead of
 * null for both list fields.
 */
package com.valrevio.kdtk.main.model;

import com.google.gson.annotations.SerializedName;
import com.valrevio.kdtk.core.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionStudyTab {

    /**
     * clickCount : 1 clickMember : [{"id":10,"nickName":"您的学员","avatar":""},{"id":10,"nickName":"您的学员","avatar":""}] vipExpire : 已到期
     */

    private int clickCount;
    private List<MembersBean> clickMember;
    private String              vipExpire;
    private List<StudyTab> studyTab;
    public boolean         night;

    public List<StudyTab> getStudyTabs(){
        // A null field yields a new empty list on each call, so items added to that returned list
        // are not kept on this object.
        return studyTab == null ? new ArrayList<StudyTab>() : studyTab;
    }

    public int getClickCount() {
        return clickCount;
    }

    public List<MembersBean> getClickMember() {
        return clickMember == null ? new ArrayList<MembersBean>() : clickMember;
    }

    public String getGmtVip() {
        return ValueUtils.nonNullString(vipExpire);
    }

    public static class MembersBean{

        private int id;
        private String nickName;
        /**
         * The JSON key "avatar" fills headImg, so getHeadImg returns what the payload calls
         * avatar.
         */
        @SerializedName("avatar")
        private String headImg;

        public int getId() {
            return id;
        }

        public String getNickName() {
            return nickName == null ? "" :nickName;
        }

        public String getHeadImg() {
            return headImg == null ? "" :headImg;
        }
    }

}

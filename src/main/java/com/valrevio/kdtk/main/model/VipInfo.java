/*
 * Describes the user's membership state: nickname and avatar, big-VIP start and end values, config
 * images for each membership kind, two prices, and a list of share tasks with a count of tasks
 * left. Membership is read from identifyType, whose field comment gives 1 and 2 as the two member
 * kinds and 0 as none. String getters map null to "" either directly or through
 * ValueUtils.nonNullString, and getTasks maps a null list to a new empty one.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class VipInfo implements ApiResponseModel {

    private String             nickName;
    private String             avatar;
    private boolean            isBigVip;
    private long startBigVip;
    private long gmtBigVip;
    private String             countBigVip;
    private String             url;
    private String             vipConfigImg;
    private String             bigVipConfigImg;
    private String questionVipConfigImg;
    private String simulateVipConfigImg;
    private int                questionVipPrice;  //漫画刷题会员的价格
    private int                bigVipPrice;       //大会员的价格
    private int identifyType; //1 刷题会员；2 大会员；0 非会员
    /**
     * taskLeftNum is a separate stored number, not the size of tasks; nothing here keeps the two
     * in step.
     */
    private int                taskLeftNum;       //剩有限时免费的分享任务次数
    private List<TasksBean>    tasks;             //下有限时免费的分享任务列表

    public void setIdentifyType(int identifyType) {
        this.identifyType = identifyType;
    }

    public int getIdentifyType() {
        return identifyType;
    }

    /**
     * Returns bigVipConfigImg, the same field that setVipConfigImg writes; getVipConfigImg reads
     * the separate vipConfigImg field.
     */
    public String getImg(){
        return ValueUtils.nonNullString(bigVipConfigImg);
    }

    public String getQuestionVipConfigImg(){
        return questionVipConfigImg == null ? "" : questionVipConfigImg;
    }

    public int getTaskLeftNum(){
    	return taskLeftNum;
	}

    /**
     * True only when identifyType is 2; 0, 1 or any other value gives false.
     */
    public boolean isVip(){
        return identifyType == 2;
    }

    /**
     * True only when identifyType is 1, so a user with identifyType 2 is not reported as this kind
     * as well.
     */
    public boolean isTiKuVip(){
        return identifyType == 1;
    }

    public void setVip(boolean mIsVip){
        isBigVip = mIsVip;
    }

    public String getUrl(){
        return url == null ? "" : url;
    }

    public void setVipConfigImg(String solveVipConfigImg) {
        this.bigVipConfigImg = solveVipConfigImg;
    }

    public String getSimulateVipConfigImg(){
        return simulateVipConfigImg == null ? "" : simulateVipConfigImg;
    }

    public String getNickName(){
        return nickName == null ? "" :nickName;
    }

    public String getAvatar(){
        return avatar == null ? "" :avatar;
    }

    public long getStartBigVip(){
        return startBigVip;
    }

    public long getGmtBigVip() {
        return gmtBigVip;
    }

    public String getCountBigVip(){
        return countBigVip == null ? "" : countBigVip;
    }

    public String getVipConfigImg(){
        return vipConfigImg == null ? "" : vipConfigImg;
    }

    public int getQuestionVipPrice() {
        return questionVipPrice;
    }

    public int getBigVipPrice() {
        return bigVipPrice;
    }

    public void setBigVipPrice(int bigVipPrice) {
        this.bigVipPrice = bigVipPrice;
    }

    public List<TasksBean> getTasks(){
        // Null tasks give a new empty list on each call, so additions to it are not kept.
        return tasks == null ? new ArrayList<TasksBean>() : tasks;
    }

    /**
     * One share-task entry from the tasks list; name and code map null to "", and the other fields
     * are returned as stored.
     */
    public static class TasksBean{
        /**
         * id : 34
         * status : 1
         * sort : 1
         * vipAuto : 0
         * name : 有道词典
         * code : solvePoint_share_yds
         * gmtCreate : 1524748622000
         * gmtModified : 1524815104000
         */

        private int                id;
        private int                status;
        private int                sort;
        private int                vipAuto;
        private String             name;
        private String             code;
        private long               gmtCreate;
        private long               gmtModified;

        public int getId(){
            return id;
        }

        public int getStatus(){
            return status;
        }

        public int getSort(){
            return sort;
        }

        public int getVipAuto(){
            return vipAuto;
        }

        public String getName(){
            return name == null ? "" :name;
        }

        public String getCode(){
            return code == null ? "" :code;
        }

        public long getGmtCreate(){
            return gmtCreate;
        }

        public long getGmtModified(){
            return gmtModified;
        }
    }

}

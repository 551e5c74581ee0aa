/*
 * A group entry whose fields have getters only, except joined, which can be changed on the
 * instance through setJoined; the price is converted to yuan by dividing by 100.0.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 学习群（群聊）：群列表、搜索结果和群资料里的一项
 */
public class GroupChat implements ApiResponseModel {

    private long id;
    private String name;
    /** 群头像 */
    private String logo;
    /** 一句话介绍 */
    private String slogen;
    private String description;
    private int memberCount;
    /** 未读消息数 */
    private int readCount;
    /** 入群价格，单位分；0 为免费 */
    private int price;
    /** 群里有哪些功能（更多服务）：每个数字一项，如 "025"（0 群成员，1 聊天记录，2 历史文件，3 知识文章，4 写作宝，5 FM） */
    private String functionId;
    /** 当前用户是否已在群里 */
    private boolean joined;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getSlogen() {
        return slogen;
    }

    public String getDescription() {
        return description;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getReadCount() {
        return readCount;
    }

    /**
     * Raw price in fen; 0 means free, so a caller can test this value before formatting
     * getPriceYuan.
     */
    public int getPrice() {
        return price;
    }

    /** 价格换算成元：2550 分为 25.5 */
    public double getPriceYuan() {
        return price / 100.0;
    }

    public String getFunctionId() {
        return functionId;
    }

    public boolean isJoined() {
        return joined;
    }

    /**
     * The only setter; every other field keeps the value it was built with.
     */
    public void setJoined(boolean joined) {
        this.joined = joined;
    }
}

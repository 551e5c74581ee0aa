/*
 * Describes one purchasable edition of a course, with prices stored as whole hundredths and
 * helpers that convert them to yuan. The selection flag is toggled with setSelected, and id and
 * name also have setters; the other fields are read-only.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 内容：考试列表
 */
public class Editions implements ApiResponseModel {
    private int id;
    private int courseId;
    private String name;
    /** 折扣价 */
    private int presidentPrice;
    /** 原价 */
    private int originalPrice;
    /** 大会员限制价 */
    private int bigVipPrice;
    /** 限制人数 */
    private String limitNum;
    /** 是否发送（0：false, 1：true） */
    private int isSend;
    private int status;
    /** 详情 */
    private String detail;
    /** 是否选中 */
    private boolean isSelected;

    public String getDetail() {
        return detail;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getId() {
        return id;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getName() {
        return ValueUtils.nonNullString(name);
    }

    public int getPresidentPrice() {
        return presidentPrice;
    }

    public int getBigVipPrice() {
        return bigVipPrice;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public String getLimitNum() {
        return ValueUtils.nonNullString(limitNum);
    }

    /**
     * Maps the integer flag: 1 gives true, while 0 and any other value, such as 2 or -1, give
     * false.
     */
    public boolean isSend() {
        boolean result = false;
        if (isSend == 0) {
            result = false;
        } else if (isSend == 1) {
            result = true;
        }
        return result;
    }

    /**
     * 大会员限制价格
     *
     */
    public double getbigVipPriceYuan() {

        // Dividing by the double 100.0 keeps the fraction: 4990 gives 49.9, whereas integer
        // division by 100 would give 49. The two converters below work the same way.
        return bigVipPrice / 100.0;
    }

    /**
     * 会员优惠价
     *
     */
    public double getpresidentPriceYuan() {

        return presidentPrice / 100.0;
    }

    /**
     * 原价
     *
     */
    public double getOriginalPriceYuan() {
        return originalPrice / 100.0;
    }

    /**
     * 是否免费
     *
     */
    public boolean getIsFree() {
        // Depends only on presidentPrice; an edition with presidentPrice 0 counts as free even
        // when originalPrice is nonzero.
        return presidentPrice == 0;
    }

    /**
     * 是否显示原价
     *
     */
    public boolean isShowOriginal() {
        // True only when originalPrice is exactly 0; any other value, including a negative one,
        // gives false.
        return originalPrice == 0;
    }
}

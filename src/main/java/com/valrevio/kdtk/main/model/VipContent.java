/*
 * Holds a VIP offer: a day count, two prices, an image, a title and share texts. String getters go
 * through ValueUtils.nonNullString, and the int fields are returned as stored.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

public class VipContent implements ApiResponseModel {

    /**
     * days : 30
     * price : 111
     * imgUrl : ##
     * shareTitle : fenxiangtitle
     * shareContent : fenxiangdesc
     * shareImg : share.png
     * title :  高端全科陪练培训
     */

    private int days;
    /**
     * Both prices are plain ints with no unit conversion in this class, unlike the yuan getters in
     * StudyModule and StudyTab.
     */
    private int price; //大会员的售价
    private int questionPrice; //刷题会员的售价
    private String imgUrl;
    private String shareTitle;
    private String shareContent;
    private String shareImg;
    private String title;

    public int getDays() {
        return days;
    }

    public int getPrice() {
        return price;
    }

    public int getQuestionPrice() {
        return questionPrice;
    }

    public String getImgUrl() {
        return ValueUtils.nonNullString(imgUrl);
    }

    public String getTitle() {
        return ValueUtils.nonNullString(title);
    }

    public String getShareTitle() {
        return ValueUtils.nonNullString(shareTitle);
    }

    public String getShareContent() {
        return ValueUtils.nonNullString(shareContent);
    }

    public String getShareImg() {
        return ValueUtils.nonNullString(shareImg);
    }

}

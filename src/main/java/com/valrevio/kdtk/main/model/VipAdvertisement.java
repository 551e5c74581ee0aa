/*
 * Holds whether to show the VIP page as a string flag, set in the constructor and replaceable
 * through setIsShow.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.AppInnerModel;

/**
 * 是否显示会员提升页（"true"/"false"），每次启动重置为 "true"
 */
public class VipAdvertisement implements AppInnerModel {

    private String isShow;

    public VipAdvertisement(String isShow) {
        this.isShow = isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }
}

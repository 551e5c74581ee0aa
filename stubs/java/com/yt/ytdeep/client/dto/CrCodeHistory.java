/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.CrCodeHistory): a scanned code in the user's history (legacy class/QR code service).
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * A plain bean for one history entry: each setter stores its argument and each getter returns it,
 * with no checks.
 */
public class CrCodeHistory implements Serializable {

    private Long id;

    private Long crCodeId;

    private String crName;

    private Boolean top;

    private Date gmtModified;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCrCodeId() {
        return crCodeId;
    }

    public void setCrCodeId(Long crCodeId) {
        this.crCodeId = crCodeId;
    }

    public String getCrName() {
        return crName;
    }

    public void setCrName(String crName) {
        this.crName = crName;
    }

    public Boolean getTop() {
        return top;
    }

    public void setTop(Boolean top) {
        this.top = top;
    }

    public Date getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Date gmtModified) {
        this.gmtModified = gmtModified;
    }
}

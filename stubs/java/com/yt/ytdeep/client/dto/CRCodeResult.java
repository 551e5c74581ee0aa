/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.CRCodeResult): the answer of the legacy class/QR code service to a scanned code: the class or book it names.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;

public class CRCodeResult implements Serializable {

    private CrCodeDTO crcode;

    /** what the user still lacks to use the code's resources (null or 0: nothing) */
    private Integer errorCode;

    public CrCodeDTO getCrcode() {
        return crcode;
    }

    public void setCrcode(CrCodeDTO crcode) {
        this.crcode = crcode;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }
}

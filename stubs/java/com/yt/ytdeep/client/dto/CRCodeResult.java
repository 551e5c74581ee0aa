/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.CRCodeResult): the answer of the legacy class/QR code service to a scanned code: the class or book it names.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;

public class CRCodeResult implements Serializable {

    private CrCodeDTO crcode;

    public CrCodeDTO getCrcode() {
        return crcode;
    }

    public void setCrcode(CrCodeDTO crcode) {
        this.crcode = crcode;
    }
}

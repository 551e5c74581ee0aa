/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.query.CrCodeQuery): the query of the legacy class/QR code service (by name).
 */
package com.yt.ytdeep.client.query;

import java.io.Serializable;

public class CrCodeQuery implements Serializable {

    private String crName;

    public String getCrName() {
        return crName;
    }

    public void setCrName(String crName) {
        this.crName = crName;
    }
}

/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.CrCodeDTO): a class or book behind a printed QR code, from the legacy class/QR code service.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;
import java.util.List;

public class CrCodeDTO implements Serializable {

    private Long id;

    private String crCode;

    private String crName;

    private Integer type;

    private List<ResourceDTO> ress;

    /** the teacher of a class, the author of a book */
    private String createUserName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCrCode() {
        return crCode;
    }

    public void setCrCode(String crCode) {
        this.crCode = crCode;
    }

    public String getCrName() {
        return crName;
    }

    public void setCrName(String crName) {
        this.crName = crName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public List<ResourceDTO> getRess() {
        return ress;
    }

    public void setRess(List<ResourceDTO> ress) {
        this.ress = ress;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }
}

// Stand-in for CC live (com.bokecc.sdk.mobile.live.pojo.LoginInfo), served by no public registry: who
// logs in to which live room.
package com.bokecc.sdk.mobile.live.pojo;

public class LoginInfo {
    private String userId;
    private String roomId;
    private String viewerName;
    private String viewerCustomUa;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setViewerName(String viewerName) {
        this.viewerName = viewerName;
    }

    public void setViewerCustomUa(String viewerCustomUa) {
        this.viewerCustomUa = viewerCustomUa;
    }
}

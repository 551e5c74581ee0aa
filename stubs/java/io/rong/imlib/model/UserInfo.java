// Stand-in for RongCloud IMLib (io.rong.imlib.model.UserInfo), served by no public registry in this
// version: an IM user's id, name and portrait.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private String userId;
    private String name;
    private Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public void setPortraitUri(Uri portraitUri) {
        this.portraitUri = portraitUri;
    }
}

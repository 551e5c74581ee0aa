// Stand-in for Umeng share (com.umeng.socialize.bean.SHARE_MEDIA), not served by Maven Central: the
// platforms a ShareAction can share to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    SINA
}

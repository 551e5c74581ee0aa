// Stand-in for ShareSDK (cn.sharesdk.wechat.moments.WechatMoments), served by no public registry: the name under which
// ShareSDK.getPlatform hands out this platform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}

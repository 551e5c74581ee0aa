// Stand-in for ShareSDK (cn.sharesdk.wechat.friends.Wechat), served by no public registry: the name under which
// ShareSDK.getPlatform hands out this platform.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}

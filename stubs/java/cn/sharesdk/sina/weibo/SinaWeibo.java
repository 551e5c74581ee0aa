// Stand-in for ShareSDK (cn.sharesdk.sina.weibo.SinaWeibo), served by no public registry: the name under which
// ShareSDK.getPlatform hands out this platform.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}

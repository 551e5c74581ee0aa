// Stand-in for ShareSDK (cn.sharesdk.tencent.qq.QQ), served by no public registry: the name under which
// ShareSDK.getPlatform hands out this platform.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}

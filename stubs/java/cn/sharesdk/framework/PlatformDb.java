// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb), served by no public registry: what a platform
// knows of the signed-in account. Nobody is ever signed in through this stand-in, so it stays empty.
package cn.sharesdk.framework;

public class PlatformDb {

    public String getToken() {
        return "";
    }

    public String getUserId() {
        return "";
    }
}

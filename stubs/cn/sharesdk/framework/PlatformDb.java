// Stand-in for ShareSDK (cn.sharesdk.framework): the stored account of a platform; the stand-in signs no one in, so it stays empty.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserId() {
        return null;
    }

    public String getToken() {
        return null;
    }
}

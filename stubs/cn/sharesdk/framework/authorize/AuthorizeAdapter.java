// Stand-in for ShareSDK (cn.sharesdk.framework.authorize): the hook on ShareSDK's sign-in page; the stand-in shows no such page.
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {
    public void onCreate() {
    }

    public void hideShareSDKLogo() {
    }
}

/*
 * Stand-in for the ShareSDK share and sign-in service: plain; no platform is really reached. It knows the
 * platforms the app names (SinaWeibo, Facebook, Twitter, Wechat, WechatFavorite) and gives a Platform
 * object for each, whose account data lives in its PlatformDb.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;

public final class ShareSDK {

    private static final String[] NAMES = {
        SinaWeibo.NAME, Facebook.NAME, Twitter.NAME, Wechat.NAME, WechatFavorite.NAME
    };

    private static Context appContext;

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    /** The named platform, or null for a name this service does not know. */
    public static Platform getPlatform(Context context, String name) {
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(context);
        } else if (Facebook.NAME.equals(name)) {
            return new Facebook(context);
        } else if (Twitter.NAME.equals(name)) {
            return new Twitter(context);
        } else if (Wechat.NAME.equals(name)) {
            return new Wechat(context);
        } else if (WechatFavorite.NAME.equals(name)) {
            return new WechatFavorite(context);
        }
        return null;
    }

    /** Every known platform; empty before initSDK. */
    public static Platform[] getPlatformList() {
        if (appContext == null) {
            return new Platform[0];
        }
        Platform[] list = new Platform[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            list[i] = getPlatform(appContext, NAMES[i]);
        }
        return list;
    }

    /** No sign-in page is ever opened here, so there are no cookies to remove. */
    public static void removeCookieOnAuthorize(boolean remove) {
    }
}

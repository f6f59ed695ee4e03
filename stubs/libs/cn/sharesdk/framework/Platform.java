/*
 * Stand-in for a ShareSDK platform (Facebook, Sina Weibo, Twitter, WeChat...) of the share and sign-in
 * service: no platform is really reached. authorize() never succeeds: it reports onError(this,
 * ACTION_AUTHORIZING, ...) to the listener, later on the main looper, so the caller's failure path runs.
 * isValid() and the account data come from the platform's PlatformDb, which holds what the app imported
 * into it.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(Context context, String name) {
        this.name = name;
        this.db = new PlatformDb(context, name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.isValid();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onError(Platform.this, ACTION_AUTHORIZING,
                        new IllegalStateException(name + " cannot be reached: no share service here"));
            }
        });
    }

    public void removeAccount() {
        db.removeAccount();
    }
}

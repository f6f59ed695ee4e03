/*
 * Stand-in for ShareSDK's per-platform account store: string entries kept in the platform
 * SharedPreferences (one file per platform), exported and imported as a JSON object. The account is
 * valid while it holds a non-empty "token" entry.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

public class PlatformDb {

    private final String platformName;
    private final SharedPreferences prefs;

    PlatformDb(Context context, String platformName) {
        this.platformName = platformName;
        this.prefs = context.getSharedPreferences("ShareSDK_" + platformName, Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** All entries as a JSON object, or "" when the store is empty. */
    public String exportData() {
        Map<String, ?> all = prefs.getAll();
        if (all.isEmpty()) {
            return "";
        }
        return new JSONObject(all).toString();
    }

    /** Puts every entry of a JSON object; text that is not a JSON object imports nothing. */
    public void importData(String json) {
        try {
            JSONObject object = new JSONObject(json);
            SharedPreferences.Editor editor = prefs.edit();
            for (Iterator<String> keys = object.keys(); keys.hasNext();) {
                String key = keys.next();
                editor.putString(key, object.optString(key));
            }
            editor.apply();
        } catch (JSONException e) {
            // nothing imported
        }
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getUserName() {
        return get("userName");
    }

    public String getUserId() {
        return get("userId");
    }

    boolean isValid() {
        String token = get("token");
        return token != null && token.length() > 0;
    }

    void removeAccount() {
        prefs.edit().clear().apply();
    }
}

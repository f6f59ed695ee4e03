package com.welvera.setting;

import android.content.Context;

import com.evsarex.lib.assist.PreferencesHelper;

/**
 * Settings of one user, kept in a preferences file of its own ("user_setting_" + user id), so
 * that users sharing the device do not see each other's settings.
 */
public class UserSettingHelper extends PreferencesHelper {

	private static final String NAME_PREFIX = "user_setting_";

	public UserSettingHelper(Context context, String userId) {
		// A null user id gives the name "user_setting_null", since string concatenation writes
		// null that way.
		super(context, NAME_PREFIX + userId);
	}
}

package com.evsarex.lib.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Facts from the phone side of the device.
 */
public class TelephoneUtil {

	/**
	 * The device's two-letter country code in upper case ("CN", "US"): the SIM's country, else
	 * the network's, else the locale's.
	 */
	public static String GetCountryID(Context context) {
		String country = null;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			country = tm.getSimCountryIso();
			// An empty code falls through to the next source, as a missing one does.
			if (country == null || country.length() == 0) {
				country = tm.getNetworkCountryIso();
			}
		}
		if (country == null || country.length() == 0) {
			// The locale's country can itself be empty, and then the result is "".
			country = Locale.getDefault().getCountry();
		}
		// Locale.US keeps the upper-casing the same whatever the device language.
		return country.toUpperCase(Locale.US);
	}
}

package com.evsarex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.welvera.area.bean.AreaCodeBean;
import com.welvera.area.db.DBCityMobileManager;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small helpers of the screens: dp/px conversion, the app version, names looked up as resources
 * by code, the device's country dialing code and simple text checks.
 */
public class ToolsUtils {

	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	/**
	 * Digits only; an empty string is not numeric.
	 */
	private static final Pattern NUMERIC = Pattern.compile("[0-9]+");
	/** Mobile numbers of China (dialing code 86): 11 digits starting with 1. */
	private static final Pattern PHONE_CN = Pattern.compile("1[0-9]{10}");
	/** Other countries: 5 to 15 digits. */
	private static final Pattern PHONE_OTHER = Pattern.compile("[0-9]{5,15}");

	/** dp to pixels for the screen density, rounded. */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** Pixels to dp for the screen density, rounded. */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding: 3px at density 1.5 gives 2.
		return (int) (pxValue / scale + 0.5f);
	}

	/** The app's versionName. */
	public static String getVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}

	/** The app's versionCode, as text. */
	public static String getVersionCode(Context context) {
		return String.valueOf(getPackageInfo(context).versionCode);
	}

	/**
	 * The text of the string resource named code (for example "goods_category_" + id); the code
	 * itself when there is none.
	 */
	public static String getCodeString(Context context, String code) {
		int resId = context.getResources().getIdentifier(code, "string", context.getPackageName());
		// Falls back to the code itself so an unknown code still shows something.
		return resId == 0 ? code : context.getString(resId);
	}

	/** The shown name of a category: the string resource of that name, or the name itself. */
	public static String getCategoryName(Context context, String name) {
		return getCodeString(context, name);
	}

	/** The id of the drawable resource of that name, 0 when there is none. */
	public static int getDrawableRid(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * The dialing code entry ("+86" ...) of the device's country (the SIM's, else the locale's),
	 * from the area code database; China's when the country is not listed.
	 */
	public static AreaCodeBean getCountryZipCode(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM's country comes first; it is empty without a SIM, and then the locale's country
		// is used.
		String country = tm == null ? null : tm.getSimCountryIso();
		if (country == null || country.length() == 0) {
			country = Locale.getDefault().getCountry();
		}
		DBCityMobileManager manager = new DBCityMobileManager(context);
		// Uppercased with Locale.US so the match doesn't depend on the device language.
		return manager.queryCountryZipCode(manager.openDatabase(),
				DBCityMobileManager.CITY_MOBILE_IN_CODE + " = ?",
				new String[] { country.toUpperCase(Locale.US) });
	}

	public static boolean isEmailString(String email) {
		return EMAIL.matcher(email).matches();
	}

	public static boolean isNumeric(String str) {
		return NUMERIC.matcher(str).matches();
	}

	/** Whether phone is a mobile number of the country with this dialing code (without "+"). */
	public static boolean validatePhone(String countryCode, String phone) {
		// The code is compared without "+"; "+86" falls to the 5 to 15 digit rule.
		if ("86".equals(countryCode)) {
			return PHONE_CN.matcher(phone).matches();
		}
		return PHONE_OTHER.matcher(phone).matches();
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The running app's own package is installed, so reaching this is unexpected.
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Turns lists of region entries into display strings and loads region names from a local city
 * database through one shared manager. The string builders use the Chinese name when the language
 * flag is 1 and the English name otherwise. Each lookup method opens the database through the
 * manager and passes it to a manager query. getCityNameFromDbById first parses a pipe-separated id
 * string with countryCodeToList and queries only when that yields at least one id.
 */
package com.evsarex.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welvera.area.bean.AreaCity;
import com.welvera.area.db.DBCityMobileManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 数据库查询辅助类
 */
public class AreaCityDbHelper {
	/** 数据库操作管理类 */
	private DBCityMobileManager manager;
	private Context mContext;

	/**
	 * Only the manager is built from the context; the mContext field is not set here.
	 */
	public AreaCityDbHelper(Context mContext) {
		manager = new DBCityMobileManager(mContext);
	}

	/**
	 * 根据集合中的地区城市数据拼成一个字符串（省市区）
	 * 
	 * @param mAreaCities 地区城市集合
	 * @param language 为1时用中文名称，否则用英文名称
	 * @return 拼接后的字符串
	 */
	public String getAreaStringByList(ArrayList<AreaCity> mAreaCities,
			int language) {
		String area = "";
		if (mAreaCities != null && mAreaCities.size() > 0) {
			for (int i = 0; i < mAreaCities.size(); i++) {
				// Names are joined in list order with no separator, e.g. entries named A and B
				// give "AB"; a null or empty list gives "".
				if (language == 1) {
					area += mAreaCities.get(i).getCs_name();
				} else {
					area += mAreaCities.get(i).getEn_name();
				}
			}
		}
		return area;
	}

	/**
	 * 根据集合中的地区城市数据拼成一个字符串（市...县）
	 * 
	 * @param mAreaCities 地区城市集合
	 * @param language 为1时用中文名称，否则用英文名称
	 * @return 拼接后的字符串
	 */
	public String getAllAreaStringByList(ArrayList<AreaCity> mAreaCities,
			int language) {
		String area = "";
		if (mAreaCities != null) {
			ArrayList<AreaCity> mAreaCitie = new ArrayList<AreaCity>();
			// The copy is reversed, not the caller's list, so the argument keeps its order.
			mAreaCitie.addAll(mAreaCities);
			Collections.reverse(mAreaCitie);

			if (mAreaCitie != null && mAreaCitie.size() > 0) {
				for (int i = 0; i < mAreaCitie.size(); i++) {
					// Only the first and last entries of the reversed list are used and the middle
					// ones are dropped: [A, B, C] becomes "C…A", [A, B] becomes "B…A", and a
					// single entry gives just its name with no ellipsis.
					if (i == 0) {
						if (language == 1) {
							area += mAreaCitie.get(i).getCs_name();
						} else {
							area += mAreaCitie.get(i).getEn_name();
						}
					} else if (i == mAreaCitie.size() - 1) {
						if (language == 1) {
							area += "…" + mAreaCitie.get(i).getCs_name();
						} else {
							area += "…" + mAreaCitie.get(i).getEn_name();
						}
					}
				}
			}
		}
		return area;
	}

	/**
	 * 获得所选城市名称 根据城市id数据获取城市名称（id以|分隔）
	 * @param mCountryCode
	 * @return ArrayList<AreaCity>
	 */
	public ArrayList<AreaCity> getCityNameFromDbById(String mCountryCode) {
		ArrayList<AreaCity> mCities = null;
		ArrayList<AreaCity> mCitiess = countryCodeToList(mCountryCode);
		// When no id is parsed this returns null, not an empty list.
		if (mCitiess != null && mCitiess.size() >= 1) {
			SQLiteDatabase database = manager.openDatabase();
			mCities = manager.queryAddressCityNameByID(database, mCitiess);
		}
		return mCities;
	}// getCityNameFromDbById()

	public AreaCity getAreCityByCityIdWithArea(int id, int style,
			String language) {
		AreaCity mAreaCity = new AreaCity();
		SQLiteDatabase database = manager.openDatabase();
		// The empty AreaCity made above is replaced by the query result; style and language are
		// passed through unchanged.
		mAreaCity = manager.queryAddressCityNameByCityIDWithArea(database, id, 
				style, language);
		return mAreaCity;
	}

	/**
	 * 根据数据中的城市ID拿到城市名称，且返回集合
	 * @param cityId
	 * @return ArrayList<AreaCity>
	 */
	public ArrayList<AreaCity> getCityNameFromDbByCityId(String cityId) {
		SQLiteDatabase database = manager.openDatabase();
		return manager.queryAddressCityByID(database, cityId);
	}


	public ArrayList<AreaCity> countryCodeToList(String mCountryCode) {
		int mId = 0;
		ArrayList<AreaCity> mCitiess = new ArrayList<AreaCity>();
		AreaCity mAreaCity;
		if (mCountryCode != null && mCountryCode.length() >= 1) {
			// The pipe is escaped because split takes a regex. For example, "101|202" gives two
			// entries with ids 101 and 202 and no names. Trailing pipes are dropped by split.
			String[] countryCode = mCountryCode.split("\\|");
			// 将字符串中的各元素放到集合中
			for (String code : countryCode) {
				mAreaCity = new AreaCity();
				// A non-numeric piece, including the empty piece between two adjacent pipes, makes
				// Integer.valueOf throw NumberFormatException to the caller.
				mId = Integer.valueOf(code);
				mAreaCity.setId(mId);
				mCitiess.add(mAreaCity);
			}
		}
		return mCitiess;
	}
}

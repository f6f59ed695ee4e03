package com.welvera.mxservice.utils;

import android.database.sqlite.SQLiteDatabase;

import com.evsarex.base.BaseApplication;
import com.welvera.area.bean.AreaCity;
import com.welvera.area.db.DBCityMobileManager;

import java.util.List;

/**
 * Texts of the service packages' codes.
 */
public class ServiceUitls {

	/**
	 * The name of the area a package is sold in: its dict code is the id of that area in the
	 * area database; "" for an area the database does not have.
	 */
	public static String convertDictCodeToString(int dictCode) {
		// Each call opens the database from the application context. That works from anywhere, but
		// it costs a lookup per call inside a loop.
		DBCityMobileManager manager = new DBCityMobileManager(BaseApplication.getInstance());
		SQLiteDatabase db = manager.openDatabase();
		List<AreaCity> areas = manager.queryAddressCityByID(db, String.valueOf(dictCode));
		// Only the first match is used. A null or empty result gives "".
		return areas == null || areas.isEmpty() ? "" : areas.get(0).getCs_name();
	}
}

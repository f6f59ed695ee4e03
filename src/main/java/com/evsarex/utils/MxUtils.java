/*
 * Splits a pipe-separated code string into AreaCity objects that hold only ids; null or empty
 * input returns an empty list.
 */
package com.evsarex.utils;

import com.welvera.area.bean.AreaCity;

import java.util.ArrayList;

public class MxUtils {

	
	public static ArrayList<AreaCity> countryCodeToList(String mCountryCode){
		ArrayList<AreaCity> mCitiess = new ArrayList<AreaCity>();
		if( mCountryCode == null || mCountryCode.length() < 1 ) return mCitiess;
		// For example, "1|2" yields ids 1 and 2.
		String[] countryCode = mCountryCode.split("\\|");
		for(String code : countryCode ){
			AreaCity mAreaCity = new AreaCity();
			mAreaCity.setId(Integer.valueOf(code));
			mCitiess.add(mAreaCity);
		}
		
		return mCitiess;
		
	}
}

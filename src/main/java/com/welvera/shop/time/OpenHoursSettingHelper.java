/*
 * Caches a shop's opening-hours settings in a PreferencesHelper store named by the constructor's
 * second argument. saveOpeningHoursSet copies the sale days, the full-time flag and the begin and
 * end times from an OpeningHoursBean's data into four fixed keys, and getOpeningHoursSet reads the
 * same keys back into a new bean.
 */
package com.welvera.shop.time;

import android.content.Context;

import com.evsarex.lib.assist.PreferencesHelper;

/**
 * 
 * @FileName:com.welvera.shop.time.OpenHoursSettingHelper.java
 *
 * @DESC: 全时或自定义营业时间缓存
 *
 * 
 */
public class OpenHoursSettingHelper {

	public final static String SALEDAY  =  "saleDay";
	
	public final static String FULLTIME  =  "isFullTime";

	public final static String BEGINTIME  =  "beginTime";
	
	public final static String ENDTIME  =  "endTime";
	
	protected PreferencesHelper mHelper = null;
	
	private OpeningHoursBean mBean = null;
	
	 
	public OpenHoursSettingHelper(Context context, String easeName) {
		mHelper = new PreferencesHelper(context,easeName);
	}
	
	public PreferencesHelper getmHelper() {
		return mHelper;
	}



	public void  saveOpeningHoursSet(OpeningHoursBean hours) {
		  
           // A null bean is skipped; an exception such as a null getData() is printed and
           // swallowed, leaving any keys written before it updated and the rest unchanged.
           if (null!=hours) {
        	   try {
				
        		   mHelper.put(SALEDAY, hours.getData().getSaleDay());
        		   mHelper.put(FULLTIME,  hours.getData().getIsFullTime());
				   mHelper.put(BEGINTIME, hours.getData().getBeginTime());
				   mHelper.put(ENDTIME,   hours.getData().getEndTime());
        		   
			   } catch (Exception e) {
				
				e.printStackTrace();
			}
 
		}
		 
	}
	
	
	public void  saveOpeningHoursSet(String key, int cycle) {
		
           
		   mHelper.put(key, cycle);
		 
	}
	
	
	public OpeningHoursBean getOpeningHoursSet() {
		
		OpeningHoursBean mBean = new OpeningHoursBean();
		OpeningHoursBean.OpeningHoursData mOpeningHoursData = mBean.new OpeningHoursData();
		// Each key is read as string, int, long and long in turn, which must match the types the
		// values were stored with.
		mOpeningHoursData .setSaleDay(mHelper.getString(SALEDAY));
		mOpeningHoursData .setIsFullTime(mHelper.getInt(FULLTIME));
		mOpeningHoursData .setBeginTime(mHelper.getLong(BEGINTIME));
		mOpeningHoursData .setEndTime(mHelper.getLong(ENDTIME));
	 	mBean.setData(mOpeningHoursData);
		return mBean;
	}

}

package com.welvera.wallet.ctrl;

import android.content.Context;

import com.evsarex.lib.assist.PreferencesHelper;

/**
 * 密码输入失败限制时间
 */
public class PswErrorTimeLimitCtrl {
	/**
	 * 封装
	 */
	protected PreferencesHelper mHelper = null;
	/**
	 * 上下文
	 */
	private Context	mContext = null;
	/**
	 * @param mContext
	 * @param mUserId
	 */
	public PswErrorTimeLimitCtrl(Context mContext,String mUserId)
	{
		this.mContext = mContext;
		// The store is named by the user ID, so each user keeps separate limit times.
		this.mHelper  = new PreferencesHelper(mContext,mUserId);
	}
	/**
	 * @param mContext
	 * @param mUserId
	 * @param mShopId
	 */
	public PswErrorTimeLimitCtrl(Context mContext,String mUserId,String mShopId)
	{
		this.mContext = mContext;
		// The store name is the user ID followed by the shop ID with no separator, e.g. "u1" and
		// "s9" give "u1s9".
		this.mHelper  = new PreferencesHelper(mContext,mUserId+mShopId);
	}
	/**
	 * 获取缓存帮助类
	 * @return
	 */
	public PreferencesHelper getmHelper() {
		return mHelper;
	}
	/**
	 * 设置时间
	 * @param mStartDate
	 * @param mEndDate
	 */
	public void setTime(String mStartDate,String mEndDate)
	{
		// Both values are saved as given, without parsing. The same keys are used whichever
		// constructor built the helper.
		mHelper.put("time_limit_start", mStartDate);
		mHelper.put("time_limit_end", mEndDate);
	}
	/**
	 * 获取开始时间
	 * @return
	 */
	public String getStartTime()
	{
		return mHelper.getString("time_limit_start");
	}
	/**
	 * 获取结束时间
	 * @return
	 */
	public String getEndTime()
	{
		return mHelper.getString("time_limit_end");
	}
}

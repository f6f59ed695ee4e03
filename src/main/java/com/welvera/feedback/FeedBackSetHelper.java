/*
 * Persists one point-rate setting in a preferences file named after the company and shop ids,
 * writing and reading seven fields under fixed keys. saveFeedBackSet and getFeedBackSet share the
 * same key constants, so values saved by one are loaded by the other.
 */
package com.welvera.feedback;

import android.content.Context;

import com.welvera.feedback.bean.PointrateData;
import com.evsarex.lib.assist.PreferencesHelper;

public class FeedBackSetHelper{

	protected PreferencesHelper mHelper = null;
	
	private PointrateData mPointrateData =  null;
	
	
	public final String COMANYID = "companyId";
	
	public final String SHOPID = "shopId";
	
	public final String CONSUMEQUOTA = "consumeQuota";
	
	public final String GIVENPOINT =  "givenPoint";
	
	public final String USEPOINT = "usePoint";
	
	public final String DEDUCTIONQUOTA = "deductionQuota";
	
	public final String RATETYPE = "rateType";
	
	public FeedBackSetHelper(Context mContext,String mCompanyId, String mShopId){
		// Joins both ids with an underscore, e.g. company "12" and shop "34" give "12_34", so each
		// shop keeps its own setting.
		this.mHelper = new PreferencesHelper(mContext, new StringBuilder().append(mCompanyId).append("_").append(mShopId).toString());
	}
	
	

	public PreferencesHelper getmHelper() {
		return mHelper;
	}

	
	public void saveFeedBackSet(PointrateData mBean) {
		if(mBean != null){
			// If a put throws, the remaining fields are not written and the error is only printed.
			try {
				mHelper.put(COMANYID, mBean.getCompanyId());
				mHelper.put(SHOPID, mBean.getShopId());
				mHelper.put(CONSUMEQUOTA, mBean.getConsumeQuota());
				mHelper.put(GIVENPOINT, mBean.getGivenPoint());
				mHelper.put(USEPOINT, mBean.getUsePoint());
				mHelper.put(DEDUCTIONQUOTA, mBean.getDeductionQuota());
				mHelper.put(RATETYPE, mBean.getRateType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}


	public PointrateData getFeedBackSet() {
		// Returns a new object on every call; ids are read back as long and the other fields as
		// int.
		PointrateData mBean =  new PointrateData();
		mBean.setCompanyId(mHelper.getLong(COMANYID));
		mBean.setShopId(mHelper.getLong(SHOPID));
		mBean.setConsumeQuota(mHelper.getInt(CONSUMEQUOTA));
		mBean.setGivenPoint(mHelper.getInt(GIVENPOINT));
		mBean.setUsePoint(mHelper.getInt(USEPOINT));
		mBean.setDeductionQuota(mHelper.getInt(DEDUCTIONQUOTA));
		mBean.setRateType(mHelper.getInt(RATETYPE));
		return mBean;
	}
	

}

/*
 * Validates the four input fields of FeedBackSetActivity to toggle a next button, posts a
 * point-rate setting to the server, and on success stores it in preferences before closing the
 * activity. requestPointrate remembers the submitted data so the asynchronous receive callback can
 * persist that same object. The FeedBackSetHelper is created by whichever of saveFeedBackSetBean
 * or getFeedBackSetBean runs first, and later calls reuse it, so its company and shop ids come
 * from that first call.
 */
package com.welvera.feedback;

import android.widget.TextView;

import com.welvera.feedback.bean.PointrateData;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;

import java.util.HashMap;
import java.util.Map;

public class FeedBackSetCtrl implements MXRequestCallBack{
	
	/**
	 * Created on the first requestPointrate and reused for later requests.
	 */
	private MXBaseModel<MXBaseBean> mBaseModel = null;
	
	private FeedBackSetActivity mActivity = null;
	
	private PointrateData mPointrateData = null;
	
	private FeedBackSetHelper mFeedBackSetHelper = null;
	
	
	
	public FeedBackSetCtrl(FeedBackSetActivity activity) {
		mActivity = activity;
	}


	/**
	 * Enables the button only when all four activity edit texts are non-empty after trimming; the
	 * first empty one disables it. Does nothing when the button or activity is null.
	 */
	public void validate(TextView mNextTv) {
		if(mNextTv ==  null || mActivity ==  null){
			return;
		}
		String mName = mActivity.mConsumeEdtTxt.getText().toString().trim();
		String mIdCard = mActivity.mGiftEdtTxt.getText().toString().trim();
		String mPhone = mActivity.mUseEdtTxt.getText().toString().trim();
		String mCaptch = mActivity.mDeductionEdtTxt.getText().toString().trim();
		if(mName.length()<1){
			nextUsability(mNextTv,false);
		}else if(mIdCard.length()<1){
			nextUsability(mNextTv,false);
		}else if(mPhone.length()<1){
			nextUsability(mNextTv,false);
		}else if(mCaptch.length()<1){
			nextUsability(mNextTv,false);
		}else{
			nextUsability(mNextTv,true);
		}
	}
	
	
	/**
	 * Color and enabled state change together, so a disabled button also looks unclickable.
	 */
	public void nextUsability(TextView mNextTv,boolean Usability){
		if(mActivity != null){
			if(Usability){
				mNextTv.setTextColor(mActivity.getResources().getColor(R.color.text_color_title));
			}else{
				mNextTv.setTextColor(mActivity.getResources().getColor(R.color.text_color_no_click));
			}
			mNextTv.setEnabled(Usability);
		}
	}


	public void requestPointrate(PointrateData mPointrateData) {
		if(mActivity != null && mPointrateData !=null){
			if(mBaseModel ==  null){
				mBaseModel  = new MXBaseModel<MXBaseBean>(mActivity, MXBaseBean.class);
			}
			// Kept so receive can save exactly the values that were sent.
			this.mPointrateData = mPointrateData;
			Map<String,Object> parameter = new HashMap<String,Object>();
			parameter.put("companyId",mPointrateData.getCompanyId());
			parameter.put("shopId",mPointrateData.getShopId());
			parameter.put("consumeQuota",mPointrateData.getConsumeQuota());
			parameter.put("givenPoint",mPointrateData.getGivenPoint());
			parameter.put("usePoint",mPointrateData.getUsePoint());
			parameter.put("deductionQuota",mPointrateData.getDeductionQuota());
			parameter.put("rateType",mPointrateData.getRateType());
			// The response arrives in receive on this object.
			mBaseModel.httpJsonRequest(1,URLConfig.MEMBER_POINTRATE,null,parameter,this);
		}
	}


	@Override
	public void receive(int httpStatusCode, Object data) {
		// A missing or non-MXBaseBean payload is treated as an HTTP failure and reported with the
		// status code.
		if(data != null && data instanceof MXBaseBean ){
			MXBaseBean mBean = (MXBaseBean)data;
			if(mBean.isResult()){
				// Saving happens before finish, so the setting is stored by the time the activity
				// closes.
				saveFeedBackSetBean(mPointrateData);
				mActivity.showResutToast(mBean.getCode());
				mActivity.finish();
			}else{
				mActivity.showResutToast(mBean.getCode());
			}
		}else{
			ShowUtil.showHttpRequestErrorResutToast(mActivity, httpStatusCode, data);
		}
	}


	private void saveFeedBackSetBean(PointrateData mPointrateData) {
		if(mFeedBackSetHelper ==  null){
			// Appending the id to a StringBuilder yields its decimal text, which the helper uses
			// in its file name.
			String companyId = new StringBuilder().append(mPointrateData.getCompanyId()).toString();
			String shopId = new StringBuilder().append(mPointrateData.getShopId()).toString();
			mFeedBackSetHelper = new FeedBackSetHelper(mActivity,companyId,shopId);
		}
		mFeedBackSetHelper.saveFeedBackSet(mPointrateData);
	}


	/**
	 * If a helper already exists, its original ids are used and these arguments are ignored.
	 */
	public PointrateData getFeedBackSetBean(String companyId , String shopId) {
		if(mFeedBackSetHelper ==  null){
			mFeedBackSetHelper = new FeedBackSetHelper(mActivity,companyId,shopId);
		}
		return mFeedBackSetHelper.getFeedBackSet();
	}
	

}

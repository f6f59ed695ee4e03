/*
 * Static helpers for the promotional-activity screens, covering network requests and screen
 * launches. Each http method puts its arguments into a parameter map, or serializes a release or
 * edit bean to a JSON body, and sends the request through the MXBaseModel the caller passes in.
 * The callback's response is sorted into onSucess or onFailed on the caller's
 * OnActivitiesReceiveListener. Most branches check the response's bean type and its result flag,
 * and some failure paths also show a toast through ShowUtil. The start methods put extras into an
 * Intent and open the next screen. One of them waits for a result under SELECTSHOP_REQUESTCODE,
 * and another finishes the calling screen.
 */
package com.welvera.activities.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.welvera.activities.ActivitiesManagerActivity;
import com.welvera.activities.ActivityDetails;
import com.welvera.activities.ReleaseActivityActivity;
import com.welvera.activities.bean.ActivitiesLotteryBean;
import com.welvera.activities.bean.ActivityDetailBean;
import com.welvera.activities.bean.ActivityInfoBean;
import com.welvera.activities.bean.ActivityManagerListBean;
import com.welvera.activities.bean.ActivityPersonListBean;
import com.welvera.activities.bean.ActivityShopBean;
import com.welvera.activities.bean.ActivityTypeBean;
import com.welvera.activities.bean.Commentaries;
import com.welvera.activities.bean.CommonCouponListBean;
import com.welvera.activities.bean.EditActivityBean;
import com.welvera.activities.bean.ReleaseActivityBean;
import com.welvera.activities.bean.ReleaseActivitySucessBean;
import com.welvera.activities.bean.ReleaseData;
import com.welvera.activities.bean.ShopFansBean;
import com.welvera.dynamic.DynamicSelectShopActivity;
import com.welvera.dynamic.bean.ShopBean;
import com.welvera.store.MyShopBean;
import com.welvera.store.MyShopMainBean;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitiesUtils {
	/**
	 * Assigned only by StartActivityReleaseActivity; the other launch methods build a local Intent
	 * instead.
	 */
	private static Intent intent;
	/**
	 * Passed to startActivityForResult by startActivitySelectShopActivity, so the calling Activity
	 * can match this code in onActivityResult to pick up the shop selection.
	 */
	public static final int SELECTSHOP_REQUESTCODE = 1842;
	private Context context;

	private ActivitiesUtils acitvitiesTools;

	public ActivitiesUtils getInstance(Context context) {
		if (acitvitiesTools == null)
			acitvitiesTools = new ActivitiesUtils(context);
		return acitvitiesTools;
	}

	private ActivitiesUtils(Context context) {
		this.context = context;
	}

	/**
	 * The id in params is appended directly to the URL path, so params 15 requests
	 * GET_ACTIVITYINFO + "15", and the query map carries only type. Every path through the
	 * callback ends in exactly one listener call: onSucess only for an ActivityInfoBean whose
	 * result is true, onFailed for everything else.
	 */
	public static void httpGetActivityInfo(final Context mContext, MXBaseModel<ActivityInfoBean> httpModel, int params,
			 final OnActivitiesReceiveListener listener) {

		Map<String, Object> ipramm = new HashMap<String, Object>();

		// A fixed type of 2 is also sent by the participant, comment, shaking and finish requests
		// below.
		ipramm.put("type", 2);

		httpModel.httpJsonRequest(0, URLConfig.GET_ACTIVITYINFO + params, null, ipramm,
				new MXRequestCallBack() {

					@Override
					public void receive(int responseCode, Object response) {

						// A -1 code counts as failure even when a response object came back, and
						// that object is passed to onFailed unchanged.
						if (responseCode == -1 || response == null) {
							listener.onFailed(responseCode, response);
							return;
						}

						if (response instanceof ActivityInfoBean) {
							ActivityInfoBean mActivityInfoBean = (ActivityInfoBean) response;
							// A response whose result flag is false is reported through onFailed.
							if (mActivityInfoBean.isResult()) {
								listener.onSucess(responseCode, response);
							} else {
								listener.onFailed(responseCode, response);
							}
						} else {
							listener.onFailed(responseCode, response);
						}
					}
				});
	}

	/**
	 * 获取活动分店列表
	 * 
	 * @param mContext
	 * @param httpModel
	 * @param aid
	 * @param longitude
	 * @param latitude
	 * @param listener
	 */
	public static void httpGetActivityShopList(final Context mContext, MXBaseModel<ActivityShopBean> httpModel,
			int aid, double longitude, double latitude, final OnActivitiesReceiveListener listener) {

		// The aid goes into the URL path, while the coordinates go into the query map as doubles,
		// unchanged.
		Map<String, Object> ipramm = new HashMap<String, Object>();

		ipramm.put("longitude", longitude);
		ipramm.put("latitude", latitude);

		httpModel.httpJsonRequest(0, URLConfig.ACTIVITY_SHOP_URL + aid, null, ipramm,
				new MXRequestCallBack() {

					@Override
					public void receive(int responseCode, Object response) {

						if (responseCode == -1 || response == null) {
							listener.onFailed(responseCode, response);
							return;
						}

						// As with the activity info request, a false result here is reported
						// through onFailed.
						if (response instanceof ActivityShopBean) {
							ActivityShopBean activityShopBean = (ActivityShopBean) response;
							if (activityShopBean.isResult()) {
								listener.onSucess(responseCode, response);
							} else {
								listener.onFailed(responseCode, response);
							}
						} else {
							listener.onFailed(responseCode, response);
						}
					}
				});
	}

	/**
	 * 获取活动详情数据
	 * 
	 * @param context
	 * @param bModel
	 * @param activityId 活动id
	 * @param shopId 商户id
	 * @param listener
	 */
	public static void httpGetActivityDetailData(Context context, MXBaseModel<ActivityDetailBean> bModel,
			int activityId, int shopId, final OnActivitiesReceiveListener listener) {
		// The shop id goes into the query map, while the activity id is appended to the URL path.
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("shopId", shopId);

		bModel.httpJsonRequest(0, URLConfig.GET_ACTIVITYDETAIL + activityId, null, params,
				new MXRequestCallBack() {

					@Override
					public void receive(int responseCode, Object response) {
						if (responseCode == -1 || response == null) {
							listener.onFailed(responseCode, response);
							return;
						}

						// This branch does not check the bean's result flag: any
						// ActivityDetailBean is passed to onSucess, even one whose result is
						// false.
						if (response instanceof ActivityDetailBean) {
							listener.onSucess(responseCode, response);
						} else {
							listener.onFailed(responseCode, response);
						}
					}
				});

	}
	
	/**
	 * 获取活动参与人员
	 * 
	 * @param context
	 * @param bModel
	 * @param activityId
	 * @param entry
	 * @param listener
	 */
	public static void httpGetActivityPersonListBean(final Context context, MXBaseModel<ActivityPersonListBean> bModel,
			int activityId, int entry, final OnActivitiesReceiveListener listener) {
		
		// Paging here uses pageIndex taken from entry, and the activity id goes in the query map
		// rather than in the path.
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("activityId", activityId);
		params.put("pageIndex", entry);
		params.put("type", 2);
		
		bModel.httpJsonRequest(0, URLConfig.GET_ACTIVITY_JOIN, null, params, new MXRequestCallBack() {
			
			@Override
			public void receive(int responseCode, Object response) {
				if (responseCode == -1 || response == null) {
					listener.onFailed(responseCode, response);
					
					// A null response fails this instanceof check, so the toast appears only when
					// the code is -1 and a base bean still came back; it is shown after onFailed
					// has already run.
					if(response instanceof MXBaseBean){
						MXBaseBean baseBean = (MXBaseBean) response;
						ShowUtil.showResutToast(context, baseBean.getCode());
					}
					
					return;
				}
				
				// Only an ActivityPersonListBean reaches the listener on this path, and the bean
				// itself is handed over as data.
				if(response instanceof ActivityPersonListBean){
					ActivityPersonListBean pplBean = (ActivityPersonListBean) response;
					if(pplBean.isResult()){
						listener.onSucess(responseCode, pplBean);
					}else{
						listener.onFailed(responseCode, pplBean);
					}
				}
			}

		});
		
	}

	/**
	 * 发布评论
	 * 
	 * @param mContext
	 * @param bModel
	 * @param activityId
	 *            活动id
	 * @param parentId
	 *            父评论id
	 * @param content
	 *            评论内容
	 * @param commentUrlsList
	 *            评论的图片地址
	 * @param shopId
	 *            评论发布者的id
	 * @param listener
	 */
	public static void httpPostComment(final Context mContext, final MXBaseModel<MXBaseBean> bModel, int activityId, long parentId, String content,
			List<String> commentUrlsList, int shopId, final OnActivitiesReceiveListener listener) {

		// The shopId argument is sent under the key commenter, next to fixed values for
		// commentType and type.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("activityId", activityId);
		params.put("parentId", parentId);
		params.put("content", content);
		params.put("commentType", 2);
		params.put("commenter", shopId);
		params.put("type", 2);

		// The URLs are joined with "|": ["a.jpg","b.jpg"] first builds "a.jpg|b.jpg|", and the
		// trailing separator is then cut, giving "a.jpg|b.jpg". An empty list still sends
		// commentUrls as an empty string, while a null list leaves the key out entirely.
		if (commentUrlsList != null) {
			String[] commentUrls = commentUrlsList.toArray(new String[commentUrlsList.size()]);
			StringBuilder sb = new StringBuilder();
			for (String s :commentUrls){
				sb.append(s).append("|");
			}
			
			// 去掉末尾多余的分隔符
			if (sb.length() > 0) {
				sb.replace(sb.length() - 1, sb.length(), "");
			}
			params.put("commentUrls", sb.toString());

		}

		// This request uses a different method code from the read requests above, still with a
		// null body and the parameter map.
		bModel.httpJsonRequest(1, URLConfig.POST_COMMENT, null, params,
				new MXRequestCallBack() {

					@Override
					public void receive(int responseCode, Object response) {
						if (responseCode == -1 || response == null) {
							listener.onFailed(responseCode, response);
							return;
						}
						// A non-null response counts as success unless the server cleared its
						// result flag.
						if (response instanceof MXBaseBean && !((MXBaseBean) response).isResult()) {
							listener.onFailed(responseCode, response);
							return;
						}
						listener.onSucess(responseCode, response);
					}
				});
	}

	/**
	 * 获取评论
	 * 
	 * @param context
	 * @param bModel
	 * @param activityId
	 * @param begin
	 * @param end
	 * @param type
	 * @param listener
	 */
	public static void httpGetCommentaries(final Context context, MXBaseModel<Commentaries> bModel, int activityId,
			int begin, int end, int type, final OnActivitiesReceiveListener listener) {

		// The caller supplies begin, end and type, so this is the one request in the class where
		// type is not fixed at 2.
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("activityId", activityId);
		params.put("begin", begin);
		params.put("end", end);
		params.put("type", type);

		bModel.httpJsonRequest(0, URLConfig.GET_COMMENTARIES, null, params,
				new MXRequestCallBack() {

					@Override
					public void receive(int responseCode, Object response) {
						// Same failure handling as the participant list: onFailed first, then a
						// result toast only if a base bean came back with a -1 code.
						if (responseCode == -1 || response == null) {
							listener.onFailed(responseCode, response);

							if (response instanceof MXBaseBean) {
								MXBaseBean baseBean = (MXBaseBean) response;
								ShowUtil.showResutToast(context, baseBean.getCode());
							}

							return;
						}

						if (response instanceof Commentaries) {
							Commentaries commt = (Commentaries) response;
							if (commt.isResult()) {
								listener.onSucess(responseCode, commt);
							} else {
								listener.onFailed(responseCode, commt);
							}
						}
					}

				});
	}

	/**
	 * 获取活动类型
	 * 
	 * @param context
	 * @param bModel
	 * @param countryCode
	 * @param listener
	 */
	public static void httpGetActivityType(final Context context, MXBaseModel<ActivityTypeBean> bModel, String countryCode,
			final OnActivitiesReceiveListener listener) {

		// The countryCode is passed through as a string, and no toast is shown on any path of this
		// request.
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("countryCode", countryCode);
		bModel.httpJsonRequest(0, URLConfig.GET_ACTIVITYTYPE, null, params,
				new MXRequestCallBack() {

					@Override
					public void receive(int responseCode, Object response) {
						if (responseCode == -1 || response == null) {
							listener.onFailed(responseCode, response);

							if (response instanceof MXBaseBean) {
								MXBaseBean baseBean = (MXBaseBean) response;
							}

							return;
						}

						// On success or on a false result flag, the listener receives the typed
						// ActivityTypeBean itself.
						if (response instanceof ActivityTypeBean) {
							ActivityTypeBean att = (ActivityTypeBean) response;
							if (att.isResult()) {
								listener.onSucess(responseCode, att);
							} else {
								listener.onFailed(responseCode, att);
							}
						}
					}

				});
	}

	/**
	 * 发起摇一摇拿红包
	 * 
	 * @param context
	 * @param bModel
	 * @param activityId
	 * @param shopId
	 * @param listener
	 */

	public static void httpPutShaking(final Context context, MXBaseModel<MXBaseBean> bModel, int activityId, int shopId,
			final OnActivitiesReceiveListener listener) {
		// activityId, type and shopId go into the parameter map for the shaking request, which is
		// sent with the same method code as the edit, finish and detention requests.
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("activityId", activityId);
		params.put("type", 2);
		params.put("shopId", shopId);

		bModel.httpJsonRequest(2, URLConfig.PUT_SHAKING, null, params,
				new MXRequestCallBack() {

					@Override
					public void receive(int responseCode, Object response) {
						if (responseCode == -1 || response == null) {
							listener.onFailed(responseCode, response);
							return;
						}

						// Any MXBaseBean subclass is accepted here, since the response only needs
						// to carry a result flag.
						if (response instanceof MXBaseBean) {
							MXBaseBean baseBean = (MXBaseBean) response;
							if (baseBean.isResult()) {
								listener.onSucess(responseCode, baseBean);
							} else {
								listener.onFailed(responseCode, response);
							}
						}
					}

				});
	}
	
	/**
	 * 编辑活动
	 * 
	 * @param context
	 * @param bModel
	 * @param mReleaseData
	 * @param listener
	 */
	public static void httpPutActivitybase(final Context context, MXBaseModel<MXBaseBean> bModel, ReleaseData mReleaseData,
			final OnActivitiesReceiveListener listener) {
		
		// The ReleaseData is wrapped in an EditActivityBean and serialized with fastjson as the
		// request body. This overload takes no parameter map, so every edited field travels in the
		// JSON.
		EditActivityBean other = new EditActivityBean(mReleaseData);

		bModel.httpJsonRequest(2, URLConfig.PUT_ACTIVITYBASE, JSON.toJSONString(other),  new MXRequestCallBack() {

			@Override
			public void receive(int responseCode, Object response) {
				if (responseCode == -1 || response == null) {
					listener.onFailed(responseCode, response);
					return;
				}

				// The result flag alone decides between success and failure for the edit request.
				if (response instanceof MXBaseBean) {
					MXBaseBean baseBean = (MXBaseBean) response;
					if (baseBean.isResult()) {
						listener.onSucess(responseCode, baseBean);
					} else {
						listener.onFailed(responseCode, response);
					}
				}
			}

		});
	}

	/**
	 * 结束活动
	 * 
	 * @param context
	 * @param bModel
	 * @param activityId
	 * @param shopId
	 * @param listener
	 */
	public static void httpPutFinishActivity(final Context context, MXBaseModel<MXBaseBean> bModel, int activityId,
			int shopId,  final OnActivitiesReceiveListener listener) {
		// Ending an activity sends the same three keys as the shaking request; only the URL
		// differs.
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("activityId", activityId);
		params.put("shopId", shopId);
		params.put("type", 2);

		bModel.httpJsonRequest(2, URLConfig.PUT_ENDING, null, params,
				new MXRequestCallBack() {

					@Override
					public void receive(int responseCode, Object response) {
						if (responseCode == -1 || response == null) {
							listener.onFailed(responseCode, response);
							return;
						}

						if (response instanceof MXBaseBean) {
							MXBaseBean baseBean = (MXBaseBean) response;
							if (baseBean.isResult()) {
								listener.onSucess(responseCode, baseBean);
							} else {
								listener.onFailed(responseCode, response);
							}
						}
					}

				});
	}


	/**
	 * 获取中奖信息
	 * 
	 * @param context
	 * @param bModel
	 * @param activityId
	 * @param begin
	 * @param end
	 * @param onActivitiesReceiveListener
	 */
	public static void httpGetActivityLotteryData(final Context context, MXBaseModel<ActivitiesLotteryBean> bModel, int activityId,
			int begin, int end, final OnActivitiesReceiveListener onActivitiesReceiveListener) {
		// begin and end bound the slice of lottery records requested, and no type is sent.
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("activityId", activityId);
		params.put("begin", begin);
		params.put("end", end);

		bModel.httpJsonRequest(0, URLConfig.GET_ACTIVITYLOTTERY, null, params,
				new MXRequestCallBack() {

					@Override
					public void receive(int responseCode, Object response) {
						// Network failure and null responses are reported through onFailed, as in
						// the other requests.
						if (responseCode == -1 || response == null) {
							onActivitiesReceiveListener.onFailed(responseCode, response);
							return;
						}

						if (response instanceof ActivitiesLotteryBean) {
							ActivitiesLotteryBean lotteryBean = (ActivitiesLotteryBean) response;
							if (lotteryBean.isResult()) {
								onActivitiesReceiveListener.onSucess(responseCode, lotteryBean);
							} else {
								onActivitiesReceiveListener.onFailed(responseCode, response);
							}
						} else {

							// When the response is some other base bean, its code is shown with
							// showToast, not with the showResutToast used by the list requests,
							// and then onFailed runs.
							if (response instanceof MXBaseBean) {
								MXBaseBean mxBaseBean = (MXBaseBean) response;
								ShowUtil.showToast(context, mxBaseBean.getCode());
							}
							onActivitiesReceiveListener.onFailed(responseCode, response);
						}
					}
				});

	}

	/**
	 * 发布活动
	 * 
	 * @param context
	 * @param model
	 * @param releaseData
	 * @param listener
	 */
	public static void httpPostReleaseActivity(final Context context, MXBaseModel<ReleaseActivitySucessBean> model, ReleaseData releaseData,
			 final OnActivitiesReceiveListener listener) {

		// The ReleaseData is wrapped in a ReleaseActivityBean and serialized with fastjson as the
		// POST body, mirroring how the edit request builds its body.
		ReleaseActivityBean postReleaseActivityBean = new ReleaseActivityBean(releaseData);
		
		model.httpJsonRequest(1, URLConfig.POST_ACTIVITYBASE, JSON.toJSONString(postReleaseActivityBean),
				new MXRequestCallBack() {

					@Override
					public void receive(int responseCode, Object response) {
						// A network or empty failure calls onFailed and then shows the generic
						// service_error string resource.
						if (responseCode == -1 || response == null) {
							listener.onFailed(responseCode, response);
							ShowUtil.showToast(context, R.string.service_error);
							return;
						}

						if (response instanceof ReleaseActivitySucessBean) {
							ReleaseActivitySucessBean sucessBean = (ReleaseActivitySucessBean) response;
							// The server's data field is shown as a toast before the flag check,
							// so the user sees it whether the release succeeded or failed.
							ShowUtil.showToast(context, sucessBean.getData());
							if (sucessBean.isResult()) {
								listener.onSucess(responseCode, sucessBean);
							} else {
								listener.onFailed(responseCode, sucessBean);
							}
						}
					}
				});
	}
	/**
	 * 终止活动
	 * 
	 * @param context
	 * @param bModel
	 * @param activityId
	 * @param toTime
	 * @param shopId
	 * @param listener
	 */
	public static void httpPutDetention(final Context context, MXBaseModel<MXBaseBean> bModel, int activityId, long toTime,
			int shopId,  final OnActivitiesReceiveListener listener) {
		// toTime is sent as a long next to the activity and shop ids, with no type key.
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("activityId", activityId);
		params.put("toTime", toTime);
		params.put("shopId", shopId);

		bModel.httpJsonRequest(2, URLConfig.PUT_DETENTION, null, params,
				new MXRequestCallBack() {

					@Override
					public void receive(int responseCode, Object response) {
						if (responseCode == -1 || response == null) {
							listener.onFailed(responseCode, response);
							return;
						}

						// As in the other modify requests, the result flag of the base bean
						// decides which callback runs.
						if (response instanceof MXBaseBean) {
							MXBaseBean baseBean = (MXBaseBean) response;
							if (baseBean.isResult()) {
								listener.onSucess(responseCode, baseBean);
							} else {
								listener.onFailed(responseCode, response);
							}
						}
					}

				});
	}
	
	
	/**
	 * 获取相关的优惠券信息
	 * 
	 * @param context
	 * @param model
	 * @param shopIdList
	 * @param listener
	 */
	public static void httpGetActivityother(final Context context, MXBaseModel<CommonCouponListBean> model, List<String> shopIdList,
			final OnActivitiesReceiveListener listener) {
		
		Map<String, Object> params = new HashMap<String, Object>();
		
		StringBuffer buff = new StringBuffer();
		if(shopIdList != null && shopIdList.size() > 0){
			// Joins the ids as "a|b|c" with no trailing separator; an empty list gives "".
			for(int i = 0; i< shopIdList.size() -1; i ++){
				buff.append(shopIdList.get(i)).append("|");
			}
			// For ["3","7","9"] the loop adds "3|" and "7|", and this line appends "9", giving
			// "3|7|9". A single-element list skips the loop and yields just that id.
			buff.append(shopIdList.get(shopIdList.size() -1));
		}
		// trim only strips whitespace at the two ends of the joined string, not around each id.
		String string = buff.toString().trim();
		params.put("shopIds", string);
		model.httpJsonRequest(0, URLConfig.GET_ACTIVITYOTHER, null, params,
				new MXRequestCallBack() {
					
					@Override
					public void receive(int responseCode, Object response) {
						
						// On failure, a base bean's code is shown with showToast after onFailed,
						// as in the lottery request.
						if (responseCode == -1 || response == null) {
							listener.onFailed(responseCode, response);
							
							if (response instanceof MXBaseBean) {
								MXBaseBean baseBean = (MXBaseBean) response;
								ShowUtil.showToast(context, baseBean.getCode());
							}
							
							return;
						}
						
						if (response instanceof CommonCouponListBean) {
							CommonCouponListBean couponBean = (CommonCouponListBean) response;
							if (couponBean.isResult()) {
								listener.onSucess(responseCode, couponBean);
							} else {
								listener.onFailed(responseCode, couponBean);
							}
						}
					}
				});
		
	}
	
	/**
	 * 获取关注的粉丝
	 * 
	 * @param context
	 * @param model
	 * @param shopIdList
	 * @param listener
	 */
	public static void httpGetShopFans(final Context context, MXBaseModel<ShopFansBean> model, List<String> shopIdList,
			final OnActivitiesReceiveListener listener) {
		
		// The ids are joined into one "|"-separated shopIds string, the same way as the coupon
		// request, so ["5","8"] is sent as "5|8".
		Map<String, Object> params = new HashMap<String, Object>();
		
		StringBuffer buff = new StringBuffer();
		if(shopIdList != null){
			for(int i = 0; i < shopIdList.size() - 1; i ++){
				buff.append(shopIdList.get(i)).append("|");
			}
			buff.append(shopIdList.get(shopIdList.size() - 1));
		}
		
		String string = buff.toString().trim();
		
		params.put("shopIds", string);
		model.httpJsonRequest(0, URLConfig.GET_SHOPFANS, null, params,
				new MXRequestCallBack() {
					
					@Override
					public void receive(int responseCode, Object response) {
						
						if (responseCode == -1 || response == null) {
							listener.onFailed(responseCode, response);
							
							if (response instanceof MXBaseBean) {
								MXBaseBean baseBean = (MXBaseBean) response;
								ShowUtil.showToast(context, baseBean.getCode());
							}
							
							return;
						}
						
						// Only a ShopFansBean reaches the listener, with its result flag choosing
						// the callback.
						if (response instanceof ShopFansBean) {
							ShopFansBean sfb = (ShopFansBean) response;
							if (sfb.isResult()) {
								listener.onSucess(responseCode, sfb);
							} else {
								listener.onFailed(responseCode, sfb);
							}
						}
					}
				});
	}

	

	/**
	 * 获取店铺的活动管理列表
	 * 
	 * @param context
	 * @param ActivitiesListModel
	 * @param shopId
	 * @param entry
	 * @param type
	 * @param listener
	 */
	public static void httpGetActivitiesList(final Context context, MXBaseModel<ActivityManagerListBean> ActivitiesListModel,
			int shopId, int entry, int type, final OnActivitiesReceiveListener listener) {

		// The shop id goes into the URL path, while the page index and the caller's type filter go
		// into the query map.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageIndex", entry);
		params.put("type", type);

		ActivitiesListModel.httpJsonRequest(0, URLConfig.GET_MANAGEMENT
				+ shopId, null, params, new MXRequestCallBack() {

			@Override
			public void receive(int responseCode, Object response) {
				if (responseCode == -1 || response == null) {
					listener.onFailed(responseCode, response);

					if (response instanceof MXBaseBean) {
						MXBaseBean baseBean = (MXBaseBean) response;
						ShowUtil.showToast(context, baseBean.getCode());
					}

					return;
				}

				// The typed list bean is passed to either callback, so a failure handler can still
				// read its fields.
				if (response instanceof ActivityManagerListBean) {
					ActivityManagerListBean actListBean = (ActivityManagerListBean) response;
					if (actListBean.isResult()) {
						listener.onSucess(responseCode, actListBean);
					} else {
						listener.onFailed(responseCode, actListBean);
					}
				}

			}
		});

	}

	/**
	 * 开启活动详情
	 * 
	 * @param mContext
	 * @param merchantId
	 * @param shopBean
	 * @param managermentBean
	 */
	public static void startActityActDetail(Context mContext, String merchantId,
			MyShopBean shopBean, ActivityManagerListBean.ManagermentBean managermentBean) {

		// The extras are stored under the keys merchantId, item and MyShopBean, which the detail
		// screen must read back with the same names.
		Intent intent = new Intent(mContext, ActivityDetails.class);

		intent.putExtra("merchantId", merchantId);
		intent.putExtra("item", managermentBean);
		intent.putExtra("MyShopBean", shopBean);
		mContext.startActivity(intent);
	}

	public static void startActivityActManager(Context mContext, MyShopMainBean mainBean,
			MyShopBean defaultBean) {
		Intent intent = new Intent(mContext, ActivitiesManagerActivity.class);

		// mainBean and the object returned by its getData must be non-null here, or building the
		// Intent throws before any screen opens.
		final String merchantId = mainBean.getData().getMerchantId();

		intent.putExtra("merchantId", merchantId);
		intent.putExtra("MyShopBean", defaultBean);
		mContext.startActivity(intent);
	}

	/**
	 * 选中关注商户
	 * 
	 * @param mactivity
	 * @param isInvoked
	 * @param defaultShopId
	 * @param merchantId
	 * @param shopBeans
	 */

	public static void startActivitySelectShopActivity(Activity mactivity,
			boolean isInvoked, int defaultShopId, String merchantId, ArrayList<ShopBean> shopBeans) {
		// Needs an Activity rather than a plain Context because the shop choice comes back through
		// startActivityForResult. The isInvoked flag travels under the key "first".
		Intent intent = new Intent(mactivity, DynamicSelectShopActivity.class);
		intent.putExtra("first", isInvoked);
		intent.putExtra("nextType", 1);
		intent.putExtra("shopId", defaultShopId);
		intent.putExtra("merchantId", merchantId);

		// The preselected shops are added only when a list is given, so the picker sees no
		// "selected" extra at all for null.
		if (shopBeans != null) {
			intent.putExtra("selected", shopBeans);
		}

		intent.putExtra("nextType", 1);
		mactivity.startActivityForResult(intent, SELECTSHOP_REQUESTCODE);
	}

	/**
	 * merchantId and shopId are put first, and extras are merged afterwards, so a Bundle entry
	 * with either key name replaces the value from the arguments.
	 */
	public static void StartActivityReleaseActivity(Context context,
			Bundle extras, String merchantId, int defaultShopId) {

		intent = new Intent(context, ReleaseActivityActivity.class);

		intent.putExtra("merchantId", merchantId);

		intent.putExtra("shopId", defaultShopId);
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.startActivity(intent);
		// When launched from a MopalBaseActivity, that screen is finished right after
		// startActivity, so back navigation skips it. Any other Context is left open.
		if (context instanceof MopalBaseActivity){
			MopalBaseActivity activity = (MopalBaseActivity) context;
			activity.finish();
		}
		
	}

	/**
	 * 封装之后的监听器
	 * 
	 */
	public static interface OnActivitiesReceiveListener {
		public void onSucess(int responseCode, Object data);

		public void onFailed(int responseCode, Object data);

	}

}

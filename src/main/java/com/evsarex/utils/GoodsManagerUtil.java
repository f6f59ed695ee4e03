/*
 * Drives goods management actions for a host activity: putting goods on or off the shelf, editing,
 * deleting and ending a special price. Each action is an HTTP JSON request built from a parameter
 * map and a URL spliced by the activity. A row popup leads to confirmation dialogs from
 * showDialog, whose confirm button calls the bean-based wrappers. Each wrapper shows a loading
 * dialog, sends the request and, on success, shows a toast, may post a row-removal message to the
 * activity's handler, and navigates or finishes through goBackRefresh. Calls share the current
 * popup, the dialog, a cached info model, the refresh listener and the needHandler flag.
 */
package com.evsarex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvera.goods.GoodsDetailActivity;
import com.welvera.goods.GoodsManagerActivity;
import com.welvera.goods.ReleaseCouponActivity;
import com.welvera.goods.ReleaseShowGoodsActivity;
import com.welvera.goods.bean.GoodsBean;
import com.welvera.goods.bean.GoodsInfoBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.utils.TimeUtils;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;

public class GoodsManagerUtil {
	/**
	 * Seven days in seconds: 60*60*24*7 = 604800. It is added to the current epoch second when a
	 * goods down time has already passed.
	 */
	private static final long GOODSDOWNTIMEFIX=60*60*24*7;//商品下架时间修正
	private BaseDialog callDialog;
	private String TAG = "GoodsManagerUtil";
	private MopalBaseActivity activity;
	private MXBaseModel<GoodsInfoBean> getGoodsInfoDataModel;
	private OnFragmentChangeListener listener;
	/**
	 * When true, removeItem posts MSG_REQ_DELETEITEM to the activity's handler. It defaults to
	 * false, so nothing is posted until setNeedHandler(true) is called.
	 */
	protected boolean needHandler;//不需要handler就不传，需要就传
	/**
	 * toastType value that suppresses the success toast in the five-argument onOffShelfGoods. Any
	 * other value, such as the 0 passed by the three-argument form, shows it.
	 */
	public final static int TOAST_TYPE_HIDE = 1024;
	/**
	 * Message code sent by removeItem; the bundle carries the row index under the key "postion".
	 */
	public static int MSG_REQ_DELETEITEM = 45548435;
	/**
	 * Holds the last bean that getGoodsinfoData received with a non-zero status.
	 */
	protected GoodsInfoBean mCurrentGoodsInfoBean;

	/**
	 * Passed to OnOffShelfCallBack after a successful on-shelf request; OFF_SHELF below is passed
	 * for off-shelf.
	 */
	public final static int ON_SHELF = 2049;//上架成功
	public final static int OFF_SHELF = 2048;//下架成功

	/**
	 * The activity supplies the request context, strings, dialogs, handler and navigation, so most
	 * methods here need it non-null.
	 */
	public GoodsManagerUtil(MopalBaseActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Recreated on every showPopupWindow call; the popup's click handlers dismiss it through this
	 * field.
	 */
	private PopupWindow popupWindow;

	/**
	 * 
	 * @param shopId
	 * @param goodsId
	 * @param requestCallBack
	 * 删除商品
	 */
	public void deleteGoods(int shopId, int goodsId, MXRequestCallBack requestCallBack) {
		MXBaseModel<MXBaseBean> shopInfoModel = new MXBaseModel<MXBaseBean>(activity, MXBaseBean.class);
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("goodsId", goodsId);
		parameter.put("shopId", shopId);
		// The ids go both into the URL, filling the two DELETE_GOODS format placeholders in the
		// order shopId then goodsId, and into the parameter map.
		shopInfoModel.httpJsonRequest(3, String.format(activity.spliceURL(URLConfig.DELETE_GOODS),
				new StringBuilder().append(shopId).toString(), new StringBuilder().append(goodsId).toString()), null, parameter, requestCallBack);
	}

	/**
	 * Copies each listed field of data into the map under a key of the same name and sends it with
	 * the caller's callback, so data must be non-null.
	 */
	public void editGoods(GoodsInfoBean.GoodsInfoData data, MXRequestCallBack requestCallBack) {
		MXBaseModel<MXBaseBean> shopInfoModel = new MXBaseModel<MXBaseBean>(activity, MXBaseBean.class);
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("shopId", data.getShopId());
		parameter.put("goodsId", data.getGoodsId());
		parameter.put("goodsType", data.getGoodsType());
		parameter.put("goodsSummary", data.getGoodsSummary());
		parameter.put("goodsDetail", data.getGoodsDetail());
		parameter.put("goodsStock", data.getGoodsStock());
		parameter.put("goodsGroupId", data.getGoodsGroupId());
		parameter.put("goodsUpTime", data.getGoodsUpTime());
		parameter.put("goodsDownTime", data.getGoodsDownTime());
		parameter.put("goodsRule", data.getGoodsRule());
		parameter.put("goodsStartTime", data.getGoodsStartTime());
		parameter.put("goodsEndTime", data.getGoodsEndTime());
		parameter.put("isRecommend", data.getIsRecommend());
		parameter.put("goodsBuyMax", data.getGoodsBuyMax());
		// The picture collection is sent as its string form, so getGoodsPictureJson must not
		// return null.
		parameter.put("goodsPictureJson", data.getGoodsPictureJson().toString());
		parameter.put("goodsCategoryId", data.getGoodsCategoryId());
		parameter.put("goodsCategoryName", data.getGoodsCategoryName());
		parameter.put("price", data.getPrice());
		parameter.put("primePrice", data.getPrimePrice());
		parameter.put("sendMethod", data.getSendMethod());
		parameter.put("postage", data.getPostage());
		parameter.put("couponType", data.getCouponType());
		parameter.put("isSpecial", data.getIsSpecial());
		parameter.put("specialPrice", data.getSpecialPrice());
		parameter.put("specialStartTime", data.getSpecialStartTime());
		parameter.put("specialEndTime", data.getSpecialEndTime());
		parameter.put("specialBuyMax", data.getSpecialBuyMax());
		parameter.put("currency", data.getCurrency());
		parameter.put("couponPrice", data.getCouponPrice());
		shopInfoModel.httpJsonRequest(2, activity.spliceURL(URLConfig.EDIT_GOODS), null, parameter,
				requestCallBack);

	}

	public void onOffShelfGoods(boolean isOffShelf, String userId, int shopId, String merchantId, int goodsId,
			String goodsUpTime, String goodsDownTime, MXRequestCallBack requestCallBack) {
		// Logs every argument before the request is built.
		MXLog.i(TAG, "onOffShelfGoods(" + isOffShelf + " <isOffShelf, " + userId + " userId, " + shopId + " <shopId,"
				+ merchantId + "< merchantId, " + goodsId + " <goodsId, " + goodsUpTime + "< goodsUpTime,"
				+ goodsDownTime + " goodsDownTime, MXRequestCallBack requestCallBack)");
		MXBaseModel<MXBaseBean> shopInfoModel = new MXBaseModel<MXBaseBean>(activity, MXBaseBean.class);
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("userId", userId);
		parameter.put("shopId", shopId);
		parameter.put("merchantId", merchantId);
		parameter.put("goodsId", goodsId);
		// goodsUpTime is parsed as a year-month-day string and converted from milliseconds to
		// epoch seconds.
		parameter.put("goodsUpTime", TimeUtils.conversionDateToLong(goodsUpTime, TimeUtils.TimeFormatType.TIME_FOEMAT_Y_M_D) / 1000);
		// end is the down time minus now in milliseconds; a positive value means the down time is
		// still in the future.
		long end = TimeUtils.conversionDateToLong(goodsDownTime, TimeUtils.TimeFormatType.TIME_FOEMAT_Y_M_D) - System.currentTimeMillis();
		long fixDownTime;
		// A future down time is sent as its own epoch seconds.
		if (end > 0) {
			//商品的下架时间没有过去
			fixDownTime = TimeUtils.conversionDateToLong(goodsDownTime, TimeUtils.TimeFormatType.TIME_FOEMAT_Y_M_D) / 1000;
		} else {
			// A past or current down time is replaced by now plus seven days. For example, now at
			// 1,000,000,000 s gives 1,000,604,800.
			fixDownTime=System.currentTimeMillis()/1000+GOODSDOWNTIMEFIX;
		}
		parameter.put("goodsDownTime", fixDownTime );
		// isOffShelf only chooses between the OFFSHELF_GOODS and ONSHELF_GOODS URLs; both get the
		// same parameters.
		shopInfoModel.httpJsonRequest(1,
				activity.spliceURL(isOffShelf ? URLConfig.OFFSHELF_GOODS : URLConfig.ONSHELF_GOODS), null, parameter,
				requestCallBack);

	}

	/**
	 * Builds the row popup. The shelf toggle is always wired. The edit and delete entries are
	 * wired only when isOnShelf is true. position travels in the beans so removeItem can report
	 * the row.
	 */
	public void showPopupWindow(final Context context, View parent, final int position, final boolean isOnShelf,
			String userId, final String merchantId, //
			final GoodsBean.ListData.GoodsData goodsData, MXRequestCallBack requestCallBack) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.layout_edit_pop, null);

		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final TextView onoffshelf_goods_pop = (TextView) contentView.findViewById(R.id.onoffshelf_goods_pop);
		TextView edit_goods_pop = (TextView) contentView.findViewById(R.id.edit_goods_pop);
		TextView delete_goods_pop = (TextView) contentView.findViewById(R.id.delete_goods_pop);
		View bottom_edit_pop = contentView.findViewById(R.id.bottom_edit_pop);

		// When false, the edit and delete views keep their layout visibility and get no listener
		// here.
		if (isOnShelf) {
			onoffshelf_goods_pop.setText(context.getResources().getString(R.string.goods_info_putaway));
			edit_goods_pop.setVisibility(View.VISIBLE);
			delete_goods_pop.setVisibility(View.VISIBLE);

			edit_goods_pop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					NBSEventTrace.onClickEvent(arg0);
					popupWindow.dismiss();
					// Editing fetches the full goods info first, and the editor is opened only
					// from the success callback.
					getGoodsinfoData(goodsData.getShopId(), goodsData.getGoodsId(), new GetGoodsInfoDataListener() {
						@Override
						public void success(GoodsInfoBean goodsInfoBean) {
							Intent intent = null;
							// Goods types 1 and 4 open the show-goods editor with isEditMode;
							// types 2 and 3 open the coupon editor with editFlag.
							if (goodsData.getGoodsType() == 1 || goodsData.getGoodsType() == 4) {// 秀类商品
								intent = new Intent(context, ReleaseShowGoodsActivity.class);
								intent.putExtra("isEditMode", true);
							} else if (goodsData.getGoodsType() == 2 || goodsData.getGoodsType() == 3) {// 劵类商品
								intent = new Intent(context, ReleaseCouponActivity.class);
								intent.putExtra("editFlag", true);
							}
							intent.putExtra("shopId", goodsData.getShopId());
							intent.putExtra("data", goodsInfoBean.getData());
							context.startActivity(intent);
						}
					});

				}
			});

			delete_goods_pop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					popupWindow.dismiss();
					// A new bean carries only the ids and row position. Dialog type 3 leads to
					// deleteGoods on confirm.
					GoodsInfoBean shopInfoBean = new GoodsInfoBean();
					shopInfoBean.getData().setGoodsId(goodsData.getGoodsId());
					shopInfoBean.getData().setShopId(goodsData.getShopId());
					shopInfoBean.getData().setPosition(position);
					showDialog("", 3, shopInfoBean, merchantId);
				}
			});
		}

		// Tapping the popup's main area also dismisses it.
		contentView.findViewById(R.id.main_goods_popup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				popupWindow.dismiss();
			}
		});

		onoffshelf_goods_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				popupWindow.dismiss();
				GoodsInfoBean shopInfoBean = new GoodsInfoBean();
				shopInfoBean.getData().setGoodsId(goodsData.getGoodsId());
				shopInfoBean.getData().setShopId(goodsData.getShopId());
				shopInfoBean.getData().setPosition(position);
				// The up and down times are copied as well, because onOffShelfGoods parses them.
				shopInfoBean.getData().setGoodsUpTime(goodsData.getGoodsUpTime());
				shopInfoBean.getData().setGoodsDownTime(goodsData.getGoodsDownTime());
				// isOnShelf true gives dialog type 1, whose confirm calls onOffShelfGoods(false,
				// ...) and so the ONSHELF_GOODS URL. False gives type 2 and the OFFSHELF_GOODS
				// URL.
				showDialog("", isOnShelf ? 1 : 2, shopInfoBean, merchantId);
			}
		});

		// Outside touch, focus and a background drawable together let a touch outside the popup
		// dismiss it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		// Horizontal offset is one third of the screen width; vertical offset is minus the bottom
		// view's current height.
		popupWindow.showAsDropDown(parent, ShowUtil.getScreenSize(activity, ShowUtil.ScreenEnum.WIDTH) / 3,-bottom_edit_pop.getHeight());
	}

	/**
	 * Callback for getGoodsinfoData; only the success path is reported.
	 */
	public interface GetGoodsInfoDataListener {
		void success(GoodsInfoBean goodsInfoBean);
	}

	/**
	 * 
	 * 获取商品信息
	 */
	private void getGoodsinfoData(String shopId, String goodsId, final GetGoodsInfoDataListener listener) {
		// The model is created on first use and reused for later fetches.
		if (getGoodsInfoDataModel == null)
			getGoodsInfoDataModel = new MXBaseModel<GoodsInfoBean>(activity, GoodsInfoBean.class);
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("goodsId", goodsId);
		parameter.put("shopId", shopId);
		// Coordinates are always sent as 0.
		parameter.put("longitude", 0);
		parameter.put("latitude", 0);
		// The goodsId_v and shopId_v placeholders in the URL are replaced with the ids.
		String url = activity.spliceURL(URLConfig.GET_GOODS_INFO_DATA).replace("goodsId_v", goodsId + "")
				.replace("shopId_v", shopId + "");

		getGoodsInfoDataModel.httpJsonRequest(0, url, null, parameter, new MXRequestCallBack() {
			@Override
			public void receive(int httpStatusCode, Object data) {
				// Only a non-zero status with a GoodsInfoBean reaches the listener. Any other
				// response is dropped without a toast.
				if (httpStatusCode != 0) {
					if (data instanceof GoodsInfoBean) {
						GoodsInfoBean goodsInfoBean = (GoodsInfoBean) data;
						mCurrentGoodsInfoBean = goodsInfoBean;
						listener.success(goodsInfoBean);
					}

				}

			}
		});
	}

	/**
	 * 
	 * @param msg 追加在提示文字后的内容
	 * @param showTypeForDialog 对话框类型
	 * @param shopInfoBean 商品实体
	 * @param merchantId 商家 id
	 */
	public void showDialog(final String msg, final int showTypeForDialog, final GoodsInfoBean shopInfoBean, final String merchantId) {
		// Types 0–4 each pick a prompt string and a confirm-button string.
		int showMsg = 0;
		int sure = 0;
		switch (showTypeForDialog) {
		case 0:
			showMsg = R.string.about_mobile_sure;
			sure = R.string.about_mobile_call;
			break;
		case 1:
			showMsg = R.string.goods_info_onshelf_toast;
			sure = R.string.goods_info_onshelf_sure;
			break;
		case 2:
			showMsg = R.string.goods_info_offshelf_toast;
			sure = R.string.goods_info_offshelf_sure;
			break;
		case 3:
			showMsg = R.string.goods_info_delete_toast;
			sure = R.string.goods_info_delete;
			break;
		case 4:
			showMsg = R.string.close_special_toast_goods_detail;
			sure = R.string.close_special_goods_detail;
			break;

		default:
			break;
		}
		// The prompt is the chosen string with msg appended. Cancel cancels the dialog; confirm
		// dismisses it and then dispatches on the same type.
		callDialog = BaseDialog.getDialog(activity, activity.getString(showMsg) + msg, activity.getString(com.pickerview.R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}, activity.getString(sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (showTypeForDialog) {
						case 0:
							// For type 0, msg is used as the phone number.
							callMobile(msg);
							break;
						case 1:
							// Type 1 puts goods on the shelf and type 2 takes them off, so the
							// boolean passed is isOffShelf.
							onOffShelfGoods(false, shopInfoBean, merchantId);
							break;
						case 2:
							onOffShelfGoods(true, shopInfoBean, merchantId);
							break;
						case 3:
							deleteGoods(shopInfoBean);
							break;
						case 4:
							closeSpecial(shopInfoBean);
							break;
						default:
							break;
						}
					}

				});
		// Button backgrounds are set before show so the dialog first appears styled.
		callDialog.setButton1Background(R.drawable.bg_button_dialog_1);
		callDialog.setButton2Background(R.drawable.bg_button_dialog_2);
		callDialog.show();
	}

	/**
	 * 取消特价
	 * @param shopId 商店id
	 * @param goodsId 商品id
	 * @param requestCallBack
	 */
	public void closeSpecial(int shopId, int goodsId, MXRequestCallBack requestCallBack) {
		MXBaseModel<MXBaseBean> shopInfoModel = new MXBaseModel<MXBaseBean>(activity, MXBaseBean.class);
		Map<String, Object> parameter = new HashMap<String, Object>();
		shopInfoModel.httpJsonRequest(3, activity.spliceURL(URLConfig.CLOSE_GOODS_PROMOTION).replace("goodsId_v", new StringBuilder().append(goodsId).toString())
				.replace("shopId_v", new StringBuilder().append(shopId).toString()), null, parameter, requestCallBack);
	}

	/**
	 * The bean's shop and goods ids must be decimal integer strings, or Integer.valueOf throws
	 * NumberFormatException. A null bean does nothing.
	 */
	public void closeSpecial(final GoodsInfoBean shopInfoBean) {
		if (shopInfoBean != null) {
			showSettingDialog();
			closeSpecial(Integer.valueOf(shopInfoBean.getData().getShopId()), //
					Integer.valueOf(shopInfoBean.getData().getGoodsId()), new MXRequestCallBack() {
						@Override
						public void receive(int httpStatusCode, Object data) {
							// The loading dialog closes before any outcome is handled.
							dissmissSettingDialog();
							if (data != null) {
								if (data instanceof MXBaseBean) {
									MXBaseBean bean = (MXBaseBean) data;
									// Success here is judged by isResult, while the shelf and
									// delete handlers check the code "mx0000000".
									if (bean.isResult()) {
										ShowUtil.showToast(activity, activity.getString(R.string.close_special_success));
										// Refreshes without finishing a detail page.
										goBackRefresh();
									} else {
										activity.showResutToast(bean.getCode());
									}
								} else {
									activity.showResutToast("mx_server_error");
								}
							} else {
								activity.showResutToast("mx_server_error");
							}
						}
					});

		}
	}

	private void callMobile(String number) {
		// ACTION_CALL places the call directly, which needs the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		activity.startActivity(intent);
	}

	/**上/下架 回调
	 * 
	 *
	 */
	public interface OnOffShelfCallBack {
		/**当上架 或者下架成功之后
		 * @param shelfState OFF_SHELF 或 ON_SHELF
		 * 
		 */
		void onOffShelfSeccuss(int shelfState);
	}

	/**
	 * @param isOffShelf 是否下架
	 * @param shopInfoBean 商店实体
	 * @param toastType toast的类型
	 * @param callback 
	 */
	public void onOffShelfGoods(final boolean isOffShelf, final GoodsInfoBean shopInfoBean, final String merchantId, final int toastType,
			final OnOffShelfCallBack callback) {
		// A null bean does nothing, and no loading dialog is shown.
		if (shopInfoBean != null) {
			showSettingDialog();
			// userId comes from the logged-in user in the application instance; both ids are
			// parsed with Integer.valueOf.
			onOffShelfGoods(isOffShelf, BaseApplication.getInstance().getmLoginBean().getData().getUserId(), //
					Integer.valueOf(shopInfoBean.getData().getShopId()), merchantId, Integer.valueOf(shopInfoBean.getData().getGoodsId()), //
					shopInfoBean.getData().getGoodsUpTime(), shopInfoBean.getData().getGoodsDownTime(), //
					new MXRequestCallBack() {
						@Override
						public void receive(int httpStatusCode, Object data) {
							dissmissSettingDialog();
							if (data != null) {
								if (data instanceof MXBaseBean) {
									MXBaseBean bean = (MXBaseBean) data;
									// Only code "mx0000000" counts as success; any other code is
									// passed to showResutToast.
									if ("mx0000000".equals(bean.getCode())) {
										if (toastType != TOAST_TYPE_HIDE) {
											ShowUtil.showToast(activity,
													activity.getString(isOffShelf ? R.string.goods_info_offshelf_success : R.string.goods_info_onshelf_success));
										}
										if (callback != null) {
											// The caller's callback runs before the row is removed
											// and before the refresh.
											callback.onOffShelfSeccuss(isOffShelf ? OFF_SHELF : ON_SHELF);
										}
										//List中删除当前的商品
										removeItem(shopInfoBean);

										goBackRefresh();
										if (listener != null) {
											// The refresh listener is notified one second later
											// through a Handler on the thread running this
											// callback.
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													listener.onFragmentChange();
												}
											}, 1000);
										}
									} else {
										activity.showResutToast(bean.getCode());
									}
								} else {
									activity.showResutToast("mx_server_error");
								}
							} else {
								activity.showResutToast("mx_server_error");
							}

						}
					});
		}
	}

	/**
	 * Does nothing unless needHandler is set. The receiver must read the row index under the exact
	 * key "postion".
	 */
	private void removeItem(GoodsInfoBean shopInfoBean) {
		if (needHandler) {
			Message msg = activity.mHandler.obtainMessage(MSG_REQ_DELETEITEM);
			Bundle bundle = new Bundle();
			bundle.putInt("postion", shopInfoBean.getData().getPosition());
			msg.setData(bundle);
			activity.mHandler.sendMessage(msg);
		}
	}

	public void onOffShelfGoods(boolean isOffShelf, GoodsInfoBean shopInfoBean, String merchantId) {
		// Shows the success toast, since 0 is not TOAST_TYPE_HIDE, and passes no callback.
		onOffShelfGoods(isOffShelf, shopInfoBean, merchantId, 0, null);
	}

	/**
	 * 删除商品
	 */
	private void deleteGoods(final GoodsInfoBean shopInfoBean) {
		// A null bean does nothing. Otherwise the ids are parsed like the other wrappers and the
		// request goes out behind a loading dialog.
		if (shopInfoBean != null) {
			showSettingDialog();
			deleteGoods(Integer.valueOf(shopInfoBean.getData().getShopId()), //
					Integer.valueOf(shopInfoBean.getData().getGoodsId()), new MXRequestCallBack() {
						@Override
						public void receive(int httpStatusCode, Object data) {
							dissmissSettingDialog();
							if (data != null) {
								if (data instanceof MXBaseBean) {
									MXBaseBean bean = (MXBaseBean) data;
									if ("mx0000000".equals(bean.getCode())) {
										ShowUtil.showToast(activity, activity.getString(R.string.goods_info_delete_success));
										removeItem(shopInfoBean);
										// Passing true closes a detail page after a delete, unlike
										// shelf changes and closing a special price.
										goBackRefresh(true);
									} else {
										activity.showResutToast(bean.getCode());
									}
								} else {
									activity.showResutToast("mx_server_error");
								}
							} else {
								activity.showResutToast("mx_server_error");
							}

						}
					});
		}
	}

	/**
	 * @param finish 是否finish刷新
	 */
	private void goBackRefresh(boolean finish) {
		// Three outcomes: the manager page stays as it is, a detail page finishes only when finish
		// is true, and any other activity returns a refresh result.
		if (activity == null)
			return;
		if (activity instanceof GoodsManagerActivity) {
			// 正常从商品管理页进入本方法， 直接本页刷新即可，无需跳转
		} else if (activity instanceof GoodsDetailActivity) {
			if (finish) {
				activity.finish();
			}
		} else {
			// For any other activity, RESULT_OK with isNeedToRefresh is returned and the activity
			// finishes whatever finish says.
			Intent intent = new Intent(activity, GoodsManagerActivity.class);
			intent.putExtra("isNeedToRefresh", true);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

	/**
	 * 刷新，详情页不关闭
	 */
	public void goBackRefresh() {
		goBackRefresh(false);
	}


	/**
	 * 商品刷新回调
	 *
	 */
	public interface OnFragmentChangeListener {
		/** 商品刷新回调
		 * 
		 */
		void onFragmentChange();
	}

	/**
	 * The listener is notified only after a successful shelf change, one second later.
	 */
	public void setOnFragmentChangeListener(OnFragmentChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * 显示加载对话框
	 */
	public void showSettingDialog() {
		// The loading dialog is shown by the activity with this class's message string.
		activity.showLoadingDialog(activity.getString(R.string.goods_info_dialog_msg));
	}

	/**
	 * 关闭加载对话框
	 */
	public void dissmissSettingDialog() {
		activity.dismissLoadingDialog();
	}

	/**
	 * Null until showPopupWindow first runs.
	 */
	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	/**
	 * @return needHandler
	 */
	public boolean isNeedHandler() {
		return needHandler;
	}

	/**
	 * @param needHandler 要设置的 needHandler
	 */
	public void setNeedHandler(boolean needHandler) {
		// Controls whether successful shelf changes and deletes post the row-removal message.
		this.needHandler = needHandler;
	}

}

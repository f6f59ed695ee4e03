/*
 * Screen for editing a shop's services: five fixed toggles, two of which carry hotline text
 * fields, plus custom rows that the user can add or long-press to delete. onCreate reads the shop
 * id and a ShopServeData from the intent, then fills the toggles and adds one row per existing
 * custom entry. Saving rebuilds the service list from the on-screen rows, posts it as JSON, and on
 * success returns the payload without deleted entries through setResult. Changed hotlines are sent
 * separately through EditShopInfoCtrl. The save and delete paths both change the shared
 * shopServeData and the two row lists.
 */
package com.welvera.shop.serve;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welvera.shop.info.EditShopInfoCtrl;
import com.welvera.shop.info.MyShopInfoBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.MxPopWindowOfDeelteUtil;
import com.evsarex.view.MXServeItemView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopServiceActivity extends MopalBaseActivity implements View.OnClickListener, MXServeItemView.MOnLongClickListenner, MxPopWindowOfDeelteUtil.onPopupItemDelClickListner {

	/**
	 * Created lazily the first time a hotline change has to be sent.
	 */
	EditShopInfoCtrl ctrl;
	private Intent intent;
		
	/**
	 * Parsed with Integer.valueOf when saving, so it must be a numeric string.
	 */
	private String mShopId;
	private MXBaseModel<MXBaseBean> mSaveModel = null;
	private LinearLayout shop_add_serve_view;

	/**
	 * Rows added on this screen whose title is still editable. Their tag is an Integer index.
	 */
	private List<MXServeItemView> mxNewServeItemViews = new ArrayList<MXServeItemView>();
	/**
	 * Rows built from existing custom entries, each tagged with its ShopServeListData. Together
	 * with the new rows this list is capped at 9 in onClick.
	 */
	private List<MXServeItemView> mxOldServeItemViews = new ArrayList<MXServeItemView>();
	private MXServeItemView mExistItemView = null;
	private MxPopWindowOfDeelteUtil mUtil = null;
	/**
	 * Starts at -1 because addServe increments before use, so the first added row gets id and tag
	 * 0.
	 */
	private int mItemIndex = -1;
	private ShopServeBean.ShopServeData shopServeData;
	private MXServeItemView serve_delivery_hotline_siv, serve_reservation_hotline_siv, serve_free_wifi_siv, serve_free_parking_siv,
			serve_bancomat_siv, serve_add_siv;
	private MyShopInfoBean.MyShopInfoData myShopInfoData = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentParms();
		setContentView(R.layout.activity_shop_serve);
		// initEvents and setServeSelectWithData use view fields assigned in initView, so those
		// fields must already be set at this point.
		initEvents();
		changeSaveUsability(true);
		setServeSelectWithData(shopServeData);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.titleText)).setText(getString(R.string.shop_serve));
		((TextView) findViewById(R.id.next)).setText(getString(R.string.save));
		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);

		serve_delivery_hotline_siv = (MXServeItemView) findViewById(R.id.serve_delivery_hotline_siv);
		serve_delivery_hotline_siv.setEditTypeToPhone();
		serve_delivery_hotline_siv.setRightEtHint(getString(R.string.shop_serve_delivery_hotline_hint));
		serve_reservation_hotline_siv = (MXServeItemView) findViewById(R.id.serve_reservation_hotline_siv);
		serve_reservation_hotline_siv.setEditTypeToPhone();
		serve_reservation_hotline_siv.setRightEtHint(getString(R.string.shop_serve_reservation_hotline_hint));
		
		serve_free_wifi_siv = (MXServeItemView) findViewById(R.id.serve_free_wifi_siv);
		serve_free_parking_siv = (MXServeItemView) findViewById(R.id.serve_free_parking_siv);
		serve_bancomat_siv = (MXServeItemView) findViewById(R.id.serve_bancomat_siv);
		serve_add_siv = (MXServeItemView) findViewById(R.id.serve_add_siv);

		shop_add_serve_view = (LinearLayout) findViewById(R.id.shop_add_serve_view);
	}

	private void getIntentParms() {
		intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			// Expects the extras to carry "shop_id" and a "shopServeData" payload.
			mShopId = bundle.getString("shop_id");
			shopServeData = (ShopServeBean.ShopServeData) bundle.get("shopServeData");
		}
		myShopInfoData = BaseApplication.getInstance().getMyShopInfoData();
	}

	@Override
	protected void initEvents() {
		serve_add_siv.setOnClickListener(this);
	}

	/**
	 * Entries with a non-zero serviceId are fixed services, and each one is matched by name to one
	 * of the five toggles. Names that match none of them are ignored. Entries with serviceId 0 are
	 * custom and get their own row. Exceptions are caught per entry, so one bad entry does not
	 * stop the rest of the list.
	 */
	private void setServeSelectWithData(ShopServeBean.ShopServeData shopServeData) {
		if (shopServeData == null || shopServeData.getList() == null || shopServeData.getList().size() == 0) {
			return;
		}

		List<ShopServeListData> list = shopServeData.getList();
		for (int i = 0; i < list.size(); i++) {
			ShopServeListData data = list.get(i);
			try{
				if(data.getServiceId() != 0){
					if (data.getName().equals("mx2204143")) {// 外卖
						boolean b = data.getActiveFlag().equals("y");
						serve_delivery_hotline_siv.setCheck(b);
					} else if (data.getName().equals("mx2204144")) {// 预订
						boolean b = data.getActiveFlag().equals("y");
						serve_reservation_hotline_siv.setCheck(b);
					} else if (data.getName().equals("mx2204145")) {// 免费wifi
						boolean b = data.getActiveFlag().equals("y");
						serve_free_wifi_siv.setCheck(b);
					} else if (data.getName().equals("mx2204146")) {// 免费停车
						boolean b = data.getActiveFlag().equals("y");
						serve_free_parking_siv.setCheck(b);
					} else if (data.getName().equals("mx2204147")) {// 免费自动取款机
						boolean b = data.getActiveFlag().equals("y");
						serve_bancomat_siv.setCheck(b);
					}
				}else {
					shop_add_serve_view.addView(getServeItemView(data,data.getId()));
				}
			}catch(NullPointerException mNull){
				mNull.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Hotline text is filled only when the payload has a value, so a null hotline leaves the
		// field on its hint.
		if (shopServeData.getReservationHotline() != null) {
			serve_reservation_hotline_siv.setRightEt(shopServeData.getReservationHotline());
		}
		if (shopServeData.getTakeoutHotline() != null) {
			serve_delivery_hotline_siv.setRightEt(shopServeData.getTakeoutHotline());
		}
	}

	/**
	 * 保存按钮的可用状态设置
	 */
	private void changeSaveUsability(boolean Enable) {
		// True enables the save button with the title colour; false disables it and greys it out.
		if (Enable) {
			((TextView) findViewById(R.id.next)).setEnabled(true);
			((TextView) findViewById(R.id.next)).setTextColor(getResources().getColor(R.color.text_color_title));
		} else {
			((TextView) findViewById(R.id.next)).setEnabled(false);
			((TextView) findViewById(R.id.next)).setTextColor(getResources().getColor(R.color.text_color_no_click));
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.serve_add_siv:
			// Before another row is added, the last new row must be valid if its title is still
			// empty: its text must be 1 to 10 characters, and it is then fixed as the row's title.
			// For example, "Massage" (7 characters) is accepted, while empty text or 11 characters
			// shows the limit toast and aborts.
			if (mxNewServeItemViews != null && mxNewServeItemViews.size() > 0) {
				MXServeItemView mItemView = mxNewServeItemViews.get(mxNewServeItemViews.size() - 1);
				if (mItemView != null) {
					if (mItemView.getTitleText().equals("")) {
						if (mItemView.getEtContentString().length() < 1 || mItemView.getEtContentString().length() > 10) {
							mToastor.showSingletonToast(R.string.shop_service_service_name_limit);
							dismissLoadingDialog();
							break;
						} else {
							mItemView.setSeverTitle(mItemView.getEtContentString());
						}
					}
				}
			}
			// Caps custom rows at 9 in total. For example, 4 existing rows plus 5 new ones block a
			// tenth.
			if (mxOldServeItemViews.size() + mxNewServeItemViews.size() >= 9) {
				mToastor.showSingletonToast(getString(R.string.shop_serve_add_serve_warning_one));
				break;
			}
			addServe();
			break;
		case R.id.next:
			// The dialog is dismissed on the name-check failure below, in requestSaveServeDate
			// when there is nothing to send, or in its response callback.
			showLoadingDialog();
			if (mxNewServeItemViews != null && mxNewServeItemViews.size() > 0) {
				MXServeItemView mItemView = mxNewServeItemViews.get(mxNewServeItemViews.size() - 1);
				if (mItemView != null) {
					if (mItemView.getTitleText().equals("")) {
						if (mItemView.getEtContentString().length() < 1 || mItemView.getEtContentString().length() > 10) {
							mToastor.showSingletonToast(R.string.shop_service_service_name_limit);
							dismissLoadingDialog();
							break;
						} else {
							mItemView.setSeverTitle(mItemView.getEtContentString());
						}
					}
				}
			}
			String reservationHotline = serve_reservation_hotline_siv.getEtContentString();
			String takeoutHotline = serve_delivery_hotline_siv.getEtContentString();
			// This rebuilds the list and sends the service request. For the two hotline entries it
			// also writes the current text into shopServeData, so the values held before it are
			// kept for the comparison below.
			String oldReservationHotline = shopServeData.getReservationHotline();
			String oldTakeoutHotline = shopServeData.getTakeoutHotline();
			updataServeData(shopServeData);
			try {
				// The hotline request is skipped only when both texts match the values held
				// before the save.
				if (takeoutHotline.equals(oldTakeoutHotline) && reservationHotline.equals(oldReservationHotline)) {
					break;
				}
				Map<String, Object> hashMap = new HashMap<String, Object>();
				shopServeData.setReservationHotline(reservationHotline);
				shopServeData.setTakeoutHotline(takeoutHotline);
				if (ctrl == null) {
					ctrl = new EditShopInfoCtrl(this);
				}
				hashMap.put("takeoutHotline", takeoutHotline);
				hashMap.put("reservationHotline", reservationHotline);
				// Only the two hotline fields go into this request, alongside the cached shop info
				// from BaseApplication.
				ctrl.requestShopInfo(hashMap, myShopInfoData);
				break;
			} catch (Exception e) {
				break;
			}
		default:
			break;
		}
	}

	/**
	 * The list is rebuilt in this order: fixed services found by name, then existing custom rows,
	 * then new rows. Fixed entries with any other name are dropped. Custom entries come from the
	 * rows still on screen, plus custom entries marked "d" for deletion.
	 */
	private void updataServeData(ShopServeBean.ShopServeData shopServeData) {
		List<ShopServeListData> newServeList = new ArrayList<ShopServeListData>();
		List<ShopServeListData> list = shopServeData.getList();
		for (int i = 0; i < list.size(); i++) {
			ShopServeListData data = list.get(i);
			// A non-zero serviceId marks a fixed service. The separate ifs compare against
			// distinct names, so each entry is added at most once.
			if(data.getServiceId() != 0){
				if (data.getName().equals("mx2204143")) {// 外卖
					data.setActiveFlag(serve_delivery_hotline_siv.getCheckStatus() ? "y" : "n");
					newServeList.add(data);
					// Besides the toggle, the hotline text is copied into the payload, which is
					// why onClick saves the old values before calling this method.
					shopServeData.setTakeoutHotline(serve_delivery_hotline_siv.getEtContentString());
				}
				if (data.getName().equals("mx2204144")) {// 预订
					data.setActiveFlag(serve_reservation_hotline_siv.getCheckStatus() ? "y" : "n");
					newServeList.add(data);
					shopServeData.setReservationHotline(serve_reservation_hotline_siv.getEtContentString());
				}
				if (data.getName().equals("mx2204145")) {// 免费wifi
					data.setActiveFlag(serve_free_wifi_siv.getCheckStatus() ? "y" : "n");
					newServeList.add(data);
				}
				if (data.getName().equals("mx2204146")) {// 免费停车
					data.setActiveFlag(serve_free_parking_siv.getCheckStatus() ? "y" : "n");
					newServeList.add(data);
				}
				if (data.getName().equals("mx2204147")) {// 免费自动取款机
					data.setActiveFlag(serve_bancomat_siv.getCheckStatus() ? "y" : "n");
					newServeList.add(data);
				}
			} else if ("d".equals(data.getActiveFlag())) {
				newServeList.add(data);
			}
		}
		for (int i = 0; i < mxOldServeItemViews.size(); i++) {
			MXServeItemView serveItemView = mxOldServeItemViews.get(i);
			// An existing row's tag is the original entry object, so the flag is updated on that
			// same object.
			ShopServeListData serveItem = (ShopServeListData) serveItemView.getTag();
			serveItem.setActiveFlag(serveItemView.getCheckStatus() ? "y" : "n");
			newServeList.add(serveItem);
		}
		for (int i = 0; i < mxNewServeItemViews.size(); i++) {
			// New rows get id and serviceId 0, which the next load treats as custom entries.
			ShopServeListData data = new ShopServeListData();
			MXServeItemView itemView = mxNewServeItemViews.get(i);
			data.setName(itemView.getTitleText());
			data.setActiveFlag(itemView.getCheckStatus() ? "y" : "n");
			data.setId(0);
			data.setServiceId(0);
			newServeList.add(data);
		}
		shopServeData.setList(newServeList);
		requestSaveServeDate(shopServeData);
	}

	private void addServe() {
		// Incremented before use so that ids and tags start at 0 and each added row gets a new
		// one.
		mItemIndex++;
		shop_add_serve_view.addView(getNewServeItemView(mItemIndex));
	}

	/**
	 * A new row has an editable text field and a hidden title label until onClick fixes its title.
	 * It is registered in mxNewServeItemViews so that saves and the row cap count it.
	 */
	private MXServeItemView getNewServeItemView(int index) {
		final MXServeItemView mItemView = new MXServeItemView(this);
		mItemView.setImageLeft(R.drawable.shop_serve_add_img);
		mItemView.setRightEtVisible(View.VISIBLE);
		mItemView.setLeftTvVisibility(View.GONE);
		mItemView.setRightEtHint(getString(R.string.shop_serve_add_serve_hint));
		mItemView.setId(index);
		mItemView.setTag(index);
		mItemView.setRightEtEnable(true);
		mItemView.setmNewItem(true);
		mItemView.setMOnLongClickListenner(this);
		mxNewServeItemViews.add(mItemView);
		return mItemView;
	}
	
	/**
	 * Builds a read-only row for an existing custom entry. The checkbox is on only when activeFlag
	 * is "y", and the row is recorded both in mExistItemView and in mxOldServeItemViews.
	 */
	private MXServeItemView getServeItemView(ShopServeListData mServeData, int id) {
		mExistItemView = new MXServeItemView(this);
		mExistItemView.setImageLeft(R.drawable.shop_serve_add_img);
		mExistItemView.setRightEtVisible(View.GONE);
		mExistItemView.setLeftTvVisibility(View.VISIBLE);
		mExistItemView.setTitle(mServeData.getName());
		mExistItemView.setId(id);
		mExistItemView.setTag(mServeData);
		mExistItemView.setCheck(mServeData.getActiveFlag().equals("y") ? true : false);
		mExistItemView.setRightEtEnable(false);
		mExistItemView.setmNewItem(false);
		mExistItemView.setMOnLongClickListenner(this);
		mxOldServeItemViews.add(mExistItemView);
		return mExistItemView;
	}

	/**
	 * 添加或修改服务
	 */
	private void requestSaveServeDate(final ShopServeBean.ShopServeData mBean) {
		// With an empty list no request is made; only the dialog is closed and the screen stays
		// open.
		if (mBean == null || mBean.getList().size() <= 0) {
			dismissLoadingDialog();
			return;
		}
		mSaveModel = new MXBaseModel<MXBaseBean>(ShopServiceActivity.this, MXBaseBean.class);
		AddShopServeBean mBean2 = new AddShopServeBean();
		mBean2.setShopId(Integer.valueOf(mShopId));
		mBean2.setData(mBean);
		mSaveModel.httpJsonRequest(1, spliceURL(URLConfig.UPDATE_SHOP_SERVE), JSON.toJSONString(mBean2), new MXRequestCallBack() {
			@Override
			public void receive(int httpStatusCode, Object cls) {
				dismissLoadingDialog();
				// A status of -1, or a response whose result flag is false, only closes the
				// dialog, so the user stays on the screen.
				if (httpStatusCode != -1) {
					if (cls instanceof MXBaseBean) {
						MXBaseBean bean = (MXBaseBean) cls;
						if (bean.isResult()) {
							// Entries flagged "d" are removed before the payload is handed back,
							// so the caller gets only entries that still exist.
							List<ShopServeListData> list = shopServeData.getList();
							List<ShopServeListData> temp = new ArrayList<ShopServeListData>();
							for (int i = 0; i < list.size(); i++) {
								ShopServeListData shopServeListData = list.get(i);
								if(!shopServeListData.getActiveFlag().equals("d"))
									temp.add(shopServeListData);
							}
							shopServeData.setList(temp);
							// The launching intent is reused as the result, with the payload
							// replaced under the same key it was read from.
							intent.putExtra("shopServeData", shopServeData);
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				}
			}
		});
	}

	@Override
	public void onMxLongClick(View v) {
		// A new popup is created for each long press. Its delete choice calls back into delete on
		// this activity.
		mUtil = new MxPopWindowOfDeelteUtil(ShopServiceActivity.this);
		mUtil.setPopupItemDelClickListner(this);
		mUtil.showPopupWindow(ShopServiceActivity.this, v, v);
	}
	
	@Override
	public void delete(final View mSelectView) {
		MXServeItemView mxServeItemView = (MXServeItemView) mSelectView;
		// The view removal is queued on the layout, so it runs after this method has already
		// updated the lists and started the save.
		shop_add_serve_view.post(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						shop_add_serve_view.removeView(mSelectView);
					}
				});
			}
		});
		List<ShopServeListData> list = shopServeData.getList();
		if (!mxServeItemView.getmNewItem()) {
			// only existing items carry their ShopServeListData as tag; new ones hold an Integer
			ShopServeListData selectData = (ShopServeListData) mxServeItemView.getTag();
			// Removed from the old-row list before updataServeData runs, so the row is not added
			// back as a live entry.
			mxOldServeItemViews.remove(mxServeItemView);
			// Every entry whose name matches the deleted row is moved to the end with flag "d", so
			// updataServeData keeps it and sends it marked for deletion.
			for (int i = 0; i < list.size(); i++) {
				ShopServeListData data = list.get(i);
					if (selectData.getName().equals(data.getName())) {
						list.remove(i);
						data.setActiveFlag("d");
						list.add(data);
					}
			}
			shopServeData.setList(list);
			// Deleting an existing row saves immediately. A successful response finishes the
			// activity.
			updataServeData(shopServeData);
		} else {
			// New rows were never sent, so dropping them from the list is enough.
			mxNewServeItemViews.remove(mxServeItemView);
		}
	}
}

/*
 * Edits the text of one marketing message, lets the user attach one coupon, dynamic post or goods
 * item, and sends it to the server. onCreate reads the launch extras, wires the click listeners
 * and then loads the current fans count, template text and attached goods from the server into the
 * views. Picker screens for templates, attachments and fans filters return through
 * onActivityResult and update the shared fields mType, couponType, productId, mAcceptorCount and
 * mInventory. The send button checks text length and acceptor count, may warn that stock is short,
 * and posts the message; the screen closes on success.
 */
package com.welvera.marketing;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.area.bean.AreaCodeBean;
import com.welvera.marketing.bean.CouponsAndGoodsBean;
import com.welvera.marketing.bean.DynamicBean;
import com.welvera.marketing.bean.MarketingInfoBean;
import com.welvera.marketing.bean.TemplateBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.EditTextUtils;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.evsarex.utils.ToolsUtils;
import com.evsarex.view.ActionSheet;
import com.evsarex.view.SettingItemView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 编辑页面
 */
public class EditContentActivity extends MopalBaseActivity implements View.OnClickListener, ActionSheet.MenuItemClickListener {
	/**
	 * Intent extra key that tells AddCouponActivity which kind to pick, using the action sheet
	 * index: 0 coupon, 1 dynamic, 2 goods.
	 */
	public static final String ADD_COUPON_DYNAMIC_GOODS = "add_coupon_dynamic_goods";

	public static final int REQUEST_CODE_CHANGE_TEMPLATE = 10; // 切换模板
	public static final int REQUEST_CODE_ADD_COUPON_DYNAMIC_GOODS = 11; // 添加优惠券，商品，动态
	private static final int REQUEST_CODE_GET_FANS_TYPE = 12; // 筛选粉丝

	/** 输入框最大字节数 **/
	public static final int MAX_INPUT_TEXT_SIZE = 120;

	public static final int TODAY = 1;

	public static final int EIGHT_DAYS = 2;

	public static final int THIRTY_DAYS = 3;

	public static final int NEXT_MONTH_BIRTHDAY = 4;

	public static final int NEAR_MO_FRIENDS = 5;

	public static final int SELF_DEFINATION = 6;

	/**
	 * Height in dp of the attached item row; it is converted to pixels with dip2px before layout.
	 */
	private static final int COUPON_ITEM_HEIGHT = 100;

	/**
	 * Holds one of the TODAY to SELF_DEFINATION constants; taken from the coupon_acceptor extra
	 * (default TODAY) and sent to the server as marketingType.
	 */
	private int mType;// 1：今日推荐，2：最近8天，3：最近30天 ，4：次月寿星
						// ，5：附近魔友，6：自定义(fans_type)

	private String acceptorString = "";

	private EditText mEditContentEt;// 编辑EditText

	private TextView mTextCount;// 剩余可输入字数
	private TextView mTitle;
	private ImageView mClearAll;

	private ImageView mBack;

	private TextView mSaveBtn;

	private TextView mTipsText;

	private int mShopId;
	private String mCompanyId;
	private SettingItemView mEditAcceptor;

	private LinearLayout mAcceptorContainer;

	private TextView mChangeTemplate; // 切换模板
	private TextView mChange; // 切换
	private ImageView mAddcCoupon;

	private RelativeLayout mCouponContainer; // 优惠券容器
	private RelativeLayout mNoCouponContainer; // 无优惠券提示

	private AreaCodeBean mCodeBean;
	private BaseDialog giveUpEditDialog;
	private BaseDialog mInventoryTipDialog;

	/**
	 * Number of fans who will get the message. It is set from the server's fansCount and replaced
	 * by the count returned from the fans filter screen. Zero or less blocks sending except in
	 * TODAY mode.
	 */
	private int mAcceptorCount; // 接受者个数
	private int mSexType = 0;
	private String mAgeType;
	/**
	 * mAgeType and mSelectType are the string forms of ageLists and siftLists built by
	 * FansListActivity; they are sent only in SELF_DEFINATION mode.
	 */
	private String mSelectType;
	/**
	 * The raw selections are passed back to FansListActivity on the next open so it can show the
	 * earlier choice.
	 */
	private ArrayList<Integer> ageLists = new ArrayList<Integer>();
	private ArrayList<Integer> siftLists = new ArrayList<Integer>();

	private CouponsAndGoodsBean.CouponData.CouponInfo mCouponInfo;
	private DynamicBean.DynamicData.DynamicInfo mDynamicInfo;

	/**
	 * Id of the attached item sent as productId; 0 means nothing is attached and stops
	 * commitDataToServer with a toast.
	 */
	private long productId = 0;
	/**
	 * Stock of the attached coupon or goods, copied in inflateCouponOrGoodInfo and compared with
	 * mAcceptorCount before sending.
	 */
	private int mInventory;

	/**
	 * Kind of the attached item in action sheet order: 0 coupon, 1 dynamic, 2 goods. It starts at
	 * 0, so with nothing chosen it acts as a coupon.
	 */
	private int couponType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_marketing_content);
		// getIntentParams sets text and listeners on mSaveBtn, mTipsText and mEditAcceptor, so
		// those views must already be bound by initView when it runs.
		getIntentParams();
		initEvents();
		// initDatas is called last because its server reply fills views and fields that the
		// earlier steps prepared.
		initDatas();
	}

	private void getIntentParams() {
		Intent intent = getIntent();
		if (null != intent) {
			mShopId = intent.getIntExtra("shopId", 0);
			mCompanyId = intent.getStringExtra("companyId");
			mType = intent.getIntExtra("coupon_acceptor", 1);
			// Every mode except TODAY sends to fans, so the button reads "send" and the acceptor
			// row is shown; TODAY only saves.
			if (mType != TODAY) {
				mSaveBtn.setText(getString(R.string.edit_send));
				mTipsText.setText(getString(R.string.edit_add_coupon_dynamic_goods));
				mAcceptorContainer.setVisibility(View.VISIBLE);
			} else {
				mSaveBtn.setText(getString(R.string.edit_save));
			}
			switch (mType) {
			case EIGHT_DAYS: // 最近8天
				mEditAcceptor.setOnClickListener(this);
				acceptorString = getString(R.string.edit_8_day_fans);
				break;
			case THIRTY_DAYS:// 最近30天
				mEditAcceptor.setOnClickListener(this);
				acceptorString = getString(R.string.edit_30_day_fans);
				break;
			case NEXT_MONTH_BIRTHDAY:// 次月寿星
				mEditAcceptor.setOnClickListener(this);
				acceptorString = getString(R.string.edit_next_month_birthday_fans);
				break;
			case NEAR_MO_FRIENDS:// 附近的粉丝
				// Nearby fans cannot be filtered, so this mode hides the row's right part and sets
				// no click listener.
				mEditAcceptor.setRightVisibility(View.GONE);
				acceptorString = getString(R.string.edit_near_mo_friends);
				break;
			case SELF_DEFINATION:
				mEditAcceptor.setOnClickListener(this);
				acceptorString = getString(R.string.edit_self_defination_fans);
			}
			// For TODAY, acceptorString stays empty, and the acceptor row title is set to that
			// empty string.
			mEditAcceptor.setTitle(acceptorString);
		}
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.titleText);
		mTitle.setText(getString(R.string.edit_content));
		mSaveBtn = (TextView) findViewById(R.id.next);
		mSaveBtn.setEnabled(false);
		mChange = (TextView) findViewById(R.id.edit_change);
		mChangeTemplate = (TextView) findViewById(R.id.edit_more_template);
		mTextCount = (TextView) findViewById(R.id.edit_text_count);
		mTipsText = (TextView) findViewById(R.id.edit_tips_tv);
		mAddcCoupon = (ImageView) findViewById(R.id.edit_add_detail_iv);
		mEditContentEt = (EditText) findViewById(R.id.edit_content);
		mClearAll = (ImageView) findViewById(R.id.edit_clear_all);
		mClearAll.setVisibility(View.VISIBLE);
		mAcceptorContainer = (LinearLayout) findViewById(R.id.edit_acceptor_container);
		mEditAcceptor = (SettingItemView) findViewById(R.id.edit_acceptor);
		mCouponContainer = (RelativeLayout) findViewById(R.id.edit_coupons_container);
		mNoCouponContainer = (RelativeLayout) findViewById(R.id.edit_no_coupon_tips);
		// 输入框监听
		EditTextUtils.setEditTextStyle3(this, mEditContentEt, mSaveBtn);
		EditTextUtils.setEditTextNumberTipStyle(mEditContentEt, mTextCount, MAX_INPUT_TEXT_SIZE, getResources().getColor(R.color.text_color_no_click), getResources().getColor(R.color.color_1));
		mEditContentEt.addTextChangedListener(mTextWatcher);
	}

	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		mSaveBtn.setOnClickListener(this);
		mChangeTemplate.setOnClickListener(this);
		mChange.setOnClickListener(this);
		mAddcCoupon.setOnClickListener(this);
		mClearAll.setOnClickListener(this);
	}

	private void initDatas() {
		mCodeBean = ToolsUtils.getCountryZipCode(this);
		getMarketingInfoRromServer();
	}

	private void getMarketingInfoRromServer() {
		MXBaseModel<MarketingInfoBean> model = new MXBaseModel<MarketingInfoBean>(this, MarketingInfoBean.class);
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("shopId", mShopId);
		mParams.put("companyId", mCompanyId);
		// The country code is sent without its plus sign, for example "+86" becomes "86".
		String countryCode = mCodeBean.getCode().replace("+", "");
		mParams.put("countryCode", countryCode);
		mParams.put("marketingType", mType);
		// The loading indicator is dismissed first in the callback, whichever result arrives.
		showLoading();
		// 0：GET
		model.httpJsonRequest(0, spliceURL(URLConfig.GET_MARKETING_INFO), null, mParams,
				new MXRequestCallBack() {

					@Override
					public void receive(int httpStatusCode, Object data) {
						dissmisLoading();
						// A null reply or one of another type is shown as the generic server
						// error; a parsed reply with a false result shows the server's own code.
						if (null == data || !(data instanceof MarketingInfoBean)) {
							showResutToast("mx_server_error");
						} else {
							MarketingInfoBean bean = (MarketingInfoBean) data;
							if (bean.isResult()) {
								fillDatas(bean);
							} else {
								showResutToast(bean.getCode());
							}
						}
					}
				});
	}

	/**
	 * Copies the server data into the screen. It sets the acceptor count and title for the current
	 * mode, fills the edit box with the template text and shows any attached goods. It returns
	 * without change if the bean or its data is null.
	 */
	protected void fillDatas(MarketingInfoBean bean) {
		if (null == bean || null == bean.getData()) {
			return;
		}
		int fansCount = bean.getData().getFansCount();
		// mAcceptorCount is set in every mode, including TODAY and NEAR_MO_FRIENDS, which have no
		// count string.
		mAcceptorCount = fansCount;
		TemplateBean.Data.SysmarketingTpl template = bean.getData().getTemplate();

		CouponsAndGoodsBean.CouponData.CouponInfo goods = bean.getData().getGoods();

		// 填充粉丝数量
		int stringId = 0;
		// Modes 2 to 4 share a formatted title below through stringId. SELF_DEFINATION builds its
		// own title with String.format and adds the "all" label because no filter is chosen yet.
		switch (mType) {
		case EIGHT_DAYS:
			stringId = R.string.edit_8_day_fans_count;
			break;
		case THIRTY_DAYS:
			stringId = R.string.edit_30_day_fans_count;
			break;
		case NEXT_MONTH_BIRTHDAY:
			stringId = R.string.edit_next_month_birthday_fans_count;
			break;
		case SELF_DEFINATION:
			String formatString = String.format(getString(R.string.edit_self_defination_fans_count), fansCount);
			mEditAcceptor.setTitle(formatString);
			mEditAcceptor.setRight(getString(R.string.classify_name_all));
			break;
		}

		// This runs before couponType is reset below. On first load couponType is still 0, so
		// productId becomes the goods id.
		if (goods != null) {
			if (couponType == 0 || couponType == 2) { // 优惠券或商品
				productId = goods.getGoodsId();
			} else if (mDynamicInfo != null) { // 动态
				productId = mDynamicInfo.getDynamicId();
			}
		}

		if (stringId != 0) {
			String string = TextUtils.getStringByIdFormat(this, stringId, String.valueOf(fansCount));
			mEditAcceptor.setTitle(string);
		}

		// 填充模板
		if (template != null && !android.text.TextUtils.isEmpty(template.getContent())) {
			long id = template.getId();
			mHelper.put("templateId", id);
			String content = template.getContent();
			mEditContentEt.setText(content);
		}

		// 填充优惠券或商品
		if (goods != null) {
			// Server-supplied goods are always treated as kind 0, so the send check compares their
			// stock with the acceptor count.
			couponType = 0;
			mCouponInfo = goods;
			inflateCouponOrGoodInfo();
		}

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			String content = mEditContentEt.getText().toString().trim();
			// A blank or whitespace-only text closes the screen at once; any other text asks
			// before discarding.
			if (!android.text.TextUtils.isEmpty(content)) {
				showTipsDialog();
			} else {
				finish();
			}
			break;
		case R.id.edit_more_template:
			Intent changeTemplateIntent = new Intent(EditContentActivity.this, TextTemplateActivity.class);
			changeTemplateIntent.putExtra("fansType", mType);
			changeTemplateIntent.putExtra("shopId", mShopId);
			changeTemplateIntent.putExtra("companyId", mCompanyId);
			startActivityForResult(changeTemplateIntent, REQUEST_CODE_CHANGE_TEMPLATE);
			break;
		// The "change" link and the add icon open the same picker menu, and a new pick replaces
		// the current attachment.
		case R.id.edit_change:
		case R.id.edit_add_detail_iv:
			showSelectCouponMenu();
			break;
		case R.id.edit_acceptor:
			Intent intent = new Intent(this, FansListActivity.class);
			intent.putExtra("fans_type", mType);
			intent.putExtra("companyId", mCompanyId);
			intent.putExtra("shopId", mShopId);
			intent.putExtra("sexType", mSexType);
			intent.putIntegerArrayListExtra("ageType", ageLists);
			intent.putIntegerArrayListExtra("selectType", siftLists);
			startActivityForResult(intent, REQUEST_CODE_GET_FANS_TYPE);
			break;
		case R.id.edit_clear_all:
			mEditContentEt.setText("");
			break;
		case R.id.next:
			if (checkValidate()) {
				// Only coupons (kind 0) are checked for stock. For example, 5 in stock and 20
				// acceptors shows the warning, and the user can still choose to send.
				if (couponType == 0 && mInventory < mAcceptorCount) {
					showInventoryTips();
				} else {
					commitDataToServer();
				}
			}
			break;
		}
	}

	/**
	 * Builds a new dialog on every call. Button 1 cancels, and button 2 posts the message before
	 * dismissing.
	 */
	private void showInventoryTips() {
		mInventoryTipDialog = new BaseDialog(this);
		mInventoryTipDialog.setTitle(getString(R.string.marketing_less_inventory_title));
		mInventoryTipDialog.setMessage(getString(R.string.marketing_less_inventory_msg));
		mInventoryTipDialog.setButton1(getString(R.string.marketing_cancel_send), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mInventoryTipDialog.dismiss();
			}
		});
		mInventoryTipDialog.setButton2(getString(R.string.marketing_continue_send), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				commitDataToServer();
				mInventoryTipDialog.dismiss();
			}
		});
		mInventoryTipDialog.setButton1Background(R.drawable.bg_button_dialog_1);
		mInventoryTipDialog.setButton2Background(R.drawable.bg_button_dialog_2);
		mInventoryTipDialog.show();
	}

	/**
	 * Posts the message with the attachment and audience filters. It does nothing but show a toast
	 * when productId is 0.
	 */
	private void commitDataToServer() {
		if (productId == 0) { // 没有优惠券，动态，商品
			ShowUtil.showToast(this, R.string.maket_addinfo_toast);
		} else {
			MXBaseModel<MXBaseBean> model = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("companyId", mCompanyId);
			mParams.put("shopId", mShopId);
			mParams.put("marketingType", mType);
			mParams.put("marketingContent", mEditContentEt.getText().toString().trim());
			int productType = 0;
			// The local kind is mapped to the server's productType code: 0 becomes 2, 1 becomes 3
			// and 2 becomes 1. Any other value sends 0.
			switch (couponType) {
			case 0:
				productType = 2;
				break;
			case 1:
				productType = 3;
				break;
			case 2:
				productType = 1;
				break;
			}
			mParams.put("productType", productType);
			// 商品id，优惠券和动态id
			mParams.put("productId", productId);
			int sexType = 0;
			String ageType = "";
			String selectType = "";
			// Filter fields are sent only in SELF_DEFINATION mode; other modes send 0 and empty
			// strings.
			if (mType == SELF_DEFINATION) {
				sexType = mSexType;
				ageType = mAgeType;
				selectType = mSelectType;
			}
			mParams.put("sexType", sexType);
			mParams.put("ageType", ageType);
			mParams.put("selectType", selectType);
			// 1：POST
			model.httpJsonRequest(1, spliceURL(URLConfig.PUBLISH_MARKETING_INFO), null, mParams,
					new MXRequestCallBack() {

						@Override
						public void receive(int httpStatusCode, Object data) {
							// A status of -1 or a null body counts as a server error. A body of
							// another type is ignored without a message.
							if (httpStatusCode == -1 || null == data) {
								showResutToast("mx_server_error");
							} else if (data instanceof MXBaseBean) {
								MXBaseBean bean = (MXBaseBean) data;
								// This code is checked before the result flag; it means no one
								// received the message and is worded by mode.
								if ("mx1219011".equals(bean.getCode())) {
									if (mType == NEAR_MO_FRIENDS) {
										Toast.makeText(getApplicationContext(), getString(R.string.edit_no_nearby_friends), Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(getApplicationContext(), getString(R.string.edit_no_acceptor), Toast.LENGTH_SHORT).show();
									}
								} else if (bean.isResult()) {
									if (mType == TODAY) {
										Toast.makeText(getApplicationContext(), getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(getApplicationContext(), getString(R.string.edit_publish_success), Toast.LENGTH_SHORT).show();
									}
									finish();
								} else {
									showResutToast(bean.getCode());
								}
							}
						}
					});
		}
	}

	/**
	 * Returns false when the trimmed text is over MAX_INPUT_TEXT_SIZE bytes in GBK or no acceptor
	 * is found. Each failure shows its own toast.
	 */
	private boolean checkValidate() {
		boolean passed = true;
		int len = 0;
		try {
			String content = mEditContentEt.getText().toString().trim();
			// GBK uses two bytes for a Chinese character and one for ASCII, so 60 Chinese
			// characters (120 bytes) pass and 61 fail.
			len = content.getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (len > MAX_INPUT_TEXT_SIZE) {
			passed = false;
			Toast.makeText(this, getString(R.string.edit_text_count_too_long), Toast.LENGTH_SHORT).show();
		}
		if (mAcceptorCount <= 0) {
			if (mType == NEAR_MO_FRIENDS) {
				passed = false;
				Toast.makeText(getApplicationContext(), getString(R.string.edit_no_nearby_friends), Toast.LENGTH_SHORT).show();
			} else if (mType == TODAY) {
				// This sets passed to true directly, so in TODAY mode with no acceptors the result
				// is true even when the length check above failed.
				passed = true;
			} else {
				passed = false;
				Toast.makeText(getApplicationContext(), getString(R.string.edit_no_acceptor), Toast.LENGTH_SHORT).show();
			}
		}
		return passed;

	}

	private void showSelectCouponMenu() {
		// The ActionSheet style is applied to the activity theme before the sheet is built.
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet menuView = new ActionSheet(this);
		menuView.setCancelButtonTitle(getString(com.pickerview.R.string.cancel));
		// TODAY mode offers only coupon and dynamic, so item index 2 (goods) can be chosen only in
		// other modes.
		if (mType != TODAY) {
			menuView.addItems(getString(R.string.edit_add_coupon), getString(R.string.edit_add_dynamic), getString(R.string.edit_add_goods));
		} else {
			menuView.addItems(getString(R.string.edit_add_coupon), getString(R.string.edit_add_dynamic));
		}
		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
	}

	/**
	 * Warns each time an edit leaves the trimmed text over 120 GBK bytes, and the text is left as
	 * it is. Sending still rejects it in checkValidate.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			int len = 0;
			try {
				String string = s.toString().trim();
				len = string.getBytes("GBK").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (len > MAX_INPUT_TEXT_SIZE) {
				Toast.makeText(EditContentActivity.this, getString(R.string.setlable_textview_toast_3), Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Reuses the discard dialog when one exists and is hidden. When none exists, or the old one is
	 * showing, it builds and shows a new one.
	 */
	private void showTipsDialog() {
		if (giveUpEditDialog != null && !giveUpEditDialog.isShowing()) {
			giveUpEditDialog.show();
		} else {
			giveUpEditDialog = new BaseDialog(this);
			giveUpEditDialog.setMessage(getString(R.string.edit_whether_give_up_edit));
			giveUpEditDialog.setButton1(getString(R.string.edit_give_up_edit), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Button 1 discards the edit and closes the screen; button 2 only dismisses
					// the dialog.
					finish();
					giveUpEditDialog.dismiss();
				}
			});
			giveUpEditDialog.setButton2(getString(R.string.edit_continue_edit), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					giveUpEditDialog.dismiss();

				}
			});
			giveUpEditDialog.setButton1Background(R.drawable.bg_button_dialog_1);
			giveUpEditDialog.setButton2Background(R.drawable.bg_button_dialog_2);
			giveUpEditDialog.show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed picker changes nothing, and super is not called in that case.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CODE_CHANGE_TEMPLATE && data != null) {
			String content = data.getStringExtra("content");
			// The template id is stored even when the returned content is empty, and then the old
			// text is kept.
			long id = data.getLongExtra("id", 0);
			mHelper.put("templateId", id);
			if (!android.text.TextUtils.isEmpty(content)) {
				mEditContentEt.setText(content);
			}
		}
		if (requestCode == REQUEST_CODE_ADD_COUPON_DYNAMIC_GOODS && data != null) {
			Bundle bundle = data.getExtras();
			// The picker returns a map from kind to item. Each entry updates couponType and
			// redraws the attachment, so with more than one entry the last one iterated wins.
			SerializableMap map = (SerializableMap) bundle.get("coupon_dynamic_good_info");
			Map<Integer, Object> dataMap = map.getMap();
			Set<Map.Entry<Integer, Object>> entrySet = dataMap.entrySet();
			for (Map.Entry<Integer, Object> entry : entrySet) {
				couponType = entry.getKey();
				if (couponType == 0 || couponType == 2) {
					mCouponInfo = (CouponsAndGoodsBean.CouponData.CouponInfo) entry.getValue();
					inflateCouponOrGoodInfo();
				} else {
					mDynamicInfo = (DynamicBean.DynamicData.DynamicInfo) entry.getValue();
					inflateDynamicInfo();
				}
			}
			// productId comes from a separate bundle extra, not from the item objects, and is 0
			// when that extra is absent.
			productId = bundle.getLong("productId");
		}
		if (requestCode == REQUEST_CODE_GET_FANS_TYPE) {
			if (data == null) {
				return;
			}
			mSexType = data.getIntExtra("sexType", 0);
			// These lists are the ones passed back to the filter screen on the next open.
			ageLists = data.getIntegerArrayListExtra("ageType");
			siftLists = data.getIntegerArrayListExtra("selectType");
			mAgeType = FansListActivity.getAgeType(ageLists);
			mSelectType = FansListActivity.getSelectType(siftLists);

			int count = data.getIntExtra("fansCount", 0);
			// The filter screen's count replaces the server count in every mode; only
			// SELF_DEFINATION also updates the title and the "selected" label.
			mAcceptorCount = count;
			if (mType == SELF_DEFINATION) {
				String str = String.format(getString(R.string.edit_self_defination_fans_count), count);
				mEditAcceptor.setTitle(str);
				mEditAcceptor.setRight(getString(R.string.marketing_fans_has_selected));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Draws the held dynamic post as the single attachment row, with its image, text and a delete
	 * button, and hides the "no attachment" tip.
	 */
	private void inflateDynamicInfo() {
		final View view = LayoutInflater.from(this).inflate(R.layout.item_add_dynamic, null);
		String imageUrl = mDynamicInfo.getDynamicImage();
		String dynamic = mDynamicInfo.getDynamic();

		ImageView iv = (ImageView) view.findViewById(R.id.item_image);
		if (!android.text.TextUtils.isEmpty(imageUrl)) {
			BaseApplication.sImageLoader.displayImage(imageUrl, iv);
		}
		TextView dynamicTx = (TextView) view.findViewById(R.id.item_content_text);
		dynamicTx.setText(dynamic);
		ImageView deleteIv = (ImageView) view.findViewById(R.id.item_delete_img);
		deleteIv.setVisibility(View.VISIBLE);
		deleteIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				mCouponContainer.removeView(view);
				// Removing the view clears the held item and productId, so the removed
				// item's id is no longer sent.
				mDynamicInfo = null;
				productId = 0;
				mNoCouponContainer.setVisibility(View.VISIBLE);
			}
		});

		mNoCouponContainer.setVisibility(View.GONE);
		int childCount = mCouponContainer.getChildCount();
		// Child 0 of the container stays in place. Removing index 1 before adding keeps at most
		// one attachment row after it.
		if (childCount > 1) { // 只允许有一个
			mCouponContainer.removeViewAt(1);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ToolsUtils.dip2px(this, COUPON_ITEM_HEIGHT));
		view.setLayoutParams(params);
		mCouponContainer.addView(view);
	}

	/**
	 * Draws the held coupon or goods like inflateDynamicInfo and copies its stock into mInventory.
	 * It does nothing when mCouponInfo is null.
	 */
	private void inflateCouponOrGoodInfo() {
		if (mCouponInfo != null) {
			final View view = LayoutInflater.from(this).inflate(R.layout.item_add_dynamic, null);
			String imageUrl = mCouponInfo.getGoodsImage();
			String summary = mCouponInfo.getGoodsSummary();
			int inventory = mCouponInfo.getInventory();
			mInventory = inventory;
			double price = mCouponInfo.getPrice();
			String formatInventory = TextUtils.getStringByIdFormat(this, R.string.coupon_inventory, String.valueOf(inventory));
			String formatPrice = TextUtils.getStringByIdFormat(this, R.string.coupon_price, String.valueOf(price));

			ImageView iv = (ImageView) view.findViewById(R.id.item_image);
			if (!android.text.TextUtils.isEmpty(imageUrl)) {
				BaseApplication.sImageLoader.displayImage(imageUrl, iv);
			}
			TextView summaryTx = (TextView) view.findViewById(R.id.item_content_text);
			summaryTx.setText(summary);
			TextView inventoryTx = (TextView) view.findViewById(R.id.item_inventory);
			// A stock or price of -1 leaves that label hidden. A stock of -1 is still below any
			// positive acceptor count when sending.
			if (inventory != -1) {
				inventoryTx.setVisibility(View.VISIBLE);
				inventoryTx.setText(formatInventory);
			}
			View priceContainer = view.findViewById(R.id.item_price_container);
			TextView priceTv = (TextView) view.findViewById(R.id.item_price);
			if (price != -1) {
				priceContainer.setVisibility(View.VISIBLE);
				priceTv.setText(formatPrice);
			}
			int productType = mCouponInfo.getProductType();
			// Product type 2 hides the price and type 3 hides both price and stock, even when
			// values are present.
			if (productType == 2) { // 不显示价格
				priceContainer.setVisibility(View.GONE);
			}
			if (productType == 3) {
				priceContainer.setVisibility(View.GONE);
				inventoryTx.setVisibility(View.GONE);
			}
			ImageView deleteIv = (ImageView) view.findViewById(R.id.item_delete_img);
			deleteIv.setVisibility(View.VISIBLE);
			deleteIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					mCouponContainer.removeView(view);
					mCouponInfo = null;
					// Deleting also clears productId, so sending needs a new attachment.
					productId = 0;
					mNoCouponContainer.setVisibility(View.VISIBLE);
				}
			});
			mNoCouponContainer.setVisibility(View.GONE);
			int childCount = mCouponContainer.getChildCount();
			if (childCount > 1) { // 只允许有一个
				mCouponContainer.removeViewAt(1);
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ToolsUtils.dip2px(this, COUPON_ITEM_HEIGHT));
			view.setLayoutParams(params);
			mCouponContainer.addView(view);
		}
	}

	@Override
	public void onActionSheetItemClick(int itemPosition) {
		// The sheet position is passed on as the kind (0 coupon, 1 dynamic, 2 goods); other
		// positions, such as cancel, do nothing.
		switch (itemPosition) { /** 优惠券,动态,商品 **/
		case 0:
			startAddCouponActivity(0);
			break;
		case 1:
			startAddCouponActivity(1);
			break;
		case 2:
			startAddCouponActivity(2);
			break;
		default:
			break;
		}
	}

	public void startAddCouponActivity(int type) {
		Intent intent = new Intent(this, AddCouponActivity.class);
		intent.putExtra(ADD_COUPON_DYNAMIC_GOODS, type);
		intent.putExtra("shopId", mShopId);
		intent.putExtra("companyId", mCompanyId);
		startActivityForResult(intent, REQUEST_CODE_ADD_COUPON_DYNAMIC_GOODS);
	}

	@Override
	protected void onDestroy() {
		// Both dialogs are dismissed and released so none stays attached to the destroyed
		// activity's window.
		if (giveUpEditDialog != null) {
			giveUpEditDialog.dismiss();
			giveUpEditDialog = null;
		}
		if (mInventoryTipDialog != null) {
			mInventoryTipDialog.dismiss();
			mInventoryTipDialog = null;
		}
		super.onDestroy();
	}
}

/*
 * Lets a merchant set up a goods listing for sale, or edit one, by filling in price, stock, shelf
 * and sale dates, a use rule and an optional time-limited promotion. Data enters through the
 * intent: a request-parameter map, the picture grid items, and optionally existing goods data,
 * which fill the form or rebuild the map. Validation in checkData and checkTime runs before a
 * preview screen opens, and a confirmed preview triggers submission. Submission either uploads
 * pictures one at a time and then sends a release or edit request, or, for goods coming from the
 * show page, first goes through a shelf call whose callback sends the request. All date fields are
 * held in seconds and mirrored as "yyyy.MM.dd" labels on the setting rows.
 */
package com.welvera.goods;

import static com.evsarex.lib.utils.TimeUtils.conversionDateToLong;
import static com.evsarex.lib.utils.TimeUtils.timeFormatStandardToSimple;
import static com.evsarex.lib.utils.TimeUtils.TimeFormatType.TIME_FOEMAT_STANDARD;
import static com.evsarex.lib.utils.TimeUtils.TimeFormatType.TIME_FOEMAT_Y_M_D_2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.goods.bean.GoodsInfoBean;
import com.welvera.goods.bean.GoodsInfoBean.GoodsInfoData;
import com.welvera.goods.bean.GoodsInfoBean.GoodsInfoData.GoodsPicture;
import com.welvera.login.UserProfileBean;
import com.welvera.shop.CategoryActivity;
import com.welvera.store.MyShopBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.utils.TimeUtils;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.uploadFile.UploadBean;
import com.evsarex.uploadFile.UploadFileTasks;
import com.evsarex.utils.DatePickDialog;
import com.evsarex.utils.DatePickDialog.DataCallback;
import com.evsarex.utils.DateUtils;
import com.evsarex.utils.GoodsManagerUtil;
import com.evsarex.utils.GoodsManagerUtil.OnOffShelfCallBack;
import com.evsarex.view.SettingItemView;
import com.evsarex.view.draggrid.GragGridItem;
import com.evsarex.view.draggrid.MXGragScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen controller that listens to its own clicks, to the promotion checkbox and to
 * GoodsManagerUtil shelf results; the form state lives in the fields below and is read back when
 * building the request map and the preview bean.
 */
public class ReleaseSaleGoodsActivity extends MopalBaseActivity implements OnClickListener, OnCheckedChangeListener, OnOffShelfCallBack {
	
    /**
     * 60*60*24*30 = 2,592,000 seconds; added to the up time to give a default or fallback down
     * time.
     */
    private static final int ON_OFF_SHELF_DEFUALT_TIME_INTERVAL = 60 * 60 * 24 * 30;	//一个月
    /**
     * 60*60*24*5 = 432,000 seconds; added to the promotion start to give the default promotion end
     * before the end-of-day offset.
     */
    private static final int SPECIAL_SALS_DEFUALT_TIME_INTERVAL = 60 * 60 * 24 * 5; 	//五天
    
    /**
     * Request codes used to tell apart the results that come back in onActivityResult.
     */
    private final int EDIT_COMMON_REQUEST_CODE = 99;
	private final int SHOP_CATEGORY_REQUEST_CODE = 98;
	private final int SELECT_GROUP_REQUEST_CODE = 97;
	private final int GOODS_PREVIEW_REQUEST_CODE = 96;
	/**
	 * Sent to the preview screen as goodsPreviewTag.
	 */
	public static final int PREVIEW_TAG = 100;
    public static final int REQUEST_CODE_SELECT_PHOTOS = 91;
    
    /**
     * Stays -1 until the intent, the goods' shopId string or its ShopBo supplies a value; passed
     * to the group screen and the preview.
     */
    private int shopId = -1; 					//店铺ID
    private int goodsType = 1; 					//商品类型
    private long goodsGroupId = 0;				//商品分组ID
    private long categoryId = 0;				//商品分类ID
    /**
     * Sent unchanged as "postage" with every submit.
     */
    private int postPrize = 20 ;				//快递金额
	/**
	 * Picks the edit endpoint with method 2 instead of the release endpoint with method 1; also
	 * forced true for the show_goods_to_sale_goods page type, so goodsId is put into the map.
	 */
	public boolean isEditMode = false;
	private GoodsInfoData mGoodsInfoData = null;
	/**
	 * 1 while the promotion box is checked, 2 otherwise; checkData, the preview and
	 * createRequestParams test it against 1, and the request sends 1 or 0.
	 */
	private long isSpecial = 2;  //是否为促销商品
	/**
	 * Stepped by the add and subtract buttons and overwritten by the typed value; set to -1 when
	 * the typed text starts with "0".
	 */
	private int specialBuyMax=1; //特价商品的最多购买数量
	/**
	 * Never changed here, so a new listing always ends up with goodsType 4 in createRequestParams.
	 */
	private int sendMethod = 1;
	private String pageType;
	private GoodsManagerUtil managerUtil;
	private GoodsInfoBean mGoodsInfoBean;
	private String merchantId;
	private int goodsStatus;
	
	private MXGragScrollView release_goods_MXGragScrollView;
	private TextView titleText;
	private ImageView back;
	private TextView next;
	private TextView release_goods_c_prize_tip;
	private EditText release_goods_c_prize_value;
	private EditText release_goods_stock_value;
	private SettingItemView release_goods_up_time;
	private SettingItemView release_goods_down_time;
	private SettingItemView release_goods_start_time;
	private SettingItemView release_goods_end_time;
	private SettingItemView release_goods_use_rule;
	private CheckBox release_goods_promotion_box;
	private View release_goods_promotion_box_container_bottomline;
	private View release_goods_promotion_content;
	private EditText release_goods_promotion_prize_value;
	private SettingItemView release_goods_promotion_start_time;
	private SettingItemView release_goods_promotion_end_time;
	private TextView release_goods_promotion_buy_max_sub;
	private TextView release_goods_promotion_buy_max_add;
	private EditText release_goods_promotion_buy_max_value;
	/**
	 * Promotion window in seconds; it is handed to the date picker multiplied by 1000 and reset
	 * whenever the up time is picked.
	 */
	private long promotionStartTime;	//(在促销时是勾选联动)
	private long promotionEndTime;
	/**
	 * Sale window and shelf window in seconds, read by selectDateTime to preset the picker.
	 */
	private long startTime;	
	private long endTime;
	private long upTime;
	private long downTime;
	
	/**
	 * Shared by every release or edit request; created once in initView.
	 */
	private MXBaseModel<MXBaseBean> model;					// 商品上架Model
	private GoodsInfoBean.GoodsInfoData.ShopBo shopBo; 		// 临时保存编辑商品返回的shopBo数据到预览
	/**
	 * Either taken from the intent or built by initRequestParams; createRequestParams adds form
	 * fields into this same map before each submit.
	 */
	private HashMap<String, Object> mParam;					// 请求参数
	private String mPhoneNo;
	/**
	 * Picture items: imagePath is the local file and url is filled after an upload, so an item
	 * with a url is not uploaded again.
	 */
	private ArrayList<GragGridItem> mGragGridItems;			// 图片
	private MyShopBean myShopBean;
	private BaseDialog mBackDialog;
	/**
	 * Set by failing upload or submit callbacks before the loading dialog is dismissed, so the
	 * dismiss and cancel listeners do not close the screen.
	 */
	private boolean releaseFailed;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initEvents and initData dereference the view fields that initView assigns, so those
		// views must already be bound when they run.
		super.onCreate(savedInstanceState);
		// Static flag, so it holds for every MXGragScrollView instance, not only this screen's.
		MXGragScrollView.isResponseTouchEvent = true;
		// Read before the layout is set so that shopId, mParam and edit mode are known when the
		// form is filled.
		getIntentParams();
		setContentView(R.layout.activity_release_sale_goods);
		initEvents();
		initData();
		// The back dialog is built last; doBack shows it and relies on it being non-null.
		initBackDialog();
	}
	
	/**
	 * 获取intent属性
	 */
	@SuppressWarnings("unchecked")
	private void getIntentParams() {
		// With no intent every field keeps its default, so the screen behaves as a new listing
		// with shopId -1.
		Intent intent = getIntent();
		if (intent != null) {
			shopId = intent.getIntExtra("shopId", -1);
			// goodsGroupId is a long but is read as an int extra, so a value stored in the intent
			// as a long is not found and 0 is used.
			goodsGroupId = intent.getIntExtra("goodsGroupId", 0);
			pageType = intent.getStringExtra("page_type");
			// If an extra is not a HashMap or ArrayList the cast throws and the field keeps its
			// earlier value, usually null.
			try {
				mParam = (HashMap<String, Object>) intent.getSerializableExtra("requestParam");
				mGragGridItems = (ArrayList<GragGridItem>) intent.getSerializableExtra("gragGridItems");
			} catch (Exception e) {
				e.printStackTrace();
			}
			isEditMode = intent.getBooleanExtra("isEditMode", false);
			Serializable data = intent.getSerializableExtra("data");
			// Only GoodsInfoData counts as goods data; it is wrapped in a new GoodsInfoBean
			// because the shelf call in submitData takes the bean.
			if (data != null && data instanceof com.welvera.goods.bean.GoodsInfoBean.GoodsInfoData) {
				mGoodsInfoBean = new GoodsInfoBean();
				mGoodsInfoData = (GoodsInfoData) intent.getSerializableExtra("data");
				mGoodsInfoBean.setData(mGoodsInfoData);
				// For goods coming from the show page the map from the intent is replaced by one
				// rebuilt from the goods; isEditMode is set first so initRequestParams includes
				// goodsId.
				if ("show_goods_to_sale_goods".equals(pageType)) {
					merchantId = intent.getStringExtra("merchantId");
					goodsStatus = intent.getIntExtra("goodsStatus", 1);	// 默认上线的
					isEditMode = true;	// 这里并不是真正的编辑模式
					mParam = initRequestParams(mGoodsInfoData);
				}
			}
		}
	}
	
	/**
	 * Goods list 进入 release 页面 参数初始化
	 * @param mGoodsInfoData
	 */
	private HashMap<String, Object> initRequestParams(GoodsInfoData mGoodsInfoData) {
		// Maps the stored goods onto the same keys the release form sends, so a later submit only
		// has to add the fields shown on this screen.
		HashMap<String,Object> requestParam = new HashMap<String,Object>();
		requestParam.put("shopIds", mGoodsInfoData.getShopId()+"");
		// shopId is parsed only when the string is non-empty; otherwise it keeps its earlier
		// value.
		if (mGoodsInfoData.getShopId() !=null && mGoodsInfoData.getShopId().length() > 0) {
			shopId = Integer.valueOf(mGoodsInfoData.getShopId());
		}
		// The caller sets isEditMode before this call, so goodsId is always present on the show
		// page path.
		if(isEditMode) {
			requestParam.put("goodsId", mGoodsInfoData.getGoodsId());		// 商品id
		}
		requestParam.put("isSale", 2);
		requestParam.put("goodsType", (int) mGoodsInfoData.getGoodsType());
		requestParam.put("goodsSummary", mGoodsInfoData.getGoodsSummary());
		requestParam.put("primePrice", mGoodsInfoData.getPrimePrice());
		requestParam.put("goodsDetail", mGoodsInfoData.getGoodsDetail());
		requestParam.put("goodsCategoryId", mGoodsInfoData.getGoodsCategoryId());
		requestParam.put("goodsGroupId", mGoodsInfoData.getGoodsGroupId());
		requestParam.put("isRecommend", mGoodsInfoData.getIsRecommend());
		requestParam.put("currency", mGoodsInfoData.getCurrency());
		ArrayList<GoodsPicture> pics = mGoodsInfoData.getGoodsPictureJson();
		// Builds a single-quoted array by hand, for pictures with urls a and b giving
		// [{'url':'a'},{'url':'b'}], and "[]" for no pictures; the comma is skipped after the last
		// item.
		String picStr="[";
        for(int i=0;i<pics.size();i++){
            picStr+="{";
               picStr+="'url':";
                   picStr+="'"+pics.get(i).getUrl()+"'";
            picStr+="}";
            if(i!=pics.size()-1){
                picStr+=",";
            }
        }
        picStr+="]";
		requestParam.put("goodsPictureJson", picStr);
		requestParam.put("isPont", mGoodsInfoData.getIsPont());
		requestParam.put("pointCnt", mGoodsInfoData.getPointCnt());
		return requestParam;
	}

	@SuppressLint("NewApi")
	@Override
	protected void initView() {
		
		// Created once so every release or edit request from this screen reuses the same model.
		if (model == null) {
			model = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
		}
		
		release_goods_MXGragScrollView = (MXGragScrollView) findViewById(R.id.release_goods_MXGragScrollView);
		release_goods_MXGragScrollView.setOverScrollMode(MXGragScrollView.OVER_SCROLL_NEVER);	// 横拉就不会出现滑动的边界颜色
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(getResources().getText(R.string.release_goods_title));
		back = (ImageView) findViewById(R.id.back);
		next = (TextView) findViewById(R.id.next);
		next.setTextColor(getResources().getColor(R.color.text_color_title));
		next.setText(getResources().getText(R.string.goods_preview));
		release_goods_c_prize_tip = (TextView) findViewById(R.id.release_goods_c_prize_tip);
		setReleaseGoodsCPrizeTip();
		// If no phone number is known yet, fetches the profile and re-checks the tip after 1500
		// ms; the delay is fixed, so the tip changes then only if the response has already stored
		// the number.
		if ((mPhoneNo == null || mPhoneNo.length() == 0)) {	// 如果没有手机号 再试一次
			getUserProfile(this);
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					setReleaseGoodsCPrizeTip();
				}
			}, 1500);
		}
		release_goods_c_prize_value = (EditText) findViewById(R.id.release_goods_c_prize_value);
		release_goods_stock_value = (EditText) findViewById(R.id.release_goods_stock_value);
		release_goods_up_time = (SettingItemView) findViewById(R.id.release_goods_up_time);
		release_goods_down_time = (SettingItemView) findViewById(R.id.release_goods_down_time);
		release_goods_start_time = (SettingItemView) findViewById(R.id.release_goods_start_time);
		release_goods_end_time = (SettingItemView) findViewById(R.id.release_goods_end_time);
		release_goods_use_rule = (SettingItemView) findViewById(R.id.release_goods_use_rule);
		release_goods_use_rule.setRightGravity(Gravity.LEFT);
		release_goods_promotion_box = (CheckBox) findViewById(R.id.release_goods_promotion_box);
		release_goods_promotion_box_container_bottomline = findViewById(R.id.release_goods_promotion_box_container_bottomline);
		release_goods_promotion_content = findViewById(R.id.release_goods_promotion_content);
		release_goods_promotion_prize_value = (EditText) findViewById(R.id.release_goods_promotion_prize_value);
		release_goods_promotion_start_time = (SettingItemView) findViewById(R.id.release_goods_promotion_start_time);
		release_goods_promotion_end_time = (SettingItemView) findViewById(R.id.release_goods_promotion_end_time);
		release_goods_promotion_buy_max_sub = (TextView) findViewById(R.id.release_goods_promotion_buy_max_sub);
		release_goods_promotion_buy_max_value = (EditText) findViewById(R.id.release_goods_promotion_buy_max_value);
		release_goods_promotion_buy_max_add = (TextView) findViewById(R.id.release_goods_promotion_buy_max_add);
	}

	/**
	 * Description: 设置领视币售价tip(马来西亚本地手机号)
	 */
	private void setReleaseGoodsCPrizeTip() {
		// The number is read only when both the login bean and its area-code bean exist; otherwise
		// the earlier mPhoneNo is kept.
		if (BaseApplication.getInstance().getmLoginBean() != null && BaseApplication.getInstance().getmLoginBean().getAreaCodeBean() != null) {
			mPhoneNo = BaseApplication.getInstance().getmLoginBean().getData().getPhoneNo();
		}
		// The tip row is shown only for numbers starting with "60" and hidden for every other or
		// missing number.
		if (mPhoneNo != null && mPhoneNo.startsWith("60")) {
			release_goods_c_prize_tip.setVisibility(View.VISIBLE);
		} else {
			release_goods_c_prize_tip.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Description: ：获取userProfile
	 * @param mopalBaseActivity
	 */
	public void getUserProfile(final MopalBaseActivity mopalBaseActivity) {
		// Uses its own model typed to UserProfileBean, separate from the release model.
		MXBaseModel<UserProfileBean> model = new MXBaseModel<UserProfileBean>(mopalBaseActivity, UserProfileBean.class);
		// On success the profile is stored in the application and its phone number and email are
		// copied into the login bean, which setReleaseGoodsCPrizeTip reads later.
		model.httpJsonRequest(0, mopalBaseActivity.spliceURL(URLConfig.GET_USER_PROFILE), null, null,new MXRequestCallBack() {
					public void receive(int httpStatusCode, Object data) {
						// A status of -1 or a null body shows the server error toast and leaves
						// the login bean unchanged.
						if (httpStatusCode == -1 || data == null) {
							mopalBaseActivity.showResutToast("mx_server_error");
						} else {
							if (data instanceof UserProfileBean) {
								UserProfileBean bean = (UserProfileBean) data;
								BaseApplication.getInstance().setUserProfileBean(bean); 
								if(bean!=null && bean.getData()!=null){
									String phoneNo = bean.getData().getPhoneNo();
									String email = bean.getData().getEmail();
									BaseApplication.getInstance().getmLoginBean().getData().setPhoneNo(phoneNo);
									BaseApplication.getInstance().getmLoginBean().getData().setEmail(email);
									// Keeps the bind-mobile flag under the key isNeedBindMobile
									// for other screens to read.
									mHelper.put("isNeedBindMobile", bean.getData().isNeedBindMobile());
								} 
							}
						}
					}
				});
	}

	@Override
	protected void initEvents() {
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		// Price, stock and promotion price each get two watchers: one hides their empty-field
		// marker once text is typed, the other trims leading zeros.
		release_goods_c_prize_value.addTextChangedListener(new TextChangedListener(R.id.release_goods_c_prize_null));
		release_goods_c_prize_value.addTextChangedListener(getPromotionPriceListener(release_goods_c_prize_value));
		release_goods_stock_value.addTextChangedListener(new TextChangedListener(R.id.release_goods_stock_null));
		release_goods_stock_value.addTextChangedListener(getPromotionPriceListener(release_goods_stock_value));
		release_goods_up_time.setOnClickListener(this);
		release_goods_down_time.setOnClickListener(this);
		release_goods_start_time.setOnClickListener(this);
		release_goods_end_time.setOnClickListener(this);
		release_goods_use_rule.setOnClickListener(this);
		release_goods_promotion_start_time.setOnClickListener(this);
		release_goods_promotion_end_time.setOnClickListener(this);
		// The checkbox listener is attached here, before initData, so setChecked in initEditData
		// also runs onCheckedChanged and sets isSpecial.
		release_goods_promotion_box.setOnCheckedChangeListener(this);
		release_goods_promotion_prize_value.addTextChangedListener(new TextChangedListener(R.id.release_goods_promotion_prize_null));
		release_goods_promotion_prize_value.addTextChangedListener(getPromotionPriceListener(release_goods_promotion_prize_value));
		release_goods_promotion_buy_max_add.setOnClickListener(this);
		release_goods_promotion_buy_max_sub.setOnClickListener(this);
		// This watcher keeps specialBuyMax in step with whatever is typed into the buy limit
		// field.
		release_goods_promotion_buy_max_value.addTextChangedListener(getSpecialBuyMaxValueWatcher());
	}

	/**
	 * Returns a watcher bound to the given field that trims leading zeros after each edit.
	 */
	private TextWatcher getPromotionPriceListener(final EditText editText) {
		TextWatcher watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String value = s.toString();
				if (value.startsWith("0")) {
					// Only leading zeros not followed by a dot are removed, so "05" becomes "5"
					// and "0.05" is kept. setText runs this watcher again on the new text.
					String stripped = value.replaceFirst("^0+(?!\\.)", "");
					// The comparison ends the second run that setText triggers; "00.5" backtracks
					// to one zero and becomes "0.5", and a lone "0" becomes empty.
					if (!stripped.equals(value)) {
						editText.setText(stripped);
					}
				}
			}
		};
		return watcher;
	}
	
	/**
	 * 编辑商品信息
	 */
	private void initEditData() {
			// The shop summary is copied into myShopBean and shopBo, and shopId is parsed from it,
			// so the preview shows the goods' own shop.
			if (mGoodsInfoData.getShopBo() != null) {
				shopBo = mGoodsInfoData.getShopBo();
				myShopBean = new MyShopBean();
				myShopBean.setId(mGoodsInfoData.getShopBo().getId());
				myShopBean.setShopId(mGoodsInfoData.getShopBo().getShopId());
				shopId = Integer.valueOf(mGoodsInfoData.getShopBo().getShopId());
				myShopBean.setShopName(mGoodsInfoData.getShopBo().getShopName());
				myShopBean.setAvatarUrl(mGoodsInfoData.getShopBo().getLogoUrl());
				myShopBean.setAddress(mGoodsInfoData.getShopBo().getAddress());
			}
			
			goodsType = (int) mGoodsInfoData.getGoodsType();
			goodsGroupId = mGoodsInfoData.getGoodsGroupId();
		
			/*领视币售价*/
			if (mGoodsInfoData.getPrice() > 0) {	
				release_goods_c_prize_value.setText(mGoodsInfoData.getPrice() + "");
			}
			
			/*商品库存*/
			release_goods_stock_value.setText(mGoodsInfoData.getNowGoodsStock()+ "");
			
			/*是否勾选促销*/
			if (mGoodsInfoData.getIsSpecial() == 1) {	// 勾选设置各种数据
				release_goods_promotion_box.setChecked(true);
				
				/*促销价格*/
				if (mGoodsInfoData.getSpecialPrice() > 0) {
					release_goods_promotion_prize_value.setText(mGoodsInfoData.getSpecialPrice() + "");
				}
				
				/*促销日期*/
				String fixedSpecialStartTime = DateUtils.convertToLocalTimeZoneData(mGoodsInfoData.getSpecialStartTime(), "yyyy-MM-dd HH:mm:ss");
				String fixedSpecialEndTime = DateUtils.convertToLocalTimeZoneData(mGoodsInfoData.getSpecialEndTime(), "yyyy-MM-dd HH:mm:ss");
				promotionStartTime = conversionDateToLong(fixedSpecialStartTime, TIME_FOEMAT_STANDARD) / 1000;
				promotionEndTime = conversionDateToLong(fixedSpecialEndTime, TIME_FOEMAT_STANDARD) / 1000;
				release_goods_promotion_start_time.setRight(fixedSpecialStartTime.substring(0, 10).replace("-", "."));
				release_goods_promotion_end_time.setRight(fixedSpecialEndTime.substring(0, 10).replace("-", "."));
				
				/*销售日期*/
				String fixedGoodsStartTime = DateUtils.convertToLocalTimeZoneData(mGoodsInfoData.getGoodsStartTime(), "yyyy-MM-dd HH:mm:ss");
				String fixedGoodsEndTime = DateUtils.convertToLocalTimeZoneData(mGoodsInfoData.getGoodsEndTime(), "yyyy-MM-dd HH:mm:ss");
				startTime = conversionDateToLong(fixedGoodsStartTime, TIME_FOEMAT_STANDARD) / 1000;
				endTime = conversionDateToLong(fixedGoodsEndTime, TIME_FOEMAT_STANDARD) / 1000;
				release_goods_start_time.setRight(fixedGoodsStartTime.substring(0, 10).replace("-", "."));
				release_goods_end_time.setRight(fixedGoodsEndTime.substring(0, 10).replace("-", "."));
				
				/*限购数量*/
				release_goods_promotion_buy_max_value.setText(mGoodsInfoData.getSpecialBuyMax() == 0 ? 1 + "" : mGoodsInfoData.getSpecialBuyMax() + "");
			}
			
			goodsGroupId = mGoodsInfoData.getGoodsGroupId();
			
			/*商品上线/下线时间*/
			try {
				String fixedGoodsUpTime = DateUtils.convertToLocalTimeZoneData(mGoodsInfoData.getGoodsUpTime(), "yyyy-MM-dd HH:mm:ss");
				String fixedGoodsDownTime = DateUtils.convertToLocalTimeZoneData(mGoodsInfoData.getGoodsDownTime(), "yyyy-MM-dd HH:mm:ss");
				upTime = conversionDateToLong(fixedGoodsUpTime, TIME_FOEMAT_STANDARD) / 1000;
				// 86399 seconds is one day less one second, so the down time lands on the last
				// second of its day.
				downTime = conversionDateToLong(fixedGoodsDownTime, TIME_FOEMAT_STANDARD)/ 1000 + 86399; // +23:59:59
				// A down time not after the up time falls back to one month later, so with up time
				// U the result is U + 2,592,000.
				downTime = downTime > upTime ? downTime : (upTime + ON_OFF_SHELF_DEFUALT_TIME_INTERVAL);
				
				release_goods_up_time.setRight(DateUtils.convertToLocalTimeZoneData(mGoodsInfoData.getGoodsUpTime(), "yyyy-MM-dd HH:mm:ss").substring(0, 10).replace("-", "."));
				release_goods_down_time.setRight(DateUtils.convertToLocalTimeZoneData(mGoodsInfoData.getGoodsDownTime(), "yyyy-MM-dd HH:mm:ss").substring(0, 10).replace("-", "."));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
			/*销售日期*/
			try {
				// These seconds come from the server strings without the local-zone conversion and
				// replace the values set in the promotion block above.
				startTime = conversionDateToLong(mGoodsInfoData.getGoodsStartTime(), TIME_FOEMAT_STANDARD) / 1000;
				endTime = conversionDateToLong(mGoodsInfoData.getGoodsEndTime(), TIME_FOEMAT_STANDARD) / 1000 + 86399; // +23:59:59
				// Clamps the sale start to the shelf start; with startTime 100 and upTime 200 the
				// result is 200.
				startTime = startTime > upTime ? startTime : upTime;	// 销售开始时间不能早于上下架时间
				release_goods_start_time.setRight(TimeUtils.timeFormatStandardToSimple(startTime, TIME_FOEMAT_Y_M_D_2) + "-" + TimeUtils.timeFormatStandardToSimple(endTime, TIME_FOEMAT_Y_M_D_2));
				release_goods_start_time.setRight(DateUtils.convertToLocalTimeZoneData(mGoodsInfoData.getGoodsStartTime(), "yyyy-MM-dd HH:mm:ss").substring(0, 10).replace("-", "."));
				release_goods_end_time.setRight(DateUtils.convertToLocalTimeZoneData(mGoodsInfoData.getGoodsEndTime(), "yyyy-MM-dd HH:mm:ss").substring(0, 10).replace("-", "."));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
			/*商品使用规则*/
			if (isNotEmpty(mGoodsInfoData.getGoodsRule())) {
				release_goods_use_rule.setRight(mGoodsInfoData.getGoodsRule());
			}
	}
	
	private boolean isNotEmpty(String str) {
		return str!=null && str.length()>0;
	}
	
	/**
	 *  获取当天上线时间(直接上线)
	 */
	private long getTodayUpTime() {
		return TimeUtils.conversionDateToLong(TimeUtils.getCurrentDate(), 2);
	}
	/**
	 *  获取当天上线时间(直接上线)
	 * @return 用于计算 up,down 时间
	 */
	private long getCurrentTime() {
		return TimeUtils.conversionDateToLong(TimeUtils.getCurrentDate(), 1);
	}
	
	/**
	 * Builds the GoodsManagerUtil used for the shelf call, then either loads the goods into the
	 * form or fills default dates.
	 */
	private void initData() {
		managerUtil = new GoodsManagerUtil(this);
		// Goods from the show page are not loaded into the form; they take the defaults below even
		// though their data was passed in.
		if (mGoodsInfoData != null && !"show_goods_to_sale_goods".equals(pageType)) {
			initEditData();
		}else{
			// With up time U the defaults are down U + 2,678,399, a sale window equal to the shelf
			// window, and a promotion from U to U + 518,399; only the up and down labels are
			// filled, so the other date rows stay empty until picked.
			upTime = getCurrentTime();
			String upDate = TimeUtils.timeFormatStandardToSimple(upTime, TIME_FOEMAT_Y_M_D_2);
			release_goods_up_time.setRight(upDate);
			downTime = upTime + ON_OFF_SHELF_DEFUALT_TIME_INTERVAL + 86399;
			String goodsDownDate = timeFormatStandardToSimple(downTime, TIME_FOEMAT_Y_M_D_2);
			release_goods_down_time.setRight(goodsDownDate);
			startTime = upTime;
			endTime = downTime;
			promotionStartTime = upTime;
			promotionEndTime = upTime + SPECIAL_SALS_DEFUALT_TIME_INTERVAL + 86399;
		}
	}
	
	/**
     * 上架
     * 上架成功后跳转到商品界面
     */
	private void submitData() {
		// On failed validation the preview button is re-enabled, since the preview-return path
		// disabled it before this call.
		if (checkData()) {
			// Goods from the show page skip the upload, as their picture list is already in the
			// map built by initRequestParams.
			if("show_goods_to_sale_goods".equals(pageType)){
				// Only goods with status 1 go to the shelf call; for other statuses the data is
				// submitted directly.
				if(goodsStatus == 1){
					// This screen is the callback; onOffShelfSeccuss sends the release request
					// only when the reported type is OFF_SHELF.
					managerUtil.onOffShelfGoods(true,mGoodsInfoBean,merchantId,GoodsManagerUtil.TOAST_TYPE_HIDE,this);
				} else {
					showLoadingDialog2();
					doSubmitData();
				}
			}else{
				showLoadingDialog2();
				// New or edited goods first upload any picture without a url; the upload chain
				// ends in doSubmitData.
				uploadFiles();
			}
		} else {
			next.setEnabled(true);
		}
	}
	
	/**
	 * 返回商品编辑列表显示dialog
	 */
	private void showLoadingDialog2() {
		// Cancelling or dismissing the loading dialog, other than after a failed upload or
		// request, finishes the activity with RESULT_OK.
		releaseFailed = false;
		// Both listeners test releaseFailed, which the upload and submit callbacks set before
		// calling dismissLoadingDialog, so a failure keeps the screen open for another try.
		showLoadingWithListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (releaseFailed) {
					return;
				}
				setResult(Activity.RESULT_OK);
				finish();
			}
		}, new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (releaseFailed) {
					return;
				}
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}
	
	/**
	 * 上传所有的文件
	 */
	private void uploadFiles() {
		// Finds the first picture without a url; each finished upload calls back here, so the
		// pictures go up one at a time, in grid order, until none is left.
		int searchIndex = -1;
		for (int i = 0; i < mGragGridItems.size(); i++) {
			if (mGragGridItems.get(i).url == null || mGragGridItems.get(i).url.length() <= 0) {	// 无Url上传
				searchIndex = i;
				break;
			}
		}
		// With three items where only the second lacks a url, index 1 is uploaded; after its url
		// is stored the next scan finds none and the data is sent. An empty list goes straight to
		// submit.
		if (searchIndex >= 0) {
			doUploadFile(searchIndex);
		} else {
			doSubmitData();
		}
	}
	
	/**
	 * 文件上传操作
	 * @param index
	 */
    private void doUploadFile(int index) {
    	Map<String, Object> param = new HashMap<String, Object>();
		param.put("userId", mApplication.getSSOUserId());
		param.put("fileType", 0);
		param.put("fileClassfycation", 8);
		// Sends the local imagePath under the form key "uploadFile" to the single-file upload URL,
		// carrying the grid index along.
		MXSingleUploadFileTask mxSingleUploadFileTask = new MXSingleUploadFileTask(param, "uploadFile", mGragGridItems.get(index).imagePath, spliceURL(URLConfig.UPLOAD_SINGLE_FILE), index);
		mxSingleUploadFileTask.execute();
	}
    
    /**
	 * 单个文件上传完毕后处理
	 */
	public class MXSingleUploadFileTask extends UploadFileTasks {
		/**
		 * Upload task for one picture that records the returned url and resumes the upload chain.
		 */
		public int index = 0;
		private String filePath;
		public MXSingleUploadFileTask(Map<String, Object> map, String fileKey, String filePath, String url,int index) {
			super(null, map, fileKey, filePath, url);
			this.index = index;
			this.filePath = filePath;
		}
		@Override
		protected void onPostExecute(UploadBean bean) {
			super.onPostExecute(bean);
			if (bean!=null && bean.isResult()) {
				for (int i = 0; i < mGragGridItems.size(); i++) {	// 保存Url
					// Items are matched by path, not by index, so every grid item with the same
					// imagePath receives the url and is not uploaded twice.
					if (filePath.equals(mGragGridItems.get(i).imagePath)) {
						mGragGridItems.get(i).url = bean.getData();
					}
				}
				uploadFiles();	// 继续上传
			} else {
				// Flagged before dismissing, so the dismiss listener returns without finishing and
				// the user can retry.
				releaseFailed = true;
				dismissLoadingDialog();
				Toast.makeText(getApplicationContext(), getString(R.string.release_goods_upload_failed), Toast.LENGTH_SHORT).show();
				next.setEnabled(true);
			}
		}
	}
	
	/**
	 * 上传数据
	 */
	private void doSubmitData() {
		// createRequestParams writes the form into mParam and returns that same map.
		HashMap<String, Object> param = createRequestParams();
		int method = 1;
		String url = spliceURL(URLConfig.RELEASE_GOODS);
		if (isEditMode) {	// 编辑
			method = 2;
			url = spliceURL(URLConfig.EDIT_GOODS);
		}
		model.httpJsonRequest(method, url, null, param, new MXRequestCallBack() {
					public void receive(int httpStatusCode, Object data) {
						// The flag is computed before dismissLoadingDialog so the dismiss listener
						// knows whether to finish; on success both it and the branch below finish
						// with RESULT_OK.
						releaseFailed = !(data instanceof MXBaseBean && ((MXBaseBean) data).isResult());
						dismissLoadingDialog();
						if (releaseFailed) {
							next.setEnabled(true);
						}
						if (data != null && data instanceof MXBaseBean) {
							MXBaseBean mxBaseBean = (MXBaseBean) data;
							if (mxBaseBean.isResult()) {
								Toast.makeText(getApplicationContext(), getString(R.string.release_goods_success), Toast.LENGTH_SHORT).show();
								setResult(Activity.RESULT_OK);
								finish();
							} else {
								// A result bean that reports failure shows the message mapped from
								// its code; a missing or foreign body shows the generic failure
								// toast.
								showResutToast(mxBaseBean.getCode());
							}
						} else {
							Toast.makeText(getApplicationContext(), getString(R.string.release_goods_failed), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
	/**
	 * 校验数据
	 * @return
	 */
	private boolean checkData() {
		// Every empty field is marked at once, not only the first, and one toast lists the form as
		// incomplete.
		boolean result = false;
		boolean ok = true;
		if(isInValid(release_goods_c_prize_value.getText().toString())){
			findViewById(R.id.release_goods_c_prize_null).setVisibility(View.VISIBLE);
			ok = false;
		}
		if(isInValid(release_goods_stock_value.getText().toString())){
			findViewById(R.id.release_goods_stock_null).setVisibility(View.VISIBLE);
			ok = false;
		}
		if(isInValid(release_goods_up_time.getRightText())){
			release_goods_up_time.setVisibility(true);
			ok = false;
		}
		if(isInValid(release_goods_down_time.getRightText())){
			release_goods_down_time.setVisibility(true);
			ok = false;
		}
		if(isInValid(release_goods_start_time.getRightText())){
			release_goods_start_time.setVisibility(true);
			ok = false;
		}
		if(isInValid(release_goods_end_time.getRightText())){
			release_goods_end_time.setVisibility(true);
			ok = false;
		}
		if(isInValid(release_goods_use_rule.getRightText())){
			release_goods_use_rule.setVisibility(true);
			ok = false;
		}
		
		// Promotion fields are required only while the promotion box is checked.
		if(isSpecial == 1){
			if(isInValid(release_goods_promotion_prize_value.getText().toString())){
				findViewById(R.id.release_goods_promotion_prize_null).setVisibility(View.VISIBLE);
				ok = false;
			}
			if (isInValid(release_goods_promotion_buy_max_value.getText().toString())) {
				findViewById(R.id.limit_num_null).setVisibility(View.VISIBLE);
				ok = false;
			}
			if(isInValid(release_goods_promotion_start_time.getRightText())){
				release_goods_promotion_start_time.setVisibility(true);
				ok = false;
			}
			if(isInValid(release_goods_promotion_end_time.getRightText())){
				release_goods_promotion_end_time.setVisibility(true);
				ok = false;
			}
		}
		
		if(!ok)
		{
			Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.shop_info_not_complete), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		
		// A stock of zero, such as "0", shows its own toast and fails the check; the date checks
		// run only when the fields are complete and stock is non-zero.
		if (ok && release_goods_stock_value.getText().toString().length() != 0
				&& Long.valueOf(release_goods_stock_value.getText().toString()) == 0) {
			Toast toast2 = Toast.makeText(getApplicationContext(),getString(R.string.release_goods_stock_cannt_be_0), Toast.LENGTH_SHORT);
			toast2.setGravity(Gravity.CENTER, 0, 0);
			toast2.show();
		}
		else 
		{
			if (ok) { 	// 判断日期合理性
				ok = checkTime();
			}
			result = ok;
		}
		return result;
	}
	
	/**
	 * 校验日期合理性
	 * @return
	 */
	private boolean checkTime() {
		boolean ok = true;
		/*销售开始系时间不能为空*/
		if (isInValid(release_goods_start_time.getRightText()) || isInValid(release_goods_end_time.getRightText())) {
			ok = false;
		}
		else
		{
			/*
			 * 时间戳计算使用
			 */
			long startTime = Long.valueOf(release_goods_start_time.getRightText().replaceAll("[-\\s:.]", ""));
			long endTime = Long.valueOf(release_goods_end_time.getRightText().replaceAll("[-\\s:.]", ""));
			
			// Equal start and end dates pass; only an end day before the start day fails.
			if (endTime < startTime) {	// 销售时间的合理性
				release_goods_end_time.setVisibility(true);
				ok = false;
				Toast toast = Toast.makeText(getApplicationContext(), R.string.release_goods_end_time_should_larger_than_start_time, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} 
			else if (isInValid(release_goods_up_time.getRightText()) || isInValid(release_goods_down_time.getRightText()) ) 
			{	// 空
				ok = false;
			}
			else 
			{
				long up = Long.valueOf(release_goods_up_time.getRightText().replaceAll("[-\\s:.]", ""));
				long down = Long.valueOf(release_goods_down_time.getRightText().replaceAll("[-\\s:.]", ""));
				// The shelf dates are checked only after the sale dates pass, so at most one date
				// error toast shows per check.
				if (down < up) {	// 上下架时间的合理性
					release_goods_down_time.setVisibility(true);
					ok = false;
					Toast toast = Toast.makeText(getApplicationContext(), R.string.release_goods_offline_time_should_larger_than_online_time, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				else if (isSpecial == 1) // 特价日期的合理性
					if (isInValid(release_goods_promotion_start_time.getRightText()) || isInValid(release_goods_promotion_end_time.getRightText()) ) {
						ok = false;
					}
					else 
					{
						long promotion_start_time = Long.valueOf(release_goods_promotion_start_time.getRightText().replaceAll("[-\\s:.]", ""));
						// The promotion start is compared with the shelf up date, not with the
						// sale start date.
						if (promotion_start_time < up) {
							release_goods_promotion_start_time.setVisibility(true);
							ok = false;
							Toast toast = Toast.makeText(getApplicationContext(), R.string.release_goods_promotion_end_time_cannot_less_than_goods_start_time, Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						else 
						{
							long promotion_end_time = Long.valueOf(release_goods_promotion_end_time.getRightText().replaceAll("[-\\s:.]", ""));
							// A promotion that starts and ends on the same day passes.
							if (promotion_end_time < promotion_start_time){
								release_goods_promotion_end_time.setVisibility(true);
								ok = false;
								Toast toast = Toast.makeText(getApplicationContext(), R.string.release_goods_promotion_end_time_cannot_less_than_promotion_start_time, Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						}
					}
			}
		}
		return ok;
	}

	/**
	 * 判断字符串不可用 null, empty
	 * @param str
	 * @return
	 */
	private boolean isInValid(String str) {
		// True for null and for empty text; blank text made of spaces counts as filled.
		return str == null || str.length() <= 0;
	}
	
	private boolean isValid(String str) {
		return str != null && str.length() > 0;
	}

	/**
	 * Description: 选择时间
	 * 
	 * @param viewID
	 */
	private void selectDateTime(final int viewID) {
		// Presets the picker from the field matching the row; any other id falls back to upTime.
		long time = upTime;
		if (viewID == R.id.release_goods_down_time) {
			time = downTime;
		} else if (viewID == R.id.release_goods_up_time) {
			time = upTime;
		} else if (viewID == R.id.release_goods_promotion_start_time) {
			time = promotionStartTime;
		} else if (viewID == R.id.release_goods_promotion_end_time) {
			time = promotionEndTime;
		} else if (viewID == R.id.release_goods_start_time) {
			time = startTime;
		} else if (viewID == R.id.release_goods_end_time) {
			time = endTime;
		}
		// The static type is set to 1 while this picker is open and reset to 0 only inside the
		// callback after a date is chosen.
		DatePickDialog.type = 1;
		// The stored seconds are turned into milliseconds for the picker.
		DatePickDialog pickDialog = new DatePickDialog(this, time * 1000, getString(R.string.rig_option_time), getString(R.string.rig_sure), getString(com.pickerview.R.string.cancel), new DataCallback() {
					public void getData(String data, long time) {
						// The picker returns milliseconds; they are stored back as seconds and
						// shown as a yyyy.MM.dd label.
						long sTime = time / 1000;
						String date = TimeUtils.timeFormatStandardToSimple(sTime, TimeUtils.TimeFormatType.TIME_FOEMAT_Y_M_D_2);
						if (viewID == R.id.release_goods_down_time) {
							downTime = sTime;
							release_goods_down_time.setRight(date);
							release_goods_down_time.setVisibility(false);
						} else if (viewID == R.id.release_goods_up_time) {
							// Choosing an up time also resets the promotion window to that day
							// through five days plus 86399 seconds later, with both labels; the
							// down and sale dates are left unchanged.
							upTime = sTime;
							release_goods_up_time.setRight(date);
							release_goods_up_time.setVisibility(false);
							//设置默认promotion开始时间和结束时间其实当使用的是由init和updata时间推导出来的promotion_start_date和promotion_end_date
							promotionStartTime = sTime;
							promotionEndTime = sTime + SPECIAL_SALS_DEFUALT_TIME_INTERVAL + 86399;
							release_goods_promotion_start_time.setRight(date);
							release_goods_promotion_end_time.setRight(TimeUtils.timeFormatStandardToSimple(promotionEndTime, TimeUtils.TimeFormatType.TIME_FOEMAT_Y_M_D_2));
						} else if (viewID == R.id.release_goods_promotion_start_time) {
							promotionStartTime = sTime;
							release_goods_promotion_start_time.setRight(date);
							release_goods_promotion_start_time.setVisibility(false);
						} else if (viewID == R.id.release_goods_promotion_end_time) {
							promotionEndTime = sTime;
							release_goods_promotion_end_time.setRight(date);
							release_goods_promotion_end_time.setVisibility(false);
						} else if (viewID == R.id.release_goods_start_time) {
							startTime = sTime;
							release_goods_start_time.setRight(date);
							release_goods_start_time.setVisibility(false);
						} else if (viewID == R.id.release_goods_end_time) {
							endTime = sTime;
							release_goods_end_time.setRight(date);
							release_goods_end_time.setVisibility(false);
						}
						DatePickDialog.type = 0;
					}
				});
		pickDialog.show();
	}

	/**
	 * Hides the given empty-field marker once the text holds something other than spaces; clearing
	 * the text again does not reshow it, only checkData does.
	 */
	public class TextChangedListener implements TextWatcher {

		/**
		 * View id of the marker this watcher hides.
		 */
		private int id;

		public TextChangedListener(int id) {
			this.id = id;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String str = s.toString().trim();
			if (str.length() != 0) {
				findViewById(id).setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Reports each click to the NBSEventTrace instrumentation before handling it.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			doBack();
			break;
		case R.id.release_goods_promotion_start_time :
		case R.id.release_goods_promotion_end_time :
		case R.id.release_goods_up_time :
		case R.id.release_goods_down_time :
		case R.id.release_goods_start_time :
		case R.id.release_goods_end_time :
			selectDateTime(v.getId());
			break;
		// The subtract button stops at 1 and the add button below stops at 99, when stepping from
		// inside that range.
		case R.id.release_goods_promotion_buy_max_sub:
			if(specialBuyMax!=1){
				specialBuyMax--;
				release_goods_promotion_buy_max_value.setText(String.valueOf(specialBuyMax));
			}
			break;
		case R.id.release_goods_promotion_buy_max_add:
			if(specialBuyMax!=99){
				specialBuyMax++;
				release_goods_promotion_buy_max_value.setText(String.valueOf(specialBuyMax));
			}
			break;
		case R.id.release_goods_summary:
		case R.id.release_goods_use_rule:
		case R.id.release_goods_detail:
			startEditCommonActivity(v.getId());
			break;
		case R.id.release_goods_group: // 商品分组
			Intent intent = new Intent(this, GoodsMoveToActivity.class);
			intent.putExtra("shopId", shopId);
			startActivityForResult(intent, SELECT_GROUP_REQUEST_CODE);
			break;
		case R.id.release_goods_category: // 商品分类
			Intent shop_category = new Intent(this, CategoryActivity.class);
			startActivityForResult(shop_category, SHOP_CATEGORY_REQUEST_CODE);
			break;
		// Validates and opens the preview with a bean built from the form and mParam; returning
		// RESULT_OK from it starts the submit in onActivityResult.
		case R.id.next: // 商品预览
			if (checkData()) {
				Intent i = new Intent(this, GoodsDetailActivity.class);
				Bundle b = new Bundle();
				// The page type combines edit or release with special or sale, giving four values
				// for the preview screen.
				if (isEditMode) {	// 结合下个页面logic
					if (isSpecial == 1) {
						b.putString("page_type", "edit_special_goods_preview");
					} else {
						b.putString("page_type", "edit_sale_goods_preview");
					}
				} else {
					if (isSpecial == 1) {
						b.putString("page_type", "release_special_goods_preview");
					} else {
						b.putString("page_type", "release_sale_goods_preview");
					}
				}
				b.putInt("shopId", shopId);
				GoodsInfoBean goodsInfoBeanForPreview = new GoodsInfoBean();
				GoodsInfoData data = goodsInfoBeanForPreview.getData();
				if (shopBo != null) {
					data.setShopBo(shopBo);
				}
				data.setGoodsType(goodsType);
				if (release_goods_c_prize_value.getText() != null && !release_goods_c_prize_value.getText().toString().equals("")) {
					// The price field text is parsed as an int for the preview.
					data.setPrice(Integer.valueOf(release_goods_c_prize_value.getText().toString()));
				}
				data.setCurrency(getString(R.string.goods_currency));
				if (mParam.get("primePrice") != null && !mParam.get("primePrice").toString().equals("")) {
					data.setPrimePrice(Double.valueOf(mParam.get("primePrice").toString()));
				}
				if (mParam.get("goodsSummary") != null) {
					data.setGoodsSummary(mParam.get("goodsSummary").toString());
				}
				if (mParam.get("goodsDetail") != null) {
					data.setGoodsDetail(mParam.get("goodsDetail").toString());
				}
				// Dates go to the preview as the displayed yyyy.MM.dd labels, not as seconds.
				data.setGoodsStartTime(release_goods_start_time.getRightText().trim());
				data.setGoodsEndTime(release_goods_end_time.getRightText().trim());
				data.setGoodsDownTime(release_goods_down_time.getRightText());
				data.setGoodsRule(release_goods_use_rule.getRightText());
				data.setShopId(String.valueOf(shopId));
				prepareGoodsPreviewPicture(data);	// 储存图片
				prepareGoodsPreviewShopBO(data);	// 存储店铺信息
				
				data.setIsSpecial(isSpecial);
				if (isSpecial == 1) {
					data.setSpecialPrice(Double.valueOf(release_goods_promotion_prize_value.getText().toString()));
					data.setSpecialBuyMax(specialBuyMax);
					// Promotion labels become "yyyy-MM-dd 00:00:00" for the start and "yyyy-MM-dd
					// 23:59:59" for the end, covering whole days.
					data.setSpecialStartTime(release_goods_promotion_start_time.getRightText().replace(".", "-")+" 00:00:00");
					data.setSpecialEndTime(release_goods_promotion_end_time.getRightText().replace(".", "-")+" 23:59:59");
				}
				b.putSerializable("goodsInfoBean", goodsInfoBeanForPreview);
				b.putInt("goodsPreviewTag", PREVIEW_TAG);
				b.putInt("shopId", shopId);
				// The shop count is passed through from the intent, defaulting to 1.
				b.putInt("shopCount", getIntent().getIntExtra("shopCount", 1));
				i.putExtras(b);
				startActivityForResult(i, GOODS_PREVIEW_REQUEST_CODE);
			}
			break;
		default:
			break;
		}
	}

	private void prepareGoodsPreviewShopBO(GoodsInfoData data) {
		// In edit mode the preview shows the ShopBo of the loaded goods, replacing the one set
		// from shopBo above.
		if (isEditMode) {
			if (mGoodsInfoData != null) {
				data.setShopBo(mGoodsInfoData.getShopBo());
			}
		}
	}

	/**
	 * 预览准备其图片
	 * @param data
	 */
	private void prepareGoodsPreviewPicture(GoodsInfoData data) {
		// New or edited goods preview each grid item by its uploaded url when it has one and by
		// its local path otherwise; goods from the show page reuse their stored picture list.
		if (!"show_goods_to_sale_goods".equals(pageType)) {
			ArrayList<GoodsPicture> pics = new ArrayList<GoodsInfoBean.GoodsInfoData.GoodsPicture>();
			for (int i = 0; i < mGragGridItems.size(); i++) {
				GoodsPicture pic = data.new GoodsPicture();
				if (mGragGridItems.get(i).url != null) {
					pic.setUrl(mGragGridItems.get(i).url);
				} else {
					pic.setUrl(mGragGridItems.get(i).imagePath);
				}
				pic.setSourceType(100);
				pics.add(pic);
			}
			data.setGoodsPictureJson(pics);
		} else {
			data.setGoodsPictureJson(mGoodsInfoData.getGoodsPictureJson());
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not call the default handling, so the screen only closes through the give-up
		// button of the dialog.
		doBack();
		
	}
	
	/**
	 * 编辑对话框处理
	 */
	private void doBack() {
		mBackDialog.show();
	}
	
	/**
	 * 通用编辑界面
	 * @param id
	 */
	private void startEditCommonActivity(int id) {
		Intent intent = new Intent(this, EditCommonActivity.class);
		// Only the use rule row gets a title, current text, hint, a 500-character limit and
		// enable_next; an empty rule is first filled with the template both on the row and in the
		// extra.
		if (id == R.id.release_goods_use_rule) {
			intent.putExtra("title", release_goods_use_rule.getTitleText().replace("·", ""));
			if (release_goods_use_rule.getRightText().toString().trim().length() > 0) {
				intent.putExtra("content", release_goods_use_rule.getRightText());
			} else {
				release_goods_use_rule.setRight(getString(R.string.goods_use_rule_template));
				intent.putExtra("content", getString(R.string.goods_use_rule_template));
			}
			intent.putExtra("hint", getText(R.string.release_goods_rule_hint).toString());
			intent.putExtra("limit", 500);
			intent.putExtra("enable_next", true);
		}
		// The id travels with the intent and comes back in the result, so handleActivityResult
		// knows which row to update.
		intent.putExtra("id", id);
		startActivityForResult(intent, EDIT_COMMON_REQUEST_CODE);
	}

	/**
	 * 处理各个编辑模块返回结果
	 * @param pageID
	 * @param result
	 */
	private void handleActivityResult(int pageID, String result) {
		// Only the use rule row is updated here; a null content leaves the row unchanged, and a
		// set rule hides its empty marker.
		if (result != null && pageID == R.id.release_goods_use_rule) {
			release_goods_use_rule.setRight(result);
			release_goods_use_rule.setVisibility(false);
		}
	}

	private TextWatcher getSpecialBuyMaxValueWatcher() {
		return new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String value = s.toString();
				// Text starting with "0" is cleared and the limit set to -1; the setText re-enters
				// with empty text, which matches neither branch. checkData rejects the empty
				// field, so -1 is not sent while the promotion is on.
				if (value.startsWith("0")) {
					value.replace("0", "");
					release_goods_promotion_buy_max_value.setText("");
					specialBuyMax = -1;
				}else if(s.toString().length()!=0){
					// Any other non-empty text is parsed and becomes the limit.
					int num=Integer.valueOf(value);
					specialBuyMax=num;
				}
			}
		};
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case EDIT_COMMON_REQUEST_CODE:	//通用界面返回 销售描述、规则、详细介绍
				if(data!=null){
					String content = data.getStringExtra("content");
					int pageId = data.getIntExtra("id", -1);
					handleActivityResult(pageId, content);
				}
				
				break;
			case SHOP_CATEGORY_REQUEST_CODE: // 商品所属分类返回
				
				break;
			case SELECT_GROUP_REQUEST_CODE:	// 分组返回
				
				break;
			// A confirmed preview re-validates and disables the preview button so the request
			// cannot be started twice while it runs.
			case GOODS_PREVIEW_REQUEST_CODE: // 商品预览返回
				if (checkData()) {
					next.setEnabled(false);
					submitData();
				}
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 上传参数
	 * @return
	 */
	private HashMap<String, Object> createRequestParams() {
		// A missing map is created here, so a submit still works when the intent carried none.
		if (mParam == null) {
			mParam = new HashMap<String, Object>();
		}
		// The picture list is rebuilt from the uploaded urls, for urls a and b giving
		// [{'url':'a'},{'url':'b'}]; goods from the show page keep the list from
		// initRequestParams.
		if (!"show_goods_to_sale_goods".equals(pageType)) {
			String picStr="[";
            for(int i=0;i<mGragGridItems.size();i++){
                picStr+="{";
                   picStr+="'url':";
                       picStr+="'"+mGragGridItems.get(i).url+"'";
                picStr+="}";
                if(i!=mGragGridItems.size()-1){
                    picStr+=",";
                }
            }
            picStr+="]";
            mParam.put("goodsPictureJson", picStr);
		}
		// Price and stock are sent as the raw field text.
		mParam.put("price", release_goods_c_prize_value.getText().toString());
		mParam.put("goodsStock", release_goods_stock_value.getText().toString());
		// Shelf, sale and promotion times are read from the setting rows by DateUtils, start rows
		// as start times and end rows as end times.
		mParam.put("goodsUpTime", DateUtils.getLongStartTime(release_goods_up_time));
		mParam.put("goodsDownTime", DateUtils.getLongEndTime(release_goods_down_time));
		mParam.put("goodsStartTime", DateUtils.getLongStartTime(release_goods_start_time));
		mParam.put("goodsEndTime", DateUtils.getLongEndTime(release_goods_end_time));
		mParam.put("goodsRule", release_goods_use_rule.getRightText());

		mParam.put("sendMethod", sendMethod + "");
		// Only new listings set goodsType here; with sendMethod 1 it becomes 4, and edits keep the
		// type already in the map.
		if (!isEditMode) {	// 编辑有本身商品属性
			if (sendMethod == 1) {
				goodsType = 4;
			} else {
				goodsType = 1;
			}
			mParam.put("goodsType", goodsType);
		}
		mParam.put("postage", postPrize);
		// Without a promotion only isSpecial 0 is written; promotion keys already in the map, such
		// as those from the intent, stay as they are.
		if(isSpecial == 1){
			mParam.put("isSpecial", isSpecial);
			mParam.put("specialPrice",release_goods_promotion_prize_value.getText().toString());
			mParam.put("specialStartTime",  DateUtils.getLongStartTime(release_goods_promotion_start_time));
			mParam.put("specialEndTime", DateUtils.getLongEndTime(release_goods_promotion_end_time));
			mParam.put("specialBuyMax",specialBuyMax);
		}else{
			mParam.put("isSpecial", 0);
		}
		return mParam;
	}
	
	/**
	 * Description:控制editview 整数位和小数位的个数
	 * @param editText 输入框
	 * @param pre 整数位的位数
	 * @param post 小数位的位数
	 * @param maxValue 输入的最大值
	 */
	public static void setPricePoint(final EditText editText, final int pre, final int post, final int maxValue){
		// Limits a price field on each change to maxValue, to pre integer digits and to post
		// decimal digits; each setText runs the watcher again on the shortened text.
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			
				//判断最大值
				if(s.toString().length()>0){
					try {
						double ds = Double.valueOf(s.toString());
						// With maxValue 999, typing "1500" exceeds it and the text is cut to its
						// first three characters, "150".
						if (ds>maxValue) {
							s= s.toString().subSequence(0,  String.valueOf(maxValue).length());
							editText.setText(s);
							editText.setSelection(s.length());
						}
					} catch (NumberFormatException e) {						
						e.printStackTrace();
					}
				}

				
				// With no decimals and pre 3, "1234" becomes "123", and any text starting with "0"
				// is cleared.
				if (post == 0) {					
					if (s.toString().length() > pre) {
						s = s.toString().subSequence(0, pre);
						editText.setText(s);
						editText.setSelection(s.length());
					}
					if (s.toString().startsWith("0")) {
						s = "";
						editText.setText(s);
						editText.setSelection(s.length());
					}
				}else{			
					// With post 2, "1.234" is cut to "1.23".
					if (s.toString().contains(".") && (s.length()-1-s.toString().indexOf(".") > post)) {	
						s = s.toString().subSequence(0,s.toString().indexOf(".") + post+1);						
						//判断整数点，点后最多--位
						editText.setText(s);
						editText.setSelection(s.length());
					}
					// With pre 3 and no dot, "1234" becomes "123." so the next digit goes after
					// the point.
					if (!s.toString().contains(".") && s.toString().length()>pre) {
						s= s.toString().subSequence(0, pre)+".";

						editText.setText(s);
						editText.setSelection(s.length());						
					}
					// A text that is just "." becomes "0." with the cursor after the point.
					if(s.toString().trim().substring(0).equals(".")){
						s = "0"+s;
						//判断第一个为点的情况
						editText.setText(s);
						editText.setSelection(2);
					}
					// A leading zero not followed by a point is cut to "0", so "05" becomes "0".
					if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
						if(!s.toString().substring(1, 2).equals(".")){
							editText.setText(s.subSequence(0,1));
							editText.setSelection(1);
						}
					}					
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	private void initBackDialog() {
		// Giving up finishes the screen without setting a result; continuing only closes the
		// dialog.
		mBackDialog = BaseDialog.getDialog(this, getString(R.string.edit_whether_give_up_edit), 
				getString(R.string.edit_give_up_edit), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mBackDialog.dismiss();
						finish();
					}
		}, getString(R.string.edit_continue_edit), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mBackDialog.dismiss();
				mBackDialog.cancel();
			}
		});
		// Separate backgrounds for the two dialog buttons.
		mBackDialog.setButton1Background(R.drawable.bg_button_dialog_1);
		mBackDialog.setButton2Background(R.drawable.bg_button_dialog_2);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.release_goods_promotion_box:
			// Checking shows the promotion rows and hides the divider under the box, and
			// unchecking reverses both; isSpecial follows as 1 or 2.
			if (isChecked) {	// 做限时折扣（推广）商品
				release_goods_promotion_content.setVisibility(View.VISIBLE);
				release_goods_promotion_box_container_bottomline.setVisibility(View.GONE);
				isSpecial = 1;
			} else {	///不做推广
				release_goods_promotion_content.setVisibility(View.GONE);
				release_goods_promotion_box_container_bottomline.setVisibility(View.VISIBLE);
				isSpecial = 2;
			}
			break;
		}
	}

	/**
	 * Callback of GoodsManagerUtil after the shelf call started in submitData.
	 */
	@Override
	public void onOffShelfSeccuss(int onOffType) {
		// The release request is sent only after the shelf callback reports OFF_SHELF.
		if (onOffType == GoodsManagerUtil.OFF_SHELF) {
			// Any other reported type is ignored, so no loading dialog opens and no request is
			// sent.
			showLoadingDialog2();
			doSubmitData();
		}
		
	} 
}

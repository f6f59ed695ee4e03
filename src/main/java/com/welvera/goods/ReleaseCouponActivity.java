/*
 * A form that creates or edits a sale item, a voucher (goodsType 2) or a discount coupon
 * (goodsType 3), then previews it and submits it. getIntentParams reads the extras. initView wires
 * the views, then calls initEvents and initData, which fills the form either from an existing
 * GoodsInfoData or from defaults based on the current time. Pressing next runs checkData and opens
 * a preview. When the preview returns RESULT_OK, local pictures in picArray are uploaded one at a
 * time, and then a parameter map from createJsonParams is posted to the add or edit endpoint. The
 * time fields hold seconds and are shared by the date picker, the edit loader, the preview and the
 * request builder.
 */
package com.welvera.goods;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.dynamic.DynamicSelectShopActivity;
import com.welvera.dynamic.bean.ShopBean;
import com.welvera.goods.bean.GoodsInfoBean;
import com.welvera.goods.bean.GoodsInfoBean.GoodsInfoData;
import com.welvera.goods.bean.GoodsInfoBean.GoodsInfoData.GoodsPicture;
import com.welvera.photoview.CommonPhotoViewActivity;
import com.welvera.store.MyShopBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.common.ui.imageProcess.MXImageFilterActivity;
import com.evsarex.common.ui.imageSelector.PhotoWallActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.utils.TimeUtils;
import com.evsarex.lib.utils.TimeUtils.TimeFormatType;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.uploadFile.UploadBean;
import com.evsarex.uploadFile.UploadFileTasks;
import com.evsarex.utils.DatePickDialog;
import com.evsarex.utils.DateUtils;
import com.evsarex.utils.ToolsUtils;
import com.evsarex.view.ActionSheet;
import com.evsarex.view.SettingItemView;
import com.evsarex.view.draggrid.GragGridItem;
import com.evsarex.view.draggrid.MXDragGridAdapter;
import com.evsarex.view.draggrid.MXDragGridView;
import com.evsarex.view.draggrid.MXGragScrollView;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布商品界面
 */
public class ReleaseCouponActivity extends MopalBaseActivity implements View.OnClickListener,ActionSheet.MenuItemClickListener,CompoundButton.OnCheckedChangeListener {
	/**
	 * Log tag, used only when a voucher template result is logged in onActivityResult.
	 */
	private static String TAG = "ReleaseGoodsActivity";

	private TextView titleText;
	private ImageView back;
	private TextView next;
	private ImageView release_goods_pic_null;
	
	private MXDragGridView gridView;
	private MXDragGridAdapter mDragAdapter;
	/**
	 * Backs the drag grid adapter, which is given this same list. An item with a non-empty url
	 * counts as uploaded. An item with only imagePath is a local file that checkUploadFiles still
	 * has to upload. The list order is the picture order that is sent.
	 */
	private ArrayList<GragGridItem> picArray = new ArrayList<GragGridItem>();
	
	private SettingItemView release_goods_breaf,release_goods_info,release_goods_sendway,release_goods_class;
	private SettingItemView release_goods_group;
    private SettingItemView release_goods_up_time, release_goods_down_time, release_goods_valid_time;
    private SettingItemView release_goods_start_time, release_goods_end_time, release_goods_use_rule;
	private TextView release_goods_join_promotion;
    private CheckBox release_goods_recommend,release_goods_reward_points_box,release_voucher_buy_max_cb;
	private TextView release_goods_buy_max_unlimit,release_goods_buy_max_sub,release_goods_buy_max_add;
	private EditText release_goods_buy_max_value;
	private LinearLayout release_goods_buy_max_limit;
	private RelativeLayout release_goods_reward_points_value_container;
	private EditText release_goods_reward_points_value;
	
	/**
	 * Filled only by initEditData. createJsonParams reads the points count from the text field
	 * instead of this field.
	 */
	private int pointCnt;
	private EditText release_goods_c_prize_edit;
    private EditText release_goods_prize_edit;
    private EditText release_goods_num_edit;
	
	private EditText release_goods_promotion_prize_edit;
    private SettingItemView release_goods_promotion_start_time;
    private SettingItemView release_goods_promotion_end_time;
    private EditText limit_num_input_edit;
	private EditText voucher_header_voucher_price;
	private EditText voucher_header_discount_price;

	private RadioButton voucher_header_rb_discount;
	private RadioButton voucher_header_rb_voucher;
	private RadioGroup voucher_header_rg;

	private MXGragScrollView release_goods_scrollview;

	private MyShopBean defaultBean;

	private LinearLayout release_goods_select_shop_container;

	private SettingItemView release_goods_select_shop;
	
	/**
	 * Request codes that route onActivityResult. The literals 1001 (image picker) and 1101 (image
	 * filter) are used alongside these, so any new code must not collide with them.
	 */
	private final int EDIT_COMMON_REQUEST_CODE = 99;
	private final int SHOP_CATEGORY_REQUEST_CODE = 98;
	private final int SELECT_GROUP_REQUEST_CODE = 97;
	private final int GOODS_INFO_REQUEST_CODE = 96;
	public static final int REQUEST_CODE_SELECT_VOUCHER = 95;
	
	/**
	 * -1 means no shop. initEditData overwrites it from ShopBo, and the next handler can overwrite
	 * it with the first selected shop id.
	 */
	private int shopId = -1;
	/**
	 * 1 sends price, primePrice, sendMethod and postage. 2 sends couponType and the voucher price.
	 * 3 sends the discount price. The radio group, initEditData and the voucher template result
	 * switch it.
	 */
	private int goodsType = 1;
	private long goodsGroupId = 0;
	private long categoryId = 0;
	/**
	 * Sent as postage only when goodsType is 1.
	 */
	private int postPrize = 20;
	private int couponType = 1;
	/**
	 * 1001 puts the screen in voucher mode: price rows hidden, several checkData rules skipped,
	 * and an action sheet offered for pictures. Any other value gives the ordinary goods form.
	 */
	private int releaseType = -1;
	private int voucherType = -1;
	
	public static final int PREVIEW_TAG = 100;
	
	/**
	 * All six time fields are seconds. selectDateTime multiplies by 1000 for the picker and
	 * divides the picked milliseconds by 1000.
	 */
	private long upTime;
	private long downTime;
	private long startTime;
	private long endTime;
	private long promotionStartTime;
	private long promotionEndTime;
	public final static int REQUEST_CODE_SELECT_PHOTOS = 0x5b;
	/**
	 * The picker is allowed LIMIT_PHOTOS_NUM minus the current picture count. With 3 pictures it
	 * may return 6 more.
	 */
	public final static int LIMIT_PHOTOS_NUM = 9;
	private BaseDialog mBackDialog;
	private MXBaseModel<MXBaseBean> model;
	/**
	 * true selects the EDIT_GOODS URL with method 2 and adds goodsId to the parameters. It needs
	 * goodsInfo to be non-null when the request is built.
	 */
	public boolean editFlag = false;
	
	private GoodsInfoData goodsInfo = null;
	
	private String couponPrice;
	private String voucherValue;
	private String voucherComment;
	private String voucherPicPaths;
	
	/**
	 * 0 means no purchase limit; the checkbox sets it to 0 when unchecked. The text watcher sets
	 * it to -1 when the typed value starts with "0".
	 */
	private long goodsBuyMax = 0;
	/**
	 * Set to 1 or 0 by the promotion toggle in onClick. Only 1 makes checkData and
	 * createJsonParams include the promotion fields.
	 */
	private long mIsSpecial = 0;
	/**
	 * The stepper buttons keep it between 1 and 99. Typed text bypasses those bounds through
	 * getSpecialBuyMaxValueWatcher.
	 */
	private int specialBuyMax = 1;
	
	private TextView release_goods_special_buy_max_sub,release_goods_special_buy_max_add;
	private EditText release_goods_special_buy_max_value;
	
	private LinearLayout voucher_header_voucher_container;
	private LinearLayout voucher_header_discount_container;

	/**
	 * Set from the application's shop count. It controls whether the shop picker row is shown.
	 */
	private boolean hasMultiShopRight;
	private boolean isMultiShop;
	private int shopCount = 1;
	/**
	 * Selected shop ids joined with '|'. Selecting ids 12 and 34 gives "12|34". When isMultiShop
	 * is false, createJsonParams overwrites it with the single shopId.
	 */
	private String shopIds;
	private GoodsInfoData.ShopBo shopBo;
	private static final int REQUEST_CODE_SELECT_SHOP = 5008;
	private ArrayList<ShopBean> mSelectShops; // 选中店铺的列表
	/**
	 * Stays true until a shop selection returns. Until then the picker is not sent the previous
	 * selection.
	 */
	private boolean isFirst = true;
	
	/**
	 * isPont is 1 when reward points are on and 2 when off. isSale is fixed at 2 in the shown code
	 * and sent in both the preview and the request.
	 */
	private int isPont = 2;
	private int isSale = 2;
	
	/**
	 * 24*60*60*5 = 432,000 seconds, which is five days. It is used as the default promotion
	 * length.
	 */
	private static final int SPECIAL_SALS_DEFUALT_TIME_INTERVAL = 24*60*60*5;
	/**
	 * Nine digits. setPricePoint cuts any value above it back to this many characters.
	 */
	private static final int MAX_GOODS_PRIZE = 999999999;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a static flag on MXGragScrollView, shared by every instance, before the layout
        // holding the scroll view is inflated.
        MXGragScrollView.isResponseTouchEvent=true;
        // Reads the extras first, so that releaseType, goodsInfo and hasMultiShopRight are already
        // set when the views are configured.
        getIntentParams();
        setContentView(R.layout.activity_release_coupon);
        // mBackDialog must exist before doBack can be reached from the back key or the back
        // button.
        initBackDialog();
    }
    
    /**
     * 获取通过Intent传递过来的参数
     */
    private void getIntentParams(){
    	// Reads shopId, the group, the edit flag and an optional GoodsInfoData payload. The
    	// payload is kept only when it really is a GoodsInfoData.
    	Intent intent = getIntent();
    	if(intent!=null){
    		shopId = getIntent().getIntExtra("shopId", -1);
    		goodsGroupId = getIntent().getIntExtra("goodsGroupId", 0);
    		editFlag = getIntent().getBooleanExtra("editFlag", false);
    		Object object = intent.getSerializableExtra("data");
    		if (object!=null&&object instanceof GoodsInfoData) {
    			goodsInfo = (GoodsInfoData) intent.getSerializableExtra("data");
			}
    	}
    	// releaseType 1001 starts voucher mode with goodsType 2, clears the group, and takes the
    	// default shop bean from the extras.
    	releaseType = intent.getIntExtra("releaseType", -1);
		if(releaseType == 1001){
			goodsType = 2;
			goodsGroupId = 0;
			defaultBean = (MyShopBean) intent.getSerializableExtra("defaultBean");
		}
		
		// When editing, the stored goods type wins over the extra. Types 2 and 3 reopen the
		// voucher form; any other type gives -1, the ordinary form.
		if(goodsInfo!=null){
			releaseType = (goodsInfo.getGoodsType()==2 ||goodsInfo.getGoodsType()==3) ? 1001:-1; 
		}

		// Offers multi-shop selection only when the application reports more than one shop.
		hasMultiShopRight = BaseApplication.getInstance().getShopCount()>1;
    }

    @Override
    protected void initView() {
		// Created once and reused for every submit request from this screen.
		if(model==null){
			model = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
		}
        release_goods_scrollview = (MXGragScrollView) findViewById(R.id.release_goods_scrollview);
        release_goods_scrollview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(getResources().getText(R.string.release_goods_title));
		back = (ImageView) findViewById(R.id.back);
		next = (TextView) findViewById(R.id.next);
		next.setTextColor(getResources().getColor(R.color.text_color_title));
		next.setText(getResources().getText(R.string.goods_preview));
		release_goods_pic_null = (ImageView) findViewById(R.id.release_goods_pic_null);
		gridView = (MXDragGridView) findViewById(R.id.release_goods_gridview);
		
		release_goods_breaf = (SettingItemView) findViewById(R.id.release_goods_summary);
		release_goods_breaf.setRightHint(getResources().getText(R.string.release_goods_breaf_tip).toString());
		release_goods_breaf.setRightGravity(Gravity.LEFT);
		
        release_goods_c_prize_edit = (EditText) findViewById(R.id.release_goods_c_prize_edit);
        release_goods_prize_edit = (EditText) findViewById(R.id.release_goods_prize_edit);
        release_goods_num_edit = (EditText) findViewById(R.id.release_goods_num_edit);
        
        release_goods_promotion_prize_edit  = (EditText) findViewById(R.id.release_goods_promotion_prize_edit);
		limit_num_input_edit = (EditText) findViewById(R.id.limit_num_input_edit);
		release_goods_special_buy_max_value = (EditText)findViewById(R.id.release_goods_special_buy_max_value);
		
		release_goods_info = (SettingItemView) findViewById(R.id.release_goods_info);
		release_goods_info.setRightGravity(Gravity.LEFT);
		
		release_goods_sendway = (SettingItemView) findViewById(R.id.release_goods_sendway);
		// The send-way row is hidden but still carries the post-way-1 text. That keeps checkData's
		// non-empty rule satisfied for ordinary goods, and createJsonParams maps the text to
		// sendMethod 1.
		release_goods_sendway.setRight(getResources().getText(R.string.release_goods_post_way_1).toString());
		release_goods_sendway.setRightVisibility(View.INVISIBLE);
		release_goods_sendway.setVisibility(View.GONE);
		
		release_goods_class = (SettingItemView) findViewById(R.id.release_goods_class);
		
		release_goods_group = (SettingItemView) findViewById(R.id.release_goods_group);
		// The label shows the default group while goodsGroupId stays 0, unless intent extras, edit
		// data or the group picker change it.
		release_goods_group.setRight(getResources().getText(R.string.release_goods_default_group).toString());
		
		release_goods_up_time = (SettingItemView) findViewById(R.id.release_goods_online_time);
		release_goods_down_time = (SettingItemView) findViewById(R.id.release_goods_offline_time);
		
		release_goods_valid_time = (SettingItemView) findViewById(R.id.release_goods_valid_time);
		release_goods_start_time = (SettingItemView) findViewById(R.id.release_goods_valid_start_time);
		release_goods_end_time = (SettingItemView) findViewById(R.id.release_goods_valid_end_time);

		release_goods_use_rule = (SettingItemView) findViewById(R.id.release_goods_use_rule);
		release_goods_use_rule.setRightGravity(Gravity.LEFT);
		
		//优惠活动
		release_goods_promotion_start_time = (SettingItemView) findViewById(R.id.release_goods_promotion_start_time);
		release_goods_promotion_end_time = (SettingItemView) findViewById(R.id.release_goods_promotion_end_time);
		release_goods_join_promotion = (TextView) findViewById(R.id.release_goods_join_promotion);
		release_goods_recommend = (CheckBox) findViewById(R.id.release_goods_recommend);
		
		release_voucher_buy_max_cb = (CheckBox) findViewById(R.id.release_voucher_buy_max_cb);
		release_goods_buy_max_unlimit = (TextView) findViewById(R.id.release_goods_buy_max_unlimit);
		release_goods_buy_max_limit = (LinearLayout) findViewById(R.id.release_goods_buy_max_limit);
		release_goods_buy_max_limit.setVisibility(View.GONE);
		release_goods_buy_max_sub = (TextView) findViewById(R.id.release_goods_buy_max_sub);
		release_goods_buy_max_value = (EditText) findViewById(R.id.release_goods_buy_max_value);
		release_goods_buy_max_add = (TextView) findViewById(R.id.release_goods_buy_max_add);
		
		release_goods_special_buy_max_sub = (TextView) findViewById(R.id.release_goods_special_buy_max_sub);
		release_goods_special_buy_max_value = (EditText) findViewById(R.id.release_goods_special_buy_max_value);
		release_goods_special_buy_max_add = (TextView) findViewById(R.id.release_goods_special_buy_max_add);
		
		release_goods_select_shop_container = (LinearLayout) findViewById(R.id.release_goods_select_shop_container);
		if(hasMultiShopRight){
			release_goods_select_shop_container.setVisibility(View.VISIBLE);
		}else{
			release_goods_select_shop_container.setVisibility(View.GONE);
		}
		release_goods_select_shop = (SettingItemView) findViewById(R.id.release_goods_select_shop);
		// The shop count label starts at "1" until a shop selection result replaces it with the
		// selected count.
		release_goods_select_shop.setRight("1");
		// In voucher mode these rows are hidden. checkData skips the matching price, send-way and
		// category rules when releaseType is 1001.
		if(releaseType == 1001){
			findViewById(R.id.ll_conversion_price).setVisibility(View.GONE);
			findViewById(R.id.ll_commodity_price).setVisibility(View.GONE);
			release_goods_sendway.setVisibility(View.GONE);
			release_goods_join_promotion.setVisibility(View.GONE);
		}
		if(releaseType == 1001){
			titleText.setText(getResources().getText(R.string.release_voucher_title));
			release_goods_num_edit.setBackgroundColor(Color.WHITE);
			release_goods_num_edit.setText(R.string.release_voucher_num);
		}
		if(releaseType == 1001){
			LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.num_input_text_item, null);
			findViewById(R.id.include_release_voucher_header).setVisibility(View.VISIBLE);
			findViewById(R.id.release_voucher_buy_max_container).setVisibility(View.VISIBLE);
		}
		
		//折扣，优惠券
		voucher_header_rg = (RadioGroup) findViewById(R.id.release_voucher_header_rg);
		voucher_header_rb_voucher = (RadioButton) findViewById(R.id.release_voucher_header_rb_voucher);
		voucher_header_rb_discount = (RadioButton) findViewById(R.id.release_voucher_header_rb_discount);
		voucher_header_voucher_container = (LinearLayout) findViewById(R.id.release_voucher_header_voucher_container);
		voucher_header_discount_container = (LinearLayout) findViewById(R.id.release_voucher_header_discount_container);
		voucher_header_voucher_price = (EditText) findViewById(R.id.release_voucher_header_voucher_price);
		voucher_header_discount_price = (EditText) findViewById(R.id.release_voucher_header_discount_price);
		
		release_goods_reward_points_box = (CheckBox) findViewById(R.id.release_goods_reward_points_box);
		release_goods_reward_points_value_container = (RelativeLayout)findViewById(R.id.release_goods_reward_points_value_container);
		// Stays hidden until the reward-points checkbox is checked. onCheckedChanged toggles it
		// together with isPont.
		release_goods_reward_points_value_container.setVisibility(View.GONE);
		release_goods_reward_points_value = (EditText) findViewById(R.id.release_goods_reward_points_value);
		// initEvents runs before initData. Because of that, the setChecked calls made while
		// loading edit data reach the registered listeners; for example, checking the
		// reward-points box shows its value field.
		initEvents();
		initData();
    }
    
    private void initEditData(){
    	// The shop from ShopBo becomes defaultBean and shopId. Integer.valueOf throws
    	// NumberFormatException if the shop id text is not a whole number.
    	if (goodsInfo.getShopBo()!=null) {
    		shopBo = goodsInfo.getShopBo();
    		defaultBean = new MyShopBean();
    		defaultBean.setId(goodsInfo.getShopBo().getId());
    		defaultBean.setShopId(goodsInfo.getShopBo().getShopId());
    		shopId = Integer.valueOf(goodsInfo.getShopBo().getShopId());
    		defaultBean.setShopName(goodsInfo.getShopBo().getShopName());
    		defaultBean.setAvatarUrl(goodsInfo.getShopBo().getLogoUrl());
    		defaultBean.setAddress(goodsInfo.getShopBo().getAddress());
		}
    	
    	// Existing pictures get a url only, so checkUploadFiles treats them as already uploaded
    	// and only newly added local files are sent.
    	ArrayList<GoodsInfoData.GoodsPicture> photos = goodsInfo.getGoodsPictureJson();
    	if(photos!=null && photos.size()>0){
    		for(int i=0;i<photos.size();i++){
    			GragGridItem item = new GragGridItem();
    			item.url = photos.get(i).getUrl();
    			picArray.add(item);
    		}
    	}
    	
    	goodsType = (int) goodsInfo.getGoodsType();
    	
    	// Type 2 fills the voucher price and checks the voucher radio button. Type 3 fills the
    	// discount price and checks the discount button.
    	if(goodsType==2){
    		voucher_header_voucher_price.setText(goodsInfo.getCouponPrice()+"");
    		voucher_header_rb_voucher.setChecked(true);
    	}
    	if(goodsType==3){
    		voucher_header_discount_price.setText(goodsInfo.getCouponPrice()+"");
    		voucher_header_rb_discount.setChecked(true);
    	}
    	
    	goodsGroupId = goodsInfo.getGoodsGroupId();
    	if(isNotEmpty(goodsInfo.getGoodsSummary())){
    		release_goods_breaf.setRight(goodsInfo.getGoodsSummary());
    	}
    	
    	if(isNotEmpty(goodsInfo.getGoodsDetail())){
    		release_goods_info.setRight(goodsInfo.getGoodsDetail());
    	}
    	
    	// Prices are written only when above zero. A stored zero leaves the field empty, and
    	// checkData then flags it for ordinary goods.
    	if(goodsInfo.getPrice()>0){
    		release_goods_c_prize_edit.setText(""+goodsInfo.getPrice());
    	}
    	
    	if(goodsInfo.getPrimePrice()>0){
    		release_goods_prize_edit.setText(""+goodsInfo.getPrimePrice());
    	}
    	
    	// Stock is written even when it is 0, and checkData later rejects a zero stock with its
    	// own toast.
    	release_goods_num_edit.setText(""+goodsInfo.getNowGoodsStock());
    	//优惠活动
    	if(goodsInfo.getIsSpecial()==1){
    		// Reuses the toggle handler to open the promotion region and set mIsSpecial to 1. The
    		// handler flips on the region's current visibility, so this opens it only if it is
    		// hidden at that moment.
    		onClick(release_goods_join_promotion);
    		if(goodsInfo.getSpecialPrice()>0){
        		release_goods_promotion_prize_edit.setText(""+goodsInfo.getSpecialPrice());
        	}
    		
    		// A promotion start earlier than the online time is moved to the online time before it
    		// is converted.
    		if(TimeUtils.conversionDateToLong(goodsInfo.getSpecialStartTime(), TimeFormatType.TIME_FOEMAT_STANDARD) < TimeUtils.conversionDateToLong(goodsInfo.getGoodsUpTime(), TimeFormatType.TIME_FOEMAT_STANDARD)){
        		goodsInfo.setSpecialStartTime(goodsInfo.getGoodsUpTime());
        	}
    		// Server times are shifted to the local zone, parsed, and divided by 1000 to give the
    		// seconds used by the picker and the request.
    		String fixedSpecialStartTime = DateUtils.convertToLocalTimeZoneData(goodsInfo.getSpecialStartTime(), "yyyy-MM-dd HH:mm:ss");
    		String fixedSpecialEndTime = DateUtils.convertToLocalTimeZoneData(goodsInfo.getSpecialEndTime(), "yyyy-MM-dd HH:mm:ss");
    		promotionStartTime = TimeUtils.conversionDateToLong(fixedSpecialStartTime, TimeFormatType.TIME_FOEMAT_STANDARD)/1000;
    		promotionEndTime = TimeUtils.conversionDateToLong(fixedSpecialEndTime, TimeFormatType.TIME_FOEMAT_STANDARD)/1000;
    		
    		release_goods_promotion_start_time.setRight(TimeUtils.timeFormatStandardToSimple(promotionStartTime, TimeFormatType.TIME_FOEMAT_Y_M_D_2));
    		release_goods_promotion_end_time.setRight(TimeUtils.timeFormatStandardToSimple(promotionEndTime, TimeFormatType.TIME_FOEMAT_Y_M_D_2));
    		
    		String fixedGoodsStartTime = DateUtils.convertToLocalTimeZoneData(goodsInfo.getGoodsStartTime(), "yyyy-MM-dd HH:mm:ss");
    		String fixedGoodsEndTime =  DateUtils.convertToLocalTimeZoneData(goodsInfo.getGoodsEndTime(), "yyyy-MM-dd HH:mm:ss");
			startTime = TimeUtils.conversionDateToLong(fixedGoodsStartTime, TimeFormatType.TIME_FOEMAT_STANDARD)/1000;
			endTime = TimeUtils.conversionDateToLong(fixedGoodsEndTime, TimeFormatType.TIME_FOEMAT_STANDARD)/1000;
			// The first ten characters of "yyyy-MM-dd HH:mm:ss" are the date part. Replacing '-'
			// with '.' gives the yyyy.MM.dd form that checkTime strips back into a number.
			release_goods_start_time.setRight(fixedGoodsStartTime.substring(0, 10).replace("-", "."));
			release_goods_end_time.setRight(fixedGoodsEndTime.substring(0, 10).replace("-", "."));
			release_goods_special_buy_max_value.setText(""+goodsInfo.getSpecialBuyMax());
    	}

    	if(isNotEmpty(goodsInfo.getGoodsCategoryName())){
    		release_goods_class.setRight(goodsInfo.getGoodsCategoryName());
    	}
		// Long.valueOf parses the category id text, and a non-numeric id throws here. The group id
		// is read again right after.
		categoryId = Long.valueOf(goodsInfo.getGoodsCategoryId());
		goodsGroupId = goodsInfo.getGoodsGroupId();
    	if(isNotEmpty(goodsInfo.getGoodsGroupName())){
    		release_goods_group.setRight(goodsInfo.getGoodsGroupName());
    	}
    	// Only NumberFormatException is caught. If parsing fails, upTime and downTime keep their
    	// earlier values.
    	try {
    		String fixedGoodsUpTime = DateUtils.convertToLocalTimeZoneData(goodsInfo.getGoodsUpTime(), "yyyy-MM-dd HH:mm:ss");
    		String fixedGoodsDownTime = DateUtils.convertToLocalTimeZoneData(goodsInfo.getGoodsDownTime(), "yyyy-MM-dd HH:mm:ss");
			upTime = TimeUtils.conversionDateToLong(fixedGoodsUpTime,TimeFormatType.TIME_FOEMAT_STANDARD)/1000;
			downTime = TimeUtils.conversionDateToLong(fixedGoodsDownTime,TimeFormatType.TIME_FOEMAT_STANDARD)/1000;
			// A down time that is not after the up time becomes the up time plus 365 days, which
			// is 31,536,000 seconds.
			downTime = downTime>upTime ?downTime:upTime+24*60*60*365;
			release_goods_up_time.setRight(fixedGoodsUpTime.substring(0, 10).replace("-", "."));
			release_goods_down_time.setRight(fixedGoodsDownTime.substring(0, 10).replace("-", "."));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
    	
    	try {
			// Recomputes the validity window from the raw server strings without the local-zone
			// shift. It replaces any values set in the promotion branch and moves the start
			// forward to at least upTime.
			startTime = TimeUtils.conversionDateToLong(goodsInfo.getGoodsStartTime(), TimeFormatType.TIME_FOEMAT_STANDARD)/1000;
			endTime = TimeUtils.conversionDateToLong(goodsInfo.getGoodsEndTime(), TimeFormatType.TIME_FOEMAT_STANDARD)/1000;
			startTime = startTime>upTime?startTime:upTime;
			// The combined validity label shows start and end joined by '-'. The separate start
			// and end labels below use the local-zone dates.
			release_goods_valid_time.setRight(TimeUtils.timeFormatStandardToSimple(startTime, TimeFormatType.TIME_FOEMAT_Y_M_D_2)
					+"-"+TimeUtils.timeFormatStandardToSimple(endTime, TimeFormatType.TIME_FOEMAT_Y_M_D_2));
			
			String fixedGoodsStartTime = DateUtils.convertToLocalTimeZoneData(goodsInfo.getGoodsStartTime(), "yyyy-MM-dd HH:mm:ss");
			String fixedGoodsEndTime =  DateUtils.convertToLocalTimeZoneData(goodsInfo.getGoodsEndTime(), "yyyy-MM-dd HH:mm:ss");
			release_goods_start_time.setRight(fixedGoodsStartTime.substring(0,10).replace("-", "."));
			release_goods_end_time.setRight(fixedGoodsEndTime.substring(0,10).replace("-", "."));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
    	
    	if(isNotEmpty(goodsInfo.getGoodsRule())){
    		release_goods_use_rule.setRight(goodsInfo.getGoodsRule());
    	}
    	
    	// Recommendation is on only when the stored flag is exactly 1.
    	if(goodsInfo.getIsRecommend()==1){
    		release_goods_recommend.setChecked(true);
    	}else{
    		release_goods_recommend.setChecked(false);
    	}
    	
    	//维护设置积分
    	isPont = goodsInfo.getIsPont();
    	pointCnt = goodsInfo.getPointCnt();
    	// Checking the box also fires onCheckedChanged, which shows the points field and sets
    	// isPont again.
    	if(isPont==1){
    		release_goods_reward_points_box.setChecked(true);
    		release_goods_reward_points_value.setText(pointCnt+"");
    	}else{
    		release_goods_reward_points_box.setChecked(false);
    	}
    }
    
    //判断字符串是否非空
    private boolean isNotEmpty(String str){
    	// Null and "" are both treated as empty. Whitespace-only text counts as non-empty.
    	return str!=null && str.length()>0;
    }

	/**
	 * 获取当前时间的零点毫秒（起始时间）
	 */
	private long getTodayUpTime(){
		return TimeUtils.conversionDateToLong(TimeUtils.getCurrentDate(), 2);
	}

	/**
	 * 获取当前时间
	 */
	private long getCurrentTime(){
		return TimeUtils.conversionDateToLong(TimeUtils.getCurrentDate(), 1);
	}
    
    private void initData(){
    	// Edit mode loads the existing goods. Otherwise the form gets default dates.
    	if(goodsInfo!=null){
    		initEditData();
    	}else{
			// New goods go online now. They stay online for 365 days plus one day minus one
			// second: 31,536,000 + 86,400 - 1 = 31,622,399 seconds after upTime.
			upTime = getCurrentTime();
			String upDate = TimeUtils.timeFormatStandardToSimple(upTime,
					TimeFormatType.TIME_FOEMAT_Y_M_D_2);
			release_goods_up_time.setRight(upDate);
			downTime = upTime + 365 * 24 * 3600 + 24 * 3600 - 1;
			String goodsDownDate = TimeUtils.timeFormatStandardToSimple(
					downTime, TimeFormatType.TIME_FOEMAT_Y_M_D_2);
			release_goods_down_time.setRight(goodsDownDate);
			startTime = upTime;
			endTime = downTime;
    		// The promotion defaults to start at upTime and run 432,000 + 86,399 = 518,399
    		// seconds, which ends on the last second of the fifth day after upTime.
    		promotionStartTime = upTime;
    		promotionEndTime = upTime+SPECIAL_SALS_DEFUALT_TIME_INTERVAL+24*60*60-1;
    	}
    	// Builds the grid after picArray may have been filled from edit data, so the existing
    	// pictures appear at once.
    	initDragGrid();
    }

    private void submitData(){
    	// Validates again before any upload. On failure it re-enables next, which the preview
    	// result disabled before calling this.
    	if(checkData()){
    			showLoadingDialog2();
        		// Starts the upload chain. doSubmitData runs only after no local-only picture
        		// remains.
        		checkUploadFiles();
    	}else{
    		next.setEnabled(true);
    	}
    }

	/**
	 * Cancelling this loading dialog finishes the activity. Dismissing it enables the next
	 * button again, so the screen stays open and the user can retry; a failed upload or request
	 * dismisses it.
	 */
	private void showLoadingDialog2() {
		// 告诉程序有正在进行的任务
		showLoadingWithListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				next.setEnabled(true);
			}
		}, new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
				
			}
		});
	}
    private void doSubmitData(){
    	// Method 1 posts to the add URL. Edit mode switches to method 2 and the edit URL. Both
    	// URLs go through spliceURL.
    	HashMap<String, Object> parameter = createJsonParams();
		int method = 1;
		String requestUrl =  spliceURL(URLConfig.ADD_GOODS);
		if(editFlag){
			method = 2;
			requestUrl =  spliceURL(URLConfig.EDIT_GOODS);
		}
		model.httpJsonRequest(method, requestUrl, null, parameter, new MXRequestCallBack() {
			
			@Override
			public void receive(int httpStatusCode, Object data) {
				// The loading dialog is dismissed before the response is read, on every path.
				dissmisLoading();
				if(data!=null && (data instanceof MXBaseBean)){
					MXBaseBean mxBaseBean = (MXBaseBean) data;
					// On success the screen closes. A rejected request shows a message for the
					// returned code. A missing or foreign response shows the generic failure toast
					// and leaves the form open.
					if(mxBaseBean.isResult()){
						Toast.makeText(getApplicationContext(), getString(R.string.release_goods_success), Toast.LENGTH_SHORT).show();
						finish();
					}else{
						showResutToast(mxBaseBean.getCode());
					}
				}else{
					Toast.makeText(getApplicationContext(), getString(R.string.release_goods_failed), Toast.LENGTH_SHORT).show();
				}
			}
		});
    }
    
   private void doUploadFile(int index){
	   Map<String, Object> uploadfile = new HashMap<String, Object>();
	   // Form fields for the single-file upload. The file itself goes under the "uploadFile" key
	   // from the item's local imagePath.
	   uploadfile.put("userId",mApplication.getSSOUserId());
	   uploadfile.put("fileType",0);
	 //上传券单独 = 9；普通商品 = 8
	   if(releaseType == 1001){
		 // Classification 9 for vouchers and 8 for ordinary goods, as the note above states.
		 uploadfile.put("fileClassfycation",9);  
	   }else{
		   uploadfile.put("fileClassfycation",8);   
	   }
	   MXSingleUploadFileTask myUploadFileTasks = new MXSingleUploadFileTask(uploadfile, "uploadFile", picArray.get(index).imagePath, spliceURL(URLConfig.UPLOAD_SINGLE_FILE),index);
	   // The task is run with an empty argument array. The upload inputs travel in its
	   // constructor.
	   String[] ss = new String[0];
	   // Runs the task through the instrumentation wrapper when it is an AsyncTask, and otherwise
	   // through execute directly.
	   if (!(myUploadFileTasks instanceof AsyncTask)) {
		   myUploadFileTasks.execute(ss);
	   } else {
		   NBSAsyncTaskInstrumentation.execute((AsyncTask)myUploadFileTasks, ss);
	   }
   }
   
   private void checkUploadFiles(){
	   // Finds the first picture whose url is null or empty. With items [uploaded, local, local],
	   // index 1 is uploaded first. Its onPostExecute sets the url and calls this method again,
	   // which then finds index 2. When none is left, the form is submitted.
	   int searchIndex = -1;
	   for(int i=0;i<picArray.size();i++){
		   if(picArray.get(i).url == null || picArray.get(i).url.length()<=0){
			   searchIndex = i;
			   break;
		   }
	   }
	   if(searchIndex>=0){
		   doUploadFile(searchIndex);
	   }else{
		   doSubmitData();
	   }
   }
   
   private boolean checkData(){
	   // Each failing rule shows its own error marker but checking continues, so every missing
	   // field is marked in one pass before a single toast.
	   boolean isValid = true;
	   if(picArray.size()<=0){
		   release_goods_pic_null.setVisibility(View.VISIBLE);
		   isValid = false;
	   }
	   if(isInValid(release_goods_breaf.getRightText())){
		   release_goods_breaf.setVisibility(true);
		   isValid = false;
	   }
	   // Both price fields are required only outside voucher mode.
	   if(releaseType != 1001){
		   if(isInValid(release_goods_c_prize_edit.getText().toString())){
			   findViewById(R.id.release_goods_c_prize_null).setVisibility(View.VISIBLE);
			   isValid = false;
		   }
	   }
	   
	   if(releaseType != 1001){
		   if(isInValid(release_goods_prize_edit.getText().toString())){
			   findViewById(R.id.release_goods_prize_null).setVisibility(View.VISIBLE);
			   isValid = false;
		   }
	   }
	   // Stock is required in both modes. A zero value is rejected further below.
	   if(isInValid(release_goods_num_edit.getText().toString())){
		   findViewById(R.id.release_goods_num_null).setVisibility(View.VISIBLE);
		   isValid = false;
	   }
	   if(isInValid(release_goods_info.getRightText())){
		   release_goods_info.setVisibility(true);
		   isValid = false;
	   }
	   if(releaseType != 1001){
		   if(isInValid(release_goods_sendway.getRightText())){
			   release_goods_sendway.setVisibility(true);
			   isValid = false;
		   }
	   }
	   
	   if(releaseType != 1001 ){
		   if(isInValid(release_goods_class.getRightText())){
			   release_goods_class.setVisibility(true);
			   isValid = false;
		   }
	   }
	   // The date labels are required. Their order is checked later in checkTime.
	   if(isInValid(release_goods_up_time.getRightText())){
		   release_goods_up_time.setVisibility(true);
		   isValid = false;
	   }
	   if(isInValid(release_goods_down_time.getRightText())){
		   release_goods_down_time.setVisibility(true);
		   isValid = false;
	   }
	   if(isInValid(release_goods_start_time.getRightText())){
		   release_goods_start_time.setVisibility(true);
		   isValid = false;
	   }
	   if(isInValid(release_goods_end_time.getRightText())){
		   release_goods_end_time.setVisibility(true);
		   isValid = false;
	   }
	   if(isInValid(release_goods_use_rule.getRightText())){
		   release_goods_use_rule.setVisibility(true);
		   isValid = false;
	   }
	   // Type 2 requires the voucher price and type 3 the discount price. The failure marker used
	   // here is the use-rule row.
	   if(goodsType==2 && isInValid(voucher_header_voucher_price.getText().toString().trim())){
		   release_goods_use_rule.setVisibility(true);
		   isValid = false;
	   }
	   if(goodsType==3 && isInValid(voucher_header_discount_price.getText().toString().trim())){
		   release_goods_use_rule.setVisibility(true);
		   isValid = false;
	   }
	   if(isInValid(release_goods_use_rule.getRightText())){
		   release_goods_use_rule.setVisibility(true);
		   isValid = false;
	   }
	   // The points value is required only while reward points are on.
	   if((isPont==1) && (isInValid(release_goods_reward_points_value.getText().toString()))){
		   findViewById(R.id.release_goods_reward_points_value_null).setVisibility(View.VISIBLE);
		   isValid = false;
	   }
	   // The promotion price, its purchase limit and both promotion dates are required only while
	   // the promotion region is open.
	   if(mIsSpecial==1){
		   if(isInValid(release_goods_promotion_prize_edit.getText().toString())){
			   findViewById(R.id.release_goods_promotion_prize_null).setVisibility(View.VISIBLE);
			   isValid = false;
		   }
		   if(isInValid(release_goods_special_buy_max_value.getText().toString())){
			   findViewById(R.id.limit_num_null).setVisibility(View.VISIBLE);
			   isValid = false;
		   }
		   if(isInValid(release_goods_promotion_start_time.getRightText())){
			   release_goods_promotion_start_time.setVisibility(true);
			   isValid = false;
		   }
		   if(isInValid(release_goods_promotion_end_time.getRightText())){
			   release_goods_promotion_end_time.setVisibility(true);
			   isValid = false;
		   }
	   }
		if (!isValid) {
			Toast toast = Toast.makeText(getApplicationContext(),
					getString(R.string.shop_info_not_complete),
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

		// Runs only when every field passed. A stock such as "0" or "00" parses to 0, shows its
		// own toast, and returns false without reaching checkTime.
		if (isValid && !(release_goods_num_edit.getText().toString().length() == 0)) {
			int num = Integer.valueOf(release_goods_num_edit.getText()
					.toString());
			if (num == 0) {
				Toast toast = Toast.makeText(getApplicationContext(),
						getString(R.string.release_goods_stock_cannt_be_0),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return false;
			}
		}

		// Date order is checked only after every required field is present.
		if (isValid) {
			isValid = checkTime();
		}
		return isValid;
	}
   
	private boolean checkTime() {
		// Each yyyy.MM.dd label loses '.', '-', whitespace and ':' and becomes the eight-digit
		// number yyyyMMdd. A later day therefore gives a larger number, and the dates compare as
		// plain longs.
		boolean isValid = true;
		if (!(isInValid(release_goods_start_time.getRightText())
				|| isInValid(release_goods_end_time.getRightText()))) {
			long validstartTime = Long.valueOf(release_goods_start_time
					.getRightText().replaceAll("[-\\s:.]", ""));
			long validendTime = Long.valueOf(release_goods_end_time
					.getRightText().replaceAll("[-\\s:.]", ""));

			// The end must be strictly after the start, so a window that starts and ends on the
			// same day is rejected with a toast.
			if (validendTime <= validstartTime) {
				release_goods_end_time.setVisibility(true);
				isValid = false;
				Toast toast = Toast
						.makeText(
								getApplicationContext(),
								R.string.release_goods_end_time_should_larger_than_start_time,
								Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (!(isInValid(release_goods_up_time.getRightText()) || isInValid(release_goods_down_time
					.getRightText()))) {
				long onlineTime = Long.valueOf(release_goods_up_time
						.getRightText().replaceAll("[-\\s:.]", ""));
				long offlineTime = Long.valueOf(release_goods_down_time
						.getRightText().replaceAll("[-\\s:.]", ""));
				if (offlineTime <= onlineTime) {
					release_goods_down_time.setVisibility(true);
					isValid = false;
					Toast toast = Toast.makeText(getApplicationContext(),
							R.string.release_goods_offline_time_should_larger_than_online_time, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			} else {
				isValid = false;
			}

		} else {
			isValid = false;
		}
		return isValid;

	}

   private boolean isInValid(String str){
	   // Same test as isNotEmpty, inverted: null or zero length.
	   return str == null || str.length()<=0;
   }
   
   private boolean isValid(String str){
	   return str != null && str.length()>0;
   }
	
	private void initDragGrid() {
		// The adapter is given picArray itself, so later changes to the list only need
		// notifyDataSetChanged to show. The scroll view is handed the grid as well.
		mDragAdapter = new MXDragGridAdapter(this, picArray);
		mDragAdapter.setAddDrawableId(R.drawable.ic_bg_add_goods);
		gridView.setAdapter(mDragAdapter);
		release_goods_scrollview.setMXDragGridView(gridView);
	}
	
	private void selectDateTime(final int viewID) {
        // Selects the stored seconds value for the tapped row. Unknown ids fall back to upTime.
        // The picker receives milliseconds.
        long time = upTime;
        if (viewID == R.id.release_goods_offline_time) {
        	time = downTime;
        } else if (viewID == R.id.release_goods_online_time) {
        	time = upTime;
        } else if (viewID == R.id.release_goods_promotion_start_time) {
        	time = promotionStartTime;
        } else if (viewID == R.id.release_goods_promotion_end_time) {
        	time = promotionEndTime;
        } else if (viewID == R.id.release_goods_valid_start_time) {
			time = startTime;
		} else if (viewID == R.id.release_goods_valid_end_time) {
			time = endTime;
		}
        // Sets a static mode on DatePickDialog before construction. The confirm callback sets it
        // back to 0.
        DatePickDialog.type = 1;
        DatePickDialog dp = new DatePickDialog(this,time*1000, getString(R.string.rig_option_time), getString(R.string.rig_sure), getString(com.pickerview.R.string.cancel), new DatePickDialog.DataCallback() {
			@Override
			public void getData(String data, long time) {
				// Converts the picked milliseconds to seconds, stores them in the field for the
				// tapped row, shows the formatted date, and clears that row's error marker.
				long sTime = time/1000;
				String date = TimeUtils.timeFormatStandardToSimple(sTime, TimeFormatType.TIME_FOEMAT_Y_M_D_2);
    			if (viewID == R.id.release_goods_offline_time) {
    				downTime = sTime;
    				release_goods_down_time.setRight(date);
    				release_goods_down_time.setVisibility(false);
    			} else if (viewID == R.id.release_goods_online_time) {
    				upTime = sTime;
    				release_goods_up_time.setRight(date);
    				release_goods_up_time.setVisibility(false);
    				// Changing the online time resets the promotion window to start then and to
    				// last 5 days. The promotion labels show the new dates.
    				promotionStartTime = sTime;
					// The promotion end here is sTime + 432,000 seconds, with no extra end-of-day
					// second added.
					promotionEndTime = sTime + SPECIAL_SALS_DEFUALT_TIME_INTERVAL;
					release_goods_promotion_start_time.setRight(date);
					release_goods_promotion_end_time.setRight(TimeUtils.timeFormatStandardToSimple(promotionEndTime, TimeFormatType.TIME_FOEMAT_Y_M_D_2));
    			} else if (viewID == R.id.release_goods_promotion_start_time) {
    				promotionStartTime = sTime;
    				release_goods_promotion_start_time.setRight(date);
    				release_goods_promotion_start_time.setVisibility(false);
    			}else if (viewID == R.id.release_goods_promotion_end_time) {
    				promotionEndTime = sTime;
    				release_goods_promotion_end_time.setRight(date);
    				release_goods_promotion_end_time.setVisibility(false);
    			}else if (viewID == R.id.release_goods_valid_start_time) {
    				startTime = sTime;
    				release_goods_start_time.setRight(date);
    				release_goods_start_time.setVisibility(false);
    			} else if (viewID == R.id.release_goods_valid_end_time) {
    				endTime = sTime;
    				release_goods_end_time.setRight(date);
    				release_goods_end_time.setVisibility(false);
    			}
    			DatePickDialog.type = 0;
			}
		});
		dp.show();
	}

	@Override
	public void onClick(View v) {
		// The click is reported to the tracing library before the view id is dispatched.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		// The back button and the system back key both go through doBack, which asks for
		// confirmation.
		case R.id.back:
			doBack();
			break;
		case R.id.release_goods_promotion_start_time:
		case R.id.release_goods_promotion_end_time:
		case R.id.release_goods_online_time:
		case R.id.release_goods_offline_time:
		case R.id.release_goods_valid_end_time:
		case R.id.release_goods_valid_start_time:
			selectDateTime(v.getId());
			break;
        case R.id.release_goods_summary:
		case R.id.release_goods_info:
		case R.id.release_goods_use_rule:
			startEditCommonActivity(v.getId());
			break;
        case R.id.release_goods_class:
			Intent shop_category = new Intent(this, GoodsCategoryActivity.class);
			shop_category.putExtra("categoryId", categoryId);
			startActivityForResult(shop_category, SHOP_CATEGORY_REQUEST_CODE);
			break;
         case R.id.release_goods_group: {
            Intent intent = new Intent(this, GoodsMoveToActivity.class);
            intent.putExtra("shopId", shopId);
            startActivityForResult(intent,SELECT_GROUP_REQUEST_CODE);
			break;
         }
         case R.id.release_goods_join_promotion:
        	 // Toggles the promotion region. Opening it sets mIsSpecial to 1 and shows the up
        	 // arrow. Closing it sets 0 and shows the down arrow.
        	 View release_goods_promotion_regoin = findViewById(R.id.release_goods_promotion_regoin);
        	 if(release_goods_promotion_regoin.getVisibility() == View.VISIBLE){
        		release_goods_promotion_regoin.setVisibility(View.GONE);
        		mIsSpecial = 0;
        		Drawable arrow = getResources().getDrawable(R.drawable.arrow_down);
				// Compound drawables need bounds before they are set, so the arrow's intrinsic
				// minimum size is used.
				arrow.setBounds(0, 0, arrow.getMinimumWidth(),
						arrow.getMinimumHeight());
				release_goods_join_promotion.setCompoundDrawables(null, null, arrow, null);
        	 }else{
        		 release_goods_promotion_regoin.setVisibility(View.VISIBLE);
        		 mIsSpecial = 1;
        		 Drawable arrow = getResources().getDrawable(R.drawable.arrow_up);
 				 arrow.setBounds(0, 0, arrow.getMinimumWidth(),
 						arrow.getMinimumHeight());
				 release_goods_join_promotion.setCompoundDrawables(null, null, arrow, null);
        	 }
        	 break;
        // The stepper for the promotion limit stops at 1 on the way down and at 99 on the way up.
        // Writing the text also fires the value watcher, which stores the same number.
        case R.id.release_goods_special_buy_max_sub:
     		if(specialBuyMax!=1){
     			specialBuyMax--;
     			release_goods_special_buy_max_value.setText(String.valueOf(specialBuyMax));
     		}
     		break;
         case R.id.release_goods_special_buy_max_add:
        	 if(specialBuyMax!=99){
        		 specialBuyMax++;
        		 release_goods_special_buy_max_value.setText(String.valueOf(specialBuyMax));
        	 }
         	break;
        // Same stepping for the general purchase limit. The minus button only refuses to go below
        // 1 when the value is exactly 1.
        case R.id.release_goods_buy_max_sub:
    		if(goodsBuyMax!=1){
    			goodsBuyMax--;
    			release_goods_buy_max_value.setText(String.valueOf(goodsBuyMax));
    		}
    		break;
        case R.id.release_goods_buy_max_add:
        	if(goodsBuyMax!=99){
        		goodsBuyMax++;
        		release_goods_buy_max_value.setText(String.valueOf(goodsBuyMax));
        	}
        	break;
        case R.id.release_goods_select_shop:
        	// After the first selection returns, the earlier selection is sent back so the picker
        	// can show it checked.
        	Intent intent = new Intent();
			intent.setClass(this, DynamicSelectShopActivity.class);
			intent.putExtra("nextType", 1);
			intent.putExtra("first", isFirst);
			intent.putExtra("merchantId", BaseApplication.getInstance().getMerchantId());
			intent.putExtra("goodsGroupId", goodsGroupId);
			intent.putExtra("shopId", shopId);
			if(!isFirst){
				intent.putExtra("selected", mSelectShops);
			}
			startActivityForResult(intent, REQUEST_CODE_SELECT_SHOP);
        	break;
		case R.id.next:
			// The preview requires the same validation as a submit. Its RESULT_OK is what triggers
			// the actual upload and request.
			if(checkData()){
				Intent intent1 = new Intent(this, GoodsDetailActivity.class);
				Bundle bundle = new Bundle();
				if (editFlag) {
					bundle.putString("page_type", "edit_sale_goods_preview");
				} else {
					bundle.putString("page_type", "release_sale_goods_preview");
				}
				bundle.putInt("shopId", shopId);
				
				GoodsInfoBean mGoodsInfoBeanForPreview = new GoodsInfoBean();

				// Fills the preview bean from the form, not from goodsInfo. Prices are parsed from
				// the edit texts, and the times are the label texts.
				GoodsInfoData data = mGoodsInfoBeanForPreview.getData();
				if(shopBo!=null){
					data.setShopBo(shopBo);
				}
				
				data.setGoodsType(goodsType);
				data.setIsSale(isSale);
				// couponPrice is taken from whichever price field matches the current type. For
				// other types it keeps its last value.
				if(goodsType==2){
					couponPrice = voucher_header_voucher_price.getText().toString().trim();
				}
				if(goodsType==3){
					couponPrice = voucher_header_discount_price.getText().toString().trim();
				}
				if(couponPrice!=null && !couponPrice.equals("")){
					data.setCouponPrice(Double.valueOf(couponPrice));
				}
				if(release_goods_c_prize_edit.getText()!=null &&
						!release_goods_c_prize_edit.getText().toString().equals("")){
					data.setPrice(Integer.valueOf(release_goods_c_prize_edit.getText().toString()));
				}
				
				data.setCurrency(getString(R.string.goods_currency));
				if(release_goods_prize_edit.getText()!=null &&
						!release_goods_prize_edit.getText().toString().equals("")){
					data.setPrimePrice(Double.valueOf(release_goods_prize_edit.getText().toString()));
				}
				data.setGoodsDownTime(release_goods_down_time.getRightText());
				data.setGoodsSummary(release_goods_breaf.getRightText());
				data.setGoodsStartTime(release_goods_start_time.getRightText().trim());
				data.setGoodsEndTime(release_goods_end_time.getRightText().trim());
				
				
				data.setGoodsDetail(release_goods_info.getRightText());
				data.setGoodsRule(release_goods_use_rule.getRightText());
				
				data.setShopId(String.valueOf(shopId));
				
				// This list uses local paths and is replaced by prepareGoodsPreviewPicture just
				// below, which prefers uploaded urls.
				ArrayList<GoodsPicture> pics = new ArrayList<GoodsPicture>();

				for(int i=0;i<picArray.size();i++){
					GoodsPicture pic = data.new GoodsPicture();
					pic.setUrl(picArray.get(i).imagePath);
					pic.setSourceType(100);
					pics.add(pic);
				}

				data.setGoodsPictureJson(pics);
				prepareGoodsPreviewPicture(data);
				prepareGoodsPreviewShopBO(data);

				//转发到其它的店铺
				if(isMultiShop){
					String[] b = shopIds.split("\\|");
					if (shopIds.split("\\|")[0]!=null && shopIds.split("\\|")[0].length()>0) {
						shopId = Integer.valueOf(shopIds.split("\\|")[0]);
					}
					if(b!=null && b.length>1){
						intent1.putExtra("shopCount", b.length);
					}
				}

				bundle.putSerializable("goodsInfoBean", mGoodsInfoBeanForPreview);
				bundle.putInt("goodsPreviewTag", PREVIEW_TAG);
				intent1.putExtras(bundle);
				// Returning from the preview with RESULT_OK reaches the GOODS_INFO_REQUEST_CODE
				// case, which validates and submits.
				startActivityForResult(intent1, GOODS_INFO_REQUEST_CODE);
			}
			break;
		}
	}

    private void prepareGoodsPreviewShopBO(GoodsInfoData data){
    	// When editing, the original ShopBo replaces any ShopBo set earlier for the preview.
    	if(editFlag&&goodsInfo!=null){
			data.setShopBo(goodsInfo.getShopBo());
    	}
    }
    
    private void prepareGoodsPreviewPicture(GoodsInfoData data){
    	// Each preview picture uses the uploaded url when present and the local path otherwise,
    	// with source type 100.
    	ArrayList<GoodsPicture> pics = new ArrayList<GoodsPicture>();

    	for(int i=0;i<picArray.size();i++){
    		GoodsPicture pic = data.new GoodsPicture();
    		
    		if(picArray.get(i).url!=null){
    			pic.setUrl(picArray.get(i).url);
    		}else{
    			pic.setUrl(picArray.get(i).imagePath);
    		}
    		pic.setSourceType(100);
    		pics.add(pic);
    	}

    	data.setGoodsPictureJson(pics);
    }
	@Override
	public void onBackPressed() {
		doBack();

	}
	private void doBack(){
		// Shows the give-up confirmation. Only its first button finishes the activity.
		mBackDialog.show();
	}
	private void startImageSelector(int selectLimit) {
	    // Request code 1001 leads onActivityResult to pass the chosen paths on to the image filter
	    // screen under request code 1101.
	    Intent intent = new Intent(this, PhotoWallActivity.class);
	    intent.putExtra("isShowRecently", true);
	    intent.putExtra("maxRecentlyShowNum", 100);
	    intent.putExtra("maxSelectedNum", selectLimit);
	    startActivityForResult(intent, 1001);
	}
	private void startEditCommonActivity(int id){
		Intent intent = new Intent(this, EditCommonActivity.class);
		// Summary text is limited to 50 characters; detail and use rule to 500. The id extra is
		// returned so handleActivityResult can route the edited text.
		if(id == R.id.release_goods_summary){
			intent.putExtra("title", release_goods_breaf.getTitleText());
			intent.putExtra("content", release_goods_breaf.getRightText());
			intent.putExtra("hint", getText(R.string.release_goods_breaf_hint).toString());
			intent.putExtra("limit", 50);
		}else if(id == R.id.release_goods_info){
			intent.putExtra("title", release_goods_info.getTitleText());
			intent.putExtra("content", release_goods_info.getRightText());
			intent.putExtra("hint", getText(R.string.release_goods_info_hint).toString());
			intent.putExtra("limit", 500);
		}else if(id == R.id.release_goods_use_rule){
			intent.putExtra("title", release_goods_use_rule.getTitleText().replace("·", ""));
			// An empty use rule is filled with the template in both the row and the editor. The
			// row stays non-empty even if the editor is cancelled.
			if (release_goods_use_rule.getRightText().toString().trim().length()>0) {
				intent.putExtra("content", release_goods_use_rule.getRightText());
			}else{
				release_goods_use_rule.setRight(getString(R.string.goods_use_rule_template));
				intent.putExtra("content", getString(R.string.goods_use_rule_template));
			}
			intent.putExtra("hint", getText(R.string.release_goods_rule_hint).toString());
			intent.putExtra("limit", 500);
			intent.putExtra("enable_next", true);
		}
		intent.putExtra("id", id);
		startActivityForResult(intent, EDIT_COMMON_REQUEST_CODE);
	}
	private void handleActivityResult(int pageID,String result){
		// A null result changes nothing. Otherwise the matching row gets the text and its error
		// marker is cleared.
		if(result!=null){
			if(pageID==R.id.release_goods_summary){
				release_goods_breaf.setRight(result);
				release_goods_breaf.setVisibility(false);
			}else if(pageID==R.id.release_goods_info){
				release_goods_info.setRight(result);
				release_goods_info.setVisibility(false);
			}else if(pageID == R.id.release_goods_use_rule){
				release_goods_use_rule.setRight(result);
				release_goods_use_rule.setVisibility(false);
			}
		}
	}
	
	@Override
    protected void initEvents() {
        back.setOnClickListener(this);
        next.setOnClickListener(this);
        release_goods_breaf.setOnClickListener(this);
        release_goods_info.setOnClickListener(this);
        release_goods_class.setOnClickListener(this);
        release_goods_up_time.setOnClickListener(this);
        release_goods_down_time.setOnClickListener(this);
        release_goods_valid_time.setOnClickListener(this);
        release_goods_start_time.setOnClickListener(this);
        release_goods_end_time.setOnClickListener(this);
        release_goods_use_rule.setOnClickListener(this);
        release_goods_promotion_start_time.setOnClickListener(this);
        release_goods_promotion_end_time.setOnClickListener(this);
        release_goods_group.setOnClickListener(this);
        release_goods_join_promotion.setOnClickListener(this);
        // Each listener hides its field's error marker as soon as non-blank text is typed.
        release_goods_c_prize_edit.addTextChangedListener(new TextChangedListener(R.id.release_goods_c_prize_null));
        release_goods_prize_edit.addTextChangedListener(new TextChangedListener(R.id.release_goods_prize_null));
        release_goods_promotion_prize_edit.addTextChangedListener(new TextChangedListener(R.id.release_goods_promotion_prize_null));
        release_goods_num_edit.addTextChangedListener(new TextChangedListener(R.id.release_goods_num_null));
        release_goods_special_buy_max_value.addTextChangedListener(new TextChangedListener(R.id.limit_num_null));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// tag -1 marks the "add picture" cell
				if((Integer)arg1.getTag()==-1){
					// In voucher mode an action sheet offers a local photo or a template.
					// Otherwise the picker opens directly with the remaining slots.
					if(releaseType == 1001 ){
						ReleaseCouponActivity.this.setTheme(R.style.ActionSheetStyleIOS7);
						showActionSheet();
					}else{
						startImageSelector(LIMIT_PHOTOS_NUM-picArray.size());
					}

					return;
				}
				// Any other cell opens the viewer on all pictures, local path first and url
				// otherwise, starting at the tapped position. The viewer returns the paths that
				// are kept.
				Intent intent = new Intent(ReleaseCouponActivity.this, CommonPhotoViewActivity.class);
				ArrayList<String> list = new ArrayList<String>();
				for(int i=0;i<picArray.size();i++){
					GragGridItem item = picArray.get(i);
					if(item.imagePath!=null&&item.imagePath.length()>0){
						list.add(item.imagePath);
					}else{
						list.add(item.url);
					}
				}
				intent.putExtra("canSelected", true);
				intent.putExtra("data", list);
				intent.putExtra("pos", arg2);
				intent.putExtra("unCheckClickFinish", true);
				startActivityForResult(intent, REQUEST_CODE_SELECT_PHOTOS);	
			}
		});
        voucher_header_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup rg, int checkedId) {
				if(checkedId==voucher_header_rb_voucher.getId()){
					goodsType=2;
					voucher_header_voucher_container.setVisibility(View.VISIBLE);
					voucher_header_discount_container.setVisibility(View.GONE);
				}else if (checkedId == voucher_header_rb_discount.getId()) {
					goodsType=3;
					voucher_header_discount_container.setVisibility(View.VISIBLE);
					voucher_header_voucher_container.setVisibility(View.GONE);
				}
			}
        	
        });
        
        // The language stays -1 when no login bean exists. Languages 0 and 1 allow a discount with
        // one integer digit and one decimal, such as 8.5. Any other language allows two digits and
        // no decimals, such as 85.
        int lang = -1;
		if (BaseApplication.getInstance().getmLoginBean() != null) {
			lang = BaseApplication.getInstance().getmLanguage();
		}
		
		if (lang == 0 || lang == 1) {
			setPricePoint(voucher_header_voucher_price, 9, 1,MAX_GOODS_PRIZE);
			setPricePoint(voucher_header_discount_price, 1, 1,MAX_GOODS_PRIZE);
		} else {
			setPricePoint(voucher_header_voucher_price, 9, 1,MAX_GOODS_PRIZE);
			setPricePoint(voucher_header_discount_price, 2, 0,MAX_GOODS_PRIZE);
		}
		
		// Original price: up to nine integer digits and two decimals, capped at MAX_GOODS_PRIZE.
		setPricePoint(release_goods_prize_edit, 9, 2,MAX_GOODS_PRIZE);
        
		// This activity handles both checkboxes in onCheckedChanged, keyed by view id.
		release_voucher_buy_max_cb.setOnCheckedChangeListener(this);
		release_goods_buy_max_add.setOnClickListener(this);
		release_goods_buy_max_sub.setOnClickListener(this);
		release_goods_special_buy_max_add.setOnClickListener(this);
		release_goods_special_buy_max_sub.setOnClickListener(this);
		release_goods_buy_max_value.addTextChangedListener(getBuyMaxValueWatcher());
		release_goods_special_buy_max_value.addTextChangedListener(getSpecialBuyMaxValueWatcher());
		
		release_goods_select_shop.setOnClickListener(this);
		release_goods_reward_points_box.setOnCheckedChangeListener(this);
		release_goods_reward_points_value.addTextChangedListener(new TextChangedListener(R.id.release_goods_reward_points_value_null));
    }
	
	private TextWatcher getSpecialBuyMaxValueWatcher() {
		return new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// A value starting with "0" clears the field and sets specialBuyMax to -1. Any
				// other non-empty text is parsed as the new limit.
				String value = s.toString();
				if(value.startsWith("0")){
					value.replace("0", "");
					release_goods_special_buy_max_value.setText("");
					specialBuyMax = -1;
					return;
				}
				if(s.toString().length()!=0){
					int num = Integer.valueOf(value);
					specialBuyMax = num;
				}
			}
		};
	}
	
	private TextWatcher getBuyMaxValueWatcher() {
		return new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Same rule for goodsBuyMax. A parse failure is caught here and leaves the
				// previous value.
				String value = s.toString();
				if(value.startsWith("0")){
					value.replace("0", "");
					release_goods_buy_max_value.setText("");
					goodsBuyMax = -1;
					return;
				}
				if(s.toString().length()!=0){
					int num;
					try {
						num = Integer.valueOf(value);
						goodsBuyMax = num;
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		};
	}
	
	
	  public void showActionSheet() {
	        // Item positions map to onActionSheetItemClick: 0 is the local photo picker and 1 is
	        // the voucher template. The template is offered only while the grid is empty.
	        ActionSheet menuView = new ActionSheet(this);
	        menuView.setCancelButtonTitle(getString(com.pickerview.R.string.cancel));
	        menuView.setCurrentItems(getString(R.string.release_voucher_local_photo));
	        if(picArray.size()==0){
	        	menuView.addItems(getString(R.string.release_voucher_local_photo),getString(R.string.release_voucher_template));
	        }else{
	        	menuView.addItems(getString(R.string.release_voucher_local_photo));
	        }
	        menuView.setItemClickListener(this);
	        menuView.setCancelableOnTouchMenuOutside(true);
	        menuView.showMenu();
	    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results are ignored. In particular, leaving the preview without confirming does
		// not submit.
		if(resultCode!=RESULT_OK){
			return;
		}
		switch(requestCode){
			case EDIT_COMMON_REQUEST_CODE:
				if(data!=null){
					String content = data.getStringExtra("content");
					int pageID = data.getIntExtra("id", -1);
					handleActivityResult(pageID, content);
				}
				break;
			case SELECT_GROUP_REQUEST_CODE:
				if(data!=null){
					// The group id comes back as an int extra, with the current id as the
					// fallback.
					goodsGroupId = data.getIntExtra("goodsGroupId", (int)goodsGroupId);
					String name = data.getStringExtra("goodsGroupName");
					release_goods_group.setRight(name);
					release_goods_group.setVisibility(false);
				}
				break;
			case SHOP_CATEGORY_REQUEST_CODE:
				if (data != null) {
					 String str = data.getStringExtra("STR");
					 str = ToolsUtils.getCategoryName(this, str);
					 // categoryId becomes -1 when the extra is missing. The label changes only
					 // when a category name is resolved.
					 categoryId = data.getLongExtra("CID", -1);
					 if(str!=null){
						 release_goods_class.setRight(str);
						 release_goods_class.setVisibility(false);
					 }
				}
				break;
			case 1001:
			    if(data!=null){
			        ArrayList<String> paths = data.getStringArrayListExtra("photoPaths");
			        if (paths != null) {
			            Intent intent = new Intent(this, MXImageFilterActivity.class);
			            intent.putStringArrayListExtra("photoPaths", paths);
			            startActivityForResult(intent, 1101);
			        }
			    }
			    break;
			case 1101:
			    if(data!=null){
                    ArrayList<String> paths = data.getStringArrayListExtra("photoPaths");
                    if(paths!=null){
                        // Filtered local paths are appended as items without a url, so they will
                        // be uploaded on submit.
                        for(int i=0;i<paths.size();i++){
                            GragGridItem item = new GragGridItem();
                            item.imagePath = paths.get(i);
                            picArray.add(item);
                        }
                        mDragAdapter.notifyDataSetChanged();
                        if(picArray.size()>0){
                            release_goods_pic_null.setVisibility(View.GONE);
                        }
                    }
                }
			    break;
			case REQUEST_CODE_SELECT_PHOTOS:
				if(data!=null){
					// Rebuilds picArray in the order the viewer returns. Each key is matched
					// against the old items by local path first, then by url, and keys with no
					// match are dropped. Old items [A, B, C] with returned keys [C, A] give [C,
					// A].
					ArrayList<String> paths = data.getStringArrayListExtra("data");
					ArrayList<GragGridItem> temp = new ArrayList<GragGridItem>();
					temp.addAll(picArray);
					picArray.clear();
					if(paths!=null){
						for(int i=0;i<paths.size();i++){
							 String key = paths.get(i);
							 for(int j=0;j<temp.size();j++){
								 if(temp.get(j).imagePath!=null && temp.get(j).imagePath.equals(key)){
									 picArray.add(temp.get(j));
									 break;
								 }else if(temp.get(j).url!=null && temp.get(j).url.equals(key)){
									 picArray.add(temp.get(j));
									 break;
								 }
							 }
						}
						// 没有图片时恢复可编辑状态
						if (picArray.size() == 0) {
							// With every picture removed, the voucher-template locks are lifted:
							// up to 9 pictures, editable prices, both radio buttons, and an
							// editable summary.
							final int limit = 9;
							mDragAdapter.setLimit(limit);
							voucher_header_discount_price.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
							voucher_header_discount_price.setTextColor(getResources().getColor(com.evsarex.lib.R.color.black));
							voucher_header_voucher_price.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
							voucher_header_voucher_price.setTextColor(getResources().getColor(com.evsarex.lib.R.color.black));

							voucher_header_rb_discount.setEnabled(true);
							voucher_header_rb_voucher.setEnabled(true);
							
							release_goods_breaf.setRightTextColor(getResources().getColor(com.evsarex.lib.R.color.black));
							release_goods_breaf.setRightEnabled(true);
						}
						
						mDragAdapter.notifyDataSetChanged();
					}
					if(picArray.size()>0){
			   			release_goods_pic_null.setVisibility(View.GONE);
			   		}
				}
				break;
			case GOODS_INFO_REQUEST_CODE:
				// The preview was confirmed. Disabling next blocks a second submit until the
				// loading dialog is dismissed or validation fails.
				if(checkData()){
					next.setEnabled(false);
					submitData();
				}
				break;	
			case REQUEST_CODE_SELECT_VOUCHER:
				if(data!=null){
					// voucherType 101 selects the discount type with the template value, and any
					// other type selects the voucher type. Either way the price field is read-only
					// and both radio buttons are disabled.
					voucherType = data.getIntExtra("voucherType", -1);
					MXLog.i(TAG,"REQUEST_CODE_SELECT_VOUCHER:voucherType:"+voucherType);
					voucherValue = data.getStringExtra("voucherValue");
					voucherComment = data.getStringExtra("voucherComment");
					voucherPicPaths = data.getStringExtra("voucherPicPaths");
					
					// The template comment becomes the summary.
					release_goods_breaf.setRight(voucherComment);
					if(voucherType==101){
						goodsType = 3;
						voucher_header_rb_discount.setChecked(true);
						voucher_header_discount_price.setText(voucherValue);
						voucher_header_discount_price.setTextColor(getResources().getColor(R.color.text_color_mark));
						voucher_header_discount_price.setInputType(InputType.TYPE_NULL);

						voucher_header_rb_discount.setEnabled(false);
						voucher_header_rb_voucher.setEnabled(false);
						couponPrice = voucherValue;
					}else{
						goodsType = 2;
						voucher_header_rb_voucher.setChecked(true);
						voucher_header_voucher_price.setText(voucherValue);
						voucher_header_voucher_price.setTextColor(getResources().getColor(R.color.text_color_mark));
						voucher_header_voucher_price.setInputType(InputType.TYPE_NULL);
						voucher_header_rb_discount.setEnabled(false);
						voucher_header_rb_voucher.setEnabled(false);
						couponPrice = voucherValue;
					}
					
					// A template allows only its single picture, whose local path is added as one
					// item to be uploaded.
					final int limit = 1;
		        	mDragAdapter.setLimit(limit);
		        	mDragAdapter.notifyDataSetChanged();
		        	
		        	ArrayList<String> paths = new ArrayList<String>();
		        	paths.add(voucherPicPaths);
		       
		        	if(paths!=null){
		        		for(int i=0;i<paths.size();i++){
		        		}
		        	}
		        	
		        	if(paths!=null){
						for(int i=0;i<paths.size();i++){
							GragGridItem item = new GragGridItem();
							item.imagePath = paths.get(i);
							picArray.add(item);
						}
						mDragAdapter.notifyDataSetChanged();
						if(picArray.size()>0){
				   			release_goods_pic_null.setVisibility(View.GONE);
				   		}
					}
				}
				break;
			case REQUEST_CODE_SELECT_SHOP:
				try {
					mSelectShops = (ArrayList<ShopBean>)data.getSerializableExtra("list");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Joins the selected ids with '|' and trims the trailing separator. Ids 12 and 34
				// give "12|34|", then "12|34", with shopCount 2.
				StringBuilder sb = new StringBuilder();
				int count = 0;
				for (ShopBean bean : mSelectShops) {
					sb.append(bean.getId());
					sb.append("|");
					count++;
				}
				shopCount = count;
				shopIds = sb.toString();
				if (shopIds.endsWith("|")) {
					shopIds = shopIds.substring(0,shopIds.length()-1);
				}
				isMultiShop = true;
				isFirst = false;
				release_goods_select_shop.setRight(shopCount+"");
				break;
		}
	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the adapter release memory it holds for the pictures.
		if(mDragAdapter!=null){
			mDragAdapter.clearMemory();
		}
	}


    /** 
     * 获取请求参数
     */
    private HashMap<String, Object> createJsonParams(){
    	HashMap<String, Object> parameter = new HashMap<String, Object>();
    	// Without a multi-shop selection, the single shopId becomes shopIds.
    	if(!isMultiShop){
    		shopIds = shopId+"";
    	}
		
		parameter.put("shopIds", shopIds);
		parameter.put("isSale", isSale);
		
    	parameter.put("goodsType", goodsType);
		parameter.put("goodsSummary", release_goods_breaf.getRightText());
    	parameter.put("goodsDetail", release_goods_info.getRightText());
    	parameter.put("goodsStock", release_goods_num_edit.getText().toString());
    	
    	if(editFlag){
    		// Requires goodsInfo in edit mode, because the goods id comes from it.
    		parameter.put("goodsId", goodsInfo.getGoodsId());
    	}
    	
    	// Negative group ids are sent as 0.
    	if(goodsGroupId<0){
    		goodsGroupId = 0;
    	}
    	
    	parameter.put("goodsGroupId", goodsGroupId);
    	// DateUtils turns the date labels into start-of-day and end-of-day values for the online,
    	// offline and validity fields.
    	parameter.put("goodsUpTime", DateUtils.getLongStartTime(release_goods_up_time));
    	parameter.put("goodsDownTime", DateUtils.getLongEndTime(release_goods_down_time));
    	parameter.put("goodsRule", release_goods_use_rule.getRightText());
    	parameter.put("goodsStartTime", DateUtils.getLongStartTime(release_goods_start_time));
    	parameter.put("goodsEndTime", DateUtils.getLongEndTime(release_goods_end_time));
    	
    	parameter.put("isRecommend", release_goods_recommend.isChecked()?1:0);
    	parameter.put("goodsBuyMax", goodsBuyMax);
    	parameter.put("currency", getText(R.string.release_goods_param_currency));
    	
    	// Builds a JSON-like string with single quotes from the urls only. Urls a and b give
    	// "[{'url':'a'},{'url':'b'}]". It must run after the upload chain has set every url.
    	String picStr = "[";
    	for(int i=0;i<picArray.size();i++){
    		picStr +="{";
    		picStr +="'url':";
    		picStr +="'" + picArray.get(i).url+"'";
    		picStr +="}";
    		if (i!=picArray.size()-1) {
    			picStr +=",";
			}
    	}
    	picStr +="]";
    	parameter.put("goodsPictureJson", picStr);
    	parameter.put("goodsCategoryId", categoryId);
    	parameter.put("goodsCategoryName", release_goods_class.getRightText());
    	// Type 1 sends prices, send method and postage; type 2 also sends couponType. Types 2 and
    	// 3 send couponPrice from their own field.
    	if(goodsType==1){
    		parameter.put("price", release_goods_c_prize_edit.getText().toString());
    		parameter.put("primePrice", release_goods_prize_edit.getText().toString());
    		parameter.put("sendMethod", String.valueOf(release_goods_sendway.getRightText().equals(getString(R.string.release_goods_post_way_1))?1:2));
    		parameter.put("postage", postPrize);
    	}else if(goodsType==2){
	    	parameter.put("couponType", couponType);
    	}
    	if(goodsType==2){
			couponPrice = voucher_header_voucher_price.getText().toString().trim();
			parameter.put("couponPrice", couponPrice);
		}
		if(goodsType==3){
			couponPrice = voucher_header_discount_price.getText().toString().trim();
			parameter.put("couponPrice", couponPrice);
		}
		// The promotion fields are sent only while the region is open. The times are the stored
		// seconds values.
		if(mIsSpecial==1){
			parameter.put("isSpecial", mIsSpecial);
			parameter.put("specialBuyMax", this.specialBuyMax);
			parameter.put("specialPrice", release_goods_promotion_prize_edit.getText().toString());
			parameter.put("specialStartTime", promotionStartTime);
			parameter.put("specialEndTime", promotionEndTime);
		}else{
			parameter.put("isSpecial", 0);
		}
		//维护积分
		if(isPont == 1){
			// Integer.valueOf on the points text relies on checkData having required it while
			// isPont is 1.
			parameter.put("isPont", 1);
			parameter.put("pointCnt", Integer.valueOf(release_goods_reward_points_value.getText().toString()));
		}else{
			parameter.put("isPont", 2);
		}
		
    	return parameter;
    }

	@Override
	public void onActionSheetItemClick(int itemPosition) {
		// Position 0 opens the picker for the remaining slots. Position 1 opens the template list,
		// passing the default shop's id when there is one.
		switch (itemPosition) {
		case 0:
			startImageSelector(LIMIT_PHOTOS_NUM - picArray.size());
			break;
		case 1:
			Intent intent = new Intent(this, VoucherTemplateActivity.class);
			if(defaultBean != null){
				intent.putExtra("shopId", defaultBean.getId());
			}
			intent.putExtra("defaultBean", defaultBean); 
			startActivityForResult(intent, REQUEST_CODE_SELECT_VOUCHER);
			break;
		default:
			break;
		}
	}
	/**
	 * 通用型输入金额格式设置
	 * 
	 * @param editText
	 * @param pre
	 *            整数位数
	 * @param post
	 *            小数位数如果是0说明没有小数部分
	 */
	public static void setPricePoint(final EditText editText, final int pre,
			final int post, final int maxValue) {

		// Rewrites the text inside onTextChanged, and each setText re-enters this watcher with the
		// new value. A value above maxValue is first cut to maxValue's length, so "1234567890"
		// becomes "123456789".
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(s.toString().length()>0){
					try {
						double ds = Double.valueOf(s.toString());
						if(ds>maxValue){
							s = s.toString().subSequence(0,String.valueOf(maxValue).length());
							editText.setText(s);
							editText.setSelection(s.length());
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				// Without decimals: cut to pre digits, and clear any value that starts with "0".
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
				} else {
					// With a dot, extra decimals are cut: with post 2, "12.345" becomes "12.34".
					// Without a dot, text longer than pre keeps pre digits and gets a dot: with
					// pre 1, "12" becomes "1.".
					if (s.toString().contains(".")) {
						if (s.length() - 1
								- (s.toString().indexOf(".")) > post) {
							s = s.toString().subSequence(0,
									s.toString().indexOf(".") + post + 1);
							editText.setText(s);
							editText.setSelection(s.length());
						}
					} else {
						if (s.toString().length() > pre) {
							s = s.toString()
									.subSequence(0, pre) + ".";
							editText.setText(s);
							editText.setSelection(s.length());
						}
					}

					// A lone "." becomes "0.", with the cursor after it.
					if (s.toString().trim().substring(0).equals(".")) {
						s = "0" + s;
						editText.setText(s);
						editText.setSelection(2);
					}

					// A leading zero followed by anything but '.' is reduced to "0". "05" becomes
					// "0", while "0.5" stays.
					if (s.toString().startsWith("0")
							&& s.toString().trim().length() > 1) {
						if (!s.toString().substring(1, 2).equals(".")) {
							editText.setText(s.subSequence(0, 1));
							editText.setSelection(1);
							return;
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	
	/**
	 * 监听文本改变
	 *
	 */
    public class TextChangedListener implements TextWatcher {

        /**
         * View id of the error marker that this watcher hides.
         */
        private int id;

        public TextChangedListener(int id) {
            this.id = id;
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            // Hides the marker once there is non-blank text. Clearing the field does not show it
            // again; checkData does that.
            String str = arg0.toString().trim();
            if (str.length() != 0) {
                findViewById(id).setVisibility(View.GONE);
            }
        }

    }
    
    public class MXSingleUploadFileTask extends UploadFileTasks{
    	public int index = 0;
    	private String filePath;
    	/**
    	 * The constructor keeps the local path so the result can be matched back to picArray
    	 * items.
    	 */
    	public MXSingleUploadFileTask(Map<String, Object> map, String fileKey, String filePath, String url, int index) {
			super(null, map, fileKey, filePath, url);
			this.index = index;
			this.filePath = filePath;
		}
    	@Override
    	protected void onPostExecute(UploadBean result) {
    		super.onPostExecute(result);
    		// On success, the returned data becomes the url of every item with this local path,
    		// and the chain continues with the next picture. On failure the chain stops: the
    		// loading dialog is dismissed and next is re-enabled. Pictures already uploaded keep
    		// their urls, so a retry uploads only the rest.
    		if(result!=null && result.isResult()){
    			for(int i=0;i<picArray.size();i++){
    				if(filePath.equals(picArray.get(i).imagePath)){
    					picArray.get(i).url = result.getData();
    				}
    			}
    			checkUploadFiles();
    		}else{
    			dissmisLoading();
    			Toast.makeText(getApplicationContext(), getString(R.string.release_goods_upload_failed), Toast.LENGTH_SHORT).show();
    			next.setEnabled(true);
    		}
    	}
    }

	@Override
	public void onCheckedChanged(CompoundButton bt, boolean isChecked) {
		switch(bt.getId()){
		case R.id.release_voucher_buy_max_cb:
			// Checking shows the stepper and takes a typed value if there is one. Unchecking shows
			// the unlimited label and sets goodsBuyMax to 0.
			if(isChecked){
				release_goods_buy_max_limit.setVisibility(View.VISIBLE);
				if(isValid(release_goods_buy_max_value.getText().toString())){
					goodsBuyMax = Long.valueOf(release_goods_buy_max_value.getText().toString()).longValue();
				}
				release_goods_buy_max_unlimit.setVisibility(View.GONE);
			}else{
				release_goods_buy_max_unlimit.setVisibility(View.VISIBLE);
				goodsBuyMax = 0;
				release_goods_buy_max_limit.setVisibility(View.GONE);
			}
			break;
		case R.id.release_goods_reward_points_box:
			// Checking the reward-points box shows the value field and sets isPont to 1;
			// unchecking hides it and sets isPont to 2.
			release_goods_reward_points_value_container.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			isPont = isChecked ? 1 : 2;
			break;
		}
	}
	
	private void initBackDialog() {
		// Button 1 abandons the edit and finishes the activity. Button 2 only closes the dialog,
		// so the form stays as it was.
		mBackDialog = BaseDialog.getDialog(this, getString(R.string.edit_whether_give_up_edit),
				getString(R.string.edit_give_up_edit),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mBackDialog.dismiss();
						finish();
					}
				},
				getString(R.string.edit_continue_edit),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mBackDialog.dismiss();
						mBackDialog.cancel();
					}
				});

		mBackDialog.setButton1Background(R.drawable.bg_button_dialog_1);
		mBackDialog.setButton2Background(R.drawable.bg_button_dialog_2);

	}
}

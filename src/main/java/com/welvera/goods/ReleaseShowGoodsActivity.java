/*
 * Lets a user publish a new goods item, or edit an existing one, either as a show item submitted
 * from here or as a sale item handed on to a second screen. onCreate reads the intent extras
 * first, because they decide edit mode and whether the shop picker row is shown. It then wires the
 * listeners and fills the edit data and the picture grid, in that order, so that prefilled radio
 * and checkbox states fire their listeners. Every other screen it opens reports back through
 * onActivityResult, which updates shared state such as mGragGridItems, shopId, shopIds,
 * isMultiShop, isSale and isPont. A show item is submitted in stages: preview, then a chain of
 * single-file uploads that fill in each picture url, then one JSON request built by
 * createRequestParams.
 */
package com.welvera.goods;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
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
import com.welvera.photoview.CommonPhotoViewActivity;
import com.welvera.store.MyShopBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.common.ui.imageProcess.MXImageFilterActivity;
import com.evsarex.common.ui.imageSelector.PhotoWallActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.uploadFile.UploadBean;
import com.evsarex.uploadFile.UploadFileTasks;
import com.evsarex.utils.ToolsUtils;
import com.evsarex.view.SettingItemView;
import com.evsarex.view.draggrid.GragGridItem;
import com.evsarex.view.draggrid.MXDragGridAdapter;
import com.evsarex.view.draggrid.MXDragGridView;
import com.evsarex.view.draggrid.MXGragScrollView;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReleaseShowGoodsActivity extends MopalBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener , RadioGroup.OnCheckedChangeListener{

	private MXBaseModel<MXBaseBean> model;
	private TextView titleText;
	private TextView next;
	private ImageView back;
	
	private ImageView release_goods_pic_null;//图片为空时的提示
	private MXDragGridView mMXDragGridView;
	private MXDragGridAdapter mMXDragGridAdapter;
	private ArrayList<GragGridItem> mGragGridItems = new ArrayList<GragGridItem>();
	
	private SettingItemView release_goods_summary;
	private EditText release_goods_prize_edit;
	private SettingItemView release_goods_detail;
	private SettingItemView release_goods_category;
	private SettingItemView release_goods_group;
	private SettingItemView release_goods_select_shop;
	private CheckBox release_goods_recommend;
	
	private CheckBox release_goods_reward_points_box;
	private RelativeLayout release_goods_reward_points_value_container;//包含参赛悬赏点数输入框及单位的容器
	private EditText release_goods_reward_points_value;
	
	private LinearLayout release_goods_select_shop_container;//多店权限控制显示该条目是否出现
	/**
	 * Shop the goods belong to. It starts as -1, is replaced from the intent or the edit data, and
	 * is overwritten with the first selected id when several shops were picked.
	 */
	private int shopId=-1; 
	private RadioButton show_goods_rb;
	private RadioButton sale_goods_rb;
	
	
	private MXGragScrollView mMXGragScrollView;
	
	private BaseDialog mBackDialog;
	
	private boolean hasMultiShopRight;
	
	private LinearLayout release_goods_selected_shop_container;
	
	private RadioGroup release_goods_rg;
	/**
	 * Goods type sent with the request. Values 1 and 4 also switch new pictures to the 134:100
	 * crop ratio.
	 */
	private int goodsType=1;
	private  long categoryId=-1;
	private long goodsGroupId=0;
	private final int REQUEST_CODE_EDIT_COMMON=99;
	private final int SHOP_CATEGORY_REQUEST_CODE=98;
	private final int SELECT_GROUP_REQUEST_CODE=97;
	private final int REQUEST_CODE_GOODS_PREVIEW=96;
	
	private MyShopBean myShopBean;
	private GoodsInfoBean.GoodsInfoData mGoodsInfoData;
	private GoodsInfoBean.GoodsInfoData.ShopBo mShopBo;
	public static final int REQUEST_CODE_SELECT_PHOTOS=91;
	private static final int REQUEST_CODE_RELEASE_SALSE_GOODS=1024;
	
	public static final int LIMIT_PHOTOS_NUM=9;
	public static final int PREVIEW_TAG=100;
	private static final int MAX_GOODS_PRIZE=999999999;
	
	
	private int isPont=2;//是否启动参赛悬赏， 1为启动， 2为停用
	private int pointCnt;//参赛悬赏点数
	/**
	 * Selected shop ids joined with "|", for example "12|34". It is only used once isMultiShop is
	 * true.
	 */
	private String shopIds = ""; 
	private int shopCount = 1;
	private boolean isMultiShop;
	/**
	 * True until the shop picker has returned once. After that the previous selection is sent back
	 * to the picker.
	 */
	private boolean isFirst = true;
	private static final int REQUEST_CODE_SELECT_SHOP = 5008;
	private ArrayList<ShopBean> mSelectShops;
	public boolean isEditMode=false;
	
	public static final int GOODS_PICTURE_RATIO=134;
	/**
	 * 1 means a show item submitted from this screen; 2 means a sale item continued in
	 * ReleaseSaleGoodsActivity.
	 */
	private int isSale = 1;
	private int mAspectRatioX = 100;
	private int mAspectRatioY = 100;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is a static flag, so setting it here affects every MXGragScrollView, not just this
		// screen's.
		MXGragScrollView.isResponseTouchEvent=true;
		// Must run before the views are set up, because hasMultiShopRight, isEditMode and
		// mGoodsInfoData decide what initView shows and what initData prefills.
		getIntentParams();
		setContentView(R.layout.activity_release_show_goods);
		initEvents();
		initData();
		initBackDialog();
	}
	private void getIntentParams() {
		Intent goodsIt = getIntent();
		if(goodsIt != null) {
			shopId = goodsIt.getIntExtra("shopId",-1);
			// The group id is read as an int extra and widened to long. An edit payload below
			// replaces it.
			goodsGroupId = goodsIt.getIntExtra("goodsGroupId",0);
			isEditMode=goodsIt.getBooleanExtra("isEditMode", false);
			Serializable obj=goodsIt.getSerializableExtra("data");
			if(obj!=null&&obj instanceof GoodsInfoBean.GoodsInfoData){
				mGoodsInfoData = (GoodsInfoBean.GoodsInfoData) goodsIt.getSerializableExtra("data");
				// Integer.valueOf throws NumberFormatException if the payload's shop id string is
				// not numeric.
				shopId = Integer.valueOf(mGoodsInfoData.getShopId());
				goodsGroupId = mGoodsInfoData.getGoodsGroupId();
			}
		}
		// The shop picker row is offered only when the application reports more than one shop.
		hasMultiShopRight = BaseApplication.getInstance().getShopCount()>1;
	}
	@Override
	protected void initView() {
		// The request model is created once and reused by doSubmitData.
		if(model==null) {
			model = new MXBaseModel<MXBaseBean>(ReleaseShowGoodsActivity.this,
					MXBaseBean.class);
		}
		mMXGragScrollView = (MXGragScrollView) findViewById(R.id.release_goods_MXGragScrollView);
		mMXGragScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(getResources().getText(R.string.release_goods_title));
		back = (ImageView) findViewById(R.id.back);
		next =(TextView) findViewById(R.id.next);
		next.setTextColor(getResources().getColor(R.color.text_color_title));
		next.setText(getResources().getText(R.string.goods_preview));
		
		release_goods_pic_null = (ImageView) findViewById(R.id.release_goods_pics_null);
		mMXDragGridView = (MXDragGridView) findViewById(R.id.release_goods_MXDragGridView);
		release_goods_summary = (SettingItemView) findViewById(R.id.release_goods_summary);
		release_goods_summary.setRightHint("");
		release_goods_summary.setRightGravity(Gravity.LEFT);
		
		release_goods_prize_edit = (EditText) findViewById(R.id.release_goods_prize_value);
		
		release_goods_detail = (SettingItemView) findViewById(R.id.release_goods_detail);
		release_goods_detail.setRightGravity(Gravity.LEFT);
		release_goods_category = (SettingItemView) findViewById(R.id.release_goods_category);
		release_goods_group = (SettingItemView) findViewById(R.id.release_goods_group);
		release_goods_group.setRight(getResources().getText(R.string.release_goods_default_group).toString());
		release_goods_select_shop_container=(LinearLayout) findViewById(R.id.release_goods_select_shop_container);
		if(hasMultiShopRight) {
			release_goods_select_shop_container.setVisibility(View.VISIBLE);
		}else {
			release_goods_select_shop_container.setVisibility(View.GONE);
		}
		release_goods_select_shop = (SettingItemView) findViewById(R.id.release_goods_select_shop);
		// The selected shop count label starts at 1 until the shop picker returns a list.
		release_goods_select_shop.setRight("1");
		release_goods_recommend = (CheckBox) findViewById(R.id.release_goods_recommend);
		release_goods_reward_points_box = (CheckBox) findViewById(R.id.release_goods_reward_points_box);
		release_goods_reward_points_value_container =(RelativeLayout) findViewById(R.id.release_goods_reward_points_value_container);
		release_goods_reward_points_value_container.setVisibility(View.GONE);
		release_goods_reward_points_value = (EditText) findViewById(R.id.release_goods_reward_points_value);
		release_goods_rg = (RadioGroup) findViewById(R.id.release_goods_rg);
		show_goods_rb = (RadioButton) findViewById(R.id.show_goods_rb);
		sale_goods_rb = (RadioButton) findViewById(R.id.sale_goods_rb);
	}
	@Override
	protected void initEvents() {
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		release_goods_summary.setOnClickListener(this);
		release_goods_prize_edit.addTextChangedListener(new TextChangedListener(R.id.release_goods_prize_null));
		// Limits the price to 9 integer digits, 2 decimals and a value no greater than 999999999.
		setPricePoint(release_goods_prize_edit, 9, 2, MAX_GOODS_PRIZE);
		release_goods_detail.setOnClickListener(this);
		release_goods_category.setOnClickListener(this);
		release_goods_group.setOnClickListener(this);
		release_goods_select_shop.setOnClickListener(this);
		release_goods_reward_points_box.setOnCheckedChangeListener(this);
		release_goods_reward_points_value.addTextChangedListener(new TextChangedListener(R.id.release_goods_reward_points_value_null));
		release_goods_rg.setOnCheckedChangeListener(this);
		mMXDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A cell tagged -1 is treated as the add cell and opens the selector for the
				// remaining slots, for example 9 - 3 = 6 when three pictures exist. Any other tag
				// opens the viewer at that position.
				if((Integer)view.getTag()!=-1){
					Intent it = new Intent(ReleaseShowGoodsActivity.this,
							CommonPhotoViewActivity.class);
					// The list keeps the grid's order and uses each item's local path if it has
					// one, otherwise its url. The viewer's returned strings can then be matched
					// back to items in onActivityResult.
					ArrayList<String> pathLibList = new ArrayList<String>();
					//返回时Activity时需要接收数据
					for (int i = 0; i < mGragGridItems.size(); i++) {
						GragGridItem item = mGragGridItems.get(i);
						if(item.imagePath!=null&&item.imagePath.length()>0) {
							pathLibList.add(item.imagePath);
						}else {
							pathLibList.add(item.url);
						}
					}
					it.putExtra("canSelected", true);
					it.putExtra("data", pathLibList);
					it.putExtra("pos", position);
					it.putExtra("unSeclectedBack", true);
					it.putExtra("unCheckClickFinish", true);
					startActivityForResult(it, REQUEST_CODE_SELECT_PHOTOS);
				}else {
					//跳转到图片选择
					startImageSelector(LIMIT_PHOTOS_NUM-mGragGridItems.size());
				}
				
			}
		});
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.release_goods_reward_points_box:
			if(isChecked){
				release_goods_reward_points_value_container.setVisibility(View.VISIBLE);
				// isPont 1 means the reward is on. checkData then requires a point count, and
				// createRequestParams sends it.
				isPont=1;
			}else{
				//隐藏输入框和单位符号
				release_goods_reward_points_value_container.setVisibility(View.GONE);
				isPont=2;
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switching the type also changes the top-right action: a preview for show items, a next
		// step for sale items.
		switch (checkedId) {
		case R.id.show_goods_rb:
			//展示品
			isSale=1;
			next.setText(R.string.goods_preview);
			break;
		case R.id.sale_goods_rb:
			isSale=2;
			//销售商品
			next.setText(R.string.next);
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		Intent it=null;
		switch (v.getId()) {
		case R.id.back:
			doBack();
			break;
		case R.id.release_goods_summary:
		case R.id.release_goods_use_rule:
		case R.id.release_goods_detail:
			startEditCommonActivity(v.getId());
			break;
		case R.id.release_goods_group:
			it = new Intent(this, GoodsMoveToActivity.class);
			it.putExtra("shopId", shopId);
			startActivityForResult(it, SELECT_GROUP_REQUEST_CODE);
			break;
		case R.id.release_goods_select_shop:
			it = new Intent();
			it.setClass(this, DynamicSelectShopActivity.class);
			it.putExtra("nextType", 1);
			it.putExtra("first", isFirst);
			it.putExtra("merchantId", BaseApplication.getInstance().getMerchantId());
			it.putExtra("goodsGroupId", goodsGroupId);
			it.putExtra("shopId", shopId);
			// On the first open no selection is passed. After a result, the last chosen list is
			// sent back so the picker can restore it.
			if(!isFirst) {
				it.putExtra("selected", mSelectShops);
			}
			startActivityForResult(it,REQUEST_CODE_SELECT_SHOP);
			break;
		case R.id.release_goods_category:
			it = new Intent(this, GoodsCategoryActivity.class);
			it.putExtra("categoryId", categoryId);
			startActivityForResult(it, SHOP_CATEGORY_REQUEST_CODE);
			break;
		case R.id.next:
			switch (isSale) {
			case 1:
				//预览
				if(checkData()) {
					it = new Intent(this,GoodsDetailActivity.class);
					it.putExtra("page_type", GoodsDetailActivity.PAGE_TYPE_PREVIEW_SHOW_GOODS);
					Bundle bu = new Bundle();
					if(isEditMode){
						bu.putString("page_type", "edit_show_goods_preview");
					}else{
						bu.putString("page_type", "release_show_goods_preview");
					}
					bu.putInt("shopId", shopId);
					// A GoodsInfoBean is built only to feed the preview screen. Nothing is sent to
					// the server here.
					GoodsInfoBean mGoodsInfoBeanForPreview=new GoodsInfoBean();
					GoodsInfoBean.GoodsInfoData data=mGoodsInfoBeanForPreview.getData();
					if(mShopBo!=null){
						data.setShopBo(mShopBo);
					}
					data.setGoodsType(goodsType);
					data.setCurrency(getString(R.string.goods_currency));
					if(isValid(release_goods_prize_edit.getText().toString())){
						data.setPrimePrice(Double.valueOf(release_goods_prize_edit.getText().toString()));
					}
					data.setGoodsSummary(release_goods_summary.getRightText());
					data.setGoodsDetail(release_goods_detail.getRightText());
					data.setShopId(String.valueOf(shopId));
					ArrayList<GoodsInfoBean.GoodsInfoData.GoodsPicture> arrayList=new ArrayList<GoodsInfoBean.GoodsInfoData.GoodsPicture>();
					for (int i = 0; i < mGragGridItems.size(); i++) {
						GoodsInfoBean.GoodsInfoData.GoodsPicture goodsPicture=data.new GoodsPicture();
						// The preview prefers the remote url and falls back to the local path, so
						// pictures not yet uploaded still display.
						if(mGragGridItems.get(i).url!=null){
							goodsPicture.setUrl(mGragGridItems.get(i).url);
						}else{
							goodsPicture.setUrl(mGragGridItems.get(i).imagePath);
						}
						goodsPicture.setSourceType(100);
						arrayList.add(goodsPicture);
					}
					data.setGoodsPictureJson(arrayList);
					// The pipe-joined ids are split and the first becomes shopId; "12|34|56" gives
					// shopId 12 and a shopCount extra of 3. The bundle's shopId and data.setShopId
					// above were set before this reassignment.
					if(isMultiShop){
						String[] shopIdArr=shopIds.split("\\|");
						if(shopIds.split("\\|")[0]!=null&&shopIds.split("\\|")[0].length()>0){
							shopId=Integer.valueOf(shopIds.split("\\|")[0]);
						}
						if(shopIdArr!=null&&shopIdArr.length>1){
							it.putExtra("shopCount", shopIdArr.length);
						}
					}
					bu.putSerializable("goodsInfoBean", mGoodsInfoBeanForPreview);
					bu.putInt("goodsPreviewTag", PREVIEW_TAG);
					it.putExtras(bu);
					startActivityForResult(it,REQUEST_CODE_GOODS_PREVIEW);
					// The grid adapter's cached memory is released once the next screen is
					// launched.
					mMXDragGridAdapter.clearMemory();
				}
				
				break;
			case 2:
				if(checkData()) {
					it=new Intent(this,ReleaseSaleGoodsActivity.class);
					// The parameters are built before shopId is reassigned below. When several
					// shops are chosen they carry shopIds, so the reassignment does not affect
					// them. Picture JSON is left out for sale items, and the grid items travel
					// separately.
					it.putExtra("requestParam", createRequestParams());
					it.putExtra("gragGridItems", mGragGridItems);
					if(isMultiShop){
						String[] shopIdArr=shopIds.split("\\|");
						if(shopIds.split("\\|")[0]!=null&&shopIds.split("\\|")[0].length()>0){
							shopId=Integer.valueOf(shopIds.split("\\|")[0]);
						}
						if(shopIdArr!=null&&shopIdArr.length>1){
							it.putExtra("shopCount", shopIdArr.length);
						}
					}
					it.putExtra("shopId",shopId);
					// The edit payload is forwarded only when editing an item that is already a
					// sale item.
					if(isEditMode&&mGoodsInfoData.getIsSale()==2){
						it.putExtra("isEditMode", isEditMode);
						if(mGoodsInfoData!=null){
							it.putExtra("data",mGoodsInfoData);
						}
					}
					startActivityForResult(it,REQUEST_CODE_RELEASE_SALSE_GOODS);
					mMXDragGridAdapter.clearMemory();
				}
				break;

			default:
				break;
			}break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results from any child screen are ignored.
		if(resultCode==RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_RELEASE_SALSE_GOODS:
				finish();
				break;
			case REQUEST_CODE_GOODS_PREVIEW:
				// The button stays disabled through the upload and submit. It is re-enabled when
				// validation or a request fails.
				next.setEnabled(false);
				submitData();
				break;
			case REQUEST_CODE_SELECT_PHOTOS:
				if(data!=null){
					// The grid is rebuilt in the order the viewer returns, keeping only items
					// whose path or url matches. Grid [a,b,c] with returned [c,a] becomes [c,a],
					// and b is dropped.
					ArrayList<String> paths = data.getStringArrayListExtra("data");
					ArrayList<GragGridItem> temp = new ArrayList<GragGridItem>();
					temp.addAll(mGragGridItems);
					mGragGridItems.clear();
					if(paths!=null){
						for(int i=0;i<paths.size();i++){
							String key = paths.get(i);
							for(int j=0;j<temp.size();j++){
								if(temp.get(j).imagePath!=null&&temp.get(j).imagePath.equals(key)){
									mGragGridItems.add(temp.get(j));
									break;
								}else if(temp.get(j).url!=null&&temp.get(j).url.equals(key)){
									mGragGridItems.add(temp.get(j));
									break;
								}
							}
						}
						if(mGragGridItems.size() == 0) {
							// When every picture was removed, the adapter limit is reset to 9.
							mMXDragGridAdapter.setLimit(9);
						}
						mMXDragGridAdapter.notifyDataSetChanged();
					}
					if(mGragGridItems.size()>0){
						release_goods_pic_null.setVisibility(View.GONE);
					}
				}
				break;
			case 1001:
				if(data!=null) {
					ArrayList<String> paths = data.getStringArrayListExtra("photoPaths");
					if(paths!=null){
						for(int i=0;i<paths.size();i++){
						}
					}
					Intent in = new Intent(this, MXImageFilterActivity.class);
					// Types 1 and 4 crop at 134:100, otherwise at the default 100:100. Once set to
					// 134, mAspectRatioX keeps that value for later crops.
					if(goodsType==1 || goodsType==4) {
						mAspectRatioX = GOODS_PICTURE_RATIO;
					}
					
					in.putExtra("ASPECT_RATIO_X", mAspectRatioX);
					in.putExtra("ASPECT_RATIO_Y", mAspectRatioY);
					in.putStringArrayListExtra("photoPaths", paths);
					// The cropped paths come back under request code 1101.
					startActivityForResult(in, 1101);
				}
				break;
			case 1101:
				if(data!=null) {
					ArrayList<String> paths = data.getStringArrayListExtra("photoPaths");
					if(paths!=null){
						for(int i=0;i<paths.size();i++){
							// New items carry only a local path and no url, so uploadFiles will
							// upload each of them before submitting.
							GragGridItem item = new GragGridItem();
							item.imagePath = paths.get(i);
							mGragGridItems.add(item);
						}
						mMXDragGridAdapter.notifyDataSetChanged();
						if(mGragGridItems.size()>0){
							release_goods_pic_null.setVisibility(View.GONE);
						}
					}
				}
				break;
			case REQUEST_CODE_EDIT_COMMON:
				if(data!=null){
					String content = data.getStringExtra("content");
					int pageId = data.getIntExtra("id", -1);
					handleActivityResult(pageId, content);
				}
				break;
			case SHOP_CATEGORY_REQUEST_CODE:
				if(data!=null){
					String str=data.getStringExtra("STR");
					// The raw string is turned into a display name. setVisibility(false) clears
					// the missing-field marker that checkData sets with setVisibility(true).
					str=ToolsUtils.getCategoryName(this, str);
					categoryId=data.getLongExtra("CID", -1);
					if(str!=null){
						release_goods_category.setRight(str);
						release_goods_category.setVisibility(false);
					}
				}
				break;
			case SELECT_GROUP_REQUEST_CODE:
				if(data!=null){
					// If the group screen sends no id, the current goodsGroupId is kept.
					goodsGroupId=data.getIntExtra("goodsGroupId",(int)goodsGroupId);
					String name=data.getStringExtra("goodsGroupName");
					release_goods_group.setRight(name);
					release_goods_group.setVisibility(false);
				}
				break;
			case REQUEST_CODE_SELECT_SHOP: {
				try {
					mSelectShops = (ArrayList<ShopBean>) data
							.getSerializableExtra("list");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The ids are joined with "|" and the trailing separator is removed. Shops 12 and
				// 34 give "12|34|", then "12|34", with shopCount 2.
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
					shopIds = shopIds.substring(0, shopIds.length() - 1);
				}
				isMultiShop = true;
				isFirst = false;
				release_goods_select_shop.setRight(shopCount + "");
			}
				break;
			}
		}
	}

	/**检查基本数据填写是否正确
	 * @return 数据完整时为true
	 */
	private boolean checkData() {
		// Every rule is checked without stopping early, so all missing fields are marked in one
		// pass and one toast is shown.
		boolean result=true;
		if(mGragGridItems.size() <= 0) {
			release_goods_pic_null.setVisibility(View.VISIBLE);
			result=false;
		}
		if(isInValid(release_goods_summary.getRightText())) {
			release_goods_summary.setVisibility(true);
			result=false;
		}
		if(isInValid(release_goods_prize_edit.getText().toString())) {
			findViewById(R.id.release_goods_prize_null).setVisibility(View.VISIBLE);
			result=false;
		}
		if(isInValid(release_goods_detail.getRightText())) {
			release_goods_detail.setVisibility(true);
			result=false;
		}
		if(isInValid(release_goods_category.getRightText())) {
			release_goods_category.setVisibility(true);
			result=false;
		}
		// The point count is required only when the reward checkbox is on.
		if(isPont==1
				&&isInValid(release_goods_reward_points_value.getText().toString())) {
			findViewById(R.id.release_goods_reward_points_value_null).setVisibility(View.VISIBLE);
			result=false;
		}
		if(!result){
			Toast toast=Toast.makeText(getApplicationContext(), getString(R.string.shop_info_not_complete), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		return result;
	}
	private void submitData() {
		// The data is validated again because it may have been edited while the preview was open.
		// On failure the disabled button is restored.
		if(checkData()){
			showLoadingDialog2();
			uploadFiles();
		}else{
			next.setEnabled(true);
		}
	}
	//加载框消失或取消时关闭页面
	private void showLoadingDialog2() {
		// Dismissing or cancelling this loading dialog always finishes the activity.
		showLoadingWithListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				ReleaseShowGoodsActivity.this.finish();
			}
		}, new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				ReleaseShowGoodsActivity.this.finish();
			}
		});
	}
	private void uploadFiles() {
		// Finds the first picture that has no remote url yet. One is uploaded per call.
		int searchIndex=-1;
		for (int i = 0; i < mGragGridItems.size(); i++) {
			if(mGragGridItems.get(i).url==null||mGragGridItems.get(i).url.length()<=0){
				searchIndex=i;
				break;
			}
		}
		// Uploads chain through MXSingleUploadFileTask.onPostExecute, which calls back here. Three
		// local pictures mean three uploads in sequence before doSubmitData runs once.
		if(searchIndex>=0) {
			doUploadFile(searchIndex);			
		}else {
			doSubmitData();
		}
	}
	private void doUploadFile(int index) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userId", mApplication.getSSOUserId());
		param.put("fileType", 0);
		param.put("fileClassfycation", 8);
		
		MXSingleUploadFileTask mxSingleUploadFileTask = new MXSingleUploadFileTask(param, "uploadFile",
				mGragGridItems.get(index).imagePath, spliceURL(URLConfig.UPLOAD_SINGLE_FILE), index);
		// The task runs through the instrumentation wrapper with an empty argument array.
		NBSAsyncTaskInstrumentation.execute(mxSingleUploadFileTask, new String[] {});
	}
	
	private void initData() {
		// Edit data is loaded before the adapter is created, so the grid shows the preloaded
		// pictures straight away.
		if(isEditMode){
			initEditData();
		}
		initDragGrid();
	}
	private void initDragGrid() {
		mMXDragGridAdapter = new MXDragGridAdapter(this, mGragGridItems);
		mMXDragGridAdapter.setAddDrawableId(R.drawable.ic_bg_add_goods);
		mMXDragGridView.setAdapter(mMXDragGridAdapter);
		mMXGragScrollView.setMXDragGridView(mMXDragGridView);
	}
	private void initEditData() {
		// mShopBo is kept for the preview, and shopId is replaced by the shop object's id.
		// Integer.valueOf throws if that id is not numeric.
		if(mGoodsInfoData!=null&&mGoodsInfoData.getShopBo()!=null){
			mShopBo=mGoodsInfoData.getShopBo();
			myShopBean=new MyShopBean();
			myShopBean.setId(mGoodsInfoData.getShopBo().getId());
			myShopBean.setShopId(mGoodsInfoData.getShopBo().getShopId());
			shopId=Integer.valueOf(mGoodsInfoData.getShopBo().getShopId());
			myShopBean.setShopName(mGoodsInfoData.getShopBo().getShopName());
			myShopBean.setAvatarUrl(mGoodsInfoData.getShopBo().getLogoUrl());
			myShopBean.setAddress(mGoodsInfoData.getShopBo().getAddress());
		}
		
		//商品图片
		ArrayList<GoodsInfoBean.GoodsInfoData.GoodsPicture> photos=mGoodsInfoData.getGoodsPictureJson();
		if(photos!=null&&photos.size()>0){
			for (int i = 0; i < photos.size(); i++) {
				GragGridItem item = new GragGridItem();
				// Pictures from the server carry only a url, so uploadFiles skips them.
				item.url=photos.get(i).getUrl();
				mGragGridItems.add(item);
			}
		}
		this.goodsType=(int)mGoodsInfoData.getGoodsType();
		
		if(isValid(mGoodsInfoData.getGoodsSummary())){
			release_goods_summary.setRight(mGoodsInfoData.getGoodsSummary());
		}
		// A price of 0 or less leaves the field empty, so checkData will ask for it.
		if(mGoodsInfoData.getPrimePrice()>0){
			release_goods_prize_edit.setText(mGoodsInfoData.getPrimePrice()+"");
		}
		
		if(isValid(mGoodsInfoData.getGoodsDetail())){
			release_goods_detail.setRight(mGoodsInfoData.getGoodsDetail());
		}
		if(isValid(mGoodsInfoData.getGoodsCategoryName())){
			release_goods_category.setRight(mGoodsInfoData.getGoodsCategoryName());
		}
		categoryId=mGoodsInfoData.getGoodsCategoryId();
		if(isValid(mGoodsInfoData.getGoodsGroupName())){
			release_goods_group.setRight(mGoodsInfoData.getGoodsGroupName());
		}
		goodsGroupId=mGoodsInfoData.getGoodsGroupId();
		if(mGoodsInfoData.getIsRecommend()==1){
			release_goods_recommend.setChecked(true);
		}else{
			release_goods_recommend.setChecked(false);
		}
		// Listeners are already registered by initEvents, so these setChecked calls also update
		// the action label, isSale and the reward container.
		isSale=mGoodsInfoData.getIsSale();
		if(isSale==1){
			show_goods_rb.setChecked(true);
		}else if(isSale==2){
			sale_goods_rb.setChecked(true);
		}
		isPont=mGoodsInfoData.getIsPont();
		pointCnt=mGoodsInfoData.getPointCnt();
		
		if(isPont==1){
			release_goods_reward_points_box.setChecked(true);
			release_goods_reward_points_value.setText(pointCnt+"");
		}else{
			release_goods_reward_points_box.setChecked(false);
		}
		
		
	}
	private boolean isValid(String str){
		return str!=null&&str.length()>0;
	}
	private void doSubmitData() {
		HashMap<String, Object> parameter = createRequestParams();
		// Method code 1 with the release URL creates a new item; in edit mode code 2 is used with
		// the edit URL.
		int method=1;
		String requestUrl=spliceURL(URLConfig.RELEASE_GOODS);
		if(isEditMode){
			method=2;
			requestUrl=spliceURL(URLConfig.EDIT_GOODS);
		}
		model.httpJsonRequest(method, requestUrl, null, parameter, new MXRequestCallBack() {
			
			@Override
			public void receive(int httpStatusCode, Object data) {
				dismissLoadingDialog();
				// A missing or unexpected response counts as failure. A server-side failure is
				// reported through its result code instead.
				if(data==null||!(data instanceof MXBaseBean)) {
					Toast.makeText(getApplicationContext(), getString(R.string.release_goods_failed), Toast.LENGTH_SHORT).show();
					next.setEnabled(true);
				}else {
					MXBaseBean mxBaseBean=(MXBaseBean) data;
					if(mxBaseBean.isResult()) {
						Toast.makeText(getApplicationContext(), getString(R.string.release_goods_success), Toast.LENGTH_SHORT).show();
						finish();
					}else {
						showResutToast(mxBaseBean.getCode());
					}
				}
			}
		});
	}
	private boolean isInValid(String str){
		return str==null||str.length()<=0;
	}
	@Override
	public void onBackPressed() {
		doBack();
	}
	private void doBack(){
		// The button is re-enabled here before the give-up confirmation is shown.
		next.setEnabled(true);
		mBackDialog.show();
	}
	
	/**
	 * Uploads one local picture. On success it writes the returned url back into the grid and
	 * resumes the upload chain.
	 */
	public class MXSingleUploadFileTask extends UploadFileTasks {
		public int index = 0;
		private String filePath;

		public MXSingleUploadFileTask(Map<String, Object> para, String szKey,
				String filePath, String szURI, int index) {
			super(null, para, szKey, filePath, szURI);
			this.index = index;
			this.filePath = filePath;
		}

		@Override
		protected void onPostExecute(UploadBean result) {
			super.onPostExecute(result);
			if (result != null&&result.isResult()) {
				for (int i = 0; i < mGragGridItems.size(); i++) {
					// Items are matched by file path rather than by index. Every item sharing that
					// path gets the same url, and later uploads skip it.
					if(filePath.equals(mGragGridItems.get(i).imagePath)){
						mGragGridItems.get(i).url = result.getData();
					}
				}
				uploadFiles();
			} else {
				dismissLoadingDialog();
				Toast.makeText(getApplicationContext(), getString(R.string.release_goods_upload_failed), Toast.LENGTH_SHORT)
						.show();
				next.setEnabled(true);
			}
		}
	}
	
	private void startImageSelector(int selectLimit) {
		Intent intent = new Intent(this, PhotoWallActivity.class);
		intent.putExtra("isShowRecently", true);
		intent.putExtra("maxRecentlyShowNum", 100);
		intent.putExtra("maxSelectedNum", selectLimit);
		startActivityForResult(intent, 1001);
	}
	
	/**跳转到编辑详情页面
	 * @param id
	 */
	private void startEditCommonActivity(int id) {
		Intent it = new Intent(this, EditCommonActivity.class);
		// The summary is limited to 50 characters and the detail to 500. The id is passed along so
		// the result can be routed back to the right row.
		if(id == R.id.release_goods_summary) { //简述
			it.putExtra("title", release_goods_summary.getTitleText());
			it.putExtra("content", release_goods_summary.getRightText());
			it.putExtra("hint", (getText(R.string.release_goods_breaf_hint).toString()));
			it.putExtra("limit", 50);
		}else if(id == R.id.release_goods_detail) { //详情
			it.putExtra("title", release_goods_detail.getTitleText());
			it.putExtra("content", release_goods_detail.getRightText());
			it.putExtra("hint", (getText(R.string.release_goods_info_hint).toString()));
			it.putExtra("limit", 500);
		}
		it.putExtra("id", id);
		startActivityForResult(it, REQUEST_CODE_EDIT_COMMON);
	}
	
	private void handleActivityResult(int pageID, String result) {
		if(result != null) {
			// A null result leaves both rows unchanged.
			if(pageID == R.id.release_goods_summary) {
				release_goods_summary.setRight(result);
				release_goods_summary.setVisibility(false);
			}else if(pageID == R.id.release_goods_detail) {
				release_goods_detail.setRight(result);
				release_goods_detail.setVisibility(false);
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
		mMXDragGridAdapter.clearMemory();
	}
	
	/**发布接口的所有参数
	 * @return
	 */
	private HashMap<String, Object> createRequestParams() {
		HashMap<String, Object> parameter = new HashMap<String, Object>();
		// shopIds holds either the pipe-joined selection or the single current shopId.
		if(isMultiShop){
			parameter.put("shopIds", shopIds);
		}else{
			parameter.put("shopIds", shopId+"");
		}
		if(isEditMode){
			parameter.put("goodsId", mGoodsInfoData.getGoodsId());
		}
		parameter.put("isSale", isSale); 
		parameter.put("goodsType", goodsType); 
		parameter.put("goodsSummary", release_goods_summary.getRightText()); 
		// Double.valueOf accepts a trailing dot, so "12." is sent as 12.0. Callers run checkData
		// first, so the text is never empty here.
		parameter.put("primePrice", Double.valueOf(release_goods_prize_edit.getText().toString())); 
		parameter.put("goodsDetail", release_goods_detail.getRightText()); 
		parameter.put("goodsCategoryId",categoryId);
		parameter.put("goodsGroupId", goodsGroupId);
		parameter.put("isRecommend", release_goods_recommend.isChecked()?1:0);
		parameter.put("currency", getText(R.string.release_goods_param_currency));
		// Show items send their pictures as a hand-built single-quoted list. Two urls give
		// [{'url':'u1'},{'url':'u2'}]. Every url must already be set, which uploadFiles ensures
		// before doSubmitData.
		if(isSale!=2){
			String picStr = "[";
			for (int i = 0; i < mGragGridItems.size(); i++) {
				picStr += "{";
				picStr += "'url':";
				picStr += "'"+mGragGridItems.get(i).url+"'";
				picStr += "}";
				if(i != mGragGridItems.size()-1) {
					picStr += ",";
				}
			}
			picStr += "]";
			parameter.put("goodsPictureJson", picStr);	
		}
		if(isPont == 1) {
			parameter.put("isPont", 1);
			parameter.put("pointCnt", Integer.valueOf(release_goods_reward_points_value.getText().toString()));
		}else {
			parameter.put("isPont", 2);
		}
		
		return parameter;
	}
	/**
	 * Adds a watcher that rewrites the field as it is typed, keeping at most pre integer digits
	 * and post decimals and a value no greater than maxValue. Each setText re-enters this watcher
	 * with the corrected text.
	 */
	public static void setPricePoint(final EditText editText, final int pre, final int post,final int maxValue) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.toString().length()>0){
					try {
						double ds=Double.valueOf(s.toString());
						if(ds>maxValue){
							// A value over the maximum is cut to the maximum's digit count. With
							// 999999999, "1234567890" becomes "123456789".
							s = s.toString().subSequence(0,String.valueOf(maxValue).length());
							editText.setText(s);
							editText.setSelection(s.length());
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				// Integer mode: the text is cut to pre characters, and any text starting with 0 is
				// cleared, so "0" or "05" becomes empty.
				if(post == 0) {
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

				}else {
					// Decimal places beyond post are cut. With post 2, "12.345" has 3 digits after
					// the dot and becomes "12.34".
					if (s.toString().contains(".")
							&& s.length() - 1 - s.toString().indexOf(".") > post) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + post + 1);
						editText.setText(s);
						editText.setSelection(s.length());
					}

					// A whole part longer than pre is cut and a dot is appended. With pre 9, a
					// 10-digit entry becomes its first 9 digits followed by ".".
					if (!s.toString().contains(".") && s.toString().length() > pre) {
						s = s.toString().subSequence(0, pre) + ".";
						editText.setText(s);
						editText.setSelection(s.length());
					}

					// A lone "." becomes "0.", and the cursor is placed after it.
					if (s.toString().trim().substring(0).equals(".")) {
						s = "0" + s;
						editText.setText(s);
						editText.setSelection(2);
					}

					// A leading 0 must be followed by a dot, so "05" is reduced to "0".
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
	 * The first button gives up the edit and finishes the activity. The second only closes the
	 * dialog.
	 */
	private void initBackDialog() {
		mBackDialog = BaseDialog.getDialog(this, getString(R.string.edit_whether_give_up_edit),
				getString(R.string.edit_give_up_edit), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				mBackDialog.dismiss();
				finish();
			}
		}, getString(R.string.edit_continue_edit), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				mBackDialog.dismiss();
				mBackDialog.cancel();
			}
		});
		mBackDialog.setButton1Background(R.drawable.bg_button_dialog_1);
		mBackDialog.setButton2Background(R.drawable.bg_button_dialog_2);
	}

	/**
	 * Hides the missing-value hint view with the given id as soon as the field holds non-blank
	 * text. Only checkData shows that hint again.
	 */
	public class TextChangedListener implements TextWatcher {
		private int id;
		public TextChangedListener(int id) {
			this.id = id;
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Whitespace-only text does not hide the hint.
			String str = s.toString().trim();
			if(str.length() != 0) {
				findViewById(id).setVisibility(View.GONE);
			}
		}
		
	}
}

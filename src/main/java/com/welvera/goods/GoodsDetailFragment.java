/*
 * Renders one goods item's detail page inside GoodsDetailActivity, either as a preview built from
 * a GoodsInfoBean passed in the arguments or as a detail view loaded from the server by goods and
 * shop id. A page-type string kept on the activity (mPageType) drives the work: prepareData picks
 * the data source, refreshPageType may rewrite the type from server flags, and startDisplayProxy
 * passes it to per-area refresh methods for the title bar, banner, price block, shop info, detail
 * text, rules, comments and bottom manager buttons. Preview data and loaded data live in separate
 * fields, and each refresh method chooses between them by page type. Button taps open
 * GoodsManagerUtil dialogs or start editing activities, and that helper calls onFragmentChange to
 * trigger a reload.
 */
package com.welvera.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvera.goods.bean.GoodsInfoBean;
import com.welvera.goods.bean.MerchantBean;
import com.welvera.goods.tools.GoodsDetailHelper;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseFragment;
import com.evsarex.base.MxImageLoader;
import com.evsarex.config.Constant;
import com.evsarex.config.DisplayImageConfig;
import com.evsarex.config.URLConfig;
import com.evsarex.interfaces.ScrollBarListener;
import com.evsarex.interfaces.ScrollViewListener;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.utils.TimeUtils;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.DateUtils;
import com.evsarex.utils.FileOpreation;
import com.evsarex.utils.GoodsInfoBannerUtil;
import com.evsarex.utils.GoodsManagerUtil;
import com.evsarex.utils.ShowUtil;
import com.evsarex.view.StickyScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;

/**
 * Listens to clicks on its own views, to sticky-header state changes from the StickyScrollView, to
 * the change callback from GoodsManagerUtil and to the activity's back callback.
 */
public class GoodsDetailFragment extends MopalBaseFragment implements
		View.OnClickListener, ScrollBarListener,
		GoodsManagerUtil.OnFragmentChangeListener,
		GoodsInfoActivity.OnBackListerner {

	/**
	 * Shop block used by previews; it comes from the preview bean or is created when missing, then
	 * filled from the shop request in setShopBo.
	 */
	private GoodsInfoBean.GoodsInfoData.ShopBo mShopBo;
	/**
	 * Goods data loaded from the server. It stays null until getGoodsinfoData succeeds and is
	 * cleared in onDestroy, so the detail-page refresh methods check it before use.
	 */
	protected GoodsInfoBean mGoodsInfoBean;

	private GoodsInfoBannerUtil imageLooperUtil;
	private View price_goods_detail_container_sticky;
	private TextView title_goods_detail;
	private ImageView back_iv, share_iv;
	private RelativeLayout titlebar_bg;
	private RelativeLayout head_view_goods_detail;
	private ImageView head_view_goods_detail_bottomline;
	private LinearLayout head_view_goods_detail_sticky;
	private RelativeLayout top_shop_info_rl;

	private TextView share_tip_goods_detail;
	/**
	 * Created on the first fetch and reused, so onDestroy can cancel its request.
	 */
	private MXBaseModel<GoodsInfoBean> getGoodsInfoDataModel;// 获取商品数据
	private String goodsId;
	/**
	 * Set by the scroll listener once the title bar is at least half opaque; it selects the dark
	 * icon set.
	 */
	private boolean changeIcon;
	/**
	 * SUFFIX, MATH and CACHE_FILE_DIR make up the cache path that getGoodsinfoData writes after a
	 * successful load.
	 */
	private final String SUFFIX = ".mx";
	private final String MATH = "@evsarex";
	private final String CACHE_FILE_DIR = "shopinfo";
	/** 缓存文件名称 **/
	private String CACHE_FILE_NAME = "@evsarex";

	private ImageView share_goods_detail;
	private LinearLayout limit_buy_value_goods_detail_container;
	private ImageView title_aciton_info_bottom_line;

	private LinearLayout goods_detail_content_ll;
	private StickyScrollView ssv_goods_detail;
	private TextView promotion_price_value;
	private TextView primePrice_goods_detail;
	private TextView promotion_price_unit;
	private TextView summary_goods_detail;
	private TextView limit_time_goods_detail;
	private TextView shop_name_goods_detail;
	private TextView shop_address_goods_detail;
	private TextView goods_detail_value;
	private TextView goods_rule_value;
	private TextView general_shop_goods_detail;
	private TextView enter_shop_goods_detail;
	private TextView up_down_days_goods_detail;
	private TextView special_price_shop_info, special_primePrice_shop_info,
			coupon_summary_goods_detail;
	private ImageView shop_url_goods_detail, summary_goods_detail_bottomline,
			icon_call_goods_detail;

	private LinearLayout comment_goods_detail_container;
	private Button buy_goods_detail;
	/**
	 * Location and shop id read from the arguments in detail mode; shopId is also sent with the
	 * shop request in preview mode.
	 */
	private String longitude, latitude, shopId;
	/**
	 * Goods data passed in for preview pages. Previews render from this bean, and setShopBo writes
	 * the fetched shop into it.
	 */
	private GoodsInfoBean mGoodsInfoBeanForPreview;

	/**
	 * Container for a second copy of the price area, shown only while the scroll view reports top
	 * mode.
	 */
	private LinearLayout sticky_bitmap;
	private TextView promotion_key, limit_buy_value_goods_detail;

	private String merchantId;
	private GoodsManagerUtil managerUtil;
	private TextView release;
	private int upDays;
	private int downDays;
	private String soldOutMsg;
	/**
	 * Defaults to 1 and is overwritten from the arguments, the preview data or setData;
	 * setBottomTabStyle and setGoodsDataM1 branch on the values 1, 2 and 3.
	 */
	private int goodsStatus = 1;
	/**
	 * When true, detail pages keep every bottom management button hidden.
	 */
	private boolean no_operations;
	private RadioButton up_down_goods_detail_rb, sale_goods_goods_detail_rb,
			edit_goods_detail_rb, delete_goods_detail_rb,
			special_goods_detail_rb;
	private MXBaseModel<MerchantBean> shopHomePageModel;
	private RadioGroup goods_operate_goods_detail_rg;
	/**
	 * Set by setGoodsDataM1 in special mode, so setBottomTabStyle hides the up/down countdown that
	 * would overlap the limit time.
	 */
	private boolean up_down_days_goods_detail_force_gone_tag;
	/**
	 * Host activity, cast in getIntentParam. It holds mPageType and the title-bar and bottom-bar
	 * views this fragment drives.
	 */
	private GoodsDetailActivity activity;
	/**
	 * Values 1 and 4 select the goods price layouts and labels, 2 and 3 the coupon ones; it is
	 * updated from loaded data.
	 */
	private int goodsType;
	private LinearLayout goods_operate_goods_detail_rg_container;
	private String TAG = "ShopInfoFragment";
	private LinearLayout promotion_price_value_container;
	boolean gone;
	private boolean isSpecialEnd;
	
	/**从预览页传递的标记**/
	private int mTag;
	/**
	 * Number of shops shown next to the general-store label in preview; read from the arguments,
	 * with a default of 1.
	 */
	private int shopCount = 1;
	/**
	 * One-shot flag, so the banner is built only on the first startDisplayProxy call.
	 */
	private boolean initImageLooper = true;
	private LinearLayout goods_price_area_container;
	private LinearLayout goods_rule_container;
	

	/**
	 * The order of these calls matters. getIntentParam must run first because it sets activity and
	 * mPageType, which every later step reads. initView needs the content view set just before it,
	 * and initEvent attaches listeners to the views initView found. initData creates managerUtil
	 * before any click can arrive, and prepareData runs last so the views exist when data is drawn
	 * or requested.
	 */
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		getIntentParam();
		setContentView(R.layout.fragment_goods_detail);
		initData();
		initView(getContentView());
		initEvent();
		prepareData(activity.mPageType);

	}

	/**
	 * 读取传入参数
	 */
	private void getIntentParam() {
		// The fragment must be hosted by GoodsDetailActivity; the cast throws otherwise.
		activity = (GoodsDetailActivity) getActivity();
		Bundle bundle = getArguments();
		mTag = bundle.getInt("goodsPreviewTag");
		// A missing or empty page_type falls back to the plain detail page.
		activity.mPageType = bundle.getString("page_type");
		if (TextUtils.isEmpty(activity.mPageType)) {
			activity.mPageType = "show_goods_detail";
		}
		// Tag 100 marks a preview: the whole bean arrives serialized, and ids, status and type
		// come from it. Any other tag reads each value from its own argument, with defaults of
		// status 1, type 0 and 0 days.
		switch (mTag) {
		case 100:// 预览
			mGoodsInfoBeanForPreview = (GoodsInfoBean) bundle.getSerializable("goodsInfoBean");
			if (mGoodsInfoBeanForPreview != null) {
				GoodsInfoBean.GoodsInfoData data = mGoodsInfoBeanForPreview.getData();
				mShopBo = data.getShopBo();
				shopId = String.valueOf(bundle.getInt("shopId"));
				shopCount = bundle.getInt("shopCount", 1);
				goodsId = data.getGoodsId();
				goodsStatus = (int) data.getGoodsStatus();
				goodsType = (int) data.getGoodsType();
				// 没有店铺名称时 请求店铺信息
				if (mShopBo == null || mShopBo.getShopName() == null || mShopBo.getShopName().length() == 0) {
					// Placeholder shop object that setShopBo can fill; the shop request that
					// follows supplies the name, address, phone and logo.
					if (mShopBo == null) {
						mShopBo = new GoodsInfoBean().getData().getShopBo();
					}
					getShopInfo();
				}
			}
			break;
		default:
			goodsId = bundle.getString("goodsId");
			shopId = bundle.getString("shopId");
			longitude = bundle.getString("longitude");
			latitude = bundle.getString("latitude");
			merchantId = bundle.getString("merchantId");
			goodsStatus = bundle.getInt("goodsStatus", 1);
			goodsType = bundle.getInt("goodsType", 0);
			no_operations = bundle.getBoolean("no_operations");
			upDays = bundle.getInt("upDays", 0);
			downDays = bundle.getInt("downDays", 0);
			break;
		}
	}

	/**
	 * 刷新数据
	 * @param pageType
	 */
	private void prepareData(String pageType) {
		// Release previews have no server record yet, so the shop is fetched and the page is drawn
		// at once from preview data; the shop area is redrawn when the reply arrives. Plain detail
		// pages and unknown types load from the server and draw only in the callback. Edit
		// previews draw straight from the passed bean.
		if (pageType.equals("release_show_goods_preview")||pageType.equals("release_sale_goods_preview")||pageType.equals("release_special_goods_preview")) {
			
			getShopInfo();
			startDisplayProxy(activity.mPageType);
		}else if (pageType.equals("show_goods_detail")) {
				getGoodsinfoData();
		}else if (pageType.equals("edit_show_goods_preview")) {
			startDisplayProxy(activity.mPageType);
		}else if (pageType.equals("edit_sale_goods_preview")) {
			startDisplayProxy(activity.mPageType);
		}else if (pageType.equals("edit_special_goods_preview")) {
			startDisplayProxy(activity.mPageType);
		}else {
			//Sale special 状态 再次进入读取服务器数据库
			getGoodsinfoData();
		}
	}

	/**
	 * 显示页面各区域
	 * @param pageType
	 */
	private void startDisplayProxy(String pageType) {
		// An empty page type draws nothing.
		if(TextUtils.isEmpty(pageType)){
			
		}else {
			//标题条
			refreshTitleBar(pageType);
			//轮播图
			setImageLooper(pageType);
			//商品轮播图右下价格区域
			refreshGoodsPriceAreaContainer(pageType);
			//商品店铺信息区域
			refreshShopInfo(pageType);
			//商品详情
			refreshGoodsDetailView(pageType);
			//商品使用规则
			refreshGoodsRuleView(pageType);
			//商品评论区域
			refreshGoodsCommentView(pageType);
			//refresh the bottom goods operate manager container
			refresGoodsOperateContainer(pageType);
		}
	}
	/**
	 * 刷新标题栏
	 */
	private void refreshTitleBar(String pageType) {
		// title
		if (pageType.contains("detail")) {
			// Detail pages hide the share controls and the release button, while previews hide
			// share and show release. In both cases the tip text is kept only when isPont is 1 and
			// is cleared otherwise.
			share_tip_goods_detail.setVisibility(View.INVISIBLE);
			share_goods_detail.setVisibility(View.INVISIBLE);
			release.setVisibility(View.GONE);
			if (mGoodsInfoBean != null && mGoodsInfoBean.getData()!=null && mGoodsInfoBean.getData().getIsPont()==1) {
				
			}else {
				share_tip_goods_detail.setText("");
			}
		} else {// xxx_goods_preview
			share_tip_goods_detail.setVisibility(View.GONE);
			share_goods_detail.setVisibility(View.GONE);
			release.setVisibility(View.VISIBLE);
			if (mGoodsInfoBeanForPreview != null && mGoodsInfoBeanForPreview.getData()!=null && mGoodsInfoBeanForPreview.getData().getIsPont()==1) {
				
			}else {
				share_tip_goods_detail.setText("");
				
			}
		}
	}
	/**
	 * refresh the bottom goods operate manager container
	 */
	private void refresGoodsOperateContainer(String pageType) {
		// All buttons are hidden first, so each call starts from an empty bar and then shows only
		// the set for the current page type and status. Status 2 or 3 offers put-away, edit and
		// delete. Status 1 offers sold-out plus either the sale conversion (plain page) or the
		// special toggle.
		int childCount = goods_operate_goods_detail_rg.getChildCount();
		//clear
		for (int i = 0; i < childCount; i++) {
			goods_operate_goods_detail_rg.getChildAt(i).setVisibility(View.GONE);
		}
		if (pageType.contains("detail") && !no_operations) {
			if (pageType.equals("show_goods_detail")) {// 普通
				if (mGoodsInfoBean != null && mGoodsInfoBean.getData()!=null){
					long goodsStatus = mGoodsInfoBean.getData().getGoodsStatus();
					if (goodsStatus==2|| goodsStatus==3) {
						up_down_goods_detail_rb.setVisibility(View.VISIBLE);// 上架
						up_down_goods_detail_rb.setText(R.string.goods_info_putaway);
						edit_goods_detail_rb.setVisibility(View.VISIBLE);// 编辑商品
						delete_goods_detail_rb.setVisibility(View.VISIBLE);// 删除
					}else if(goodsStatus==1){
						up_down_goods_detail_rb.setVisibility(View.VISIBLE);// 售罄
						up_down_goods_detail_rb.setText(R.string.goods_info_sold_out);
						sale_goods_goods_detail_rb.setVisibility(View.VISIBLE);
						
					}
				}
			} else if (pageType.equals("sale_goods_detail")) {// 特惠page
				goods_operate_goods_detail_rg_container.setVisibility(View.VISIBLE);
				if (mGoodsInfoBean != null && mGoodsInfoBean.getData()!=null) {
					long goodsStatus = mGoodsInfoBean.getData().getGoodsStatus();
					if (goodsStatus==1) {//1为上架商品
						up_down_goods_detail_rb.setVisibility(View.VISIBLE);// 下架/售罄
						up_down_goods_detail_rb.setText(R.string.goods_info_sold_out);
						// Only goods types 1 and 4 can carry a special offer, so other types hide
						// the toggle.
						if(mGoodsInfoBean.getData().getGoodsType()==1 
								||mGoodsInfoBean.getData().getGoodsType()==4){
							special_goods_detail_rb.setVisibility(View.VISIBLE);
							// 特惠开启中且在特惠时间内显示取消特惠 否则显示开启特惠
							if (mGoodsInfoBean.getData().getIsSpecial()==1 
									&& DateUtils.refreshIsSpecialTime(mGoodsInfoBean.getData().getSpecialStartTime(), mGoodsInfoBean.getData().getSpecialEndTime(),true)) {
								// The label reads close only while isSpecial is 1 and DateUtils
								// places now inside the special window. onClick uses the same test
								// to choose between the close dialog and OpenSpecialAcitivity.
								special_goods_detail_rb.setText(R.string.goods_close_special);
								
							}else {
								special_goods_detail_rb.setText(R.string.goods_open_special);
							}
						}else {
							special_goods_detail_rb.setVisibility(View.GONE);
						}
						
					}else {//为下架商品
						up_down_goods_detail_rb.setVisibility(View.VISIBLE);// 下架/售罄
						up_down_goods_detail_rb.setText(R.string.goods_info_putaway);
						edit_goods_detail_rb.setVisibility(View.VISIBLE);// 编辑商品
						delete_goods_detail_rb.setVisibility(View.VISIBLE);// 删除
					}
					
				}
			} else if (pageType.equals("special_goods_detail")) {// 特惠page
				goods_operate_goods_detail_rg_container.setVisibility(View.VISIBLE);
				if (mGoodsInfoBean != null && mGoodsInfoBean.getData()!=null) {
					long goodsStatus = mGoodsInfoBean.getData().getGoodsStatus();
					if (goodsStatus==1) {//1为上架商品
						up_down_goods_detail_rb.setVisibility(View.VISIBLE);// 下架/售罄
						up_down_goods_detail_rb.setText(R.string.goods_info_sold_out);
						special_goods_detail_rb.setVisibility(View.VISIBLE);
						
						if (mGoodsInfoBean.getData().getIsSpecial()==1 
								&& DateUtils.refreshIsSpecialTime(mGoodsInfoBean.getData().getSpecialStartTime(), mGoodsInfoBean.getData().getSpecialEndTime(),true)) {
							special_goods_detail_rb.setText(R.string.goods_close_special);
							
						}else {
							special_goods_detail_rb.setText(R.string.goods_open_special);
						}
						
					}else {//为下架商品
						up_down_goods_detail_rb.setVisibility(View.VISIBLE);// 下架/售罄
						up_down_goods_detail_rb.setText(R.string.goods_info_putaway);
						edit_goods_detail_rb.setVisibility(View.VISIBLE);// 编辑商品
						delete_goods_detail_rb.setVisibility(View.VISIBLE);// 删除
					}
				}
			}
		} else {// 预览状态 管理
			// Previews, and detail pages with no_operations set, hide the whole bar.
			goods_operate_goods_detail_rg_container.setVisibility(View.GONE);
		}
	}

	/**
	 * setImageLooper
	 * 
	 * [显示轮播图]
	 * 
	 * @param pageType
	 */
	private void setImageLooper(String pageType) {
		// The flag is cleared before the data is looked at, so later startDisplayProxy calls leave
		// the banner as first built, even after a reload.
		if (initImageLooper) {
			initImageLooper = false;
			GoodsInfoBean.GoodsInfoData goodsInfoData = null;
			if (pageType.equals("release_show_goods_preview")||pageType.equals("release_sale_goods_preview")||pageType.equals("release_special_goods_preview")
					||pageType.equals("edit_show_goods_preview")||pageType.equals("edit_sale_goods_preview")||pageType.equals("edit_special_goods_preview")) {
				// 预览状态 使用预览数据作为轮播数据源
				goodsInfoData = mGoodsInfoBeanForPreview.getData();
			} else {
				if (mGoodsInfoBean != null) {
					goodsInfoData = mGoodsInfoBean.getData();
				}
			}
			setImageLooper(goodsInfoData, pageType);
		}
	}

	/**
	 * Each branch builds the price view twice with GoodsDetailHelper. One copy goes into the
	 * scrolling area and the other into sticky_bitmap with its unsticky part hidden, because one
	 * View cannot sit in two parents. Show pages use the show layout; sale pages use the sale
	 * layout for types 1 and 4 and the coupon layout otherwise; special pages use the special
	 * layout. Any other page type leaves both containers unchanged.
	 */
	private void refreshGoodsPriceAreaContainer(String pageType) {
		//上半部分价格区域
		if (pageType.equals("release_show_goods_preview")||pageType.equals("edit_show_goods_preview")
				||pageType.equals("show_goods_detail")) {
			goods_price_area_container.removeAllViews();
			goods_price_area_container.addView(new GoodsDetailHelper().getPriceAreaView(this,R.layout.include_release_show_goods_preview_price_block,goods_price_area_container,pageType));
			View priceAreaView = new GoodsDetailHelper().getPriceAreaView(this,R.layout.include_release_show_goods_preview_price_block,goods_price_area_container,pageType);
			priceAreaView.findViewById(R.id.price_goods_detail_container_unsticky).setVisibility(View.GONE);
			sticky_bitmap.removeAllViews();
			sticky_bitmap.addView(priceAreaView);
			
		}else if(pageType.equals("release_sale_goods_preview")||pageType.equals("edit_sale_goods_preview")||pageType.equals("sale_goods_detail")){			
			goods_price_area_container.removeAllViews();
			View priceAreaView = null;
			if (goodsType==1 || goodsType==4) {
				goods_price_area_container.addView(new GoodsDetailHelper().getPriceAreaView(this,R.layout.include_release_sale_goods_preview_price_block,goods_price_area_container,pageType));
				priceAreaView = new GoodsDetailHelper().getPriceAreaView(this,R.layout.include_release_sale_goods_preview_price_block,goods_price_area_container,pageType);
			}else {
				//优惠券和常规打折
				goods_price_area_container.addView(new GoodsDetailHelper().getPriceAreaView(this,R.layout.include_release_coupon_preview_price_block,goods_price_area_container,pageType));
				priceAreaView = new GoodsDetailHelper().getPriceAreaView(this,R.layout.include_release_coupon_preview_price_block,goods_price_area_container,pageType);
			}
			priceAreaView.findViewById(R.id.price_goods_detail_container_unsticky).setVisibility(View.GONE);
			sticky_bitmap.removeAllViews();
			sticky_bitmap.addView(priceAreaView);
		}else if(pageType.equals("release_special_goods_preview")||pageType.equals("edit_special_goods_preview")||pageType.equals("special_goods_detail")){
			goods_price_area_container.removeAllViews();
			goods_price_area_container.addView(new GoodsDetailHelper().getPriceAreaView(this,R.layout.include_release_special_goods_preview_price_block,goods_price_area_container,pageType));
			View priceAreaView = new GoodsDetailHelper().getPriceAreaView(this,R.layout.include_release_special_goods_preview_price_block,goods_price_area_container,pageType);
			priceAreaView.findViewById(R.id.price_goods_detail_container_unsticky).setVisibility(View.GONE);
			sticky_bitmap.removeAllViews();
			sticky_bitmap.addView(priceAreaView);
		}
	}

	private void refreshShopInfo(String pageType) {
		if (pageType !=null ) {
			//店铺信息区域
			GoodsInfoBean.GoodsInfoData goodsData = null;
			// Release and edit previews read the shop from preview data, because setShopBo fills it
			// in there. Detail pages use mGoodsInfoBean, and nothing is drawn while it is still
			// null.
			if(pageType.equals("release_show_goods_preview")||pageType.equals("release_special_goods_preview")||pageType.equals("release_sale_goods_preview")
					||pageType.equals("edit_show_goods_preview")||pageType.equals("edit_sale_goods_preview")||pageType.equals("edit_special_goods_preview")){
				goodsData = mGoodsInfoBeanForPreview.getData();
			}else {
				if (mGoodsInfoBean !=null) {
					goodsData = mGoodsInfoBean.getData();
				}
			}
			// setShopInfoBlock also draws nothing when the data carries no ShopBo.
			setShopInfoBlock(goodsData);
		}
	}
	/**
	 * 商品详情区域显示
	 * @param pageType
	 */
	private void refreshGoodsDetailView(String pageType) {
		// Page types ending in detail read the loaded bean and all others read the preview bean;
		// when data is missing, the previous text stays.
		if(pageType.endsWith("detail")){
			if (mGoodsInfoBean != null && mGoodsInfoBean.getData()!=null) {
				goods_detail_value.setText(mGoodsInfoBean.getData().getGoodsDetail());
			}
		}else {
			if (mGoodsInfoBeanForPreview != null && mGoodsInfoBeanForPreview.getData()!=null) {
				goods_detail_value.setText(mGoodsInfoBeanForPreview.getData().getGoodsDetail());
			}
		}
	}
	/**
	 * 商品使用规则区域显示
	 * @param pageType
	 */
	private void refreshGoodsRuleView(String pageType) {
		// Detail pages show rules only when isSale is 2, while previews show them whenever the
		// rule text is non-empty.
		goods_rule_container = (LinearLayout) findViewById(R.id.goods_rule_container);
		
		if(pageType.endsWith("detail")){
			if (mGoodsInfoBean != null && mGoodsInfoBean.getData()!=null) {
				// isSale为2时显示使用规则
				if (mGoodsInfoBean.getData().getIsSale()==2) {
					goods_rule_container.setVisibility(View.VISIBLE);
					String goodsId = mGoodsInfoBean.getData().getGoodsRule();
					goods_rule_value.setText(goodsId);
				}else {
					goods_rule_container.setVisibility(View.GONE);
				}
			}
		}else {
			if (mGoodsInfoBeanForPreview != null && mGoodsInfoBeanForPreview.getData()!=null) {
				if (mGoodsInfoBeanForPreview.getData()==null || TextUtils.isEmpty(mGoodsInfoBeanForPreview.getData().getGoodsRule())) {
					goods_rule_container.setVisibility(View.GONE);
				}else {
					goods_rule_container.setVisibility(View.VISIBLE);
					String goodsId = mGoodsInfoBeanForPreview.getData().getGoodsRule();
					goods_rule_value.setText(goodsId);
				}
			}
		}
	}
	/**
	 * 商品评论区域显示
	 * @param pageType
	 */
	private void refreshGoodsCommentView(String pageType) {
		// Comments are hidden on every page type.
		comment_goods_detail_container = (LinearLayout) findViewById(R.id.comment_goods_detail_container);
		comment_goods_detail_container.setVisibility(View.GONE);
	}

	/**
	 * setPriceBlockView
	 * 
	 */
	private void setPriceBlockView() {
		// 获取商品详情数据
		if (mGoodsInfoBeanForPreview != null) {
			// Preview-only layout for plain show goods. The prime price moves into the large price
			// field, the struck-through field and the unit are hidden, and the rule rows and
			// comments are removed.
			GoodsInfoBean.GoodsInfoData goodsData = mGoodsInfoBeanForPreview.getData();
			// 普通展示商品 只有 概要区域 展示用户输入的价格
			primePrice_goods_detail.setText("");
			primePrice_goods_detail.setVisibility(View.GONE);
			promotion_price_value.setVisibility(View.VISIBLE);
			promotion_price_value.setText((goodsData.getPrimePrice() == goodsData.getPrimePrice() ? ""
					+ goodsData.getPrimePrice()
					: "" + goodsData.getPrimePrice()));
			promotion_price_unit.setVisibility(View.GONE);
			findViewById(R.id.goods_rule_key_topline).setVisibility(View.GONE);
			findViewById(R.id.goods_rule_key).setVisibility(View.GONE);
			findViewById(R.id.goods_rule_value).setVisibility(View.GONE);
			findViewById(R.id.comment_goods_detail_container).setVisibility(
					View.GONE);
		}
	}

	/**
	 * Wires clicks to onClick, installs the edit handler, and builds the banner helper and the
	 * scroll listener that fades the activity's title bar.
	 */
	private void initEvent() {
		enter_shop_goods_detail.setOnClickListener(this);
		general_shop_goods_detail.setOnClickListener(this);
		icon_call_goods_detail.setOnClickListener(this);
		up_down_goods_detail_rb.setOnClickListener(this);
		sale_goods_goods_detail_rb.setOnClickListener(this);
		edit_goods_detail_rb.setOnClickListener(this);
		delete_goods_detail_rb.setOnClickListener(this);
		special_goods_detail_rb.setOnClickListener(this);
		enter_shop_goods_detail.setOnClickListener(this);
		general_shop_goods_detail.setOnClickListener(this);
		icon_call_goods_detail.setOnClickListener(this);
		ssv_goods_detail.setScrollBarListener(this);
		// onClick has no case for the edit id, so this handler, set afterwards, handles edit taps.
		// Types 1 and 4 open ReleaseShowGoodsActivity with isEditMode, and other types open
		// ReleaseCouponActivity with editFlag; both receive the loaded data.
		activity.findViewById(R.id.edit_goods_detail_rb).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (mGoodsInfoBean.getData().getGoodsType()==1 || mGoodsInfoBean.getData().getGoodsType()==4) {
					
					Intent intent = new Intent(getActivity(),
							ReleaseShowGoodsActivity.class);
					if (mGoodsInfoBean != null && mGoodsInfoBean.getData()!=null) {
						intent.putExtra("data", mGoodsInfoBean.getData());
					}
					intent.putExtra("isEditMode", true);
					startActivity(intent);
					
				}else {
					
					Intent intent = new Intent(getActivity(), ReleaseCouponActivity.class);
					if (mGoodsInfoBean != null && mGoodsInfoBean.getData()!=null) {
						intent.putExtra("data", mGoodsInfoBean.getData());
					}
					intent.putExtra("editFlag", true);
					startActivity(intent);		
				}
			}
		});
		// The banner helper must exist before getBannerHeight below, which sets the scroll
		// distance over which the title bar fades in.
		imageLooperUtil = new GoodsInfoBannerUtil(activity, this, 134);

		back_iv = activity.back_goods_detail;
		share_iv = activity.share_goods_detail;
		titlebar_bg = activity.titlebar_bg;
		// The title bar starts fully transparent over the banner.
		titlebar_bg.setAlpha(0);
		final int bannerHeight = imageLooperUtil.getBannerHeight();
		ssv_goods_detail.setScrollViewListener(new ScrollViewListener() {
			@Override
			public void onScrollChanged(ScrollView scrollView, int x, int y,
					int oldx, int oldy) {
				// alpha is the scroll offset divided by the banner height, capped at 1. Icons fade
				// out as alpha goes from 0 to 0.5, swap to the dark set, then fade back in up to
				// 1. Example with a 600 banner: y 150 gives alpha 0.25 and icon alpha 0.5 with the
				// circle icons; y 450 gives alpha 0.75 and icon alpha 0.5 with the dark icons; y
				// 900 gives alpha 1.
				float num = y / (float) bannerHeight;
				float alpha = num <= 1 ? num : 1;
				titlebar_bg.setAlpha(alpha);
				Log.i("scrollTrace", "y----->" + y + ", alpha---->" + alpha);
				if (alpha < 0.5) {
					changeIcon = false;
					back_iv.setAlpha(1 - alpha * 2);
					share_iv.setAlpha(1 - alpha * 2);
					release.setAlpha(1 - alpha * 2);
				}
				if (alpha >= 0.5) {
					changeIcon = true;
					back_iv.setAlpha(alpha * 2 - 1);
					share_iv.setAlpha(alpha * 2 - 1);
					release.setAlpha(alpha * 2 - 1);
				}
				// One of the two branches above sets changeIcon on every scroll event, so it
				// always matches the current alpha.
				if (changeIcon) {
					back_iv.setImageResource(R.drawable.btn_back_on);
					share_iv.setImageResource(R.drawable.ic_share_black);
					release.setBackground(null);
					release.setTextColor(getResources().getColor(R.color.text_color_title));
				} else {
					back_iv.setImageResource(R.drawable.ic_circle_back);
					share_iv.setImageResource(R.drawable.ic_circle_share);
					release.setBackgroundResource(R.drawable.bg_release);
					release.setTextColor(getResources().getColor(com.evsarex.lib.R.color.white));
				}
			}
		});

	}

	/**
	 * The sold-out text is cached for setBottomTabStyle, and managerUtil reports changes back
	 * through onFragmentChange.
	 */
	private void initData() {
		soldOutMsg = getString(R.string.goods_info_sold_out);
		managerUtil = new GoodsManagerUtil(activity);
		managerUtil.setOnFragmentChangeListener(this);

	}

	/**
	 * getShopInfo
	 * 
	 * [发起网络请求]
	 * 
	 */
	@SuppressWarnings("unused")
	private void getShopInfo() {
		// The model is created once and reused, so onDestroy can cancel the request.
		if (shopHomePageModel == null) {
			shopHomePageModel = new MXBaseModel<MerchantBean>(
					getApplicationContext(), MerchantBean.class);
		}
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("id", shopId);
		// Coordinates are sent as 0; only the shop id selects the result.
		parameter.put("longitude", 0);
		parameter.put("latitude", 0);
			shopHomePageModel.httpJsonRequest(0, spliceURL(URLConfig.SHOP_HOME_PAGE), null,parameter, new MXRequestCallBack() {
				@Override
				public void receive(int httpStatusCode, Object data) {
					// Status 0 is ignored without a message. Any other status with a MerchantBean
					// fills the shop, and anything else shows a service-error toast.
					if (httpStatusCode != 0) {
						if (data instanceof MerchantBean) {
							MerchantBean merchantBean = (MerchantBean) data;
							//解析店铺数据
							setShopBo(merchantBean);
						} else {
                        ShowUtil.showToast(getActivity(),getResources().getString(R.string.warning_service_error));
						}
					}
				}
			});
	}
	
	/**
	 * 填充ShopBo对象
	 */
	private void setShopBo(MerchantBean shopInfoBean) {
		// Copies the name, address, hotline, logo and the passed-in shop count into the preview's
		// ShopBo. It then redraws the shop area for the current page type, and that redraw runs
		// even when the reply has no data.
		if (shopInfoBean != null && shopInfoBean.getData() != null) {
			MerchantBean.ShopInfoBean data = shopInfoBean.getData();
			if (mShopBo == null) {
				mShopBo = new GoodsInfoBean().getData().getShopBo();
			}
			mShopBo.setShopName(data.getShopName());
			mShopBo.setAddress(data.getDetailedAddress());
			mShopBo.setPhoneNumber(data.getHotline());
			mShopBo.setLogoUrl(data.getLogo());
			mShopBo.setCountShop(shopCount );//传过来的
			mShopBo.setPhoneNumber(data.getHotline());
			//填充到数据源中显示
			mGoodsInfoBeanForPreview.getData().setShopBo(mShopBo);
		}

		refreshShopInfo(activity.mPageType);
	}

	/**
	 * The title bar, scroll view, header and bottom bar belong to the activity layout and are
	 * looked up there; the price, shop and content views come from the fragment's own view.
	 */
	private void initView(View goodsDetailView) {
		// part 1
		share_tip_goods_detail = (TextView) getActivity().findViewById(
				R.id.share_tip_goods_detail);// 分享提示
		share_goods_detail = (ImageView) getActivity().findViewById(
				R.id.share_goods_detail);// 分享

		release = (TextView) getActivity().findViewById(R.id.release);
		share_tip_goods_detail = (TextView) getActivity().findViewById(
				R.id.share_tip_goods_detail);
		// 内容
		ssv_goods_detail = (StickyScrollView) getActivity().findViewById(R.id.ssv_goods_detail);
		goods_detail_content_ll = (LinearLayout) getActivity().findViewById(R.id.goods_detail_content_ll);
		head_view_goods_detail = (RelativeLayout) getActivity().findViewById(R.id.head_view_goods_detail);
		head_view_goods_detail_sticky = (LinearLayout) getActivity().findViewById(R.id.head_view_goods_detail_sticky);
		title_goods_detail = (TextView) getActivity().findViewById(R.id.title_goods_detail);
		head_view_goods_detail_bottomline = (ImageView) getActivity().findViewById(R.id.head_view_goods_detail_bottomline);

		sticky_bitmap = (LinearLayout) findViewById(R.id.sticky_bitmap);

		goods_operate_goods_detail_rg_container = (LinearLayout) activity.findViewById(R.id.goods_operate_goods_detail_rg_container);
		goods_operate_goods_detail_rg = (RadioGroup) activity.findViewById(R.id.goods_operate_goods_detail_rg);
		up_down_goods_detail_rb = (RadioButton) activity.findViewById(R.id.up_down_goods_detail_rb);
		sale_goods_goods_detail_rb = (RadioButton) activity.findViewById(R.id.sale_goods_goods_detail_rb);
		edit_goods_detail_rb = (RadioButton) activity.findViewById(R.id.edit_goods_detail_rb);
		delete_goods_detail_rb = (RadioButton) activity.findViewById(R.id.delete_goods_detail_rb);
		special_goods_detail_rb = (RadioButton) activity.findViewById(R.id.special_goods_detail_rb);
		goods_price_area_container = (LinearLayout) findViewById(R.id.goods_price_area_container);

		// part3 price_goods_detail_container
		top_shop_info_rl = (RelativeLayout) goodsDetailView.findViewById(R.id.price_goods_detail_container_sticky);
		limit_buy_value_goods_detail_container = (LinearLayout) goodsDetailView.findViewById(R.id.limit_buy_value_goods_detail_container);
		title_aciton_info_bottom_line = (ImageView) goodsDetailView.findViewById(R.id.title_aciton_info_bottom_line);
		promotion_price_value_container = (LinearLayout) goodsDetailView.findViewById(R.id.first_price_value_container);

		// Gives the sticky header to the scroll view; changes to top mode arrive through
		// onTopBarStateChange.
		ssv_goods_detail.setTopView(goodsDetailView.getContext(),head_view_goods_detail_sticky);

		general_shop_goods_detail = (TextView) goodsDetailView.findViewById(R.id.general_shop_goods_detail);
		promotion_price_value = (TextView) goodsDetailView.findViewById(R.id.first_price_value);
		primePrice_goods_detail = (TextView) goodsDetailView.findViewById(R.id.first_price_goods_detail);
		promotion_price_unit = (TextView) goodsDetailView.findViewById(R.id.first_price_value_unit);

		summary_goods_detail = (TextView) goodsDetailView.findViewById(R.id.summary_goods_detail);
		limit_time_goods_detail = (TextView) goodsDetailView.findViewById(R.id.limit_time_goods_detail);
		shop_name_goods_detail = (TextView) goodsDetailView.findViewById(R.id.shop_name_goods_detail);
		shop_address_goods_detail = (TextView) goodsDetailView.findViewById(R.id.shop_address_goods_detail);
		goods_detail_value = (TextView) goodsDetailView.findViewById(R.id.goods_detail_value);
		goods_rule_value = (TextView) goodsDetailView.findViewById(R.id.goods_rule_value);
		enter_shop_goods_detail = (TextView) goodsDetailView.findViewById(R.id.enter_shop_goods_detail);
		up_down_days_goods_detail = (TextView) goodsDetailView.findViewById(R.id.up_down_days_goods_detail);
		special_price_shop_info = (TextView) goodsDetailView.findViewById(R.id.special_price_shop_info);
		special_primePrice_shop_info = (TextView) goodsDetailView.findViewById(R.id.second_price_goods_detail);
		coupon_summary_goods_detail = (TextView) goodsDetailView.findViewById(R.id.coupon_summary_goods_detail);

		shop_url_goods_detail = (ImageView) goodsDetailView.findViewById(R.id.shop_url_goods_detail);
		summary_goods_detail_bottomline = (ImageView) goodsDetailView.findViewById(R.id.summary_goods_detail_bottomline);
		icon_call_goods_detail = (ImageView) goodsDetailView.findViewById(R.id.icon_call_goods_detail);

		buy_goods_detail = (Button) goodsDetailView.findViewById(R.id.buy_goods_detail);
		comment_goods_detail_container = (LinearLayout) goodsDetailView.findViewById(R.id.comment_goods_detail_container);

		promotion_key = (TextView) goodsDetailView.findViewById(R.id.promotion_key);
		limit_buy_value_goods_detail = (TextView) goodsDetailView.findViewById(R.id.limit_buy_value_goods_detail);

	}

	/**
	 * Status 1 shows the sold-out action, plus a down countdown when downDays is positive. Status
	 * 3 shows the up countdown only for goods types 1 and 4. Status 2 shows edit and delete with
	 * the put-away label. The force-gone flag from setGoodsDataM1 then overrides any countdown.
	 */
	private void setBottomTabStyle() {
		if (goodsStatus == 1) {
			// downDays 下架倒计时
			up_down_goods_detail_rb.setText(soldOutMsg);
			up_down_goods_detail_rb.setChecked(true);
			activity.findViewById(R.id.edit_goods_detail_rb).setVisibility(View.GONE);
			activity.findViewById(R.id.delete_goods_detail_rb).setVisibility(View.GONE);
			gone = false;
			if (downDays > 0) {
				up_down_days_goods_detail.setVisibility(View.VISIBLE);
				String specialLimitTimeStr = "";
				up_down_days_goods_detail
						.setText(new StringBuilder(String.valueOf(com.evsarex.utils.TextUtils
								.getStringFormat(activity,
										R.string.goods_info_down_days,
										String.valueOf(downDays))))
								.append(specialLimitTimeStr).toString());
			}
		} else if (goodsStatus == 3) {
			// upDays 上架倒计时
			if (upDays > 0 && (goodsType == 1 || goodsType == 4)) {
				up_down_days_goods_detail.setVisibility(View.VISIBLE);
				up_down_days_goods_detail
						.setText(com.evsarex.utils.TextUtils.getStringFormat(
								activity, R.string.goods_info_up_days,
								String.valueOf(upDays)));
			}
		} else if (goodsStatus == 2) {
			// 下架状态
			up_down_days_goods_detail.setVisibility(View.GONE);
			activity.findViewById(R.id.edit_goods_detail_rb).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.delete_goods_detail_rb).setVisibility(View.VISIBLE);
			up_down_goods_detail_rb.setText(R.string.goods_info_putaway);
		}

		if (up_down_days_goods_detail_force_gone_tag) {
			// 该标志表示没有时间显示 强制 隐藏上下架time view
			up_down_days_goods_detail.setVisibility(View.GONE);
		}
		// The operate group stays hidden on previews (tag 100).
		if (mTag != 100) { // 不是预览

			goods_operate_goods_detail_rg.setVisibility(View.VISIBLE);// 预览商品不显示
		}
		up_down_goods_detail_rb.setOnClickListener(this);
		delete_goods_detail_rb.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Reload path used after a management action; previews (tag 100) have no server record and are
	 * not reloaded.
	 */
	private void getNetData() {
		switch (mTag) {
		case 100:
			break;
		default:
			getGoodsinfoData();
			break;
		}
	}

	/**
	 * getGoodsinfoData
	 * 
	 * [发起网络请求获取商品信息]
	 * 
	 */
	private void getGoodsinfoData() {
		// The model is created once and reused, and onDestroy cancels its request.
		if (getGoodsInfoDataModel == null) {
			getGoodsInfoDataModel = new MXBaseModel<GoodsInfoBean>(
					getApplicationContext(), GoodsInfoBean.class);
		}
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("goodsId", String.valueOf(goodsId));
		parameter.put("shopId", String.valueOf(shopId));
		parameter.put("longitude", longitude);
		parameter.put("latitude", latitude);
		// The id placeholders in the URL template are replaced, and the ids are also sent as
		// parameters; a null id becomes the text null in both.
		String spliceURL = spliceURL(URLConfig.GET_GOODS_INFO_DATA)
				.replace("goodsId_v", new StringBuilder(String.valueOf(goodsId)).toString())
				.replace("shopId_v", new StringBuilder(String.valueOf(shopId)).toString());
		getGoodsInfoDataModel.httpJsonRequest(0, spliceURL, null, 
				parameter, new MXRequestCallBack() {

					@Override
					public void receive(int httpStatusCode, Object data) {
						// instanceof already rejects null. On a good result the bean is stored,
						// the page type is recomputed from its flags and every area is redrawn
						// with that type, and then the bean is written to the cache file.
						if (data != null && data instanceof GoodsInfoBean) {
							GoodsInfoBean mBean = ((GoodsInfoBean) data);
							if (mBean.isResult()) {
								GoodsInfoBean mGoodsBean = (GoodsInfoBean) data;
								mGoodsInfoBean = mGoodsBean;
								goodsType = (int) mGoodsInfoBean.getData().getGoodsType();
								//refreshPageType
								refreshPageType(mGoodsInfoBean);
								startDisplayProxy(activity.mPageType);
								// The file name is the decimal hash of MATH followed by goodsId,
								// with SUFFIX appended, placed under CACHE_FILE_DIR in the common
								// cache path. The same goods id therefore always maps to the same
								// file.
								CACHE_FILE_NAME = (GoodsDetailFragment.this.MATH.hashCode() + goodsId) + "";
								FileOpreation.writeObjectToFile(mGoodsBean,Constant.CACHE_COMMON_PATH + CACHE_FILE_DIR,CACHE_FILE_NAME + GoodsDetailFragment.this.SUFFIX);
							} else {
								// 显示错误
							    ShowUtil.showResutToast(getActivity(),mBean.getCode());
							}
						} else {
						    ShowUtil.showHttpRequestErrorResutToast(getActivity(),httpStatusCode,data);
						}
					}
					
				});
	}
	/**
	 * [根据服务器返回的商品数据刷新pagetype]
	 * 
	 * 区分普通展示商品和特惠商品
	 * 
	 */
	protected void refreshPageType(GoodsInfoBean goodsInfoBean) {
		// isSale 1 always yields show_goods_detail, whatever the status. Otherwise
		// special_goods_detail is chosen only when the special is on, now lies in its window and
		// the status is 1; every other case yields sale_goods_detail. Example: isSale 2 and
		// isSpecial 1 inside the window with status 2 gives sale_goods_detail.
		GoodsInfoBean.GoodsInfoData goodsInfoData = goodsInfoBean.getData();
		/**
		 * 根据isSale来显示底部的bar
		 */
		if (goodsInfoData.getIsSale() == 1) {
			// 表示该商品是属于非特惠商品
			// 显示 普通底部bar
			if (goodsInfoData.getGoodsStatus() == 1) {
				activity.mPageType = "show_goods_detail";
			} else {
				activity.mPageType = "show_goods_detail";
			}
		} else {
			// 否则为特惠商品显示特惠底部bar
			if (goodsInfoData.getIsSpecial()==1 && DateUtils.refreshIsSpecialTime(goodsInfoBean.getData().getSpecialStartTime(), goodsInfoBean.getData().getSpecialEndTime(),true)) {
				// 开启中
				if (goodsInfoData.getGoodsStatus() == 1) {
					activity.mPageType = "special_goods_detail";
				} else {
					activity.mPageType = "sale_goods_detail";
				}
			} else {
				// 未开启中
				if (goodsInfoData.getGoodsStatus() == 1) {
					activity.mPageType = "sale_goods_detail";
				} else {
					activity.mPageType = "sale_goods_detail";
				}
			}
		}
	}

	@Deprecated
	public void setData(GoodsInfoBean shopInfoBean) {
		// Draws according to the current goodsType and also updates the day counters and the
		// status that setBottomTabStyle and setGoodsDataM1 read; null input or null data returns
		// early.
		if (shopInfoBean == null || shopInfoBean.getData() ==null ) {
			return;
		}
		
		GoodsInfoBean.GoodsInfoData data = shopInfoBean.getData();
		downDays = data.getDownDays();
		upDays = data.getUpDays();
		goodsStatus = (int) data.getGoodsStatus();
		if (goodsType == 1 || goodsType == 4) {
			setGoodsDataM1(data);
		} else if (goodsType == 2) {
			// Type 2 truncates the coupon price to an int before the voucher label, so 15.8 shows
			// as 15; the life-time range is formatted by TimeUtils.
			top_shop_info_rl.setVisibility(View.GONE);
			coupon_summary_goods_detail.setVisibility(View.VISIBLE);
			coupon_summary_goods_detail
					.setText(new StringBuilder(String.valueOf((int) data
							.getCouponPrice()))
							.append(getString(R.string.goods_preview_voucher))
							.toString());
			summary_goods_detail
					.setTextColor(getResources().getColor(R.color.text_color_no_click));
			String goodsStartTime = TimeUtils.timeFormatStandardToSimple(
					data.getGoodsStartTime(),
					TimeUtils.TimeFormatType.TIME_FOEMAT_Y_M_D_2);
			String goodsEndTime = TimeUtils.timeFormatStandardToSimple(
					data.getGoodsEndTime(), TimeUtils.TimeFormatType.TIME_FOEMAT_Y_M_D_2);
			summary_goods_detail.setText(new StringBuilder(
					String.valueOf(getString(R.string.goods_info_life_time)))
					.append(goodsStartTime).append("-").append(goodsEndTime)
					.toString());
		} else if (goodsType == 3) {

			// Type 3 keeps the full price text. It takes the first 10 characters of each time
			// after swapping dashes for dots, so a yyyy-MM-dd HH:mm:ss value shows as yyyy.MM.dd;
			// strings shorter than 10 characters make substring throw.
			top_shop_info_rl.setVisibility(View.GONE);
			coupon_summary_goods_detail.setVisibility(View.VISIBLE);
			coupon_summary_goods_detail.setText(new StringBuilder(String.valueOf(data.getCouponPrice()))
							.append(getString(R.string.goods_preview_discount)).toString());
			summary_goods_detail.setTextColor(getResources().getColor(R.color.text_color_no_click));
			summary_goods_detail.setText(new StringBuilder(String.valueOf(getString(R.string.goods_info_life_time))).
					append(data.getGoodsStartTime().replace("-", ".").substring(0, 10))
					.append("-")
					.append(data.getGoodsEndTime().replace("-", ".").substring(0, 10))
					.toString());

		}
		// 优惠券模块
		if (data.getGoodsBuyMax() != 0 && (goodsType == 2 || goodsType == 3)) { // 表示购买限制
			// A buy limit above 1 is shown as left text, the number and right text, for example
			// with a max of 3. A limit of 1 or below uses the plain limit-buy string. The result
			// is appended after four spaces to the down-days text.
			String specialLimitTimesValue = "";
			if (data.getGoodsBuyMax() > 1) {
				specialLimitTimesValue = getApplicationContext().getString(
						R.string.goods_info_fragment_specialbymax_left)
						+ data.getGoodsBuyMax()
						+ getApplicationContext().getString(
								R.string.goods_info_fragment_specialbymax_right);
			} else {
				specialLimitTimesValue = getString(R.string.goods_info_limit_buy);
			}
			
			String limit_buy = "";
			if (goodsType == 2 || goodsType == 3) {// 优惠券类型显示个数
				limit_buy = "    " +specialLimitTimesValue;
				up_down_days_goods_detail
						.setText(new StringBuilder(String.valueOf(com.evsarex.utils.TextUtils
								.getStringFormat(activity,
										R.string.goods_info_down_days,
										String.valueOf(downDays))))
								.append(limit_buy).toString());
			}
		}
	}

	/**
	 * setShopInfoBlock
	 * 
	 * [将数据源goodsInfoData中的ShopBo对象填充到店铺信息区域]
	 * 
	 * @param data
	 */
	private void setShopInfoBlock(GoodsInfoBean.GoodsInfoData data) {
		// Data without a ShopBo draws nothing.
		if (data == null || data.getShopBo() == null) {
			return;
		}
		// 店铺信息区域
		GoodsInfoBean.GoodsInfoData.ShopBo shopBo = data.getShopBo();
		shop_name_goods_detail.setText(shopBo.getShopName());
		shop_address_goods_detail.setText(shopBo.getAddress());

		// Concatenation turns a null logo into the text null. Any value not starting with http
		// gets the image domain as a prefix, so a relative path becomes the domain plus the path.
		String shopLogoUrl = "" + shopBo.getLogoUrl();

		if (!shopLogoUrl.startsWith("http")) {
			shopLogoUrl = URLConfig.getDomainUrl("image") + shopLogoUrl;
		}
		BaseApplication.getInstance().sImageLoader.displayImage(shopLogoUrl,shop_url_goods_detail, DisplayImageConfig.getRightAngleDisplayImageOptions());
		
		// The label shows the shop count in brackets; a count of 3 gives the label followed by
		// (3).
		general_shop_goods_detail.setText(new StringBuilder(
				String.valueOf(this.getString(R.string.goods_info_generalstore)))
				.append("(").append(shopBo.getCountShop()).append(")")
				.toString());
	}
	/**
	 * 显示轮播图和店铺信息
	 * 
	 * @param data
	 */
	@Deprecated
	private void setBannerData(GoodsInfoBean.GoodsInfoData data) {
		// 获取展示商品展示图片显示
		setImageLooper(data,activity.mPageType);

		// 店铺信息区域
		GoodsInfoBean.GoodsInfoData.ShopBo shopBo = data.getShopBo();
		// Draws the banner, shop, detail and rules at once. Unlike setShopInfoBlock, it adds the
		// domain only when the URL does not contain http anywhere, and it needs data and its
		// ShopBo to be non-null.
		MXLog.i(TAG, "shopname_shop_info:" + shop_name_goods_detail);
		MXLog.i(TAG, "shopBo:" + shopBo);
		shop_name_goods_detail.setText(shopBo.getShopName());
		shop_address_goods_detail.setText(shopBo.getAddress());

		String shopLogoUrl = com.evsarex.utils.TextUtils.getString(shopBo.getLogoUrl());
		//加载logo
		MxImageLoader sImageLoader = BaseApplication.getInstance().sImageLoader;
		if (!shopLogoUrl.contains("http")) {
			shopLogoUrl = (URLConfig.getDomainUrl("image") + shopLogoUrl);
		}
		sImageLoader.displayImage(shopLogoUrl, shop_url_goods_detail);
		general_shop_goods_detail
				.setText(new StringBuilder(
						String.valueOf(this.getString(R.string.goods_info_generalstore)))
						.append("(").append(shopBo.getCountShop()).append(")")
						.toString());

		goods_detail_value.setText(data.getGoodsDetail());
		goods_rule_value.setText(data.getGoodsRule());
		mGoodsInfoBean = this.mGoodsInfoBean;
	}

	private void setImageLooper(GoodsInfoBean.GoodsInfoData data, String pageType) {

		// Returns while the content view is missing. It also does nothing when there are no
		// pictures, which leaves the banner empty.
		if (getContentView() == null) {
			return;
		}
		if (data != null && data.getGoodsPictureJson() != null
				&& data.getGoodsPictureJson().size() > 0) {
			// Each picture gets the goods summary as its name.
			for (GoodsInfoBean.GoodsInfoData.GoodsPicture pic : data.getGoodsPictureJson()) {
				pic.setGoodsName(data.getGoodsSummary());
			}
			
			imageLooperUtil.setLoopImage(data.getGoodsPictureJson());

			imageLooperUtil.setmScaleType(ImageView.ScaleType.CENTER_CROP);
			// 以下为预览

			if ("release_show_goods_preview".equals(pageType)
					|| "release_sale_goods_preview".equals(pageType)
					|| "release_special_goods_preview"
							.equals(pageType)
					|| "edit_show_goods_preview".equals(pageType)
					|| "edit_sale_goods_preview".equals(pageType)
					|| "edit_special_goods_preview".equals(pageType)) {
				// A preview with one picture or none hides the page indicator.
				if (data.getGoodsPictureJson().size() <= 1) {
					imageLooperUtil.getViewflowindic_container().setVisibility(
							View.GONE);
				} else {
					// indic
					imageLooperUtil.getIndic().getmPaintActive()
							.setColor(getResources()
									.getColor(com.evsarex.lib.R.color.white));// 设置指示器颜色
					imageLooperUtil.getIndic().setRadius(2f);// 设置指示器半径
					imageLooperUtil.setLeftContent("");// 设置轮播图左下部消息text为空
					imageLooperUtil.setRightContent("", R.drawable.white);

				}
			} else if ("show_goods_detail".equals(pageType)) {
				// Show detail pages show the watch count with the collect icon.
				imageLooperUtil.getIndic().getmPaintActive()
						.setColor(getResources().getColor(com.evsarex.lib.R.color.white));// 设置指示器颜色
				imageLooperUtil.getIndic().setRadius(2f);// 设置指示器半径
				imageLooperUtil.setLeftContent("");// 设置轮播图左下部消息text为空
				imageLooperUtil.setRightContent(
						String.valueOf(data.getWatchNumber()) + "",
						R.drawable.ic_collect);
			} else {
				// 以下为获取详情的网络数据
				if (goodsType == 1 || goodsType == 4) {
					// 销量 收藏
					imageLooperUtil.setLeftContent(com.evsarex.utils.TextUtils.getStringFormat(
							activity, R.string.goods_info_banner_sales,
							String.valueOf(data.getSoldNumber())));

					// On sale and special pages, goods types 1 and 4 show sales on the left and
					// watches on the right, while types 2 and 3 show only visits.
					imageLooperUtil.setRightContent(
							String.valueOf(data.getWatchNumber()) + "",
							R.drawable.ic_collect);
				} else if (goodsType == 2 || goodsType == 3) {
					imageLooperUtil
							.setRightContent(com.evsarex.utils.TextUtils.getStringFormat(
									activity,
									R.string.goods_info_banner_visites, String
											.valueOf(data.getVisitNumber())));
				}
			}

			imageLooperUtil.endAutoFlowTimer();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.up_down_goods_detail_rb:
			// Status 2 or 3 means the goods are not on sale, so the dialog gets type 1 (put away),
			// and status 1 gets type 2. Delete uses type 3, closing a special uses 4 and calling
			// the hotline uses 0. Every case except the call reads mGoodsInfoBean without a check,
			// so the data must already be loaded.
			boolean isPutAway = mGoodsInfoBean.getData().getGoodsStatus()==2
			|| mGoodsInfoBean.getData().getGoodsStatus()==3;
			managerUtil.showDialog("",
					isPutAway ? 1 : 2, mGoodsInfoBean, merchantId);
			break;
		case R.id.sale_goods_goods_detail_rb://转换为特惠
			
			// Converts a show item into a sale item through the release screen, passing the
			// current data and status 1.
			Intent intent = new Intent(activity, ReleaseSaleGoodsActivity.class);
			intent.putExtra("page_type", "show_goods_to_sale_goods");
			intent.putExtra("data", mGoodsInfoBean.getData());
			intent.putExtra("merchantId", merchantId);
			intent.putExtra("goodsStatus", 1);
			startActivity(intent);//进入发布特惠商品的界面
			
			break;
		case R.id.delete_goods_detail_rb:
			managerUtil.showDialog("", 3, mGoodsInfoBean, merchantId);
			break;
		case R.id.special_goods_detail_rb://开启特惠
			// Uses the same in-window test as the special button label: an active special inside
			// its window opens the close dialog, and anything else opens OpenSpecialAcitivity.
			if(mGoodsInfoBean.getData().getIsSpecial()==1 && DateUtils.refreshIsSpecialTime(mGoodsInfoBean.getData().getSpecialStartTime(), mGoodsInfoBean.getData().getSpecialEndTime(),true)){
				//开启中 关闭特惠
				managerUtil.showDialog("", 4, mGoodsInfoBean, merchantId);
			}else {
				//关闭中 去开启特惠
				Intent intent1 = new Intent(activity,OpenSpecialAcitivity.class);
				intent1.putExtra("data", mGoodsInfoBean.getData());
				startActivity(intent1);
			}
			break;
		case R.id.icon_call_goods_detail://拨打热线电话
			if(mGoodsInfoBean != null){
				// The phone number comes from the ShopBo of the loaded bean.
				String phone = mGoodsInfoBean.getData().getShopBo().getPhoneNumber();
				managerUtil.showDialog(phone, 0, mGoodsInfoBean, merchantId);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The bottom line is always hidden. The title is shown only in top mode and is INVISIBLE
	 * otherwise, so its layout space is kept.
	 */
	private void switchBack(boolean show) {
		head_view_goods_detail_bottomline.setVisibility(View.GONE);
		title_goods_detail.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onTopBarStateChange(boolean isTopMode) {
		// Top mode from the sticky scroll view toggles both the title and the sticky copy of the
		// price area.
		switchBack(isTopMode);
		showStickyView(isTopMode);
	}

	/**
	 * showStickyView
	 * 
	 * [显示悬挂view]
	 * @param show
	 */
	private void showStickyView(boolean show) {
		if (show) {
			sticky_bitmap.setVisibility(View.VISIBLE);
		} else {
			sticky_bitmap.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		// Cancels pending requests, frees image memory and the banner adapter, and drops data
		// references before super.onDestroy.
		if (shopHomePageModel != null) {
			shopHomePageModel.cancelRequest();
		}
		if (getGoodsInfoDataModel != null) {
			getGoodsInfoDataModel.cancelRequest();
		}
		if (BaseApplication.getInstance().sImageLoader != null) {
			BaseApplication.getInstance().sImageLoader.clearMemoryCache();
		}
		
		if (imageLooperUtil != null) {
			imageLooperUtil.clearMemory();
		}
		
		managerUtil = null;
		if (imageLooperUtil != null) {
			imageLooperUtil.destroyAdapter();
			imageLooperUtil = null;
		}
		
		
		mGoodsInfoBeanForPreview = null;
		shopHomePageModel = null;
		getGoodsInfoDataModel = null;
		mGoodsInfoBeanForPreview = null;
		mShopBo = null;
		mGoodsInfoBean = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onStop() {
		// Image memory held by the banner adapter is released whenever the fragment stops.
		if (imageLooperUtil != null) {
			imageLooperUtil.getAdapter().clearImageLoaderMemory();
		}
		super.onStop();

	}

	@Override
	public void onFragmentChange() {
		// Called by GoodsManagerUtil after a change; it reloads unless the page is a preview.
		getNetData();
	}

	@Override
	public void onBack() {
		// managerUtil is null after onDestroy, hence the check.
		if (managerUtil != null) {
			managerUtil.goBackRefresh();
		}

	}

	public GoodsDetailActivity getGoodsDetailActivity() {
		return activity;
	}

	/**
	 * 预览goodsInfoBean
	 * @return
	 */
	public GoodsInfoBean getmGoodsInfoBeanForPreview() {
		return mGoodsInfoBeanForPreview;
	}

	/**
	 * 正常发布商品
	 * @return
	 */
	public GoodsInfoBean getmGoodsInfoBean() {
		return mGoodsInfoBean;
	}

	public LinearLayout getSticky_bitmap() {
		return sticky_bitmap;
	}

	/**
	 * setGoodsDataM1
	 * 
	 * [create a item template]
	 * 
	 * @param data
	 */
	@Deprecated
	private void setGoodsDataM1(final GoodsInfoBean.GoodsInfoData data) {
		/*
		 * 设置特惠商品显示 1.显示特惠价格 2.划线价格原价
		 * 若不在特惠时间内 使用普通模型显示
		 */
		String formatLimitTime = com.evsarex.utils.TextUtils.getString(data.getSpecialEndTime());
		// The limit-time text is computed only when the special end time is non-empty. Special
		// mode needs that text to be non-empty, isSpecial to be 1 and the status to be 1;
		// otherwise the plain price mode is used.
		String formatLimitTimePatten = null;
		if (formatLimitTime.length() > 0) {
			formatLimitTimePatten = DateUtils.getLimitTime(getApplicationContext(), data.getSpecialEndTime(), "yyyy-MM-dd HH:mm:ss");
		}

		if (data.getIsSpecial()==1
				&& goodsStatus == 1 && formatLimitTimePatten != null && formatLimitTimePatten.length() > 0) {

			getContentView().findViewById(R.id.promotion_key).setVisibility(
					View.VISIBLE);
			promotion_key.setVisibility(View.VISIBLE);

			limit_buy_value_goods_detail_container
					.setVisibility(View.VISIBLE);
			// 表示购买限制
			String specialLimitTimesValue = "";
			// Same buy-limit wording as setData, but based on the special buy limit.
			if (data.getSpecialBuyMax() > 1) {
				specialLimitTimesValue = getApplicationContext().getString(
						R.string.goods_info_fragment_specialbymax_left)
						+ data.getSpecialBuyMax()
						+ getApplicationContext().getString(
								R.string.goods_info_fragment_specialbymax_right);
			} else {
				specialLimitTimesValue = getString(R.string.goods_info_limit_buy);
			}
			limit_buy_value_goods_detail.setText(specialLimitTimesValue);
			up_down_days_goods_detail.setVisibility(View.GONE);// 特惠商品隐藏上下架时间
			buy_goods_detail.setVisibility(View.VISIBLE);
			buy_goods_detail.setText(getString(R.string.goods_info_buy_now));

			// density is cast to int before the multiplication, so a density of 2.75 gives 2 * 3 =
			// 6 px of padding.
			int dp3 = (int) getResources().getDisplayMetrics().density * 3;
			promotion_price_value_container.setPadding(dp3, dp3, dp3, dp3);
			promotion_price_value_container
					.setBackgroundResource(R.drawable.shape_special);// 当前数据特惠模式
																		// UI

			promotion_price_value.setVisibility(View.VISIBLE);
			promotion_price_value.setTextColor(getResources().getColor(com.evsarex.lib.R.color.white));
			promotion_price_unit.setTextColor(getResources().getColor(com.evsarex.lib.R.color.white));
			// Whole special prices drop the decimal: 99.0 shows as 99, while 99.5 stays 99.5.
			promotion_price_value
					.setText(data.getSpecialPrice() == (int) data
							.getSpecialPrice() ? new StringBuilder(
							String.valueOf((int) data.getSpecialPrice()))
							.toString() : new StringBuilder(
							String.valueOf(data.getSpecialPrice())).toString());
			promotion_price_unit
					.setText(new StringBuilder(
							String.valueOf(getString(R.string.goods_info_add_price)))
							.append(data.getCurrency()).toString());

			primePrice_goods_detail.setVisibility(View.INVISIBLE);// 占位
			special_price_shop_info.setVisibility(View.VISIBLE);
			com.evsarex.utils.TextUtils.drawMiddleLine(special_price_shop_info);
			special_price_shop_info
					.setText(new StringBuilder(String.valueOf(data.getPrice() == data
							.getPrice() ? new StringBuilder(String.valueOf(data
							.getPrice())).toString() : new StringBuilder(String
							.valueOf(data.getPrice())).toString())).append("MO")
							.toString());
			special_primePrice_shop_info.setVisibility(View.VISIBLE);
			com.evsarex.utils.TextUtils
					.drawMiddleLine(special_primePrice_shop_info);
			special_primePrice_shop_info.setText(data.getPrimePrice()
					+ data.getCurrency());

			summary_goods_detail_bottomline.setVisibility(View.VISIBLE);
			limit_time_goods_detail.setVisibility(View.VISIBLE);
			limit_time_goods_detail.setTextColor(getResources().getColor(R.color.color_special_limit_time));
			limit_time_goods_detail
					.setText(new StringBuilder(String
							.valueOf(getString(R.string.goods_info_limit_time)))
							.append(formatLimitTimePatten).toString());

			DateUtils.setLimitTimerText(getApplicationContext(),
					data.getGoodsDownTime(),
					getString(R.string.goods_info_limit_time), limit_time_goods_detail);

			up_down_days_goods_detail_force_gone_tag = true;// 强制隐藏上下架 view
															// 避免和limit时间 冲突显示

		} else {
			// 普通模式 隐藏特惠元素
			promotion_key.setVisibility(View.INVISIBLE);
			// Plain mode shows the normal buy label and a red price with a struck-through prime
			// price, and hides the buy limit and the limit time.
			buy_goods_detail.setVisibility(View.VISIBLE);
			buy_goods_detail.setText(getString(R.string.goods_info_buy));

			special_price_shop_info.setVisibility(View.INVISIBLE);
			special_primePrice_shop_info.setVisibility(View.INVISIBLE);

			promotion_price_value_container.setPadding(0, 0, 0, 0);
			promotion_price_value_container
					.setBackgroundResource(com.evsarex.lib.R.color.white);
			promotion_price_value.setTextColor(Color.RED);
			promotion_price_unit.setTextColor(Color.RED);

			promotion_price_value
					.setText(data.getPrice() == data.getPrice() ? new StringBuilder(
							String.valueOf(data.getPrice())).toString()
							: new StringBuilder(String.valueOf(data.getPrice()))
									.toString());
			promotion_price_unit.setText(new StringBuilder(
					String.valueOf(getString(R.string.goods_info_add_price)))
					.append(data.getCurrency()).toString());
			primePrice_goods_detail.setVisibility(View.VISIBLE);
			primePrice_goods_detail.setText("" + data.getPrimePrice());
			com.evsarex.utils.TextUtils.drawMiddleLine(primePrice_goods_detail);

			limit_buy_value_goods_detail_container.setVisibility(View.GONE);// 购买限制
																			// 隐藏
			title_aciton_info_bottom_line.setVisibility(View.VISIBLE);
			// up_down_days
			if (goodsStatus == 1) {
				// Countdown text: status 1 shows down days, status 3 shows up days, and any other
				// status hides it.
				up_down_days_goods_detail.setVisibility(View.VISIBLE);
				up_down_days_goods_detail
						.setText(com.evsarex.utils.TextUtils.getStringFormat(activity,
								R.string.goods_info_down_days,
								String.valueOf(downDays)));
			} else if (goodsStatus == 3) {
				up_down_days_goods_detail.setVisibility(View.VISIBLE);
				up_down_days_goods_detail
						.setText(com.evsarex.utils.TextUtils.getStringFormat(activity,
								R.string.goods_info_up_days,
								String.valueOf(upDays)));
			} else {
				up_down_days_goods_detail.setVisibility(View.GONE);// 已经是下架状态
																	// view隐藏
			}
			summary_goods_detail_bottomline.setVisibility(View.GONE);
			limit_time_goods_detail.setVisibility(View.GONE);
		}

		// The summary text is set in both modes.
		summary_goods_detail.setText(data.getGoodsSummary());

	}

}

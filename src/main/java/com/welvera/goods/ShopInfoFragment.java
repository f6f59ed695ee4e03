/*
 * Shows one goods item's detail page and its bottom management bar, filling the fragment's views
 * from a GoodsInfoBean. The item comes from one of two sources: in preview mode (argument tag 100)
 * it is the bean passed in the arguments, and otherwise it is fetched from the goods-info endpoint
 * through MXBaseModel. Every response and the preview data go through setData, which picks one of
 * three layouts by goodsType. setData then runs setBottomTabStyle, which sets the management
 * buttons by goodsStatus. Clicks on those buttons and on the phone icon are handed to
 * GoodsManagerUtil, which calls back into onFragmentChange to reload the data.
 */
package com.welvera.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvera.goods.GoodsInfoActivity.OnBackListerner;
import com.welvera.goods.bean.GoodsInfoBean;
import com.welvera.goods.bean.GoodsInfoBean.GoodsInfoData;
import com.welvera.goods.bean.GoodsInfoBean.GoodsInfoData.ShopBo;
import com.welvera.goods.bean.MerchantBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseFragment;
import com.evsarex.base.MxImageLoader;
import com.evsarex.config.Constant;
import com.evsarex.config.URLConfig;
import com.evsarex.interfaces.ScrollBarListener;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.utils.TimeUtils;
import com.evsarex.lib.utils.TimeUtils.TimeFormatType;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.DateUtils;
import com.evsarex.utils.FileOpreation;
import com.evsarex.utils.GoodsInfoBannerUtil;
import com.evsarex.utils.GoodsManagerUtil;
import com.evsarex.utils.GoodsManagerUtil.OnFragmentChangeListener;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.evsarex.view.StickyScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情页
 * 
 */
public class ShopInfoFragment extends MopalBaseFragment implements
		OnClickListener, MXRequestCallBack, ScrollBarListener,
		OnCheckedChangeListener, OnFragmentChangeListener, OnBackListerner {

	// 粘性布局
	private StickyScrollView mPsv_walk_follow_info;
	// 商业信息
	private LinearLayout headview_walkinfo;
	// HeadView的分割线
	private ImageView line_header_walk_info;
	/**
	 * Shop logo; setData and setBannerData load it through the shared image loader from the
	 * resolved logo URL.
	 */
	private ImageView shopicon_shop_info;
	// 门店的总个数
	private TextView generalstore_shopinfo;
	// 上方的现价
	private TextView price_shop_info;
	// 原价
	private TextView primePrice_shop_info;
	// 价格后的描述tag
	private TextView add_shop_info;
	// 商品的描述
	private TextView introduce_shop_info;
	// 限时的时间
	private TextView limit_time_shop_info;
	// 店面的名字
	private TextView shopname_shop_info;
	// 店面的地址
	private TextView address_shop_info;
	// 商家上下架通知
	private TextView banner_updown_days_shop_info;
	// 商家头部信息的切换
	private RelativeLayout top_shop_info_rl;
	// 普通商品的详情
	private TextView goodsdetail_shopinfo;
	// 普通商品的规则
	private TextView goodsrule_shopinfo;
	// 进入商家首页
	private TextView shop_shopinfo;
	// 限时购买的原来的售价
	private TextView special_price_shop_info;
	// 特惠的原来的原价
	private TextView special_primePrice_shop_info;
	/**
	 * Phone icon; onClick passes the shop's phone number to GoodsManagerUtil with dialog type 0.
	 */
	private ImageView call_shop_info;
	private ImageView line_shop_info;
	/**
	 * Action button; setData labels it buy-now in the special-offer layout and plain buy
	 * otherwise.
	 */
	private Button follow_shop_info;
	// 券的标题
	private TextView voucher_title_shop_info;
	/**
	 * Evaluation block; getData hides it in preview mode.
	 */
	private LinearLayout goodse_valuate_shop_info;

	// 限时购买的tag
	private TextView specialprice_shop_info;
	/**
	 * Divider under the special-offer title row; made visible in the non-special layout.
	 */
	private ImageView title_aciton_info_bottom_line;
	/**
	 * Container of the special-offer title row; shown only when a special offer is active,
	 * otherwise GONE.
	 */
	private LinearLayout title_aciton_info_container;
	/**
	 * Text of the special-offer title row, built from the per-user special buy limit.
	 */
	private TextView title_action_info;

	/**
	 * Set to true by the special-offer branch of setData, and nothing here clears it. From then on
	 * setBottomTabStyle hides the up/down-days banner on every render for this fragment instance.
	 */
	private boolean banner_updown_days_shop_info_force_gone_tag;

	/**
	 * Wrapper around the price row; it gets padding and the special shape background only for an
	 * active special offer, and zero padding on white otherwise.
	 */
	private LinearLayout special_price_shop_info_ll;

	// 轮播图片
	private GoodsInfoBannerUtil bannerUtil;

	// 底部的控制radio 的 button
	private RadioGroup control_goods_info;
	/**
	 * Toggle that takes the item on or off shelf; its label depends on goodsStatus and the click
	 * opens dialog type 1 or 2.
	 */
	private RadioButton rb_up_down_goods_info;
	/**
	 * Delete button; the click opens dialog type 3, and it is visible only while goodsStatus is 2.
	 */
	private RadioButton rb_delete_goods_info;

	// 底部控制按钮编辑,上下架,删除 的处理工具
	private GoodsManagerUtil managerUtil;

	/**
	 * Read from the "goodsPreviewTag" argument. 100 selects preview mode, where data comes from
	 * the arguments and no goods-info request is sent; any other value fetches from the server.
	 */
	private int mTag;

	/**
	 * Bean received in preview mode; setData renders it directly, and the shop-info callback
	 * renders it again.
	 */
	private GoodsInfoBean mGoodsInfoBeanForPreview;

	/**
	 * Read only from the arguments in network mode, so it stays null in preview; it is passed to
	 * every GoodsManagerUtil dialog.
	 */
	private String merchantId;

	// 商品信息接口的model
	private MXBaseModel<GoodsInfoBean> getGoodsInfoDataModel;
	// 加入收藏的model
	private MXBaseModel<MXBaseBean> addCollectionCNTModel;
	// 取消收藏的model
	private MXBaseModel<MXBaseBean> reduceCollectionCNTModel;

	/**
	 * Last bean rendered by setData. The edit launcher, the up/down and delete dialogs and the
	 * phone dialog all read it, so before the first render they see null.
	 */
	private GoodsInfoBean shopInfoBean;
	/**
	 * Fallback shop data, used whenever the rendered GoodsInfoData carries no ShopBo of its own;
	 * in preview mode getShopInfo fills it.
	 */
	private ShopBo shopBo;

	// 商品信息接口的参数、
	private String shopId;
	/**
	 * Together with shopId, fills the goods-info URL placeholders and request body, the collection
	 * requests and the cache file name.
	 */
	private String goodsId;
	/**
	 * Longitude and latitude come only from the arguments and are sent unchanged with the
	 * goods-info request; they can be null.
	 */
	private String longitude;
	private String latitude;

	/**
	 * Host activity cast to GoodsInfoActivity, which assumes this fragment is only ever hosted
	 * there; initView and the button wiring look up views through it.
	 */
	private GoodsInfoActivity activity;

	public ShopInfoFragment() {
	}

	/**
	 * The call order matters. initData sets activity and the argument fields, and initView needs
	 * activity to find the bottom bar; initEvent attaches listeners to those views; readCache
	 * starts the first data load, and onResume calls getData again afterwards.
	 */
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);

		setContentView(R.layout.fragment_shop_info);
		initData();
		initView(getContentView());
		initEvent();
		readCache();
	}

	private void initEvent() {
		generalstore_shopinfo.setOnClickListener(this);
		call_shop_info.setOnClickListener(this);
		shop_shopinfo.setOnClickListener(this);

		mPsv_walk_follow_info.setScrollBarListener(this);

		control_goods_info.setOnCheckedChangeListener(this);
		// The edit button sits in the activity's layout, not the fragment's. It opens
		// ReleaseCouponActivity with editFlag true and, once a bean has been rendered, that bean's
		// data under "data".
		activity.findViewById(R.id.rb_edit_goods_info).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						Intent intent = new Intent(getActivity(), ReleaseCouponActivity.class);
						if (shopInfoBean != null
								&& shopInfoBean.getData() != null) {
							intent.putExtra("data", shopInfoBean.getData());
						}
						intent.putExtra("editFlag", true);
						startActivity(intent);
					}
				});
	}

	/**
	 * Defaults to 1 until arguments or setData provide a value. 1, 2 and 3 each get their own
	 * handling in setBottomTabStyle and setData, and other values fall through with no bottom-bar
	 * change.
	 */
	private int goodsStatus = 1;
	/**
	 * Set only from the arguments in initData; setData reads it but never updates it. 1 and 4 use
	 * the priced layout, 2 the cash voucher layout and 3 the discount layout.
	 */
	private int goodsType;
	private int downDays;
	private int upDays;
	private String soldOutMsg;

	/**
	 * Reads the launch arguments into fields. Any exception, such as a null arguments bundle, is
	 * caught and printed; the ids then stay null and goodsStatus stays 1, while the manager and
	 * banner helpers are still created.
	 */
	private void initData() {
		activity = (GoodsInfoActivity) getActivity();
		soldOutMsg = getString(R.string.goods_info_sold_out);
		try {
			Bundle bundle = getArguments();
			mTag = bundle.getInt("goodsPreviewTag");
			Log.i("mTag", mTag + "");
			switch (mTag) {
			// Preview: the goods id, status and type come from the passed bean, and shopId from an
			// int argument. A missing shopId becomes the string "-1".
			case 100:
				// 直接获取预览数据
				mGoodsInfoBeanForPreview = (GoodsInfoBean) bundle
						.getSerializable("goodsInfoBean");
				if (mGoodsInfoBeanForPreview != null) {
					GoodsInfoData goodsInfoData = mGoodsInfoBeanForPreview
							.getData();
					shopBo = goodsInfoData.getShopBo();
					shopId = bundle.getInt("shopId", -1) + "";
					goodsId = goodsInfoData.getGoodsId();
					goodsStatus = (int) goodsInfoData.getGoodsStatus();
					goodsType = (int) goodsInfoData.getGoodsType();
					MXLog.i(TAG, "initData()" + "shopBo:" + shopBo);
					// The shop is fetched from the shop home page endpoint when the preview bean
					// has no ShopBo or has an empty shop name. A missing ShopBo is first replaced
					// by the one from a new GoodsInfoBean, so the callback has an object to write
					// into.
					if (null == shopBo || shopBo.getShopName() == null
							|| shopBo.getShopName().length() == 0) {
						// 既然shop为空,那就初始化一个
						if (shopBo == null) {
							shopBo = new GoodsInfoBean().getData().getShopBo();
						}
						getShopInfo();
						MXLog.i(TAG, "initData()" + "shopBo:" + shopBo);
					}
				}
				break;
			default:
				// Network mode: every value comes from the arguments. goodsStatus defaults to 1
				// and goodsType to 0 when absent.
				goodsId = bundle.getString("goodsId");
				shopId = bundle.getString("shopId");
				longitude = bundle.getString("longitude");
				latitude = bundle.getString("latitude");
				merchantId = bundle.getString("merchantId");
				goodsStatus = bundle.getInt("goodsStatus", 1);
				goodsType = bundle.getInt("goodsType", 0);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		managerUtil = new GoodsManagerUtil(activity);
		managerUtil.setOnFragmentChangeListener(this);
		
		bannerUtil = new GoodsInfoBannerUtil(activity, this);
	}

	/**
	 * Created lazily on the first getShopInfo call and cancelled in onDestroy.
	 */
	private MXBaseModel<MerchantBean> shopHomePageModel;

	/**
	 * Requests the shop home page for shopId, sending 0 for both coordinates. The callback copies
	 * the result into shopBo and renders the preview bean again.
	 */
	private void getShopInfo() {
		if (null == shopHomePageModel) {
			shopHomePageModel = new MXBaseModel<MerchantBean>(
					getApplicationContext(), MerchantBean.class);
		}
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("id", shopId);
		parameter.put("longitude", 0);
		parameter.put("latitude", 0);
		shopHomePageModel.httpJsonRequest(0, spliceURL(URLConfig.SHOP_HOME_PAGE),
				null, parameter, new MXRequestCallBack() {

					@Override
					public void receive(int errorNo, Object bean) {
						// The response is acted on only for a nonzero errorNo. A MerchantBean is
						// applied, any other object shows the service-error toast, and errorNo 0
						// leaves everything unchanged.
						if (errorNo != 0) {
							if (bean instanceof MerchantBean) {
								MerchantBean shopInfoBean = (MerchantBean) bean;
								setShopBo(shopInfoBean);
							} else {
								ShowUtil.showToast(getActivity(),
										getResources()
												.getString(
														R.string.warning_service_error));
							}
						}
					}
				});
	}

	/**
	 * Copies name, detailed address, hotline, logo and shop count into the shared shopBo. When the
	 * response or its data is null it copies nothing, but it still calls setData, which needs
	 * mGoodsInfoBeanForPreview to be non-null.
	 */
	private void setShopBo(MerchantBean shopInfoBean) {
		if (shopInfoBean != null && shopInfoBean.getData() != null) {
			MerchantBean.ShopInfoBean shopInfo = shopInfoBean.getData();
			shopBo.setShopName(shopInfo.getShopName());
			shopBo.setAddress(shopInfo.getDetailedAddress());
			shopBo.setPhoneNumber(shopInfo.getHotline());
			shopBo.setLogoUrl(shopInfo.getLogo());
			shopBo.setCountShop(shopInfo.getShopCount());
			shopBo.setPhoneNumber(shopInfo.getHotline());
		}
		setData(mGoodsInfoBeanForPreview);
	}

	/**
	 * 初始化控件的view 若是初始化了布局，那么使用本结构进行操作控件
	 */
	private void initView(View view) {

		// 获取粘性布局的控件
		mPsv_walk_follow_info = (StickyScrollView) getActivity()
				.findViewById(R.id.psv_shopinfo);

		// The sticky header and its divider live in the activity's layout, so they are looked up
		// through getActivity() rather than the fragment view.
		headview_walkinfo = (LinearLayout) getActivity().findViewById(
				R.id.headview_walkinfo);

		top_shop_info_rl = (RelativeLayout) view
				.findViewById(R.id.top_shop_info_rl);

		title_aciton_info_container = (LinearLayout) view
				.findViewById(R.id.title_aciton_info_container);

		title_aciton_info_bottom_line = (ImageView) view
				.findViewById(R.id.title_aciton_info_bottom_line);

		special_price_shop_info_ll = (LinearLayout) view
				.findViewById(R.id.special_price_shop_info_ll);

		line_header_walk_info = (ImageView) getActivity().findViewById(
				R.id.line_header_walk_info);

		// 粘性效果，传入头部的view
		mPsv_walk_follow_info.setTopView(view.getContext(), headview_walkinfo);

		// 门店的个数
		generalstore_shopinfo = (TextView) view
				.findViewById(R.id.generalstore_shopinfo);

		// 上方的现价
		price_shop_info = (TextView) view.findViewById(R.id.price_shop_info);

		// 底部的原价
		primePrice_shop_info = (TextView) view
				.findViewById(R.id.primePrice_shop_info);

		// 现价后面的单位
		add_shop_info = (TextView) view.findViewById(R.id.add_shop_info);

		// 商品的简述
		introduce_shop_info = (TextView) view
				.findViewById(R.id.introduce_shop_info);

		// 限时的时间
		limit_time_shop_info = (TextView) view
				.findViewById(R.id.limit_time_shop_info);

		// 商家店面的姓名
		shopname_shop_info = (TextView) view
				.findViewById(R.id.shopname_shop_info);

		// 商家的地址
		address_shop_info = (TextView) view
				.findViewById(R.id.address_shop_info);

		// 商品的详情
		goodsdetail_shopinfo = (TextView) view
				.findViewById(R.id.goodsdetail_shopinfo);

		// 普通商品的购买规则
		goodsrule_shopinfo = (TextView) view
				.findViewById(R.id.goodsrule_shopinfo);

		shop_shopinfo = (TextView) view.findViewById(R.id.shop_shopinfo);

		banner_updown_days_shop_info = (TextView) view
				.findViewById(R.id.banner_updown_days_shop_info);

		special_price_shop_info = (TextView) view
				.findViewById(R.id.special_price_shop_info);

		special_primePrice_shop_info = (TextView) view
				.findViewById(R.id.special_primePrice_shop_info);

		voucher_title_shop_info = (TextView) view
				.findViewById(R.id.voucher_title_shop_info);

		shopicon_shop_info = (ImageView) view
				.findViewById(R.id.shopicon_shop_info);

		line_shop_info = (ImageView) view.findViewById(R.id.line_shop_info);

		// 获取底部的两个radioButton
		control_goods_info = (RadioGroup) activity
				.findViewById(R.id.control_goods_info);
		rb_up_down_goods_info = (RadioButton) activity
				.findViewById(R.id.rb_up_down_goods_info);

		rb_delete_goods_info = (RadioButton) activity
				.findViewById(R.id.rb_delete_goods_info);

		follow_shop_info = (Button) view.findViewById(R.id.follow_shop_info);
		goodse_valuate_shop_info = (LinearLayout) view
				.findViewById(R.id.goodsevaluate_shopinfo);

		call_shop_info = (ImageView) view.findViewById(R.id.call_shop_info);

		// 仅限tag
		specialprice_shop_info = (TextView) view
				.findViewById(R.id.specialprice_shop_info);

		// 限时购买
		title_action_info = (TextView) view
				.findViewById(R.id.title_action_info);

	}

	/**
	 * 实现底部的编辑和上下架、删除的按钮样式
	 */
	private void setBottomTabStyle() {

		// Status 1 gives the toggle the sold-out label, checks it, and hides edit and delete. The
		// down-days banner is shown only when downDays is positive; for example, downDays 3 fills
		// goods_info_down_days with "3".
		if (goodsStatus == 1) {
			rb_up_down_goods_info.setText(soldOutMsg);
			rb_up_down_goods_info.setChecked(true);
			activity.findViewById(R.id.rb_edit_goods_info).setVisibility(
					View.GONE);
			activity.findViewById(R.id.rb_delete_goods_info).setVisibility(
					View.GONE);
			gone = false;
			if(downDays > 0) {
				banner_updown_days_shop_info.setVisibility(View.VISIBLE);
				String limit = "";
				banner_updown_days_shop_info.setText(TextUtils.getStringFormat(activity, R.string.goods_info_down_days, String.valueOf(downDays)) + limit);
			}
		} else if (goodsStatus == 3) {
			// For status 3 the up-days banner appears only when upDays is positive and the goods
			// type is 1 or 4.
			if (upDays > 0) {
				if (goodsType == 1
						|| goodsType == 4) {
					banner_updown_days_shop_info.setVisibility(View.VISIBLE);
					banner_updown_days_shop_info.setText(TextUtils
							.getStringFormat(activity,
									R.string.goods_info_up_days,
									String.valueOf(upDays)));
				}
			}
		} else if (goodsStatus == 2) {
			// Status 2 hides the banner, reveals edit and delete, and labels the toggle with the
			// put-away text.
			banner_updown_days_shop_info.setVisibility(View.GONE);
			activity.findViewById(R.id.rb_edit_goods_info).setVisibility(
					View.VISIBLE);
			activity.findViewById(R.id.rb_delete_goods_info).setVisibility(
					View.VISIBLE);
			rb_up_down_goods_info.setText(R.string.goods_info_putaway);
		}
		// Applied after the status branches so that a special-offer render always ends with the
		// banner hidden, whatever the status branch did.
		if (banner_updown_days_shop_info_force_gone_tag) {
			banner_updown_days_shop_info.setVisibility(View.GONE);
		}
		// The management bar becomes visible only outside preview mode; in preview it is never
		// made visible here.
		if (mTag != 100) {
			control_goods_info.setVisibility(View.VISIBLE);
		}
		// The listeners are attached on every render. That is harmless, because setOnClickListener
		// replaces the previous listener.
		rb_up_down_goods_info.setOnClickListener(this);
		rb_delete_goods_info.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		
		super.onResume();
		// The data is reloaded on every resume, so changes made in other screens show up when the
		// user returns.
		getData();
	}


	/**
	 * 根据类型获取网络数据商品信息数据;
	 */
	private void getData() {
		// Preview mode renders the stored bean and then hides the toggle and the evaluation block;
		// it requires the preview bean to be non-null. Network mode sends the request, and receive
		// renders the result.
		switch (mTag) {
		case 100:
			setData(mGoodsInfoBeanForPreview);
			rb_up_down_goods_info.setVisibility(View.GONE);
			goodse_valuate_shop_info.setVisibility(View.GONE);
			break;
		default:
			if (getGoodsInfoDataModel == null)
				getGoodsInfoDataModel = new MXBaseModel<GoodsInfoBean>(
						getApplicationContext(), GoodsInfoBean.class); // 获得商品信息数据
			Map<String, Object> parameter = new HashMap<String, Object>();
			// String.valueOf turns a null id into the text "null" instead of failing.
			parameter.put("goodsId", String.valueOf(goodsId));
			parameter.put("shopId", String.valueOf(shopId));
			parameter.put("longitude", longitude);
			parameter.put("latitude", latitude);
			String url = URLConfig.GET_GOODS_INFO_DATA;
			// The template's goodsId_v and shopId_v tokens are replaced with the current ids after
			// the base URL is spliced in.
			url = spliceURL(url).replace("goodsId_v", goodsId + "").replace(
					"shopId_v", shopId + "");
			getGoodsInfoDataModel.httpJsonRequest(0, url, null, parameter, this);
			break;
		}
	}

	/**
	 * 获取商品信息回调
	 * 
	 * @param goodsInfoBean
	 */
	public void setData(GoodsInfoBean goodsInfoBean) {
		// The bean itself must be non-null, and a bean with null data leaves the screen untouched.
		// The day counts and goodsStatus are refreshed from the data, while goodsType keeps its
		// argument value.
		GoodsInfoData goodsInfoData = goodsInfoBean.getData();
		if (goodsInfoData != null) {
			downDays = goodsInfoData.getDownDays();
			upDays = goodsInfoData.getUpDays();
			goodsStatus = (int) goodsInfoData.getGoodsStatus();
			MXLog.i(TAG, "setData:" + "goodsType" + goodsType);
			if (goodsType == 1
					|| goodsType == 4) {
				String endTime = TextUtils.getString(goodsInfoData
						.getSpecialEndTime());
				String limitTime = null;
				// The remaining-time text is computed only when the end time is non-empty. It is
				// parsed with the yyyy-MM-dd HH:mm:ss pattern.
				if (endTime.length() > 0) {
					limitTime = DateUtils.getLimitTime(getApplicationContext(),
							goodsInfoData.getSpecialEndTime(),
							"yyyy-MM-dd HH:mm:ss");
				}
				// 限时抢购的是否需要显示标志
				if (goodsInfoData.getIsSpecial() == 1
						&& goodsStatus == 1 && limitTime != null
						&& limitTime.length() > 0) {
					getContentView().findViewById(R.id.specialprice_shop_info)
							.setVisibility(View.VISIBLE);
					specialprice_shop_info.setVisibility(View.VISIBLE);

					title_aciton_info_container.setVisibility(View.VISIBLE);

					String action = "";
					// A special buy limit above 1 gives left text plus the number plus right text;
					// for example, 3 puts "3" between the two resource strings. A limit of 0 or 1
					// uses the generic limit-buy text.
					if (goodsInfoData.getSpecialBuyMax() > 1) {
						action = getApplicationContext().getString(
								R.string.goods_info_fragment_specialbymax_left)
								+ goodsInfoData.getSpecialBuyMax()
								+ getApplicationContext()
										.getString(
												R.string.goods_info_fragment_specialbymax_right);
					} else {
						action = getString(R.string.goods_info_limit_buy);
					}
					title_action_info.setText(action);

					banner_updown_days_shop_info.setVisibility(View.GONE);

					follow_shop_info.setVisibility(View.VISIBLE);
					follow_shop_info.setText(getString(R.string.goods_info_buy_now));

					// 特价区域的内边距
					int padding = (int) getResources().getDisplayMetrics().density * 3;
					special_price_shop_info_ll.setPadding(padding, padding,
							padding, padding);

					special_price_shop_info_ll
							.setBackgroundResource(R.drawable.shape_special);
					
					price_shop_info.setVisibility(View.VISIBLE);
					price_shop_info.setTextColor(getResources().getColor(
							com.evsarex.lib.R.color.white));
					add_shop_info.setTextColor(getResources().getColor(
							com.evsarex.lib.R.color.white));

					// Whole-valued prices lose their decimal part: 25.0 shows "25", while 25.5
					// shows "25.5".
					price_shop_info
							.setText(goodsInfoData.getSpecialPrice() == (int) goodsInfoData
									.getSpecialPrice() ? (int) goodsInfoData
									.getSpecialPrice() + ""
									: goodsInfoData.getSpecialPrice() + "");
					add_shop_info.setText(getString(R.string.goods_info_add_price)
							+ goodsInfoData.getCurrency());
					// INVISIBLE keeps the prime price's space in the row, where GONE would remove
					// it, while the special row carries the struck prices.
					primePrice_shop_info.setVisibility(View.INVISIBLE);
					special_price_shop_info.setVisibility(View.VISIBLE);
					TextUtils.drawMiddleLine(special_price_shop_info);
					// The regular price shown next to the special price uses the same whole-number
					// rule plus a fixed "MO" suffix; for example, 120.0 becomes "120MO".
					special_price_shop_info
							.setText((goodsInfoData.getPrice() == (int) goodsInfoData
									.getPrice() ? (int) goodsInfoData.getPrice()
									+ ""
									: goodsInfoData.getPrice() + "") + "MO");

					special_primePrice_shop_info.setVisibility(View.VISIBLE);
					TextUtils.drawMiddleLine(special_primePrice_shop_info);
					special_primePrice_shop_info
							.setText(goodsInfoData.getPrimePrice()
									+ goodsInfoData.getCurrency());

					line_shop_info.setVisibility(View.VISIBLE);

					limit_time_shop_info.setVisibility(View.VISIBLE);
					limit_time_shop_info.setTextColor(getResources().getColor(
							R.color.color_special_limit_time));

					limit_time_shop_info
							.setText(getString(R.string.goods_info_limit_time)
									+ limitTime);
					// The same view and label go to DateUtils.setLimitTimerText after the static
					// text is set, so the view already shows a label before the timer logic runs.
					DateUtils.setLimitTimerText(getApplicationContext(),
							goodsInfoData.getSpecialEndTime(),
							getString(R.string.goods_info_limit_time),
							limit_time_shop_info);
					banner_updown_days_shop_info_force_gone_tag = true;
				} else {

					// Plain layout: the special marker and the struck special prices are hidden,
					// and red current and unit text sit on a white, unpadded background.
					specialprice_shop_info.setVisibility(View.INVISIBLE);

					follow_shop_info.setVisibility(View.VISIBLE);
					follow_shop_info.setText(getString(R.string.goods_info_buy));

					special_price_shop_info.setVisibility(View.INVISIBLE);
					special_primePrice_shop_info.setVisibility(View.INVISIBLE);

					special_price_shop_info_ll.setPadding(0, 0, 0, 0);

					special_price_shop_info_ll
							.setBackgroundResource(com.evsarex.lib.R.color.white);

					price_shop_info.setTextColor(Color.RED);
					add_shop_info.setTextColor(Color.RED);

					price_shop_info
							.setText(goodsInfoData.getPrice() == (int) goodsInfoData
									.getPrice() ? goodsInfoData.getPrice()
									+ "" : goodsInfoData.getPrice() + "");
					add_shop_info.setText(getString(R.string.goods_info_add_price)
							+ goodsInfoData.getCurrency());

					primePrice_shop_info.setVisibility(View.VISIBLE);
					primePrice_shop_info.setText(goodsInfoData.getPrimePrice()
							+ "");
					TextUtils.drawMiddleLine(primePrice_shop_info);

					title_aciton_info_container.setVisibility(View.GONE);

					title_aciton_info_bottom_line.setVisibility(View.VISIBLE);

					// In this layout the banner is chosen by status alone: down days for 1, up
					// days for 3, hidden otherwise. Unlike setBottomTabStyle, it does not check
					// that the counts are positive.
					if (goodsStatus == 1) {
						banner_updown_days_shop_info.setVisibility(View.VISIBLE);
						banner_updown_days_shop_info.setText(TextUtils
								.getStringFormat(activity,
										R.string.goods_info_down_days,
										String.valueOf(downDays)));
					} else if (goodsStatus == 3) {
						banner_updown_days_shop_info.setVisibility(View.VISIBLE);
						banner_updown_days_shop_info.setText(TextUtils
								.getStringFormat(activity,
										R.string.goods_info_up_days,
										String.valueOf(upDays)));
					} else {
						banner_updown_days_shop_info.setVisibility(View.GONE);
					}

					line_shop_info.setVisibility(View.GONE);

					limit_time_shop_info.setVisibility(View.GONE);

				}

				introduce_shop_info.setText(goodsInfoData.getGoodsSummary());

			} else if (goodsType == 2) { // 现金券
				// Cash voucher: the shop header row is hidden and the title shows the coupon value
				// cut to an int, so 50.8 shows as "50". Validity dates are reformatted through
				// TimeUtils.
				top_shop_info_rl.setVisibility(View.GONE);
				voucher_title_shop_info.setVisibility(View.VISIBLE);
				voucher_title_shop_info.setText((int) goodsInfoData.getCouponPrice() + getString(R.string.goods_preview_voucher));
				introduce_shop_info.setTextColor(getResources().getColor(R.color.text_color_no_click));
				String startTime = TimeUtils.timeFormatStandardToSimple(goodsInfoData.getGoodsStartTime(), TimeFormatType.TIME_FOEMAT_Y_M_D_2);
				String endTime = TimeUtils.timeFormatStandardToSimple(goodsInfoData.getGoodsEndTime(), TimeFormatType.TIME_FOEMAT_Y_M_D_2);
				introduce_shop_info.setText(getString(R.string.goods_info_life_time) + startTime + "-" + endTime);
			} else if (goodsType == 3) {	//折扣券
				top_shop_info_rl.setVisibility(View.GONE);
				voucher_title_shop_info.setVisibility(View.VISIBLE);
				// Discount voucher: the coupon value is shown as a double, so 8.5 stays "8.5".
				// Each date has its dashes replaced with dots and is cut to 10 characters, turning
				// "2015-06-13 10:00:00" into "2015.06.13"; a date shorter than 10 characters
				// throws.
				voucher_title_shop_info.setText(goodsInfoData.getCouponPrice() + getString(R.string.goods_preview_discount));
				introduce_shop_info.setTextColor(getResources().getColor(R.color.text_color_no_click));
				introduce_shop_info.setText(getString(R.string.goods_info_life_time) + goodsInfoData.getGoodsStartTime().replace("-", ".").substring(0, 10) + "-" + goodsInfoData.getGoodsEndTime().replace("-", ".").substring(0, 10));
			}
			// For vouchers with a nonzero buy limit, the banner text becomes the down-days text
			// plus four spaces and the limit text. Its visibility is not changed here and is
			// settled in setBottomTabStyle.
			if (goodsInfoData.getGoodsBuyMax() != 0) {
				if (goodsType == 2
						|| goodsType == 3) {
					String action;
					if (goodsInfoData.getGoodsBuyMax() > 1) {
						action = getApplicationContext().getString(
								R.string.goods_info_fragment_specialbymax_left)
								+ goodsInfoData.getGoodsBuyMax()
								+ getApplicationContext()
										.getString(
												R.string.goods_info_fragment_specialbymax_right);
					} else {
						action = getString(R.string.goods_info_limit_buy);
					}
					if (goodsType == 2
							|| goodsType == 3) {
						action = "    " + action;
						banner_updown_days_shop_info.setText(TextUtils
								.getStringFormat(activity,
										R.string.goods_info_down_days,
										String.valueOf(downDays)) + action);
					}
				}
			}
			

			// The banner runs before the shop header below. Both write the shop name, address,
			// logo, store count, detail and rule, so the values written here are the ones that
			// remain.
			setBannerData(goodsInfoData);

			GoodsInfoData.ShopBo shopBo = goodsInfoData.getShopBo() != null ? goodsInfoData.getShopBo() : this.shopBo;
			shopname_shop_info.setText(shopBo.getShopName());
			address_shop_info.setText(shopBo.getAddress());
			// Concatenating with "" turns a null logo into "null". Any URL not starting with http
			// gets the image domain prefixed; for example, "logo/a.jpg" becomes the image domain
			// followed by "logo/a.jpg".
			String url = "" + shopBo.getLogoUrl();
			if (!url.startsWith("http")) {
				url = URLConfig.getDomainUrl("image") + url;
			}
			BaseApplication.getInstance();
			BaseApplication.sImageLoader
					.displayImage(url, shopicon_shop_info);
			generalstore_shopinfo
					.setText(getString(R.string.goods_info_generalstore) + "("
							+ shopBo.getCountShop() + ")");
			goodsdetail_shopinfo.setText(goodsInfoData.getGoodsDetail());
			goodsrule_shopinfo.setText(goodsInfoData.getGoodsRule());
			// The bean is stored before setBottomTabStyle, so the button handlers it enables act
			// on this render's data.
			this.shopInfoBean = goodsInfoBean;
			setBottomTabStyle();

		}

	}

	/**
	 * The image carousel is filled only when the picture list is non-empty. Types 1 and 4 show
	 * sales on the left and the watch count with the collect icon on the right, while vouchers
	 * show only the visit count on the right.
	 */
	private void setBannerData(GoodsInfoData goodsInfoData) {
		if (goodsInfoData.getGoodsPictureJson().size() > 0) {
			bannerUtil.setLoopImage(goodsInfoData.getGoodsPictureJson());
			if (goodsType == 1 || goodsType == 4) {
				bannerUtil
						.setLeftContent(TextUtils.getStringFormat(activity,
								R.string.goods_info_banner_sales,
								String.valueOf(goodsInfoData.getSoldNumber())));
				bannerUtil.setRightContent(String.valueOf(goodsInfoData
						.getWatchNumber()), R.drawable.ic_collect);
			} else if (goodsType == 2
					|| goodsType == 3) {
				bannerUtil
						.setRightContent(TextUtils.getStringFormat(activity,
								R.string.goods_info_banner_visites,
								String.valueOf(goodsInfoData.getVisitNumber())));
			}
		}

		GoodsInfoData.ShopBo shopBo = goodsInfoData.getShopBo() != null ? goodsInfoData.getShopBo() : this.shopBo;
		MXLog.i(TAG, "shopname_shop_info:" + shopname_shop_info);
		MXLog.i(TAG, "shopBo:" + shopBo);
		shopname_shop_info.setText(shopBo.getShopName());
		address_shop_info.setText(shopBo.getAddress());
		String url = TextUtils.getString(shopBo.getLogoUrl());
		BaseApplication.getInstance();
		MxImageLoader imageLoader = BaseApplication.sImageLoader;
		// Here the domain is prefixed when "http" appears nowhere in the URL, which is a looser
		// test than the startsWith check in setData.
		if (!url.contains("http")) {
			url = URLConfig.getDomainUrl("image") + url;
		}
		imageLoader.displayImage(url, shopicon_shop_info);
		generalstore_shopinfo
				.setText(getString(R.string.goods_info_generalstore) + "("
						+ shopBo.getCountShop() + ")");
		goodsdetail_shopinfo.setText(goodsInfoData.getGoodsDetail());
		goodsrule_shopinfo.setText(goodsInfoData.getGoodsRule());

		this.shopInfoBean = shopInfoBean;
	}

	/**
	 * Builds a sample bean with a fixed price, currency, summary, shop and rules. It also starts
	 * getShopInfo, whose callback renders mGoodsInfoBeanForPreview, not the bean returned here.
	 */
	public GoodsInfoBean getTestData() {
		GoodsInfoBean goodsInfoBean = new GoodsInfoBean();
		GoodsInfoData goodsInfoData = goodsInfoBean.getData();
		goodsInfoData.setPrice(100);
		goodsInfoData.setCurrency("¥");
		goodsInfoData.setPrimePrice(200.0);
		goodsInfoData.setGoodsDownTime("2015-06-13");
		goodsInfoData.setGoodsSummary("商品介绍示例茶饮双人奶茶套餐，不限时段通用，免费WIFI，（商品介绍）");
		// 回到getShopInfo获取门店信息（门店名、门店logo、门店地址、商家货品总数）
		getShopInfo();

		GoodsInfoData.ShopBo shopBo = goodsInfoData.getShopBo();
		shopBo.setShopName("示例茶饮（示例店）");
		shopBo.setAddress("示例区示例路100号");
		shopBo.setDistance(0);
		shopBo.setPhoneNumber("1234567890");
		shopBo.setLogoUrl("http://image.dev.example/logo/1428891184763.jpg");
		shopBo.setCountShop(20);

		goodsInfoData
				.setGoodsDetail("在2.14号之前，在深圳示例茶饮各分店均可享用双人奶茶套餐，欢迎使用。");
		goodsInfoData
				.setGoodsRule("• 有效期：2014.8.19-2015.2.14 \n• 使用规则：无需预约，消费高峰时可能需要排队。\n• 可叠加使用。\n• 不兑现、不找零。\n• 团购用户不可同时享受商家其他优惠。\n• 不兑现、不找零。\n• 团购用户不可同时享受商家其他优惠。");

		return goodsInfoBean;
	}

	// 点击商品详情页面的一些按钮
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.rb_up_down_goods_info:
			// The toggle opens dialog type 1 when the item's status is 2 and type 2 for any other
			// status. The delete button opens type 3, and the phone icon opens type 0 with the
			// number.
			managerUtil.showDialog("",
					goodsStatus == 2 ? 1
							: 2, shopInfoBean,
					merchantId);
			MXLog.i(TAG, "R.id.rb_up_down_goods_info:" + "shopInfoBean:"
					+ shopInfoBean);
			break;
		case R.id.rb_delete_goods_info:
			managerUtil.showDialog("", 3, shopInfoBean,
					merchantId);
			break;
		case R.id.call_shop_info:
			// The call dialog opens only after a render, and it reads the phone number from the
			// rendered bean's own ShopBo, not the fallback shopBo.
			if (shopInfoBean != null) {
				String phoneNumber = shopInfoBean.getData().getShopBo()
						.getPhoneNumber();
				managerUtil.showDialog(phoneNumber, 0,
						shopInfoBean, merchantId);
			}
			break;
		}

	}

	/**
	 * At the top the header turns white and shows its divider; elsewhere it takes the top_tm
	 * colour and the divider is hidden.
	 */
	private void switchBack(boolean top) {
		headview_walkinfo.setBackgroundColor(getResources().getColor(
				top ? com.evsarex.lib.R.color.white : R.color.top_tm));
		if (top) {
			line_header_walk_info.setVisibility(View.VISIBLE);
		} else {
			line_header_walk_info.setVisibility(View.GONE);
		}

	}

	@Override
	public void onTopBarStateChange(boolean top) {
		switchBack(top);
	}

	@Override
	public void receive(int errorNo, Object bean) {
		// As in getShopInfo, only a nonzero errorNo is handled. A GoodsInfoBean is rendered and
		// then serialized to disk, any other object shows the service-error toast, and errorNo 0
		// is ignored.
		if (errorNo != 0) {
			if (bean instanceof GoodsInfoBean) {
				GoodsInfoBean shopInfoBean = (GoodsInfoBean) bean;
				setData(shopInfoBean);
				// The int hash of MATH is concatenated with goodsId as text, so each goods id gets
				// its own file ending in ".mx" under CACHE_COMMON_PATH followed directly by
				// "shopinfo".
				CACHE_FILE_NAME = MATH.hashCode() + goodsId;
				FileOpreation.writeObjectToFile(shopInfoBean, Constant.CACHE_COMMON_PATH + CACHE_FILE_DIR, CACHE_FILE_NAME + SUFFIX);
			} else {
				ShowUtil.showToast(getActivity(),
						getResources().getString(R.string.warning_service_error));
			}
		}
	}
	
	/**
	 * These constants build the cache path used in receive; CACHE_FILE_NAME is rewritten on each
	 * successful response.
	 */
	private final String SUFFIX = ".mx"; 
	private final String MATH = "@evsarex"; 
	private final String CACHE_FILE_DIR = "shopinfo";
	private String CACHE_FILE_NAME = MATH;
	private String TAG = "ShopInfoFragment";
	boolean gone;

	/**
	 * Nothing is read from disk; this calls getData, which repeats the network or preview load.
	 */
	public void readCache() {
		getData();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	// 加入收藏
	private void addCollectioncnt(final View v) {
		// Created lazily, then reused, and cancelled in onDestroy.
		if (null == addCollectionCNTModel) {
			addCollectionCNTModel = new MXBaseModel<MXBaseBean>(
					getApplicationContext(), MXBaseBean.class);
		}
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("goodsId", goodsId);
		parameter.put("shopId", shopId);
		addCollectionCNTModel.httpJsonRequest(
				2,
				URLConfig.ADD_COLLECTIONCNT, parameter, null,
				new MXRequestCallBack() {

					@Override
					public void receive(int errorNo, Object bean) {
						// Here an errorNo other than -1 counts as a response. With a true result,
						// the count stored in the view's tag goes up by one and is written back to
						// the banner's right text and tag. A false result shows the code's toast
						// through the activity, and a null bean shows the empty-response toast.
						if (errorNo != -1) {
							if (bean != null) {
								MXBaseBean baseBean = (MXBaseBean) bean;
								if (baseBean.isResult()) {
									// The tag must hold an integer or its string form; a null or
									// non-numeric tag makes Integer.valueOf throw.
									int count = Integer.valueOf(v.getTag() + "");
									bannerUtil
											.setRightContent(String
													.valueOf(count + 1),
													R.drawable.ic_collected);

									if (bannerUtil.getRightTextView() != null) {
										bannerUtil.getRightTextView().setTag(
												count + 1);
									}
								} else if (activity != null) {	
									activity.showResutToast(baseBean.getCode());
								}

							} else {
								ShowUtil.showToast(activity,
										R.string.mx_server_string_null);
							}
						} else {
							ShowUtil.showToast(activity, R.string.mx_server_error);
						}
					}
				});

	}

	// 取消收藏
	private void reduceCollectioncnt(final View v) {
		if (null == reduceCollectionCNTModel) {
			reduceCollectionCNTModel = new MXBaseModel<MXBaseBean>(
					getApplicationContext(), MXBaseBean.class);
		}
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("goodsId", goodsId);
		parameter.put("shopId", shopId);
		reduceCollectionCNTModel.httpJsonRequest(
				2,
				URLConfig.REDUCE_COLLECTIONCNT, parameter, null,
				new MXRequestCallBack() {

					@Override
					public void receive(int errorNo, Object bean) {
						// Mirrors addCollectioncnt with the count going down by one. On success it
						// also shows the shop_info_collected_first toast and keeps the collected
						// icon.
						if (errorNo != -1) {
							if (bean != null) {
								MXBaseBean baseBean = (MXBaseBean) bean;
								if (baseBean.isResult()) {
									int count = Integer.valueOf(v.getTag() + "");
									bannerUtil
											.setRightContent(String
													.valueOf(count - 1),
													R.drawable.ic_collected);
									if (bannerUtil.getRightTextView() != null) {
										bannerUtil.getRightTextView().setTag(
												count - 1);
									}
									ShowUtil.showToast(activity, R.string.shop_info_collected_first);
								}  else if (activity != null) {
									activity.showResutToast(baseBean.getCode());
								}
							} else {
								ShowUtil.showToast(activity,
										R.string.mx_server_string_null);
							}
						} else {
							ShowUtil.showToast(activity, R.string.mx_server_error);
						}
					}

				});

	}

	@Override
	public void onDestroy() {
		// Each request model that was created is cancelled, so no callback touches the views after
		// destruction. The banner helper then releases its images before the base class tears
		// down.
		if (null != shopHomePageModel) {
			shopHomePageModel.cancelRequest();
		}
		if (null != getGoodsInfoDataModel) {
			getGoodsInfoDataModel.cancelRequest();
		}
		if (null != addCollectionCNTModel) {
			addCollectionCNTModel.cancelRequest();
		}
		if (null != reduceCollectionCNTModel) {
			reduceCollectionCNTModel.cancelRequest();
		}
		if (null != bannerUtil) {
			bannerUtil.clearMemory();
		}
		super.onDestroy();
	}

	/**
	 * Called by GoodsManagerUtil after a management action, so the page reloads with the new
	 * status.
	 */
	@Override
	public void onFragmentChange() {
		getData();
	}

	/**
	 * Back navigation is handed to GoodsManagerUtil.goBackRefresh.
	 */
	@Override
	public void onBack() {
		managerUtil.goBackRefresh();
	}

}

/*
 * Builds the price area of a goods preview or detail screen. getPriceAreaView inflates the given
 * layout, takes the activity and two GoodsInfoBean instances from the fragment, and picks one of
 * three private fillers by the page-type string. Each filler looks up TextViews by id and writes
 * price, summary, day counts and buy-limit text into them. The fillers read the activity field set
 * by getPriceAreaView, so they depend on that call running first. The static
 * getGoodsDetailPageType turns a list item's goods type and sale flag into one of the page-type
 * strings that getPriceAreaView matches.
 */
package com.welvera.goods.tools;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvera.goods.GoodsDetailActivity;
import com.welvera.goods.GoodsDetailFragment;
import com.welvera.goods.bean.GoodsBean;
import com.welvera.goods.bean.GoodsInfoBean;
import com.evsarex.promo.R;
import com.evsarex.utils.DateUtils;
import com.evsarex.utils.TextUtils;

public class GoodsDetailHelper {

	/**
	 * Reassigned on every getPriceAreaView call and used by the fillers for string lookups, so a
	 * helper instance carries the state of its latest call.
	 */
	private GoodsDetailActivity activity;
	/**
	 * Preview page types read this bean, while detail page types read mGoodsInfoBean.
	 */
	private GoodsInfoBean mGoodsInfoBeanForPreview;
	private GoodsInfoBean mGoodsInfoBean;

	
	/**
	 * 获得商品详细页，根据不同类型 进来的Bean不同设置不同价格区域视图
	 * 
	 * @param goodsDetailFragment
	 * @return
	 */
	public LinearLayout getPriceAreaView(GoodsDetailFragment goodsDetailFragment, int linearLayoutresource, ViewGroup root, String pageType) {

		// These three fields must be set before any filler runs, because the fillers read them
		// rather than taking them as parameters.
		activity = goodsDetailFragment.getGoodsDetailActivity();
		mGoodsInfoBeanForPreview = goodsDetailFragment.getmGoodsInfoBeanForPreview();
		mGoodsInfoBean = goodsDetailFragment.getmGoodsInfoBean();

		// attachToRoot is false, so root only supplies layout params and the caller must add the
		// returned container to a parent itself.
		LinearLayout priceResourcesContainer = (LinearLayout) LayoutInflater.from(activity).inflate(linearLayoutresource, root, false);
		priceResourcesContainer.findViewById(R.id.price_goods_detail_container_sticky);

		// Passes if either bean exists, but each branch reads one specific bean, so the bean that
		// matches pageType must be non-null or the filler fails on getData.
		if (mGoodsInfoBean != null || mGoodsInfoBeanForPreview != null) {
			// 显示集中预览
			if (pageType.equals("release_show_goods_preview") || pageType.equals("edit_show_goods_preview")) {
				getReleaseShowGoodsPreviewPriceBlock(priceResourcesContainer, mGoodsInfoBeanForPreview);
				// 显示集中详情
			} else if (pageType.equals("show_goods_detail")) {
				getReleaseShowGoodsPreviewPriceBlock(priceResourcesContainer, mGoodsInfoBean);

				// 特惠集中预览
			} else if (pageType.equals("release_sale_goods_preview") || pageType.equals("edit_sale_goods_preview")) {
				getReleaseSaleGoodsPreviewPriceBlock(priceResourcesContainer, pageType, mGoodsInfoBeanForPreview);
				// 特惠集中详情
			} else if (pageType.equals("sale_goods_detail")) {
				getReleaseSaleGoodsPreviewPriceBlock(priceResourcesContainer, pageType, mGoodsInfoBean);

				// 特卖集中预览
			} else if (pageType.equals("release_special_goods_preview") || pageType.equals("edit_special_goods_preview")) {
				getReleaseSpecialGoodsPreviewPriceBlock(priceResourcesContainer, pageType, mGoodsInfoBeanForPreview);
				// 进来是特卖商品详情
			} else if (pageType.equals("special_goods_detail")) {
				getReleaseSpecialGoodsPreviewPriceBlock(priceResourcesContainer, pageType, mGoodsInfoBean);

			}
			goodsDetailFragment.getSticky_bitmap();

		}

		// Returned even when both beans are null, in which case it holds only the inflated
		// layout's own content.
		return priceResourcesContainer;
	}
	

	/**
	 * 发布商品
	 * <p>
	 * 商品集中预览及详情的价格区域
	 * 
	 * @param priceResourcesContainer
	 *            价格区域视图容器
	 * @param mGoodsInfoBean
	 *            商品数据
	 */
	private void getReleaseShowGoodsPreviewPriceBlock(LinearLayout priceResourcesContainer, GoodsInfoBean mGoodsInfoBean) {
		TextView priceView = (TextView) priceResourcesContainer.findViewById(R.id.price_release_show_goods_preview);
		TextView unitLeftView = (TextView) priceResourcesContainer.findViewById(R.id.price_left_unit_release_show_goods_preview);
		TextView detailView = (TextView) priceResourcesContainer.findViewById(R.id.summary_goods_detail);
		unitLeftView.setText(activity.getResources().getString(R.string.goods_currency));
		// Concatenating with "" turns the price into a String; passing a number straight to
		// setText would be read as a resource id.
		priceView.setText("" + mGoodsInfoBean.getData().getPrimePrice());
		detailView.setText(mGoodsInfoBean.getData().getGoodsSummary());
	}

	/**
	 * 
	 * 特惠集中预览
	 * <p>
	 * 特惠集中预览及详情的价格区域
	 * 
	 * @param priceResourcesContainer
	 *            价格区域视图容器
	 * @param pageType
	 *            页面类型
	 * @param bean
	 *            商品数据
	 */
	private void getReleaseSaleGoodsPreviewPriceBlock(LinearLayout priceResourcesContainer, String pageType, GoodsInfoBean bean) {

		// Goods types 1 and 4 share the exchange-style layout, and every other type goes to the
		// default branch.
		int type = (int) bean.getData().getGoodsType();
		switch (type) {
		case 1:
		case 4:
			// 商品兑换预览 用favourableTextView显示兑换信息
			TextView pricePreview = (TextView) priceResourcesContainer.findViewById(R.id.price_release_show_goods_preview);
			// 设置兑换价格
			pricePreview.setText(bean.getData().getPrice() + activity.getString(R.string.goods_unit_ingot));

			TextView primePriceView = (TextView) priceResourcesContainer.findViewById(R.id.prime_price_release_show_goods_preview);
			// The prime price gets the currency string as a prefix and is struck through, so it
			// reads as the original price next to the exchange price.
			primePriceView.setText(activity.getString(R.string.goods_currency) + bean.getData().getPrimePrice());
			// 设置中画线
			TextUtils.drawMiddleLine(primePriceView);

			TextView unitRightView = (TextView) priceResourcesContainer.findViewById(R.id.price_right_unit_release_show_goods_preview);
			unitRightView.setText(activity.getResources().getString(R.string.release_goods_pirze_unit));
			TextView lifeTime = (TextView) priceResourcesContainer.findViewById(R.id.summary_goods_detail);
			lifeTime.setText(bean.getData().getGoodsSummary());
			TextView updownDays = (TextView) priceResourcesContainer.findViewById(R.id.banner_updown_days_shop_info);

			/**
			 * 如果是详情页，需要显示还有几天下架
			 */
			if (pageType.equals("sale_goods_detail")) {
				// Status 1 shows the days left before removal, status 3 shows the days until
				// listing, and status 2 hides the view; any other status leaves the visibility the
				// layout defines.
				long goodsStatus = bean.getData().getGoodsStatus();
				int goodsDownDays = bean.getData().getDownDays();
				int goodsUpDays = bean.getData().getUpDays();
				if (goodsStatus == 1L) {
					// A count of zero or less leaves the view as inflated, so no "0 days" text
					// appears.
					if (goodsDownDays > 0) {
						updownDays.setVisibility(View.VISIBLE);
						updownDays.setText(TextUtils.getStringFormat(activity, R.string.goods_info_down_days, String.valueOf(goodsDownDays)));
					}// 如果为0就不显示
				} else if (goodsStatus == 3L) {
					if (goodsUpDays > 0 && (type == 1 || type == 4)) {
						updownDays.setVisibility(View.VISIBLE);
						updownDays.setText(TextUtils.getStringFormat(activity, R.string.goods_info_up_days, String.valueOf(goodsUpDays)));
					}
				} else if (goodsStatus == 2L) {
					updownDays.setVisibility(View.GONE);
				}
			} else {
				// Pages that are not the sale detail page always hide the up/down days view.
				updownDays.setVisibility(View.GONE);
			}
			break;

		default:
			GoodsInfoBean.GoodsInfoData data = bean.getData();
			int goodsDownDays = data.getDownDays();
			int goodsUpDays = data.getUpDays();
			int status = (int) data.getGoodsStatus();

			TextView favourableTextView = (TextView) priceResourcesContainer.findViewById(R.id.coupon_summary_goods_detail);
			// The life-time text set below replaces '-' with '.' and keeps the first ten
			// characters of each time, so a time string shorter than ten characters throws
			// StringIndexOutOfBoundsException.
			TextView standardPrice = (TextView) priceResourcesContainer.findViewById(R.id.summary_goods_detail);
			TextView downPrice = (TextView) priceResourcesContainer.findViewById(R.id.up_down_days_goods_detail);
			// 设置商品有效期
			standardPrice.setText(activity.getString(R.string.goods_info_life_time) + data.getGoodsStartTime().replace("-", ".").substring(0, 10) + "-"
					+ data.getGoodsEndTime().replace("-", ".").substring(0, 10));
			// 设置优惠券或折扣需要展示的文字
			if (type == 2) {
				// For vouchers (type 2) the int cast drops any fraction of the coupon price, while
				// discounts (type 3) show the raw value, so 8.5 stays 8.5.
				favourableTextView.setText((int) data.getCouponPrice() + activity.getString(R.string.goods_preview_voucher));
			} else if (type == 3) {
				favourableTextView.setText(data.getCouponPrice() + activity.getString(R.string.goods_preview_discount));
			}
			// Suffix for the buy limit; it stays empty when buyMax is 0, so only the day text is
			// shown.
			String left = "";
			// 设置还有几天优惠(只针对特惠商品类型)
			if (type == 2 || type == 3) {
				// 每人限购文字追加在上下架天数之后
				long buyMax = data.getGoodsBuyMax();
				if (buyMax != 0) {
					// A limit above 1 gives left text + n + right text, for example a limit of 3
					// puts 3 between the two strings; 1 and any negative value use the single-item
					// limit string instead.
					if (buyMax > 1) {
						left = activity.getString(R.string.goods_info_fragment_specialbymax_left) + buyMax + activity.getString(R.string.goods_info_fragment_specialbymax_right);
					} else {
						left = activity.getString(R.string.goods_info_limit_buy);
					}
					// The four spaces separate the limit text from the day text it is appended to.
					left = "    " + left;
				}
				// Statuses other than 1 and 3 never set downPrice, so the limit suffix is not
				// shown for them either.
				if (status == 1) {

					downPrice.setText(TextUtils.getStringFormat(activity, R.string.goods_info_down_days, String.valueOf(goodsDownDays)) + left);
				} else if (status == 3) {
					downPrice.setText(TextUtils.getStringFormat(activity, R.string.goods_info_up_days, String.valueOf(goodsUpDays)) + left);
				}
			}
			break;
		}

	}

	/**
	 * 特卖集中预览
	 * <p>
	 * 特卖集中预览及详情的价格区域
	 * 
	 * @param priceResourcesContainer
	 *            价格区域视图容器
	 * @param pageType
	 *            页面类型
	 * @param bean
	 *            商品数据
	 */
	private void getReleaseSpecialGoodsPreviewPriceBlock(LinearLayout priceResourcesContainer, String pageType, GoodsInfoBean bean) {

		TextView specailPriceView = (TextView) priceResourcesContainer.findViewById(R.id.special_price_release_show_goods_preview);

		TextView priceView = (TextView) priceResourcesContainer.findViewById(R.id.price_release_show_goods_preview);
		// The regular price is shown with the ingot unit and struck through, so the special price
		// below stands out as the current one.
		priceView.setText(bean.getData().getPrice() + activity.getString(R.string.goods_unit_ingot));
		// 设置中画线
		TextUtils.drawMiddleLine(priceView);
		TextView priceNoteView = (TextView) priceResourcesContainer.findViewById(R.id.prime_price_release_show_goods_preview);

		// The prime price is struck through too, this time with the yuan unit.
		priceNoteView.setText(bean.getData().getPrimePrice() + activity.getString(R.string.goods_unit_yuan));
		// 设置中画线
		TextUtils.drawMiddleLine(priceNoteView);

		TextView special_buy = (TextView) priceResourcesContainer.findViewById(R.id.buy_button);
		special_buy.setText(R.string.goods_info_buy_now);

		// The int cast drops any fraction of the special price before the ingot unit is appended.
		specailPriceView.setText((int) bean.getData().getSpecialPrice() + activity.getString(R.string.goods_unit_ingot));
		TextView priceUnitView = (TextView) priceResourcesContainer.findViewById(R.id.special_price_right_unit_release_show_goods_preview);
		priceUnitView.setText(activity.getResources().getString(R.string.release_goods_pirze_unit));
		TextView detailView = (TextView) priceResourcesContainer.findViewById(R.id.summary_goods_detail);
		detailView.setText(bean.getData().getGoodsSummary());

		// The boolean passed below is false for any page type containing "preview", so preview
		// pages and detail pages use the timer differently.
		TextView limitTime = (TextView) priceResourcesContainer.findViewById(R.id.limit_time_goods_detail);
		// 兼容预览页
		DateUtils.setLimitTimerText(activity, bean.getData().getSpecialEndTime(), !pageType.contains("preview"), 102, activity.getString(R.string.goods_info_limit_time), limitTime);
		long buyMax = bean.getData().getSpecialBuyMax();
		// The limit text is set only for a positive limit; zero or negative leaves the view as
		// inflated.
		if (buyMax > 0) {
			String buyNumStr;
			if (buyMax > 1) {
				buyNumStr = activity.getString(R.string.goods_info_fragment_specialbymax_left) + bean.getData().getSpecialBuyMax() + activity.getString(R.string.goods_info_fragment_specialbymax_right);
			} else {
				buyNumStr = activity.getString(R.string.goods_info_limit_buy);
			}
			((TextView) priceResourcesContainer.findViewById(R.id.limit_buy_value_goods_detail)).setText(buyNumStr);

		}
	}

	/**
	 * 根据商品类型和是否特惠返回详情页类型
	 */

	public static String getGoodsDetailPageType(GoodsBean.ListData.GoodsData item) {
		// Stays "no_define" for goods types other than 1 and 4, or for sale flags other than 1 and
		// 2; getPriceAreaView matches no branch for it.
		String goodsType = "no_define";
		
		// Only exchange-style types 1 and 4 get a page type, where a sale flag of 1 selects the
		// show detail page and 2 selects the sale detail page.
		if (item.getGoodsType() == 1 || item.getGoodsType() == 4) {
			if (item.getIsSale() == 1) {

				goodsType = "show_goods_detail";

			} else if (item.getIsSale() == 2) {

				goodsType = "sale_goods_detail";
			}

		}
		return goodsType;
	}
}

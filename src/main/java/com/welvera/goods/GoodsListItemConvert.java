/*
 * Static helpers that bind one goods row in a list and attach its touch handlers. convertView
 * fills the thumbnail, name, counter, sale tag, status views and price from a GoodsData item. It
 * can also set a click that opens GoodsDetailActivity. startActivityForResult sets a click that
 * opens the same screen with a request code instead. setOnItemLongClick shows the goods management
 * popup. Because rows are recycled views, each branch sets visibility explicitly rather than
 * relying on defaults.
 */
package com.welvera.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.goods.bean.GoodsBean;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.DisplayImageConfig;
import com.evsarex.lib.view.gridpasswordview.Util;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.DateUtils;
import com.evsarex.utils.GoodsManagerUtil;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class GoodsListItemConvert {
    private static String TAG = "GoodsListItemConvert";

    /**
     * Same as the full overload with doClick true, so tapping the row opens the detail screen.
     */
    public static void convertView(final Context context,ViewHolder helper, final GoodsBean.ListData.GoodsData item) {
        convertView(context,helper,item,true);
    }
    /**
     * 是否需要支持点击，如果不需要点击，需要手动跟据GoodsDetailActivity的逻辑进行跳转
     * @param context
     * @param helper
     * @param item
     * @param doClick
     */
    public static void convertView(final Context context,ViewHolder helper, final GoodsBean.ListData.GoodsData item, boolean doClick) {
        // The thumbnail is requested at 80dp square, converted to pixels for this context.
        int width = Util.dp2px(context, 80);
        int heigth = Util.dp2px(context, 80);
        String logoUrl = item.getLogoUrl();
        BaseApplication.sImageLoader.displayThumbnailImage(logoUrl,
                                                           (ImageView) helper.getView(R.id.pic_goodsmanager_item),
                                                           DisplayImageConfig.getGoodsListImageOptions(), width,
                                                           heigth);

        // 名称
        helper.setText(R.id.name_goodsmanager_item, item.getGoodsSummary());
        int salesKey = R.string.sales_goodsmanager;
        int salesValue = 0;
        if (item.getGoodsType() == 1 || item.getGoodsType() == 4) {// 现金券
            
        }
        if (item.getGoodsType() == 2) {
        }
        // Picks the counter label and value. When isSale is 2, types 1 and 4 show sold count and
        // other types show coupon-get count. Any other isSale shows page views. For example,
        // isSale 1 with type 1 shows visitNumber under the pageview label.
        if (item.getIsSale() == 2){
            if (item.getGoodsType() == 1 || item.getGoodsType() == 4) {
                salesKey = R.string.sales_goodsmanager;
                salesValue = item.getSoldNumber();
            } else {
                salesKey = R.string.get_count_goodsmanager;
                salesValue = item.getCouponGetCnt();
            }
            
        }
        else {
            salesKey = R.string.pageview_goodsmanager;
            salesValue = item.getVisitNumber();
        }
        helper.setText(R.id.sales_goodsmanager_item,
                       TextUtils.getStringByIdFormat(context, salesKey, String.valueOf(salesValue)));

        // The show-goods tag appears for every isSale value except 2.
        if (item.getIsSale() == 2){
            helper.getView(R.id.show_goods_tag_goodsmanager_item).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.show_goods_tag_goodsmanager_item).setVisibility(View.VISIBLE);
        }
        // Every status sets the stock, recommend and special views, since rows are recycled.
        switch (item.getGoodsStatus()) {
            case 1:// 在售
                // Stock and days-left lines appear only when isSale is 2; otherwise both are
                // hidden.
                if (item.getIsSale() == 2){
                    helper.getView(R.id.stock_goodsmanager_item).setVisibility(View.VISIBLE);
                    helper.setText(R.id.stock_goodsmanager_item,
                                   TextUtils.getStringByIdFormat(context, R.string.stock_goodsmanager,
                                                                 String.valueOf(item.getNowGoodsStock())));
                    helper.getView(R.id.downday_goodsmanager_item).setVisibility(View.VISIBLE);
                    helper.setText(R.id.downday_goodsmanager_item,
                                   TextUtils.getStringByIdFormat(context, R.string.downdays_goodsmanager,
                                                                 String.valueOf(item.getDownDays())));
                } else {
                    helper.getView(R.id.stock_goodsmanager_item).setVisibility(View.GONE);
                    helper.getView(R.id.downday_goodsmanager_item).setVisibility(View.GONE);
                }
                TextView price = (TextView) helper.getView(R.id.price_goodsmanager_item);
                price.setTextColor(context.getResources().getColor(R.color.color_red));
                
                if (item.getIsRecommend() == 1){
                    helper.getView(R.id.goods_is_recommend).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.goods_is_recommend).setVisibility(View.GONE);
                }
                // The special badge needs both the isSpecial flag and DateUtils confirming the
                // special window; either failing hides it.
                if (item.getIsSpecial() == 1 && DateUtils.refreshIsSpecialTime(item.getSpecialStartTime(), item.getSpecialEndTime(), true)){
                    helper.getView(R.id.goods_is_special).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.goods_is_special).setVisibility(View.GONE);
                }
                
                break;
            case 2: // 已下架
                // Hides all four status views and greys the price.
                helper.getView(R.id.downday_goodsmanager_item) .setVisibility(View.GONE);
                helper.getView(R.id.stock_goodsmanager_item).setVisibility(View.GONE);
                helper.getView(R.id.goods_is_recommend).setVisibility(View.GONE);
                helper.getView(R.id.goods_is_special).setVisibility(View.GONE);
                TextView price2 = (TextView) helper.getView(R.id.price_goodsmanager_item);
                price2.setTextColor(context.getResources().getColor(R.color.text_color_mark)); 
                break;
            case 3: // 已售完
                // Status 3 reuses the down-day view to show the up-days text set below.
                helper.getView(R.id.downday_goodsmanager_item) .setVisibility(View.VISIBLE);
                helper.getView(R.id.stock_goodsmanager_item).setVisibility(View.GONE);
                helper.getView(R.id.goods_is_recommend).setVisibility(View.GONE);
                helper.getView(R.id.goods_is_special).setVisibility(View.GONE);
                TextView price3 = (TextView) helper.getView(R.id.price_goodsmanager_item);
                price3.setTextColor(context.getResources().getColor(R.color.color_red));
                helper.setText(R.id.downday_goodsmanager_item,
                               TextUtils.getStringByIdFormat(context, R.string.updays_goodsmanager,
                                                             String.valueOf(item.getUpDays())));
                break;

            // For any other status, the stock, days, recommend and special views keep whatever the
            // recycled row last had.
            default:
                break;
        }

        // 只有现金券显示价格
        if (item.getGoodsType() == 1 || item.getGoodsType() == 4) {// 现金券
            helper.getView(R.id.price_goodsmanager_item).setVisibility(View.VISIBLE);
            helper.getView(R.id.currency_goodsmanager_item).setVisibility(View.VISIBLE);
            if (item.getIsSale() == 2){
                // While the special window holds, the row shows the special price; otherwise it
                // shows the regular price. Both add a "+" currency line ending in 1.
                if (item.getIsSpecial() == 1 && DateUtils.refreshIsSpecialTime(item.getSpecialStartTime(), item.getSpecialEndTime(), true)){
                    // The int cast drops any fraction, so a special price of 12.9 shows as 12
                    // before the unit.
                    helper.setText(R.id.price_goodsmanager_item, (int) item.getSpecialPrice()+context.getString(R.string.goods_unit_ingot));
                    helper.setText(R.id.currency_goodsmanager_item, "+"+context.getString(R.string.coupon_cash_symol)+"1");
                } else {
                    helper.setText(R.id.price_goodsmanager_item, item.getPrice()+context.getString(R.string.goods_unit_ingot));
                    helper.setText(R.id.currency_goodsmanager_item, "+"+context.getString(R.string.coupon_cash_symol)+"1");
                }
            } else {
                // When isSale is not 2, the prime price is shown after the cash symbol and the
                // currency line is emptied.
                helper.setText(R.id.price_goodsmanager_item,  context.getString(R.string.coupon_cash_symol) + ShowUtil.subZeroAndDot(item.getPrimePrice() + ""));
                helper.setText(R.id.currency_goodsmanager_item, "");
            }
            
        } else {
            helper.getView(R.id.price_goodsmanager_item).setVisibility(View.GONE);
            helper.getView(R.id.currency_goodsmanager_item).setVisibility(View.GONE);
        }

        // With doClick false, no listener is set here and the caller must handle navigation.
        if (doClick) {
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    Intent intent = new Intent();
                    intent.setClass(context, GoodsDetailActivity.class);
                    Bundle bean = new Bundle();
                    // Location is sent as strings built by concatenation; status, type and day
                    // counts go as ints.
                    bean.putString("goodsId", item.getGoodsId());
                    bean.putString("shopId", item.getShopId());
                    bean.putString("longitude", BaseApplication.getInstance().getLongitude() + "");
                    bean.putString("latitude", BaseApplication.getInstance().getLatitude() + "");
                    bean.putInt("goodsStatus", item.getGoodsStatus());
                    bean.putInt("goodsType", item.getGoodsType());
                    bean.putInt("upDays", item.getUpDays());
                    bean.putInt("downDays", item.getDownDays());
                    intent.putExtras(bean);
                    context.startActivity(intent);
                }
            });
        }
    }
    
    /**
     * Sets the same detail bundle as convertView but launches through the activity with
     * requestCode, so the result returns there. A view holds one click listener, so whichever call
     * sets it last wins.
     */
    public static void startActivityForResult(final MopalBaseActivity activity, ViewHolder helper, final GoodsBean.ListData.GoodsData item, final int requestCode){
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Intent intent = new Intent();
                intent.setClass(activity, GoodsDetailActivity.class);
                Bundle bean = new Bundle();
                bean.putString("goodsId", item.getGoodsId());
                bean.putString("shopId", item.getShopId());
                bean.putString("longitude", BaseApplication.getInstance().getLongitude() + "");
                bean.putString("latitude", BaseApplication.getInstance().getLatitude() + "");
                bean.putInt("goodsStatus", item.getGoodsStatus());
                bean.putInt("goodsType", item.getGoodsType());
                bean.putInt("upDays", item.getUpDays());
                bean.putInt("downDays", item.getDownDays());
                intent.putExtras(bean);
                activity.startActivityForResult(intent, requestCode);
            }
        });
    }

    /**
     * On a long press the popup gets the anchor view, position, user id, merchant id, item and
     * callback. The flag passed is true whenever the status is not 1.
     */
    public static void setOnItemLongClick(final MopalBaseActivity activity, final ViewHolder helper, final int postion, final String merchantId, final GoodsBean.ListData.GoodsData item, final MXRequestCallBack requestCallBack, final GoodsManagerUtil goodsManagerUtil) {
        helper.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Any exception, such as a missing login bean, is printed and the popup is
                // skipped.
                try {
                    goodsManagerUtil.showPopupWindow(activity, helper.getView(R.id.line_goods_item),
                            postion, item.getGoodsStatus() != 1,
                            BaseApplication.getInstance().getmLoginBean().getData().getUserId(),
                            merchantId, item, requestCallBack);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns true to consume the long press, so no click fires after it.
                return true;
            }
        });

    }

    public interface OperateCallback {
        public void success(int event, String message);
    }



}

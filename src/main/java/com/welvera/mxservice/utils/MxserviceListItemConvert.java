/*
 * Fills one service list row from a ServiceListItem: the logo from the picture url, the name, a
 * sales line, and the coin price with the coin currency label on the right.
 */
package com.welvera.mxservice.utils;

import android.content.Context;
import android.view.View;

import com.welvera.mxservice.bean.ServiceListItem;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.promo.R;

public class MxserviceListItemConvert {
	/**
	 * 填充服务列表项
	 */
	public static void convertView(Context context, ViewHolder helper, ServiceListItem item) {
		convertView(context, helper, item, true);
	}

	public static void convertView(Context context, ViewHolder helper, ServiceListItem item, boolean lastItemClick) {
		helper.setImageByUrl1(R.id.buy_mxservice_logo, item.getPicUrl());
		helper.setText(R.id.buy_mxservice_name, item.getPackageName());
		helper.setText(
				R.id.buy_mxservice_sales,
				context.getString(R.string.service_sales) + item.getSaleNum()
						+ context.getString(R.string.service_unit_part));
		
		// Only the coin price is shown and the left currency view is hidden, so cash price and
		// currSymbol never reach the row.
		helper.setText(R.id.mxservice_price, item.getCoinPrice()+"");
		helper.setText(R.id.right_currency, context.getString(R.string.service_mobi));
		helper.getView(R.id.left_currency).setVisibility(View.GONE);
	}
}

/*
 * Shows a sold-voucher detail table as one section of a sectioned list view. getCountForSection
 * sizes section 0 from the list given to the constructor. getItemView builds the row for each
 * position from the entry at that same index. getSectionHeaderView supplies the section's header
 * row. Outside section 0, both view methods return null.
 */
package com.welvera.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvera.report.bean.OnlineConsumeSoldVoucherDetailBean.OnlineConsumeSoldVoucherDetailData.OnlineConsumeSoldVoucherDetailItem;
import com.evsarex.promo.R;

import java.util.List;

public class SoldVoucherDetailSectionedAdapter extends SectionedBaseAdapter{
	/**
	 * The constructor keeps this exact reference and does not copy it. It must be non-null,
	 * because getCountForSection calls size() on it.
	 */
	List<OnlineConsumeSoldVoucherDetailItem> soldVoucherDetailList;

	public SoldVoucherDetailSectionedAdapter(List<OnlineConsumeSoldVoucherDetailItem> soldVoucherDetailList) {
		this.soldVoucherDetailList = soldVoucherDetailList;
	}
	@Override
	public Object getItem(int section, int position) {
		// Rows expose no backing object or id: this returns null for every position, and getItemId
		// returns 0.
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return 1;
	}

	@Override
	public int getCountForSection(int section) {
		// Only section 0 reads the list, giving one row per entry. Any other section index falls
		// through and reports the starting value 2.
		int count = 2;
		switch (section) {
		case 0:
			count = soldVoucherDetailList.size();
			break;
		default:
			break;
		}
		return count;
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		LinearLayout itemView = null;
		LayoutInflater inflator = (LayoutInflater) parent
				.getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		switch (section) {
		case 0:
			// Each call inflates a fresh row with no parent and fills four columns: the goods
			// name, then three int counts. The counts become text by string concatenation, e.g. a
			// sale count of 12 shows as "12". position indexes the list directly, so it must be
			// below the list's size.
			itemView = (LinearLayout) inflator.inflate(
					R.layout.form_item_sold_voucher_detail_marketing_report, null);
			((TextView) (itemView
					.findViewById(R.id.column_0))).setText(soldVoucherDetailList.get(position).getGoodsName());
			((TextView) (itemView
					.findViewById(R.id.column_1))).setText(soldVoucherDetailList.get(position).getNowStockCnt()+"");
			((TextView) (itemView
					.findViewById(R.id.column_2))).setText(soldVoucherDetailList.get(position).getSaleCnt()+"");
			((TextView) (itemView
					.findViewById(R.id.column_3))).setText(soldVoucherDetailList.get(position).getConvertCnt()+"");
			break;

		default:
			break;
		}
		return itemView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		LinearLayout layout = null;
		LayoutInflater inflator = (LayoutInflater) parent
				.getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		switch (section) {
		case 0:
			// The header is inflated fresh on every call, and its title view's text is set empty.
			layout = (LinearLayout) inflator.inflate(
					R.layout.form_header_sold_voucher_detail_marketing_report, null);
			((TextView) (layout
					.findViewById(R.id.form_header_title))).setText("");
			break;

		default:
			break;
		}
		return layout;
	}

}

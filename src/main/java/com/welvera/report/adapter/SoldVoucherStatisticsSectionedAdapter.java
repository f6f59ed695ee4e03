/*
 * Shows a voucher statistics table as one section of a sectioned list view. Each row shows a
 * status name and its count, taken from the list given to the constructor. getCountForSection
 * sizes section 0 from that list. getItemView fills a two-column row for a position.
 * getSectionHeaderView returns a header whose title text is emptied.
 */
package com.welvera.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvera.report.bean.OnlineConsumeSoldVoucherStatisticsBean.OnlineConsumeSoldVoucherStatisticsData.OnlineConsumeSoldVoucherStatisticsItem;
import com.evsarex.promo.R;

import java.util.List;

public class SoldVoucherStatisticsSectionedAdapter extends SectionedBaseAdapter{
	/**
	 * The constructor keeps this exact reference and does not copy it. It must be non-null,
	 * because getCountForSection calls size() on it.
	 */
	List<OnlineConsumeSoldVoucherStatisticsItem> soldVoucherStatistic;
	public SoldVoucherStatisticsSectionedAdapter(List<OnlineConsumeSoldVoucherStatisticsItem> soldVoucherStatistic) {
		this.soldVoucherStatistic = soldVoucherStatistic;
	}

	@Override
	public Object getItem(int section, int position) {
		// Rows carry no backing object or id: this returns null, and getItemId returns 0.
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
		// Section 0 gets one row per list entry. Any other index keeps the starting value 2.
		int count = 2;
		switch (section) {
		case 0:
			count = soldVoucherStatistic.size();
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
			// A new row is inflated on every call. position indexes the list directly, so it must
			// be below soldVoucherStatistic.size(). The int statusCnt becomes text by string
			// concatenation, e.g. 7 shows as "7".
			itemView = (LinearLayout) inflator.inflate(
					R.layout.form_item_sold_voucher_statistics_marketing_report, null);
			((TextView) (itemView
					.findViewById(R.id.column_0))).setText(soldVoucherStatistic.get(position).getStatusName());
			((TextView) (itemView
					.findViewById(R.id.column_1))).setText(soldVoucherStatistic.get(position).getStatusCnt()+"");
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
			// The header is inflated fresh, and its title view's text is set empty.
			layout = (LinearLayout) inflator.inflate(
					R.layout.form_header_sold_voucher_statistics_marketing_report, null);
			((TextView) (layout
					.findViewById(R.id.form_header_title))).setText("");
			break;

		default:
			break;
		}
		return layout;
	}

}

/*
 * Builds a per-shop coupon table: one header, then one row per shop giving its name, total count
 * and total used count. Rows are inflated on demand from the list given at construction, which
 * getCountForSection reads by size and getItemView reads by index.
 */
package com.welvera.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvera.report.bean.CouponSubbranchDetailBean;
import com.evsarex.promo.R;

import java.util.List;

/**
 * 多店优惠券统计
 *
 */
public class CouponStatisticsMultilshopSectionedAdapter extends SectionedBaseAdapter {

    /**
     * Kept by reference from the constructor; it must be non-null because its size gives the row
     * count.
     */
    private List<CouponSubbranchDetailBean.CouponSubbranchDetailData.CouponSubbranchDetailItem> subbranchDetailList;
    private Context context;

    public CouponStatisticsMultilshopSectionedAdapter(Context context,List<CouponSubbranchDetailBean.CouponSubbranchDetailData.CouponSubbranchDetailItem> subbranchDetailList ){
        this.subbranchDetailList =subbranchDetailList;
        this.context=context;
    }


    /**
     * getItem returns null and getItemId returns 0 for every row, so no per-row object or distinct
     * id is offered.
     */
    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    /**
     * One section; the switches below bind data only for section 0.
     */
    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public int getCountForSection(int section) {
        // 2 is the fallback for section numbers not in the switch; section 0 gives the list size,
        // so an empty list gives section 0 no rows.
        int result = 2;
        switch (section) {
        case 0:
          result = subbranchDetailList.size();
            break;
        }
        return result;
    }

    @Override
    public View getItemView(final int section, final int position, View convertView,
            final ViewGroup parent) {
        // A fresh row is inflated on each call without using convertView; position indexes
        // straight into the list, so it must be below the list size.
        LinearLayout layout = null;
        LayoutInflater inflator = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (section) {
        case 0:
            // Counts are turned into text with + "" so the TextView shows the number rather than
            // taking an int as a resource ID.
            layout = (LinearLayout) inflator.inflate(
                    R.layout.form_item_subbranch_detail_coupon_statistics, null);
            ((TextView)layout.findViewById(R.id.column_0)).setText(subbranchDetailList.get(position).getShopName());
            ((TextView)layout.findViewById(R.id.column_1)).setText(subbranchDetailList.get(position).getTotalCnt()+"");
            ((TextView)layout.findViewById(R.id.column_2)).setText(subbranchDetailList.get(position).getTotalUseCnt()+"");
            break;
        }

        return layout;
    }
    
    @Override
    public View getSectionHeaderView(int section, View convertView,
            ViewGroup parent) {
        // The header carries no bound data; any section other than 0 yields null.
        LinearLayout layout = null;
        LayoutInflater inflator = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (section) {
        case 0:
            layout = (LinearLayout) inflator.inflate(
                    R.layout.form_header_subbranch_detail_coupon_statistics, null);
            break;
        }
        return layout;
    }
}

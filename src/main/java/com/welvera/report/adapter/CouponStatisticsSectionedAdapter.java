/*
 * Lays out a coupon detail table in one section: a header whose title shows the entry count, then
 * one row per coupon with goods name, current stock, sale count and convert count. The list given
 * to the constructor feeds the header title, the row count and each row.
 */
package com.welvera.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvera.report.bean.CouponDetailBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.promo.R;

import java.util.List;

/**
 * 优惠券统计
 * 
 */
public class CouponStatisticsSectionedAdapter extends SectionedBaseAdapter {

    /**
     * Package-private and held by reference; both the header title and the row count read its
     * size, so it must not be null.
     */
    List<CouponDetailBean.CouponDetailData.CouponDetailItem> couponDetailEntities;

    public CouponStatisticsSectionedAdapter(
            List<CouponDetailBean.CouponDetailData.CouponDetailItem> couponDetailList) {
        couponDetailEntities = couponDetailList;
    }

    /**
     * No item object is exposed; every row gets null here and id 0 below.
     */
    @Override
    public Object getItem(int section, int position) {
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
        // Starts at 2 and stays 2 for any section the switch does not cover; section 0 gives the
        // list size.
        int result = 2;
        switch (section) {
        case 0:
            result = couponDetailEntities.size();
            break;
        }
        return result;
    }

    @Override
    public View getItemView(int section, int position, View convertView,
            ViewGroup parent) {
        // convertView is ignored and a new row is inflated for each call; position must be a valid
        // index into the list.
        LinearLayout layout = null;
        LayoutInflater inflator = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (section) {
        case 0:
            // Each numeric getter is appended to "" so the TextView shows the number itself.
            layout = (LinearLayout) inflator.inflate(
                    R.layout.form_item_coupon_detail_marketing_report, null);
            ((TextView) layout.findViewById(R.id.column_0))
                    .setText(couponDetailEntities.get(position).getGoodsName());
            ((TextView) layout.findViewById(R.id.column_1))
                    .setText(couponDetailEntities.get(position).getNowStockCnt()
                            + "");
            ((TextView) layout.findViewById(R.id.column_2))
                    .setText(couponDetailEntities.get(position).getSaleCnt() + "");
            ((TextView) layout.findViewById(R.id.column_3))
                    .setText(couponDetailEntities.get(position).getConvertCnt()
                            + "");
            break;
        }
        return layout;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView,
            ViewGroup parent) {
        LinearLayout layout = null;
        // The title text is taken from the application's resources through BaseApplication, not
        // from the parent's context.
        LayoutInflater inflator = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (section) {
        case 0:
            // The title is the resource string plus the entry count and ")", so 3 entries show the
            // resource text followed by "3)"; the count is read when the header is built.
            layout = (LinearLayout) inflator.inflate(
                    R.layout.form_header_coupon_detail_marketing_report, null);
            ((TextView) layout.findViewById(R.id.form_header_title))
                    .setText(BaseApplication.getInstance().getResources()
                            .getString(R.string.report_coupon_detial)
                            + couponDetailEntities.size() + ")");

            break;
        }
        return layout;
    }
}

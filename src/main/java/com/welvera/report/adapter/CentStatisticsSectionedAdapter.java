/*
 * Shows a member's point details as a one-section table: a fixed header, then one row per entry
 * with date, day count and conversion count columns. The list given to the constructor is read by
 * size for the row count and by index for each row.
 */
package com.welvera.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvera.report.bean.PointDetialBean;
import com.evsarex.promo.R;

import java.util.List;

/**
 * 会员积分详细信息
 *
 */
public class CentStatisticsSectionedAdapter extends SectionedBaseAdapter {

    /**
     * Held by reference, not copied, so later changes by the caller change the row count and
     * content; it must not be null, since getCountForSection calls size() on it.
     */
    private List<PointDetialBean.PointDetialData.PointDetialItem> centDetailListEntities;


    public CentStatisticsSectionedAdapter( List<PointDetialBean.PointDetialData.PointDetialItem> centDetailListEntities){

        this.centDetailListEntities=centDetailListEntities;
    }


    /**
     * No backing object is exposed for a row; callers get null here and id 0 below.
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

    /**
     * Result starts at 2 and keeps that value for any section number the switch does not list;
     * section 0 reports the list size, e.g. 5 entries give 5 rows.
     */
    @Override
    public int getCountForSection(int section) {
        int result = 2;
        switch (section) {
        case 0:
          result = centDetailListEntities.size();
            break;
        }
        return result;
    }

    @Override
    public View getItemView(int section, int position, View convertView,
            ViewGroup parent) {
       // convertView is not read, so every call inflates a fresh row; for a section other than 0
       // the method returns null.
       LinearLayout layout = null;
        LayoutInflater inflator = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (section) {
        case 0:
            // The counts are appended to "" so setText receives a String and shows the number; a
            // bare int argument would select the overload that takes a string resource ID.
            layout = (LinearLayout) inflator.inflate(
                    R.layout.form_item_cent_detail, null);
            ((TextView) layout.findViewById(R.id.column_0)).setText(centDetailListEntities.get(position).getGiftDate());
            ((TextView) layout.findViewById(R.id.column_1)).setText(centDetailListEntities.get(position).getDayCnt() + "");
            ((TextView) layout.findViewById(R.id.column_2)).setText(centDetailListEntities.get(position).getConverCnt() + "");

            break;
        }

        return layout;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView,
            ViewGroup parent) {
        // The header layout is inflated with no data bound, so its text comes from the layout
        // itself.
        LinearLayout layout = null;
        LayoutInflater inflator = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (section) {
        case 0:
            layout = (LinearLayout) inflator.inflate(
                    R.layout.form_header_cent_detail, null);
            break;
        }
        return layout;
    }
}

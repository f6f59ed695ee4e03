/*
 * Lists employee share counts in one section: a header, then one row per employee with name,
 * today's count, yesterday's count and share count. The list given at construction is read by size
 * for the row count and by index for each row.
 */
package com.welvera.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvera.report.bean.EmployeeShareBean;
import com.evsarex.promo.R;

import java.util.List;

/**
 * 社会化营销统计
 *
 */
public class SocialMarketingStatisticsSectionedAdapter extends SectionedBaseAdapter {

    /**
     * Held by reference; must be non-null since getCountForSection reads its size.
     */
    private List<EmployeeShareBean.EmployeeShareData.EmployeeShareItem>  employeeShareListEntities;


    public SocialMarketingStatisticsSectionedAdapter( List<EmployeeShareBean.EmployeeShareData.EmployeeShareItem>  employeeShareListEntities){

        this.employeeShareListEntities =employeeShareListEntities;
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
        // Stays 2 only for sections the switch lacks; section 0 returns the list size, so an empty
        // list gives section 0 no rows.
        int result = 2;
        switch (section) {
        case 0:
            result = employeeShareListEntities.size();
            break;
        }
        return result;
    }

    @Override
    public View getItemView(int section, int position, View convertView,
            ViewGroup parent) {
       // Builds a fresh row on each call without using convertView, and returns null for any
       // section other than 0.
       LinearLayout layout = null;
        LayoutInflater inflator = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (section) {
        case 0:
            // Counts are appended to "" so setText gets a String and shows the value.
            layout = (LinearLayout) inflator.inflate(
                    R.layout.form_item_employee_share_marketing_report, null);
            ((TextView) layout.findViewById(R.id.column_0)).setText(employeeShareListEntities.get(position).getName());
            ((TextView) layout.findViewById(R.id.column_1)).setText(employeeShareListEntities.get(position).getDayCnt() + "");
            ((TextView) layout.findViewById(R.id.column_2)).setText(employeeShareListEntities.get(position).getYdayCnt() + "");
            ((TextView)layout.findViewById(R.id.column_3)).setText(employeeShareListEntities.get(position).getShareCnt()+"");
            break;
        }

        return layout;
    }
    
    @Override
    public View getSectionHeaderView(int section, View convertView,
            ViewGroup parent) {
        LinearLayout layout = null;
        // The header is a fixed layout with no data bound.
        LayoutInflater inflator = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (section) {
        case 0:
            layout = (LinearLayout) inflator.inflate(
                    R.layout.form_header_employee_share_marketing_report, null);
            break;
        }
        return layout;
    }
}

/*
 * Shows two fan tables in one list: section 0 lists fan sources with day count, total and percent,
 * and section 1 lists staff-registered members with day, previous-day and total counts. Each
 * section has its own header layout and its own list, both given at construction. The section
 * number passed in picks which list and which layout each method uses.
 */
package com.welvera.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvera.report.bean.EmployeeRegistMemberDetailBean;
import com.welvera.report.bean.FansSourceBean;
import com.evsarex.promo.R;

import java.util.List;

/**
 * 粉丝统计
 */
public class FansStatisticsSectionedAdapter extends SectionedBaseAdapter {

    /**
     * Rows of section 0; must be non-null since its size gives that section's row count.
     */
    List<FansSourceBean.FansSourceData.FansSourceItem> fansSourceListEntities;
    /**
     * Rows of section 1; the same rule applies, and it is read only when the section is 1.
     */
    List<EmployeeRegistMemberDetailBean.EmployeeRegistMemberDetailData.EmployeeRegistMemberDetailItem> employeeCreateMemberListEntities;

    public FansStatisticsSectionedAdapter( List<FansSourceBean.FansSourceData.FansSourceItem> fansSourceList,
                                           List<EmployeeRegistMemberDetailBean.EmployeeRegistMemberDetailData.EmployeeRegistMemberDetailItem> employeeCreateMemberList){
        fansSourceListEntities=fansSourceList;
        employeeCreateMemberListEntities=employeeCreateMemberList;
    }


    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    /**
     * Two sections, matching the two cases in every switch below.
     */
    @Override
    public int getSectionCount() {
        return 2;
    }

    @Override
    public int getCountForSection(int section) {
        // 2 is kept only for a section number other than 0 or 1; sections 0 and 1 report their own
        // list sizes, e.g. 4 sources and no members give 4 rows and then an empty second section.
        int result = 2;
        switch (section) {
        case 0:
            result = fansSourceListEntities.size();
            break;
        case 1:
            result = employeeCreateMemberListEntities.size();
            break;
        }
        return result;
    }

    @Override
    public View getItemView(int section, int position, View convertView,
            ViewGroup parent) {
        // layout stays null, and null is returned, for a section other than 0 or 1; convertView is
        // never reused, so each call inflates a new row.
        LinearLayout layout = null;
        LayoutInflater inflator = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (section) {
        case 0:
            // Numbers become text through + "", and the percent gets "%" appended, so a percent of
            // 12.5 shows as "12.5%".
            layout = (LinearLayout) inflator.inflate(
                    R.layout.form_item_fans_source_marketing_report, null);
            ((TextView)layout.findViewById(R.id.column_0)).setText(fansSourceListEntities.get(position).getSourceName());
            ((TextView)layout.findViewById(R.id.column_1)).setText(fansSourceListEntities.get(position).getDayCnt()+"");
            ((TextView) layout.findViewById(R.id.column_2)).setText(fansSourceListEntities.get(position).getTotalCnt() + "");
            ((TextView) layout.findViewById(R.id.column_3)).setText(fansSourceListEntities.get(position).getPercent() + "" + "%");
            break;
        case 1:
            // position is used directly as an index into the member list, so it has to be counted
            // within section 1, starting at 0.
            layout = (LinearLayout) inflator.inflate(
                    R.layout.form_item_employee_register_member_marketing_report, null);
            ((TextView) layout.findViewById(R.id.column_0)).setText(employeeCreateMemberListEntities.get(position).getName());
            ((TextView) layout.findViewById(R.id.column_1)).setText(employeeCreateMemberListEntities.get(position).getDayCnt() + "");
            ((TextView)layout.findViewById(R.id.column_2)).setText(employeeCreateMemberListEntities.get(position).getYdayCnt()+"");
            ((TextView)layout.findViewById(R.id.column_3)).setText(employeeCreateMemberListEntities.get(position).getTotalCnt()+"");
            break;
        }
        return layout;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView,
            ViewGroup parent) {
        // Each header is a fixed layout picked by section, with no data bound; other sections get
        // null.
        LinearLayout layout = null;
        LayoutInflater inflator = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (section) {
        case 0:
            layout = (LinearLayout) inflator.inflate(
                    R.layout.form_header_fans_source_marketing_report, null);
            break;
        case 1:
            layout = (LinearLayout) inflator.inflate(
                    R.layout.form_header_employee_register_member_marketing_report, null);
            break;
        }
        return layout;
    }
}

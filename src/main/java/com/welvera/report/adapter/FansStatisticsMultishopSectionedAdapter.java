/*
 * Lists fans per shop in one section and opens a per-shop fans screen when a row is tapped. Each
 * row shows shop name, week increment and shop fans count, and stores its position as a view tag.
 * The click handler reads that tag back to pick the shop ID it passes on, and the context given at
 * construction starts the next activity.
 */
package com.welvera.report.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvera.report.FansStatisticsActivity;
import com.welvera.report.bean.FansStatisticsMultishopBean;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

/**
 * 多店粉丝统计详细
 *
 */
public class FansStatisticsMultishopSectionedAdapter extends SectionedBaseAdapter {
    /**
     * Used to build the Intent and start the activity, so it should be an Activity context;
     * starting an activity from another kind of context needs FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;
    /**
     * Held by reference and read both when rows are built and later when one is tapped, so a tap
     * uses whatever entry sits at that index at click time.
     */
    private List<FansStatisticsMultishopBean.DataEntity.SubbranchDetailListEntity>  subbranchDetailListEntities;

    public FansStatisticsMultishopSectionedAdapter(Context context, List<FansStatisticsMultishopBean.DataEntity.SubbranchDetailListEntity> subbranchDetailListEntities){
        this.subbranchDetailListEntities =subbranchDetailListEntities;
        this.context=context;
    }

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
        // Falls back to 2 for sections not listed; section 0 reports the list size.
        int result = 2;
        switch (section) {
        case 0:
          result = subbranchDetailListEntities.size();
            break;
        }
        return result;
    }

    @Override
    public View getItemView(final int section, final int position, View convertView,
            final ViewGroup parent) {
        // A new row and a new click listener are made on every call, since convertView is not
        // reused.
        LinearLayout layout = null;
        LayoutInflater inflator = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (section) {
        case 0:
            layout = (LinearLayout) inflator.inflate(
                    R.layout.form_item_subbranch_detail_marketing_report, null);
            ((TextView)layout.findViewById(R.id.column_0)).setText(subbranchDetailListEntities.get(position).getShopName());
            ((TextView)layout.findViewById(R.id.column_1)).setText(subbranchDetailListEntities.get(position).getWeekIncrement()+"");
            ((TextView)layout.findViewById(R.id.column_2)).setText(subbranchDetailListEntities.get(position).getShopFansCount()+"");
            // The position is stored under the R.id.a_line key so the click handler can recover
            // which entry the row shows, e.g. the row at position 2 gets tag 2.
            layout.setTag(R.id.a_line, position);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked view is passed to NBSEventTrace before any navigation.
                    NBSEventTrace.onClickEvent(v);
                    // The tag is set just before the listener is attached, so rows built here
                    // always carry an Integer under this key.
                    int index = (Integer) v.getTag(R.id.a_line);
                    Intent intent = new Intent(context, FansStatisticsActivity.class);
                    // Sends the tapped entry's shop ID under the key "shopId"; the receiving
                    // activity has to read that same key.
                    intent.putExtra("shopId", subbranchDetailListEntities.get(index).getShopId());
                    context.startActivity(intent);
                }
            });
            break;
        }

        return layout;
    }
    
    @Override
    public View getSectionHeaderView(int section, View convertView,
            ViewGroup parent) {
        LinearLayout layout = null;
        // The header is a fixed layout with no bound data.
        LayoutInflater inflator = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (section) {
        case 0:
            layout = (LinearLayout) inflator.inflate(
                    R.layout.form_header_subbranch_detail_marketing_report, null);
            break;
        }
        return layout;
    }
}

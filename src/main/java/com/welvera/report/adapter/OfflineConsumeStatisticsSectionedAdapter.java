/*
 * Shows offline consumption counts per source channel in one section: a header, then one row per
 * channel with its name and today's, yesterday's and total counts. Entries whose source name
 * equals the literal in the constructor are dropped before the list is stored. The remaining list
 * backs the row count and every row.
 */
package com.welvera.report.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvera.report.bean.OfflineConsumeSourceChannelBean;
import com.evsarex.promo.R;

import java.util.List;

/**
 * 线下消费来源渠道统计
 *
 */
public class OfflineConsumeStatisticsSectionedAdapter extends SectionedBaseAdapter {

    /**
     * Holds the same list object the caller passed, after the constructor's removals.
     */
    private List<OfflineConsumeSourceChannelBean.OfflineConsumeSourceChannelData.OfflineConsumeSourceChannelItem>   consumeSourceChannelListEntities;


    /**
     * The removals act on the caller's list itself, so the caller also sees those entries gone.
     */
    public OfflineConsumeStatisticsSectionedAdapter( List<OfflineConsumeSourceChannelBean.OfflineConsumeSourceChannelData.OfflineConsumeSourceChannelItem>  consumeSourceChannelListEntities){

        // 去掉来源为“优惠券”的渠道
        for (int i = 0; consumeSourceChannelListEntities!=null&& i < consumeSourceChannelListEntities.size(); i++) {
            // Entries with a null or empty source name fail the first check and are kept.
            if (!TextUtils.isEmpty(consumeSourceChannelListEntities.get(i).getSourceName())&& "优惠券".equals(consumeSourceChannelListEntities.get(i).getSourceName())){
                consumeSourceChannelListEntities.remove(i);
            }
        }
           // A null list skips the loop and is stored as null, after which getCountForSection
           // would throw on size().
           this.consumeSourceChannelListEntities = consumeSourceChannelListEntities;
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
        // 2 is the fallback for sections not in the switch; section 0 gives the size of the
        // filtered list, so 5 channels with one matching the literal give 4 rows.
        int result = 2;
        switch (section) {
        case 0:
          result = consumeSourceChannelListEntities.size();
            break;
        }
        return result;
    }
   // sourceName     来源渠道
   // dayCnt     今日消费笔数
   // ydayCnt      昨日消费笔数
   // totalCnt      消费总笔数
    @Override
    public View getItemView(int section, int position, View convertView,
            ViewGroup parent) {
       // A new row is inflated on each call with convertView unused; any section but 0 returns
       // null.
       LinearLayout layout = null;
        LayoutInflater inflator = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (section) {
        case 0:
            // Counts become text through + "" so setText shows the number and does not look it up
            // as a resource ID.
            layout = (LinearLayout) inflator.inflate(
                    R.layout.form_item_consume_source_channel_marketing_report, null);
            ((TextView) layout.findViewById(R.id.column_0)).setText(consumeSourceChannelListEntities.get(position).getSourceName());
            ((TextView) layout.findViewById(R.id.column_1)).setText(consumeSourceChannelListEntities.get(position).getDayCnt() + "");
            ((TextView) layout.findViewById(R.id.column_2)).setText(consumeSourceChannelListEntities.get(position).getYdayCnt() + "");
            ((TextView)layout.findViewById(R.id.column_3)).setText(consumeSourceChannelListEntities.get(position).getTotalCnt()+"");
            break;
        }

        return layout;
    }
    
    @Override
    public View getSectionHeaderView(int section, View convertView,
            ViewGroup parent) {
        LinearLayout layout = null;
        // A static header layout with no bound data.
        LayoutInflater inflator = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (section) {
        case 0:
            layout = (LinearLayout) inflator.inflate(
                    R.layout.form_header_consume_source_channel_marketing_report, null);
            break;
        }
        return layout;
    }
}

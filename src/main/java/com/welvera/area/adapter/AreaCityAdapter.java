/*
 * Backs a list of cities grouped under letter headers. Each row shows either the Chinese or the
 * English name, depending on the language flag, and shows a header only where the catalog changes
 * from the row above. Two lists are kept: mDatas is the full set and mDisplayDatas is what the
 * list currently shows, and both start out as the caller's list. The filter builds a new list from
 * mDatas, and publishResults swaps it into mDisplayDatas and refreshes the view.
 * getPositionForSection lets an index bar jump to the first row whose catalog starts with a given
 * letter.
 */
package com.welvera.area.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.welvera.area.bean.AreaCity;
import com.evsarex.lib.pinyin.PingYinUtil;
import com.evsarex.promo.R;

import java.util.ArrayList;
import java.util.List;

public class AreaCityAdapter extends BaseAdapter implements SectionIndexer, Filterable {
    /**
     * Full, unfiltered list. The filter always searches this list, so a new query starts from
     * every city and not from the previous result.
     */
    private List<AreaCity> mDatas;
    /**
     * Rows currently shown. Every position-based method reads this list, not mDatas.
     */
    private List<AreaCity> mDisplayDatas;
    private Context mContext;

    public AreaCityAdapter(Context mContext, List<AreaCity> mDatas, int language) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        // Both fields hold the same list object until a filter publishes a new list. Until then,
        // changes the caller makes to it show up in both.
        this.mDisplayDatas = mDatas;
        this.mlanguage = language;
    }

    /**
     * Only the exact value 1 makes getView show getCs_name; any other value shows getEn_name.
     */
    private int mlanguage; //1,为中文

    @Override
    public int getCount() {
        return mDisplayDatas.size();
    }

    @Override
    public AreaCity getItem(int position) {
        return mDisplayDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so ids change when filtering reorders or removes rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String nickName;
        ViewHolder viewHolder;
        if (mlanguage == 1) {
            nickName = mDisplayDatas.get(position).getCs_name();
        } else {
            nickName = mDisplayDatas.get(position).getEn_name();
        }
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_area_code, null);
            viewHolder = new ViewHolder();
            viewHolder.tvLetterIndex = (TextView) convertView.findViewById(R.id.letter_index);
            // Only a newly inflated row looks up its views. Its code column is hidden, and
            // recycled rows get their holder back from the view tag.
            viewHolder.tvArea = (TextView) convertView.findViewById(R.id.areaStr);
            ((TextView) convertView.findViewById(R.id.codeStr)).setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String catalog = mDisplayDatas.get(position).getCatalog();
        // The first row always shows a header; any later row shows one only when its catalog
        // differs from the previous row's. For catalogs A, A, B, headers appear on rows 0 and 2.
        // Visibility is set in every branch because recycled rows keep their old state.
        if (position == 0) {
            viewHolder.tvLetterIndex.setVisibility(View.VISIBLE);
            viewHolder.tvLetterIndex.setText(catalog);
        } else {
            String lastCatalog = mDisplayDatas.get(position - 1).getCatalog();
            // The catalog must be non-null here, since equals is called on it.
            if (catalog.equals(lastCatalog)) {
                viewHolder.tvLetterIndex.setVisibility(View.GONE);
            } else {
                viewHolder.tvLetterIndex.setVisibility(View.VISIBLE);
                viewHolder.tvLetterIndex.setText(catalog);
            }
        }

        viewHolder.tvArea.setText(nickName);
        return convertView;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan that compares the section, as a char code, with the uppercased first letter
        // of each catalog. Section 66 ('B') returns the first row whose catalog starts with b or
        // B, and -1 if there is none. An empty catalog throws on charAt(0).
        for (int i=0; i<mDisplayDatas.size(); i++) {
            String catalog = mDisplayDatas.get(i).getCatalog();
            char firstChar = catalog.toUpperCase().charAt(0);
            if (firstChar == section)
                return i;
        }
        return -1;
    }

    class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query restores the full list.
            if (constraint == null || constraint.length() == 0) {
                results.values = mDatas;
                results.count = mDatas.size();
            } else {
                String constraintString = constraint.toString();
                ArrayList<AreaCity> newValues = new ArrayList<AreaCity>();
                // Matching is case-sensitive containment, first on the Chinese name and then on
                // the string PingYinUtil.getPingYin returns for it. Because of the else-if, each
                // city is added at most once, and the original order is kept.
                for (AreaCity bean : mDatas) {
                    String name = bean.getCs_name();
                    String pinyin = PingYinUtil.getPingYin(name);
                    if (name.contains(constraintString)) {
                        newValues.add(bean);
                    } else if (pinyin.contains(constraintString)) {
                        newValues.add(bean);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the list that the adapter shows, then refreshes it.
            mDisplayDatas = (List<AreaCity>) results.values;
            notifyDataSetChanged();
        }
    }

    private MyFilter mFilter;

    @Override
    public Filter getFilter() {
        // Nothing in this class assigns mFilter, so each call creates a new MyFilter.
        if (null == mFilter) {
            return new MyFilter();
        }
        return mFilter;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0, and getSections returns null, so no section labels are
        // supplied.
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Also used by BizCodeAdapter. tvCode is never set by either adapter.
     */
    static class ViewHolder {
        TextView tvArea;
        TextView tvCode;
        TextView tvLetterIndex;
    }
}

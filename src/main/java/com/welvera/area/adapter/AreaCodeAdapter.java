/*
 * Backs the list on an area-code picker. Each row shows the area name with '#' removed and its
 * code, grouped under catalog headers, and the first row's header is labelled with the common_hot
 * string. Tapping a row puts that bean into a result Intent under "area_code" and finishes the
 * hosting activity, so the caller receives the choice in its result. The shown rows,
 * mDisplayDatas, can be replaced in two ways: by the internal filter, which matches the area name
 * or its PingYinUtil string against the full mDatas list, or directly through updateListView.
 */
package com.welvera.area.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.welvera.area.bean.AreaCodeBean;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.lib.pinyin.PingYinUtil;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AreaCodeAdapter extends BaseAdapter implements SectionIndexer, Filterable {

    private List<AreaCodeBean> mDatas;
    private List<AreaCodeBean> mDisplayDatas;
    private Context mContext;

    public AreaCodeAdapter(Context mContext, List<AreaCodeBean> datas) {
        this.mContext = mContext;
        mDatas = datas;
        mDisplayDatas = datas;
        // activity is set only when the context is a MopalBaseActivity. Row clicks call
        // activity.setResult and finish, so they need such a context.
        if (mContext instanceof MopalBaseActivity){
            activity=(MopalBaseActivity)mContext;
        }
    }

    private MopalBaseActivity activity;

    @Override
    public int getCount() {
        return mDisplayDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDisplayDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position,  View convertView, ViewGroup parent) {
        // The '#' characters are removed only when the name is displayed (below). The bean itself
        // and the filter still see them.
        String nickName = mDisplayDatas.get(position).getArea();
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_area_code, null);
            viewHolder = new AreaCodeAdapter.ViewHolder();
            viewHolder.tvLetterIndex = (TextView) convertView.findViewById(R.id.letter_index);
            viewHolder.tvArea = (TextView) convertView.findViewById(R.id.areaStr);
            viewHolder.tvCode = (TextView) convertView.findViewById(R.id.codeStr);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AreaCodeAdapter.ViewHolder) convertView.getTag();
        }

        String catalog = mDisplayDatas.get(position).getCatalog();
        // The first row's header always shows the common_hot string, whatever that row's catalog
        // is. Later headers show the catalog text itself.
        if (position == 0) {
            viewHolder.tvLetterIndex.setVisibility(View.VISIBLE);
            viewHolder.tvLetterIndex.setText(mContext.getResources().getString(R.string.common_hot));
        } else {
            // Same rule as in AreaCityAdapter: a header appears only where the catalog differs
            // from the previous row's. Visibility is set in both branches because views are
            // recycled.
            String lastCatalog = mDisplayDatas.get(position - 1).getCatalog();
            if (catalog.equals(lastCatalog)) {
                viewHolder.tvLetterIndex.setVisibility(View.GONE);
            } else {
                viewHolder.tvLetterIndex.setVisibility(View.VISIBLE);
                viewHolder.tvLetterIndex.setText(catalog);
            }
        }

        viewHolder.tvArea.setText(nickName.replace("#", ""));
        viewHolder.tvCode.setText(mDisplayDatas.get(position).getCode());
        // A new listener is attached on every bind. It reads mDisplayDatas when the click happens,
        // using the position it captured when the row was bound.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Intent intent = new Intent();
                // The bean is sent as a Serializable extra under "area_code", which the caller
                // reads from the result Intent.
                intent.putExtra("area_code", (Serializable) mDisplayDatas.get(position));
                // The result is set before finish so that it reaches the launching activity.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        return convertView;
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns the first row whose uppercased catalog initial equals the section char, or -1 if
        // none does. An empty catalog throws on charAt(0).
        for (int i=0; i<mDisplayDatas.size(); i++) {
            String catalog = mDisplayDatas.get(i).getCatalog();
            char firstChar = catalog.toUpperCase().charAt(0);
            if (firstChar == section)
                return i;
        }
        return -1;
    }

    /**
     * Always returns false, and nothing in this class calls it.
     */
    public boolean onLoadClass(Class clazz) {
        return false;
    }

    class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query restores the full mDatas list.
            if (constraint == null || constraint.length() == 0) {
                results.values = mDatas;
                results.count = mDatas.size();
            } else {
                String constraintString = constraint.toString();
                ArrayList<AreaCodeBean> newValues = new ArrayList<AreaCodeBean>();
                // Matching is case-sensitive containment, first on the area name and then on its
                // PingYinUtil string. The continue statements ensure each bean is added at most
                // once.
                for (AreaCodeBean data : mDatas) {
                    String name = data.getArea();
                    String pinyin = PingYinUtil.getPingYin(name);
                    if (name.contains(constraintString)) {
                        newValues.add(data);
                        continue;
                    }

                    if (pinyin.contains(constraintString)) {
                        newValues.add(data);
                        continue;
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown rows and refreshes; mDatas itself is never modified.
            mDisplayDatas = (List<AreaCodeBean>) results.values;
            notifyDataSetChanged();
        }
    }

    private MyFilter mFilter;

    @Override
    public Filter getFilter() {
        // mFilter is never assigned in this class, so a new MyFilter is returned each time.
        if (null == mFilter) {
            return new MyFilter();
        }
        return mFilter;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0, and getSections returns null.
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Shows the given list as-is, by reference, without changing mDatas. A later filter query
     * therefore still searches the full original list.
     */
    public void updateListView(List<AreaCodeBean> filterDateList) {
        this.mDisplayDatas = filterDateList;
        notifyDataSetChanged();
    }

    /**
     * Set to true and not read anywhere in this class.
     */
    private boolean mShowHot = true;

    static class ViewHolder {
        TextView tvArea;
        TextView tvCode;
        TextView tvLetterIndex;
    }
}

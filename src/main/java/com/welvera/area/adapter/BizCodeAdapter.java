/*
 * Backs a list of business-area names grouped under catalog headers. It reuses
 * AreaCityAdapter.ViewHolder and the area-code row layout, with the code column hidden. Unlike the
 * other adapters, rows come straight from data, the caller's list, and the filter rewrites that
 * list in place. displayDatas is a copy taken at construction and serves as the master set for
 * both searching and restoring. A row matches when its name, or any space-separated word in it,
 * starts with the query; a non-empty query with no matches leaves the list unchanged.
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

import com.welvera.area.bean.BussnissCode;
import com.evsarex.promo.R;

import java.util.ArrayList;
import java.util.List;

public class BizCodeAdapter extends BaseAdapter implements SectionIndexer, Filterable {
    /**
     * This is the caller's own list. The filter clears and refills it, so the caller sees those
     * changes.
     */
    private List<BussnissCode> data;
    private Context context;
    private MyFilter filter;
    /**
     * A copy taken once, in the constructor. Rows added to the caller's list later never appear
     * here.
     */
    private List<BussnissCode> displayDatas;

    public BizCodeAdapter(List<BussnissCode> data, Context context) {
        this.data = data;
        this.context = context;
        displayDatas = new ArrayList<BussnissCode>();
        displayDatas.clear();
        displayDatas.addAll(data);
        // The filter gets the same list object as data, so its clear and addAll calls change what
        // getCount and getView read.
        filter = new MyFilter(data);
    }

    @Override
    public int getCount() {
        // Count and rows come from data, not from displayDatas.
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Borrows AreaCityAdapter's holder; only tvArea and tvLetterIndex are used.
        AreaCityAdapter.ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_area_code, null);
            viewHolder = new AreaCityAdapter.ViewHolder();
            viewHolder.tvLetterIndex = (TextView) view.findViewById(R.id.letter_index);
            viewHolder.tvArea = (TextView) view.findViewById(R.id.areaStr);
            ((TextView) view.findViewById(R.id.codeStr)).setVisibility(View.GONE);
            view.setTag(viewHolder);
        } else {
            viewHolder = (AreaCityAdapter.ViewHolder) view.getTag();
        }
        BussnissCode bean = data.get(position);
        // catalog is read as a field and must be non-null, since equals is called on it below.
        String catalog = data.get(position).catalog;
        // A header shows on the first row and wherever the catalog differs from the previous
        // row's. Visibility is set in every branch because views are recycled.
        if (position == 0) {
            viewHolder.tvLetterIndex.setVisibility(View.VISIBLE);
            viewHolder.tvLetterIndex.setText(catalog);
        } else {
            String lastCatalog = data.get(position - 1).catalog;
            if (catalog.equals(lastCatalog)) {
                viewHolder.tvLetterIndex.setVisibility(View.GONE);
            } else {
                viewHolder.tvLetterIndex.setVisibility(View.VISIBLE);
                viewHolder.tvLetterIndex.setText(catalog);
            }
        }
        viewHolder.tvArea.setText(bean.bussniss_area_name);
        return view;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Returns the first row whose uppercased catalog initial equals sectionIndex as a char, or
        // -1 if none does.
        for (int i = 0; i < data.size(); i++) {
            String catalog = data.get(i).catalog;
            char firstChar = catalog.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        // Returns the position itself as its section; getSections supplies no labels.
        return i;
    }

    @Override
    public Filter getFilter() {
        // filter is created in the constructor, so this returns that same instance.
        return filter == null ? new MyFilter(data) : filter;
    }

    class MyFilter extends Filter {
        /**
         * Shadows the outer data field, but holds the same list object.
         */
        private List<BussnissCode> data;

        public MyFilter(List<BussnissCode> data) {
            this.data = data;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Happens only if the adapter was built with a null list.
            if (data == null) {
                data = new ArrayList<BussnissCode>();
            }
            // An empty query yields the full copy, which publishResults copies back into `data`.
            if (constraint == null || constraint.length() == 0) {
                results.values = displayDatas;
                results.count = displayDatas.size();
            } else {
                // Matching is case-sensitive. For "Wang Fu Jing" with query "Fu", startsWith on
                // the whole name fails, but the word "Fu" matches, so the row is kept. The break
                // prevents the row being added twice.
                String prefixString = constraint.toString();
                final int count = displayDatas.size();
                final ArrayList<BussnissCode> newValues = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    // Always searches the displayDatas snapshot, so each query starts again from
                    // the full set.
                    final BussnissCode value = displayDatas.get(i);
                    final String username = value.bussniss_area_name;
                    if (username.startsWith(prefixString)) {
                        newValues.add(value);
                    } else {
                        final String[] words = username.split(" ");
                        final int wordCount = words.length;
                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // constraint.length() is called without a null check, so this path needs a non-null
            // constraint.
            if (constraint.length() > 0) {
                // With no matches, data keeps its current rows and no refresh happens. For
                // example, after "Fu" matches two rows, typing "Fuz" with no match still shows
                // those two rows.
                if (results != null && results.count > 0) {
                    data.clear();
                    data.addAll((List<BussnissCode>) results.values);
                    notifyDataSetChanged();
                }
            } else {
                // Restores every row from the snapshot.
                data.clear();
                data.addAll(displayDatas);
                notifyDataSetChanged();
            }
        }
    }
}

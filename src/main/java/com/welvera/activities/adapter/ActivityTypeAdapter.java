/*
 * Shows activity types as checkboxes in grid items and keeps one of them selected. Each item's
 * checkbox mirrors the type's selected flag and is made non-clickable, so the item's own click
 * handler owns the selection. A tap walks the whole list, marks the tapped type selected and every
 * other type unselected, and reports the tapped type's id and object to the listener. It then
 * redraws the grid.
 */
package com.welvera.activities.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.welvera.activities.bean.ActivityTypeBean;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

/**
 * 类型列表显示
 * 
 */
@SuppressLint("InflateParams")
public class ActivityTypeAdapter extends BaseAdapter {

	private List<ActivityTypeBean.ActivityTypeData> dataList;
	private Context context;
	/**
	 * Called without a null check, so a listener must be supplied.
	 */
	OnActivityTypeIdChangeListener listener;
	ActivityTypeBean.ActivityTypeData tempData;

	public ActivityTypeAdapter(List<ActivityTypeBean.ActivityTypeData> dataList, Context context,OnActivityTypeIdChangeListener listener) {
		super();
		this.dataList = dataList;
		this.context = context;
		this.listener=listener;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public interface OnActivityTypeIdChangeListener {
		public void onActivityTypeIdChange(int typeId, ActivityTypeBean.ActivityTypeData data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Inflated only for a fresh item; recycled items reuse the Holder from their tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.activitytype_gridview_item_textview, null);		
			holder.cb = (CheckBox) convertView.findViewById(R.id.checkbox1);
			holder.cb.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		ActivityTypeBean.ActivityTypeData activityTypeData = dataList.get(position);
		holder.cb.setText(activityTypeData.getActivityTypeName());
		// Non-clickable so a tap reaches the item's listener instead of toggling the box by
		// itself; the check state comes only from the data.
		holder.cb.setClickable(false);
		holder.cb.setChecked(activityTypeData.isSelected());

		convertView.setOnClickListener(new View.OnClickListener() {//处理单选
			@Override
			public void onClick(View arg0) {
				NBSEventTrace.onClickEvent(arg0);
				for (ActivityTypeBean.ActivityTypeData data : dataList) {
					// Matching uses equals, so if two entries are equal, both get selected and the
					// listener fires once for each.
					if(data.equals(dataList.get(position))){
						data.setSelected(true);
						int activityTypeId = data.getActivityTypeId();
						listener.onActivityTypeIdChange(activityTypeId,data);
					}else{
						data.setSelected(false);
					}
				}				
				// Redraws all items so every checkbox shows its new flag.
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
	
	class Holder {
		CheckBox cb;
	}

}

/*
 * Binds dynamic posts to list rows showing a checkbox, an image and the post text, and lets the
 * user pick at most one row. The picked position is kept in temp. A row click toggles it and
 * redraws the list, and getView then checks only the row that matches. Checking a row sets the
 * entry's selected flag and calls the OnItemCheckedListener declared here; CouponsAndGoodsAdapter
 * reuses that interface.
 */
package com.welvera.marketing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.marketing.bean.DynamicBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.promo.R;
import com.evsarex.utils.ToolsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class DynamicAdapter extends BaseAdapter {
	private Context mContext;
	private List<DynamicBean.DynamicData.DynamicInfo> mDynamicInfos;
	static class ViewHolder {
		CheckBox dynamicChecked;// 选择框
		ImageView dynamicImage;// 动态图片
		TextView dynamic;// 动态内容
	}

	public DynamicAdapter(Context ct,
			List<DynamicBean.DynamicData.DynamicInfo> infos) {
		this.mContext = ct;
		this.mDynamicInfos = infos;

	}

	@Override
	public int getCount() {
		return mDynamicInfos.size();
	}
	@Override
	public Object getItem(int position) {
		return mDynamicInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Holds the single picked position; -1 means no row is picked. It is compared with each
	 * position on every bind.
	 */
	private int temp = -1;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_add_dynamic, null);
			// The null-parent inflate loses the layout's own size, so the row height is fixed at
			// 100dp converted to pixels.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ToolsUtils.dip2px(mContext, 100.0F));
			convertView.setLayoutParams(lp);
			holder = new ViewHolder();
			holder.dynamicChecked = (CheckBox) convertView
					.findViewById(R.id.item_checkbox);
			holder.dynamicChecked.setVisibility(View.VISIBLE);
			holder.dynamicImage = (ImageView) convertView
					.findViewById(R.id.item_image);
			holder.dynamic = (TextView) convertView
					.findViewById(R.id.item_content_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DynamicBean.DynamicData.DynamicInfo info = mDynamicInfos.get(position);
		String imageUrl = info.getDynamicImage();
		String summary = info.getDynamic();
		if (!TextUtils.isEmpty(imageUrl)) {
			BaseApplication.sImageLoader.displayImage(imageUrl,
					holder.dynamicImage);
		}
		holder.dynamic.setText(summary);
		final CheckBox box = holder.dynamicChecked;
		// A click on an unchecked row makes it the only pick, and a click on the checked row
		// clears the pick. The redraw from notifyDataSetChanged then applies this to every visible
		// row.
		convertView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if(!box.isChecked()){
					temp = position;
				}else{
					temp = -1;
				}
				notifyDataSetChanged();
			}
		});
		// This fires only for the check transition. It marks this entry selected and calls the
		// listener, which must be non-null by then.
		holder.dynamicChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(
					CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					info.setSelected(true);
					listener.onItemChecked();
				}
			}
		});
		// Runs after the new change listener is set, so this setChecked triggers this item's
		// listener, not the one from the recycled row's earlier item.
		if (position==temp) {
			holder.dynamicChecked.setChecked(true);
			info.setSelected(true);
		}else{
			holder.dynamicChecked.setChecked(false);
			info.setSelected(false);
		}

		return convertView;
	}
	/**
	 * This is the same callback type used by CouponsAndGoodsAdapter; it stays null until a caller
	 * sets it.
	 */
	private OnItemCheckedListener listener = null;
	/**
	 * 监听条目被选中
	 */
	public void setOnItemCheckedListener(OnItemCheckedListener l) {
		this.listener = l;
	}

	/**
	 * Called each time a row becomes checked, including when a redraw re-checks the row that is
	 * already picked.
	 */
	public interface OnItemCheckedListener {
		public void onItemChecked();
	}
}

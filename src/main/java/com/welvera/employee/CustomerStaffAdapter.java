/*
 * Binds a list of clerk records into rows that show name, phone, id, a round avatar and a
 * checkbox, and the checkbox is ticked when a clerk's isReceiving flag equals 1. Tapping a row
 * clears the flag on every clerk in the shared list, sets it on the tapped clerk, redraws the list
 * and reports that clerk to the listener. After any tap, exactly one clerk in the list is flagged.
 * The list is kept by reference, so the caller and the adapter read and change the same records.
 */
package com.welvera.employee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.base.BaseApplication;
import com.evsarex.config.DisplayImageConfig;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class CustomerStaffAdapter extends BaseAdapter {

	private Context context;
	private List<EmployeeListBean.Data.ClerkData> dataList;
	private OnStaffChangeListener listener;
	public CustomerStaffAdapter(Context context,List<EmployeeListBean.Data.ClerkData> dataList,OnStaffChangeListener listener) {
		this.context = context;
		this.dataList = dataList;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// Reads the live size of the shared list, so records the caller adds or removes show up
		// after the next notifyDataSetChanged.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_employee_customer_listview_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}else{
			holder= (Holder) convertView.getTag();
		}
		final EmployeeListBean.Data.ClerkData clerkData = dataList.get(position);
		holder.tv_Name.setText(clerkData.getEmployeeName());
		// Concatenating with an empty string makes the value text. A numeric value passed straight
		// to setText(int) would be taken as a resource id.
		holder.tv_phone.setText(clerkData.getTelephone()+"");
		holder.tv_userId.setText(clerkData.getMxId()+"");
		BaseApplication.getInstance().sImageLoader.displayImage(clerkData.getHeadUrl(),holder.iv_avatar, DisplayImageConfig.getRoundUserImageOptions());
		boolean isSelected = clerkData.getIsReceiving() == 1;
		holder.iv_isSelected.setImageResource(isSelected ? R.drawable.ic_checkbox_sel : R.drawable.ic_checkbox_nor);
		// Fires on every bind of a selected row, including rebinds after scrolling or
		// notifyDataSetChanged, so the listener may see the same clerk many times. Like the
		// click path this call skips a missing listener.
		if(isSelected && listener!=null){
			listener.onStaffChange(clerkData);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				boolean isSelected = clerkData.getIsReceiving() == 1;
				// Clearing every flag before setting one keeps the selection single. For example,
				// if clerk A was flagged and B is tapped, A drops to 0 and B becomes 1.
				for (EmployeeListBean.Data.ClerkData data : dataList) {
					data.setIsReceiving(0);
				}
				clerkData.setIsReceiving(1);
				// Rebinding the rows also runs the bind-time listener call for the newly flagged
				// row, so the listener hears about this clerk both here and from getView.
				CustomerStaffAdapter.this.notifyDataSetChanged();
				if(listener!=null){
					listener.onStaffChange(clerkData);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the row's child views on the row through setTag, so findViewById runs once per
	 * inflated row and not on every rebind.
	 */
	class Holder {
		
	ImageView iv_isSelected,iv_avatar;
	 TextView tv_Name,tv_userId,tv_phone;

	public Holder(View convertView){
		this.iv_isSelected = (ImageView) convertView.findViewById(R.id.employee_isSelected);
		this.iv_avatar = (ImageView) convertView.findViewById(R.id.employee_avatar);
		this.tv_Name = (TextView) convertView.findViewById(R.id.employee_item_title);
		this.tv_userId = (TextView) convertView.findViewById(R.id.employee_item_position);
		this.tv_phone = (TextView) convertView.findViewById(R.id.employee_item_phone);
	}
	}
	
	public interface OnStaffChangeListener{
		public void onStaffChange(EmployeeListBean.Data.ClerkData clerkData);
	}

}

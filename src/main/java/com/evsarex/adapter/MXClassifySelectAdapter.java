/*
 * Renders multi-select classification rows from MXClassifyBaseData through CommonAdapter. Each row
 * shows the item's name and, for MXClassifySelectData items, a checked or unchecked icon chosen by
 * the item's selected flag.
 */
package com.evsarex.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.promo.R;

import java.util.List;

public class MXClassifySelectAdapter extends CommonAdapter<MXClassifyBaseData> {

	public MXClassifySelectAdapter(Context context, List<MXClassifyBaseData> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	/**
	 * Defaults to the classification_multi_select_item layout.
	 */
	public MXClassifySelectAdapter(Context context, List<MXClassifyBaseData> mDatas) {
		super(context, mDatas, R.layout.classification_multi_select_item);
	}

	@Override
	public void convert(ViewHolder helper, MXClassifyBaseData item) {
		if(helper == null || item == null)
			return;
		
		TextView name = helper.getView(R.id.classify_select_item_name);
		if(name != null) {
			name.setText(item.getName());
		}
		ImageView icon = helper.getView(R.id.classify_select_item_icon);
		// For items of other types the icon is left as the recycled row last set it.
		if(item instanceof MXClassifySelectData) {
			MXClassifySelectData cItem = (MXClassifySelectData) item;
			if(cItem.selected) {
				icon.setImageResource(R.drawable.ic_reg_checked);
			}else {
				icon.setImageResource(R.drawable.ic_reg_unchecked);
			}
		}
		
	}

}

/*
 * Renders classification rows from MXClassifyBaseData through CommonAdapter. Each row shows a
 * name, a count only for MXClassifyNumberData items, and an arrow when the item has children.
 * Items that have a child list are also coloured as selected or unselected, depending on whether
 * they are the item at curSelectedIndex. Callers update that index through setCurSelectedIndex
 * before the list redraws.
 */
package com.evsarex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.promo.R;

import java.util.List;

public class MXClassifyAdapter extends CommonAdapter<MXClassifyBaseData> {
	/**
	 * Index in the adapter data of the highlighted row. It defaults to 0, so the first item is
	 * shown as selected until the index is set.
	 */
	private int curSelectedIndex;
	public MXClassifyAdapter(Context context, List<MXClassifyBaseData> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}
	
	public MXClassifyAdapter(Context context, List<MXClassifyBaseData> mDatas) {
		super(context, mDatas, R.layout.classify_list_item);
	}

	public void setCurSelectedIndex(int curSelectedIndex) {
		this.curSelectedIndex = curSelectedIndex;
	}

	@Override
	public void convert(ViewHolder helper, final MXClassifyBaseData item) {
		if(helper == null || item == null)
			return;
		
		TextView name = helper.getView(R.id.classify_item_name);
		if(name != null) {
			name.setText(item.getName());
		}
		TextView num = helper.getView(R.id.classify_item_num);
		// Only MXClassifyNumberData carries a count. Other items hide the count view with GONE, so
		// it takes no space.
		if(item instanceof MXClassifyNumberData) {
			MXClassifyNumberData cItem = (MXClassifyNumberData) item;
			if(num != null) {
				num.setText(cItem.getNum()+"");
				num.setVisibility(View.VISIBLE);
			}
		} else if(num != null){
			num.setVisibility(View.GONE);
		}
		ImageView arrow = helper.getView(R.id.classify_item_arrow);
		if(arrow != null) {
			// INVISIBLE keeps the arrow's space, so rows line up whether or not an item has
			// children.
			if(item.getChildData() != null && item.getChildData().size() > 0){
				arrow.setVisibility(View.VISIBLE);
			}else {
				arrow.setVisibility(View.INVISIBLE);
			}
		}
		// Highlighting is applied only when getChildData is non-null. Other items keep whatever
		// colours the recycled row already had.
		if(item.getChildData() != null) {
			// Compared by reference with the item at curSelectedIndex, so an equal but distinct
			// object is not highlighted.
			if(item == getItem(curSelectedIndex)) {
				helper.getConvertView().setBackgroundColor(mContext.getResources().getColor(R.color.classification_list_item_selected));
				name.setTextColor(mContext.getResources().getColor(R.color.main_color));
			}else {
				helper.getConvertView().setBackgroundColor(mContext.getResources().getColor(R.color.classification_list_item_no_selected));
				name.setTextColor(mContext.getResources().getColor(R.color.text_color_title));
			}
		}
	}


}

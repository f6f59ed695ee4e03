/*
 * Shows system templates, then one header row, then user templates in a single list. With S system
 * and U user templates, positions 0 to S-1 are system templates, position S is a header TextView
 * built in code, and positions S+1 to S+U map to user template index position-S-1. Two view types
 * keep header and template rows apart so recycling never hands one kind of view to the other. A
 * row click puts the clicked template in the view's tag and calls itemSelected. The delete icon is
 * visible only on user rows and calls deleteItem with the user-list index.
 */
package com.welvera.marketing.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.marketing.bean.TemplateBean.Data.MarketingTpl;
import com.welvera.marketing.bean.TemplateBean.Data.SysmarketingTpl;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class TemplateAdapter extends BaseAdapter {

	/**
	 * Must be set before the user can tap a row or a delete icon, because both click handlers call
	 * it directly.
	 */
	private OnDeleteItemListener listener;

	public void setOnDeleteItemListener(OnDeleteItemListener l) {
		listener = l;
	}

	public interface OnDeleteItemListener {
		/**
		 * 删除某个item
		 * 
		 * @param position
		 *            item在列表中的位置
		 */
		void deleteItem(int position);

		/**
		 * Item被选中
		 * 
		 * @param selView
		 *            选中的视图
		 * @param position
		 *            选然中的Item的位置
		 */
		void itemSelected(View selView, int position);
	}

	private List<SysmarketingTpl> mSysTpls;
	private List<MarketingTpl> mTmpls;
	private Activity mContext;

	public TemplateAdapter(Activity context, List<SysmarketingTpl> sysTpls,
			List<MarketingTpl> tmpls) {
		mContext = context;
		mSysTpls = sysTpls;
		mTmpls = tmpls;
	}

	@Override
	public int getCount() {
		// The extra 1 is the header row, e.g. 3 system and 2 user templates give 6 rows.
		return mSysTpls.size() + mTmpls.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// With 3 system templates, positions 0-2 return system templates, position 3 is the header
		// and returns null, and positions 4 and 5 return user templates 0 and 1.
		return position < mSysTpls.size() ? mSysTpls.get(position)
				: position > mSysTpls.size() ? mTmpls.get(position
						- mSysTpls.size() - 1) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private final int TYPE_1 = 1;
	private final int TYPE_2 = 2;
	private int temp = -1;

	@Override
	public int getViewTypeCount() {
		// BaseAdapter reports one type by default, so this gives 3. That is enough because each
		// value returned by getItemViewType, here 1 and 2, must be below the type count.
		return super.getViewTypeCount() + 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == mSysTpls.size() ? TYPE_1 : TYPE_2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int type = getItemViewType(position);
		// Header rows get no ViewHolder, so holder stays null for them and is only used inside the
		// TYPE_2 branches.
		if (convertView == null) {
			if (type == TYPE_1)
				convertView = genericTextView();
			else if (type == TYPE_2) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_text_template, null);
				// Template rows get a fixed height from a dimension resource, while the header row
				// wraps its text.
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
						mContext.getResources().getDimensionPixelSize(
								R.dimen.template_adapter_item_height));
				convertView.setLayoutParams(lp);
				holder.topLine = convertView.findViewById(R.id.item_top_line);
				holder.bottomLine = convertView
						.findViewById(R.id.item_bottom_line);
				holder.line = convertView.findViewById(R.id.item_template_line);
				holder.contentTv = (TextView) convertView
						.findViewById(R.id.item_template_content);
				holder.selectCb = (CheckBox) convertView
						.findViewById(R.id.item_select_cb);
				holder.deleteIv = (ImageView) convertView
						.findViewById(R.id.item_template_del);
				convertView.setTag(holder);
			}
		} else if (type == TYPE_2)
			holder = (ViewHolder) convertView.getTag();
		if (type == TYPE_2) {
			String content = "";
			boolean isSelected = false;
			if (position < mSysTpls.size()) {
				isSelected = mSysTpls.get(position).isSelected();
				content = mSysTpls.get(position).getContent();
				holder.deleteIv.setVisibility(View.GONE);
			} else if (position > mSysTpls.size()) {
				isSelected = mTmpls.get(position - mSysTpls.size() - 1)
						.isSelected();
				content = mTmpls.get(position - mSysTpls.size() - 1)
						.getContent();
				holder.deleteIv.setVisibility(View.VISIBLE);
			}
			holder.contentTv.setText(content);
			CheckBox checkBox = holder.selectCb;
			checkBox.setChecked(isSelected);

			// The listeners are created again on every bind and capture the final position, so a
			// recycled row reports its current position and not the one it was first built for.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					NBSEventTrace.onClickEvent(view);
					if (position < mSysTpls.size())
						view.setTag(mSysTpls.get(position));
					else if (position > mSysTpls.size())
						view.setTag(mTmpls.get(position - mSysTpls.size() - 1));
					listener.itemSelected(view, position);
				}

			});
			holder.deleteIv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					NBSEventTrace.onClickEvent(view);
					// Converts the list position to an index in the user template list, e.g. with
					// 3 system templates, position 5 becomes index 1.
					listener.deleteItem(position - mSysTpls.size() - 1);
				}

			});
			// The check on the last row below runs later and decides the middle line. With S=3 and
			// U=2, position 2 ends with both its bottom line and its middle line visible.
			if (position == mSysTpls.size() - 1) {
				holder.bottomLine.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.GONE);
			} else {
				holder.bottomLine.setVisibility(View.GONE);
				holder.line.setVisibility(View.VISIBLE);
			}
			if (position == (mSysTpls.size() + mTmpls.size()))
				holder.line.setVisibility(View.GONE);
			else
				holder.line.setVisibility(View.VISIBLE);
			// Only the first user template row, the one just after the header, shows a top line.
			if (position == mSysTpls.size() + 1)
				holder.topLine.setVisibility(View.VISIBLE);
			else
				holder.topLine.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView contentTv;
		CheckBox selectCb;
		ImageView deleteIv;
		View topLine;
		View bottomLine;
		View line;
	}

	/**
	 * Builds the header row in code with padding from dimension resources and 14dp text. There is
	 * no holder, so a recycled header view is returned unchanged.
	 */
	public View genericTextView() {
		TextView tv = new TextView(mContext);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		tv.setPadding(
				(int) mContext.getResources().getDimension(
						R.dimen.template_item_padding_left),
				(int) mContext.getResources().getDimension(
						R.dimen.template_item_padding_top),
				0,
				(int) mContext.getResources().getDimension(
						R.dimen.template_item_padding_bottom));
		tv.setText(mContext.getString(R.string.template_self_defination));
		tv.setTextColor(mContext.getResources().getColor(
				R.color.text_color_mark));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		tv.setBackgroundColor(mContext.getResources().getColor(
				R.color.bg_color));
		tv.setFocusable(false);
		tv.setLayoutParams(params);
		return tv;
	}

}

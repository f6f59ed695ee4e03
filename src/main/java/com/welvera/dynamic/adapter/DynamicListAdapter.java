/*
 * Feeds a sticky-header list of posts. Each row shows shop name, text, tag, recommend count,
 * recommender, like count, time and a grid of images, and headers group rows by the first
 * character of each item's getDate text. The constructor, addData and onSucess copy the data list
 * into mCountries and rebuild mSectionIndices and mSectionLetters; clear empties them. The section
 * and header methods read only these arrays. Tapping delete saves the row's position and id and
 * opens a confirm dialog; confirming calls DynamicCtrl.deleteDynamic with this adapter as
 * listener, and onSucess then removes the saved position.
 */
package com.welvera.dynamic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.welvera.dynamic.DynamicCtrl;
import com.welvera.dynamic.DynamicHomeActivity;
import com.welvera.dynamic.bean.DynamicBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.BaseDialog;
import com.evsarex.lib.view.Stickylistheaders.StickyListHeadersAdapter;
import com.evsarex.promo.R;
import com.evsarex.utils.DateUtils;
import com.evsarex.utils.ShareUtil;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DynamicListAdapter extends BaseAdapter implements DynamicCtrl.OnDynamicCtrlListener,StickyListHeadersAdapter,SectionIndexer {

	private Context context;
	private List<DynamicBean> data;
	private LayoutInflater layoutInflater;

	private int screenWith;	//屏幕宽度
	/**
	 * Set once in the constructor as screen width minus the dymamic_imgae_size dimension and three
	 * paddings; setImageItem divides it among the images of a row.
	 */
	private int imageContentWith;		//图片布局可用宽度
	
	/**
	 * Recomputed in setImageItem for each item, so it holds the size for the item laid out most
	 * recently.
	 */
	private int imageItemWith;			//每张图片的默认宽度
	private int imageItemHeight;		//每张图片的默认高度
	
	private DynamicCtrl ctrl;

	/**
	 * The constructor replaces this with the personal_text_padding dimension, so 10 is only the
	 * value before that line runs.
	 */
	private int padding = 10;	//图片布局的间距
	/**
	 * indexDelete and deleteId are set by a row's delete click and read later by the confirm
	 * button and onSucess, so one pending delete is tracked at a time.
	 */
	private  int indexDelete;
	/**
	 * Built on the first delete and reused after that, so its message and button texts come from
	 * that first call.
	 */
	private BaseDialog mDeleteDialog;
	private int deleteId;
	
	private DisplayImageOptions mOptions;
	private  int index = 0 ;
	
	/**
	 * Set only when the context passed in is a DynamicHomeActivity; getSectionIndices passes it to
	 * getDate and onSucess calls dismissLoadingDialog on it.
	 */
	private DynamicHomeActivity mActivity;
	/**
	 * Array copy of data in the same order, indexed by list position in the header and section
	 * methods.
	 */
	private DynamicBean[] mCountries;
	/**
	 * Ascending positions of the first row of each header group, starting at 0.
	 */
	private int[] mSectionIndices;
	/**
	 * Full getDate text of the first row of each group, parallel to mSectionIndices.
	 */
	private String[] mSectionLetters;

	public DynamicListAdapter(Context _context, List<DynamicBean> _data) {
		// The caller's list is kept, not copied, so addData, clear and a delete change that list
		// too.
		data = _data;
		 context = _context;
		 layoutInflater = LayoutInflater.from(context);

		screenWith = ShowUtil.getScreenSize(_context, ShowUtil.ScreenEnum.WIDTH);
		Resources res = _context.getResources();

		// Example: a 1080 px screen, a 120 px image dimension and 20 px padding leave 1080 - 120 -
		// 60 = 900 px for the image grid.
		imageContentWith = screenWith - 
				(int)res.getDimension(R.dimen.dymamic_imgae_size)
				-(int)res.getDimension(R.dimen.personal_text_padding)*3;
		padding = (int)res.getDimension(R.dimen.personal_text_padding);
		ctrl = new DynamicCtrl(_context, this);

		
		if (context instanceof DynamicHomeActivity)
		{
			mActivity = (DynamicHomeActivity) context;
		}
		
		// Sections are computed only when there is at least one item, because getSectionIndices
		// reads element 0.
		mCountries = getCounties(data);
        if (mCountries.length > 0) {
            mSectionIndices = getSectionIndices();
            mSectionLetters = getSectionLetters();
        }
	}
	
	private DynamicBean[] getCounties(List<DynamicBean> dataList) {
		DynamicBean[] countries = new DynamicBean[dataList.size()];
		for (int i = 0; i<dataList.size();i++) 
		{
			DateUtils.getTimestampString(context, new Date(dataList.get(i).getCreateTime()));
			countries[i] = dataList.get(i);
		}
		return countries;
	}

	/**
	 * Takes the full getDate text of the first row of each section as that section's label.
	 */
	private String[] getSectionLetters() {
		String[] letters = new String[mSectionIndices.length];
		for (int i = 0; i < mSectionIndices.length; i++) 
		{
			int j = mSectionIndices[i];
			letters[i] = mCountries[j].getDate(context);
		}
		return letters;
	}

	/**
	 * Starts a new section wherever an item's getDate text begins with a different character than
	 * the previous item's. Example: first characters A, A, B, B, B, C give [0, 2, 5]. Equal
	 * characters must be adjacent in the list to form one section.
	 */
	private int[] getSectionIndices() {
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		char lastFirstChar = mCountries[0].getDate(mActivity).charAt(0);
		sectionIndices.add(0);
		for (int i = 1; i < mCountries.length; i++) {
			if (mCountries[i].getDate(mActivity).charAt(0) != lastFirstChar) {
				lastFirstChar = mCountries[i].getDate(mActivity).charAt(0);
				sectionIndices.add(i);
			}
		}
		int[] sections = new int[sectionIndices.size()];
		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}
		return sections;
	}

	public int getCount() {
		return data.size();
	}
	public DynamicBean getItem(int position) {
		return data.get(position);
	}
	/**
	 * The row position doubles as its id, so ids shift after a delete.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Reuses the Holder stored in a recycled row's tag, then rebinds every field, so each visible
	 * property has to be set on every call.
	 */
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_dynamic_listview, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (Holder)convertView.getTag();
		}
		final DynamicBean item = getItem(position);
		if (item != null) {
			//控制listview的item 的图片布局
			holder.imagesLayout.removeAllViews();
			// Rebuilds the image grid for this item; an item without images leaves the grid empty.
			setImageItem(data.get(position), holder.imagesLayout);
			
			holder.shopName.setText(item.getShop().getName());	//店名
			holder.content.setText(item.getContent());			//动态内容
			holder.tags.setText(item.getTag());					//标签
			holder.num.setText(TextUtils.getStringByIdFormat(context, 
					R.string.dynamic_text_recommend_num, item.getRecommend()+""));	//推荐热度
			holder.re_name.setText(TextUtils.getStringByIdFormat(context, 
					R.string.dynamic_text_recommender, item.getCreateBy()+""));
			// The left icon is the filled heart when likeCount is above 0, and the empty one at 0
			// or below.
			int likeCount = item.getLikeCount();
			 holder.lickCount.setText(likeCount+"");
	          if (likeCount > 0) {
	        	  holder.lickCount.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_like), null, null, null); //设置左图标
			}else {
				 holder.lickCount.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_unlike), null, null, null); //设置左图标
			}
			// Both the day text and the 24-hour HH:mm time are derived from createTime in
			// milliseconds.
			String day = DateUtils.getTimestampString(context, new Date(item.getCreateTime()));
			holder.date.setText(day);							//动态日期
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			String time = format.format(new Date(item.getCreateTime()));
			holder.time.setText(time); 							//动态时间
			//分享
			holder.share.setVisibility(View.INVISIBLE);
			// The share icon stays hidden and disabled in every row.
			holder.share.setEnabled(false);
			holder.share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
							new OnekeyShare();
							ShareUtil.getInstance(context).showShare(null);
				}
			});
			//删除			
			holder.delete.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					NBSEventTrace.onClickEvent(v);
					// Position and id go into fields because the dialog is shared by all rows and
					// reads them only on confirm.
					indexDelete = position;
					deleteId = item.getId();
					showDeleteDialog(
							context.getString(R.string.dynamic_delete_thisdynamic),
							context.getString(com.pickerview.R.string.cancel),
							context.getString(R.string.ok));
				}
			});
			// The row's own date view is hidden; dates appear in the sticky headers from
			// getHeaderView.
			holder.date.setVisibility(View.INVISIBLE);
			// The gap view is hidden on the first row and shown on all others.
			if (position==0) {
				holder.gap.setVisibility(View.GONE);
			}else {
				holder.gap.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
	
	/**
	 * The cancel button only dismisses. The confirm button cancels the dialog, then asks
	 * DynamicCtrl to delete deleteId and report back to this adapter.
	 */
	private void showDeleteDialog(CharSequence message, CharSequence button1,
			CharSequence button2) {
		if (mDeleteDialog == null) {
			mDeleteDialog = BaseDialog.getDialog(mActivity, message, button1,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, button2, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							DynamicCtrl.deleteDynamic(context, deleteId, DynamicListAdapter.this);
						}
					});
			mDeleteDialog.setButton1Background(R.drawable.bg_button_dialog_1);
			mDeleteDialog.setButton2Background(R.drawable.bg_button_dialog_2);
		}
		mDeleteDialog.show();
	}

	/**
	 * Built once and shared by all images. It shows ic_default while loading, for empty URIs and
	 * on failure, caches in memory and on disk, and draws corners rounded with radius 20.
	 */
	private DisplayImageOptions getOptions() {
		if (mOptions == null) {
			mOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_default)
				.showImageForEmptyUri(R.drawable.ic_default)
				.showImageOnFail(R.drawable.ic_default)
				.cacheInMemory()
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new RoundedBitmapDisplayer(20))
				.build();
		}
		return mOptions;
	}

	/**
	 * Splits the item's images string on ';' into URLs and lays them out in imagesLayout as rows
	 * of square ImageViews.
	 */
	private void setImageItem(DynamicBean item,LinearLayout imagesLayout) {
		if (item.getImages() == null || item.getImages().length() == 0) {
			return;
		}
		String[] split = item.getImages().split(";");
		int size = split.length;
		// A string made only of ';' splits into zero parts and is skipped here.
		if ( size ==0) {
			return;
		}
		List<String> images = new ArrayList<String>();
		for (int i = 0; i < size; i++) 
		{
			images.add(i, split[i]);
		}
		// 设置图片宽度
		LinearLayout linearLayout = null;
		imagesLayout.removeAllViews();
		//每张图片的宽度
		if (size ==2) {
			// Example with 900 px and 20 px padding: two images get (900 - 20) / 2 = 440 px each,
			// three or more get (900 - 40) / 3 = 286 px, and one image gets 900.
			imageItemWith = (imageContentWith-padding)/2;
		}else if (size >2) {
			imageItemWith = (imageContentWith-padding*2)/3;
		}else {
			imageItemWith = imageContentWith;
		}
		//设置图片高度
		if (size != 0) {
			// Images are square: height equals width.
			imageItemHeight = imageItemWith;
		}
		for (int i = 0; i < size; i++) {
			// A new row starts at every third image, or at every second when there are exactly
			// four, which gives a 2 x 2 grid. For example, five images form rows [0,1,2] and
			// [3,4].
			if ((size != 4 && i % 3 == 0) || (size == 4 && i % 2 == 0))
			{
				linearLayout = new LinearLayout(context);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setGravity(Gravity.CENTER_VERTICAL);
			} 
			LinearLayout.LayoutParams itemLP;
			// A single image stretches to the full row width but keeps the computed height.
			if (size ==1) {
				itemLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageItemHeight);
			}else {
				itemLP = new LinearLayout.LayoutParams(imageItemWith, imageItemHeight);
			}
			
			itemLP.gravity = Gravity.CENTER;
			// Each image except the first in its row gets one padding of left margin; every image
			// gets one padding of bottom margin.
			if ((i != 0 && size != 4 && i % 3 != 0) || (size == 4 && i % 2 == 1))
			{
				itemLP.leftMargin = padding;
			}
			itemLP.bottomMargin = padding;
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(itemLP);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			linearLayout.addView(imageView);
			BaseApplication.getInstance();
			BaseApplication.sImageLoader
					.displayImage(images.get(i), imageView,
							getOptions());
			
			// A row is attached to imagesLayout when its first image is placed, and later images
			// are added to that same attached row.
			if ((size != 4 && i % 3 == 0)
					|| (size == 4 && i % 2 == 0))
			{
				imagesLayout.addView(linearLayout);
			}
		}
	}

	// 删除回调
	@Override
	public void onSucess(int httpStatusCode, Object bean) {
		// Removes the position saved when delete was tapped and rebuilds the section arrays.
		data.remove(indexDelete);
		mCountries = getCounties(data);
		if (mCountries.length > 0) {
			mSectionIndices = getSectionIndices();
			mSectionLetters = getSectionLetters();
		}
		// Dismisses the activity's loading dialog, then redraws the list without the removed row.
		mActivity.dismissLoadingDialog();
		notifyDataSetChanged();
	}
	@Override
	public void onFailed(int httpStatusCode, Object bean) {
		
	}
	
	
	/**
	 * 清除列表数据
	 */
	public void clear() {
		// Data is emptied along with the section arrays, so getCount returns 0.
		data.clear();
		// Empty arrays rather than null, so the section methods still run when the list is empty.
		mCountries = new DynamicBean[0];
        mSectionIndices = new int[0];
        mSectionLetters = new String[0];
        notifyDataSetChanged();
    }
	
	
	/**
	 * Stays null until a non-empty list has been loaded or clear has run.
	 */
	@Override
	public Object[] getSections() {
		return mSectionLetters;
	}

	/**
	 * Clamps section into the valid range before looking up its first row. With indices [0, 2, 5],
	 * section 1 gives 2, section 7 gives 5 and section -1 gives 0. With no sections the result is
	 * 0.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (mSectionIndices.length == 0) {
            return 0;
        }else {
        	if (section >= mSectionIndices.length ) {
            	section = mSectionIndices.length - 1 ;
    		}else if(section < 0){
    			section = 0;
    		}
		}
		return mSectionIndices[section];
	}

	/**
	 * Finds the first section that starts after position and returns the one before it. With [0,
	 * 2, 5], position 3 stops at 5 and gives 1, and position 6 passes every entry and gives 2.
	 */
	@Override
	public int getSectionForPosition(int position) {
		for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
	}
	
	
	/**
	 * The header label is the full getDate text of the row's item; recycled header views are
	 * reused through their tag.
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_stickylist_header, parent, false);
			holder = new HeaderViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		String headerChar = mCountries[position].getDate(context);
		holder.text.setText(headerChar);
		return convertView;
	}

	/**
	 * The id is the character code of the first character of getDate, which matches the grouping
	 * in getSectionIndices, so adjacent rows with the same first character share one header.
	 */
	@Override
	public long getHeaderId(int position) {
		return mCountries[position].getDate(context).subSequence(0, 1).charAt(0);
	}
	
	
	/**
	 * 添加列表数据
	 * 
	 * @param data
	 *            列表数据
	 */
	public void addData(List<DynamicBean> data,boolean isRemoveAll) {
		// With isRemoveAll the new items replace the list; otherwise they are appended. Sections
		// are then rebuilt from the whole list.
		if (isRemoveAll) {
			this.data.clear();
		}
		this.data.addAll(data);
		
		
		mCountries = getCounties(this.data);
        if (mCountries.length > 0) {
            mSectionIndices = getSectionIndices();
            mSectionLetters = getSectionLetters();
        }
		notifyDataSetChanged();
	}
	
	class HeaderViewHolder{
		TextView text;
		
		public HeaderViewHolder(View convertView)
		{
			text = (TextView) convertView.findViewById(R.id.dynamic_date);
		}
		
	}
	
	/**
	 * Keeps a row's child views so that a recycled row skips findViewById.
	 */
	class Holder{
		View convertView;
		LinearLayout imagesLayout;
		TextView date;
		TextView shopName;
		TextView tags;
		TextView num;
		TextView re_name;
		View gap;
		TextView time;
		ImageView share;
		ImageView delete;
		TextView content;
		TextView lickCount;
		
		public Holder(View convertView)
		{
			this.convertView = convertView;
			imagesLayout = (LinearLayout)convertView.findViewById(R.id.dynamic_layout_images);
			date = (TextView) convertView.findViewById(R.id.dynamic_date);
			shopName = (TextView) convertView.findViewById(R.id.dynamic_shopname);
			tags = (TextView) convertView.findViewById(R.id.dynamic_tag);
			num = (TextView) convertView.findViewById(R.id.dynamic_recommend_num);
			re_name = (TextView) convertView.findViewById(R.id.dynamic_recommender);
			gap =  convertView.findViewById(R.id.dynamic_gap);
			time = (TextView) convertView.findViewById(R.id.dynamic_time);
			share = (ImageView) convertView.findViewById(R.id.dynamic_share);
			delete = (ImageView) convertView.findViewById(R.id.dynamic_delete);
			content = (TextView) convertView.findViewById(R.id.dynamic_content);
			lickCount = (TextView) convertView.findViewById(R.id.dynamic_lickcount);
		}
	}
	

}

/*
 * Lays out child categories as a two-column grid, two cells per list row, with each parent's group
 * padded to an even cell count. The constructor drains the source list into mDisplayDatas and
 * shows at most six cells per parent; when more children follow, the sixth cell becomes an expand
 * marker and the rest go into mHideMap under the parent id. The click listener built in getView
 * splices hidden items in or out next to that marker, switching its code between expand and
 * shrink, or marks a real cell as checked. Subclasses draw each row through convert.
 */
package com.welvera.goods;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvera.goods.bean.GoodsCategoryItemBean;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class GoodsCategoryAdapter extends BaseAdapter {
	private static final int CHECKED_TYPE_DISPLAY_DATAS = 0x400 ;  
	private static final int CHECKED_TYPE_HIDE_MAP = 0x401 ;  
	protected List<GoodsCategoryItemBean> mSourceDatas = new ArrayList<GoodsCategoryItemBean>();
	protected List<GoodsCategoryItemBean> mDisplayDatas = new ArrayList<GoodsCategoryItemBean>();
	/**
	 * Hidden children per parent id, filled by the constructor and by shrink clicks and emptied by
	 * expand clicks.
	 */
	private HashMap<String, List<GoodsCategoryItemBean>> mHideMap ;
	private List<GoodsCategoryItemBean> mCurrentHideList ;
	protected String preCategory = "start" ; 
	protected String currentCategory = "" ;
	protected String nextCategory = "" ; 
	private GoodsCategoryItemBean mCheckedItem ; 
	protected GoodsCategoryActivity activity ; 
	protected LayoutInflater mInflater;
	protected final int mItemLayoutId;
	private final int ROW_COUNT = 3 ; 
	private final int COLUME_COUNT = 2 ; 
	private int preCategoryCount ; 
	/**
	 * mDatas is kept by reference and each entry is removed from it as it is placed, so the
	 * caller's list is empty when the constructor returns.
	 */
	public GoodsCategoryAdapter(GoodsCategoryActivity activity,List<GoodsCategoryItemBean> mDatas, int itemLayoutId) {
		this.activity = activity ;
		this.mInflater = LayoutInflater.from(activity) ; 
		
		this.mSourceDatas = mDatas ; 
		mItemLayoutId = itemLayoutId ;
		
		// Each category shows up to five items plus an "expand" cell; further items go to the hide map
		for(int i = 0 ; i < mSourceDatas.size() ; i++){
			// Preselects the item whose id matches the activity's categoryId.
			if(mSourceDatas.get(i).getId() == activity.getCategoryId()){
				updateCheckItem(mSourceDatas.get(i) ) ; 
			}
			currentCategory = mSourceDatas.get(i).getPid() ; 
			
			// Example for one parent with eight children: the first five are shown (count 1 to 5),
			// the sixth sees a same-parent successor, so an expand cell is shown in its place and
			// it is hidden (count 6), and the last two are hidden, giving three full rows.
			if(!currentCategory.equals(preCategory)|| (currentCategory.equals(preCategory) && preCategoryCount < 6)){
				if (!currentCategory.equals(preCategory)) {
					// Before starting a new parent, the previous group is padded with blank cells
					// to an even count: a group of 3 cells gets one blank, a group of 4 gets none.
					if (!preCategory.equals("start")) {
						int fillCount = preCategoryCount % COLUME_COUNT;
						fillCount = fillCount > 0 ? (COLUME_COUNT - fillCount)
								: 0;
						for (int j = 0; j < fillCount; j++) {
							mDisplayDatas.add(new GoodsCategoryItemBean("blank",
									preCategory, -1));
							preCategoryCount++;
						}
					}
					
					mDisplayDatas.add(mSourceDatas.get(i));
					preCategoryCount++;
	
					mSourceDatas.remove(i);
					// Stepping i back after the removal keeps the loop at the same index, which
					// now holds the next source entry.
					i--;
					preCategory = currentCategory;
					// Resets the count for the new parent, overriding the increment above.
					preCategoryCount = 1 ; 
				}else if(currentCategory.equals(preCategory) && preCategoryCount < (ROW_COUNT*COLUME_COUNT -1)){
					mDisplayDatas.add(mSourceDatas.get(i));
					preCategoryCount++;
					mSourceDatas.remove(i);
					i--;
				}else if(currentCategory.equals(preCategory) && preCategoryCount == (ROW_COUNT*COLUME_COUNT -1)){
					// The expand marker is used only when at least one more child of this parent
					// follows; otherwise the sixth child is shown itself.
					if(i < mSourceDatas.size() -1 && currentCategory.equals(mSourceDatas.get(i+1).getPid())){
						mDisplayDatas.add(new GoodsCategoryItemBean("expand", preCategory, -1));
						i = moveSourceItemToHideList(i) ; 
						preCategoryCount++ ; 
					}else{
						mDisplayDatas.add(mSourceDatas.get(i));
						preCategoryCount++;
						mSourceDatas.remove(i);
						i--;
					}
				}
				
			}else if(i < mSourceDatas.size() -1 && currentCategory.equals(mSourceDatas.get(i+1).getPid()) && preCategoryCount == (ROW_COUNT*COLUME_COUNT -1)){
				mDisplayDatas.add(new GoodsCategoryItemBean("expand", preCategory, -1));
				i = moveSourceItemToHideList(i) ; 
				preCategoryCount++ ; 
			}else{
				// Children beyond the six shown cells are hidden.
				i = moveSourceItemToHideList(i) ; 
			}
		}
		// Pads the last group too, keeping mDisplayDatas even so getCount's halving drops no cell.
		if (preCategoryCount % COLUME_COUNT > 0) {
			mDisplayDatas.add(new GoodsCategoryItemBean("blank", preCategory, -1));
			preCategoryCount++;
		}
	}

	/**
	 * Appends the item at i to the hidden list of currentCategory, removes it from the source and
	 * returns i minus one for the caller's loop.
	 */
	private int moveSourceItemToHideList(int i) {
		if(mHideMap == null)
			mHideMap = new HashMap<String, List<GoodsCategoryItemBean>>();
		mCurrentHideList = mHideMap.get(currentCategory) ;
		if(mCurrentHideList == null)
			mCurrentHideList = new ArrayList<GoodsCategoryItemBean>();
		mCurrentHideList.add(mSourceDatas.get(i)) ; 
		mHideMap.put(currentCategory, mCurrentHideList) ;
		
		mSourceDatas.remove(i) ;
		i-- ;
		return i ;
	}
	/**
	 * Keeps at most one checked item by clearing the previous one.
	 */
	private void updateCheckItem(GoodsCategoryItemBean bean){
		if(mCheckedItem != null)
			mCheckedItem.setChecked(false);
		mCheckedItem = bean ;
		mCheckedItem.setChecked(true);
	}
	@Override
	public int getCount() {
		// Counts rows, two display cells per row.
		return mDisplayDatas.size()/2;
	}

	@Override
	public GoodsCategoryItemBean getItem(int index) {
		// Takes a cell index, not a row; row p holds cells p*2 and p*2+1.
		return mDisplayDatas.get(index);
	}
	@Override
	public long getItemId(int position) {
		return position ; 
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder viewHolder = getViewHolder(position, convertView,
				parent);
        
		View.OnClickListener clikListener = new View.OnClickListener() { 
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				GoodsCategoryItemBean item = (GoodsCategoryItemBean) v.getTag();
				if(!item.getCode().equals("blank")){
					if(item.getCode().equals("expand")){
						List<GoodsCategoryItemBean> hidedList =  mHideMap.get(item.getPid()) ; 
						// The marker's index from the row and column stored by convert, e.g. row 2
						// column 1 is index 5.
						int itemPosition = item.getRow()*2 + item.getColumn() ; 
						// Example with three hidden items: one blank pads them to four, needing
						// two rows. The blanks go in first and then the items in reverse, each at
						// the same index, so they end up in order ahead of the marker.
						int fillCount = hidedList.size() % 2; 
						int row = hidedList.size() /2 ; 
						row = fillCount ==0 ? row : row+1 ; 
						fillCount = fillCount > 0 ? ( 2 - fillCount)
								: 0;
						for(int j=0; j< fillCount; j++){
							mDisplayDatas.add(itemPosition , new GoodsCategoryItemBean("blank", item.getPid(), -1));
						}
						for(int i = hidedList.size() - 1 ; i >= 0 ; i--){
							mDisplayDatas.add(itemPosition , hidedList.get(i)) ;
						}
						mHideMap.remove(item.getPid()) ;
						// Remembers the added row count so a later shrink removes exactly those
						// cells.
						item.setAddRowCount(row);
						item.setCode("shrink") ; 
					}else if(item.getCode().equals("shrink")){
						int addRow = item.getAddRowCount() ; 
						List<GoodsCategoryItemBean> hideList = new ArrayList<GoodsCategoryItemBean>() ; 
						// After an expand the marker sits just past the inserted block; with two
						// added rows and the marker at index 9, indices 8 down to 5 are removed
						// and the non-blank ones rebuild the hidden list in order.
						int end_position = item.getRow()*2 + item.getColumn() ;
						int start_position =  end_position - (addRow*COLUME_COUNT);
						for(int i = end_position-1 ; i >= start_position ; i--){
							if(!mDisplayDatas.get(i).getCode().equals("blank")){
								hideList.add(0, mDisplayDatas.get(i)) ;
							}
							mDisplayDatas.remove(i) ; 
						}
						mHideMap.put(item.getPid(), hideList) ;
						item.setCode("expand") ; 
					}else{
						// Selecting a real category enables Save in the activity.
						activity.getNext().setEnabled(true) ;
						activity.getNext().setTextColor(activity.getResources().getColor(R.color.text_color_title)) ; 
						updateCheckItem(item) ;
					}
				}
				// Runs for every click, blanks included.
				notifyDataSetChanged() ;
			}
		};
		// Passes the row's two cells, repeated as the third and fourth arguments.
		convert(viewHolder,position, clikListener, getItem(position*2+0), getItem(position*2+1), getItem(position*2+0), getItem(position*2+1));
		
		return viewHolder.getConvertView();
	}

	private ViewHolder getViewHolder(int position, View convertView,
			ViewGroup parent) {
		return ViewHolder.get(activity, convertView, parent, mItemLayoutId, position);
	}

	public abstract void convert(ViewHolder helper,int position, View.OnClickListener clickListener,GoodsCategoryItemBean item1,GoodsCategoryItemBean item2,GoodsCategoryItemBean item3,GoodsCategoryItemBean item4);

	
	public List<GoodsCategoryItemBean> getmDisplayDatas() {
		return mDisplayDatas;
	}
	public GoodsCategoryItemBean getmCheckedItem() {
		return mCheckedItem;
	}
}

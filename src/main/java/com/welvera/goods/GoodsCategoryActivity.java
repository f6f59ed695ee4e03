/*
 * Shows goods categories as a two-column list grouped under parent headings, lets the user pick
 * one child category and returns it to the caller. onCreate reads the preselected id from the
 * intent, then getCategoryData fills the list, first from a cached JSON copy when the stored
 * timestamp is recent and then again from the network response. Both paths flatten the response
 * into GoodsCategoryItemBean entries and hand them to setDatas, which builds a
 * GoodsCategoryAdapter whose convert draws each row. The adapter's cell clicks enable the Save
 * button, and onClick then reads the adapter's checked item to build the result intent.
 */
package com.welvera.goods;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvera.goods.bean.GoodsCategoryBean;
import com.welvera.goods.bean.GoodsCategoryItemBean;
import com.welvera.shop.CategoryBean;
import com.welvera.shop.info.EditShopInfoCtrl;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.utils.TelephoneUtil;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.ToolsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsCategoryActivity extends MopalBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private TextView mTitle ;
	private ImageView mBack ;
	private TextView next ;
	String CountryID ;
	/**
	 * Cache lifetime in milliseconds: 100 * 60 * 1000 = 6,000,000, i.e. 100 minutes, compared
	 * against the difference between the clock reading and the stored timestamp.
	 */
	private static final int CATEGORY_CACHE_TIMEOUT = 100 * 60 * 1000; 
	private ListView mListView ; 
	/**
	 * Flattened child categories handed to the adapter; the adapter keeps this same list and
	 * removes each entry as it places it, so after setDatas the list is empty until the next
	 * response refills it.
	 */
	private List<GoodsCategoryItemBean> mCategoryData ; 
	private GoodsCategoryAdapter adapter ;
	private MXBaseModel<GoodsCategoryBean> mGoodsCategoryModel ; 
	private List<List<CategoryBean>> mapList = new ArrayList<List<CategoryBean>>();
	private List<CategoryBean> pCategoryBeans = new ArrayList<CategoryBean>();
	private List<Map<String, Object>> pString = new ArrayList<Map<String, Object>>();
	/**
	 * Id of the category to show as already checked, -1 when the intent carries none; the adapter
	 * constructor reads it through getCategoryId.
	 */
	private long categoryId ;
	private String categoryStr = "" ; 
	private boolean mShopInfo = false ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before getCategoryData so categoryId is set when the adapter constructor looks
		// for the preselected item.
		getIntentParam() ; 
		setContentView(R.layout.activity_goods_category); 
		// Needed before getCategoryData, which builds its cache keys from the upper-cased country
		// id.
		CountryID = TelephoneUtil.GetCountryID(this) ; 
		getCategoryData() ; 
		initEvents() ; 
	}
	
	private void getIntentParam() {
		Intent intent = getIntent() ; 
		 mShopInfo = intent.getBooleanExtra("shop_info", false) ;
		 categoryId = intent.getLongExtra("categoryId", -1) ;
	}
	
	private EditShopInfoCtrl mEditShopInfoCtrl = null;
	private Map<String, Object> parameter = null ;
	private final int COLUME_COUNT = 2 ; 
	public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			
	}
	
	@Override
	protected void initView() {
		mTitle = (TextView) findViewById(R.id.titleText) ;
		mTitle.setText(R.string.release_goods_class);
		mBack =(ImageView) findViewById(R.id.back) ; 
		next = (TextView) findViewById(R.id.next);
		next.setText(R.string.save) ;
		// Save stays disabled until a real category cell is clicked; the adapter's click listener
		// enables it.
		next.setEnabled(false) ; 
		mListView = (ListView) findViewById(R.id.base_list) ; 
		
	}

	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back : 
			finish() ;
			break ; 
		case R.id.next : 
			
			// Save is only enabled by the adapter together with updateCheckItem, so a checked item
			// exists when this runs.
			GoodsCategoryItemBean bean = adapter.getmCheckedItem();
			// The parent name is the code string for "goods_category_" + pid.
			String pStr = ToolsUtils.getCodeString(this,
					"goods_category_"+bean.getPid()) ; 

			// The result label joins parent and child names, e.g. pid 12 and code 1203 look up
			// goods_category_12 and goods_category_1203 and join them with a slash.
			String cStr = ToolsUtils.getCodeString(this,"goods_category_"+bean.getCode());
			categoryStr = pStr + "/" + cStr;
			
			// Returns the label, child id and parent id to the calling activity.
			Intent intent = new Intent() ; 
			intent.putExtra("STR", categoryStr);
			intent.putExtra("CID", bean.getId()); 
			intent.putExtra("PID", bean.getPid()); 
			setResult(RESULT_OK, intent);
			finish() ; 
			break ; 
		}
	}

	private void getCategoryData() {
		// The model is created once and reused on later calls.
		if (mGoodsCategoryModel == null) {
			mGoodsCategoryModel = new MXBaseModel<GoodsCategoryBean>(this,GoodsCategoryBean.class);
		}
		
		Map<String,Object> parameter = new HashMap<String, Object>(); 
		parameter.put("countryCode", "CN") ;
		// Cached path, only taken when the stored timestamp for this country is less than
		// CATEGORY_CACHE_TIMEOUT behind the current clock reading; it renders the list before the
		// network request below returns.
		if(SystemClock.currentThreadTimeMillis() -
				mHelper.getLong("GET_GOODS_CATEGORY"
						+ CountryID.toUpperCase() + "timestamp") < CATEGORY_CACHE_TIMEOUT){

			String cashKey = "GET_GOODS_CATEGORY_2015-8-25-18-20"+ CountryID.toUpperCase() ;
			String cashResult = mHelper.getString(cashKey);
			// A missing cached string skips straight to the network request.
			if (cashResult != null) {
				Gson gson = new Gson();
				Object obj = gson.fromJson(cashResult, GoodsCategoryBean.class);
				if (obj != null && obj instanceof GoodsCategoryBean) {
					GoodsCategoryBean bean = (GoodsCategoryBean)obj ;
					// Reuses the list instance when present, so the adapter built next shares it.
					if (mCategoryData == null) {
						mCategoryData = new ArrayList<GoodsCategoryItemBean>() ;
					} else {
						mCategoryData.clear();
					}
					// Flattens parents into their children in response order; the adapter groups
					// consecutive entries by pid, so each parent's children must stay contiguous.
					List<GoodsCategoryBean.GoodsCategoryData.GoodsCategoryItem> items = bean.getData().getList() ; 
					for(int i = 0 ; i < items.size() ; i++){
						List<GoodsCategoryBean.GoodsCategoryData.GoodsCategoryItem.GoodsCategoryChildren> childrens = items.get(i).getChildren() ; 
						for(int j = 0 ; j < childrens.size()  ; j++){
							
							mCategoryData.add(new GoodsCategoryItemBean(childrens.get(j).getCode(),childrens.get(j).getPid(),childrens.get(j).getId())) ; 
						}
					}
					
					
					setDatas(mCategoryData) ; 
					Gson cashGson = new Gson() ;
					String cashStr = cashGson.toJson(bean) ;
					// Writes the bean back and refreshes the timestamp, so each use of the cache
					// extends its window.
					mHelper.put("GET_GOODS_CATEGORY" + CountryID.toUpperCase(), cashStr) ;
					mHelper.put("GET_GOODS_CATEGORY" + CountryID.toUpperCase() + "timestamp", SystemClock.currentThreadTimeMillis());
				}
			}
		}
		// The network request is sent on every call, whether or not the cache was used; a
		// successful response rebuilds the adapter and replaces whatever the cache showed.
		mGoodsCategoryModel.httpJsonRequest(0, URLConfig.GET_GOODS_CATEGORY, null, parameter, new MXRequestCallBack() {
			
			@Override
			public void receive(int httpStatusCode, Object obj) {
				dismissLoadingDialog() ;
			
				// A null or non-bean result keeps any list already shown and displays an error
				// toast with the status code.
				if (obj != null && obj instanceof GoodsCategoryBean) {
					GoodsCategoryBean bean = (GoodsCategoryBean)obj ;
					if (mCategoryData == null) {
						mCategoryData = new ArrayList<GoodsCategoryItemBean>() ;
					} else {
						mCategoryData.clear();
					}
					List<GoodsCategoryBean.GoodsCategoryData.GoodsCategoryItem> items = bean.getData().getList() ; 
					for(int i = 0 ; i < items.size() ; i++){
						List<GoodsCategoryBean.GoodsCategoryData.GoodsCategoryItem.GoodsCategoryChildren> childrens = items.get(i).getChildren() ; 
						for(int j = 0 ; j < childrens.size()  ; j++){
							
							mCategoryData.add(new GoodsCategoryItemBean(childrens.get(j).getCode(),childrens.get(j).getPid(),childrens.get(j).getId())) ; 
						}
					}
					
					
					setDatas(mCategoryData) ; 
					Gson cashGson = new Gson() ;
					String cashStr = cashGson.toJson(bean) ;
					// Stores the response JSON and a fresh timestamp for the next visit.
					mHelper.put("GET_GOODS_CATEGORY" + CountryID.toUpperCase(), cashStr) ;
					mHelper.put("GET_GOODS_CATEGORY" + CountryID.toUpperCase() + "timestamp", SystemClock.currentThreadTimeMillis());
				} else {
					ShowUtil.showHttpRequestErrorResutToast(GoodsCategoryActivity.this, httpStatusCode,	obj);
				}
			}
		});
	}

	
	
	/**
	 * Builds a new adapter each call, so expanded groups reset and the preselection is taken again
	 * from categoryId.
	 */
	private void setDatas(List<GoodsCategoryItemBean> mCategoryData){
		adapter = new GoodsCategoryAdapter(this,mCategoryData, R.layout.item_goods_category) {
			@Override
			public void convert(ViewHolder helper, int position, View.OnClickListener clickListener, GoodsCategoryItemBean item0, GoodsCategoryItemBean item1,
					GoodsCategoryItemBean item2, GoodsCategoryItemBean item3) {
				
				// Records each cell's row and column on its bean; the adapter's click listener
				// turns them back into a display index, row * 2 + column.
				item0.setRow(position) ; 
				item0.setColumn(0) ; 
				

				item1.setRow(position) ; 
				item1.setColumn(1) ; 
				
				setTextView(helper, R.id.category_colume_0, 0, R.id.category_colume_0_fix, item0, clickListener) ; 
				setTextView(helper, R.id.category_colume_1, 1, R.id.category_colume_1_fix, item1, clickListener) ; 
				// A row's bottom line is hidden when the next row starts with the same parent, so
				// a parent's rows read as one block; the last row always shows it. Row p's first
				// cell is display index p*2, the next row's is p*2+2.
				if(position < adapter.getCount()-1){
					if(adapter.getItem(position*2).getPid().equals(adapter.getItem(position*2+2).getPid()))
						helper.getView(R.id.category_row_bottomline).setVisibility(View.GONE) ; 
					else
						helper.getView(R.id.category_row_bottomline).setVisibility(View.VISIBLE) ; 
				}else{
					helper.getView(R.id.category_row_bottomline).setVisibility(View.VISIBLE) ; 
				}
				
				// The header with parent name and icon appears only on a parent's first row, found
				// by comparing with the previous row's first cell at index p*2-2; row 0 always
				// gets one.
				if(position >0 ){
					if(adapter.getItem(position*2).getPid().equals(adapter.getItem(position*2-2).getPid())){
						helper.getView(R.id.category_name_container).setVisibility(View.GONE) ; 
						helper.getView(R.id.category_row_topline).setVisibility(View.GONE) ; 
					}else{
						helper.getView(R.id.category_name_container).setVisibility(View.VISIBLE) ; 
						((TextView)helper.getView(R.id.category_name)).setText(ToolsUtils.getCodeString(GoodsCategoryActivity.this, "goods_category_"+item0.getPid()));
						((ImageView)helper.getView(R.id.category_icon)).setImageResource(ToolsUtils.getDrawableRid(GoodsCategoryActivity.this, "ic_goods_category_"+item0.getPid()));
						helper.getView(R.id.category_row_topline).setVisibility(View.VISIBLE) ; 
					}
				}else{
					helper.getView(R.id.category_name_container).setVisibility(View.VISIBLE) ; 
					((TextView)helper.getView(R.id.category_name)).setText(ToolsUtils.getCodeString(GoodsCategoryActivity.this, "goods_category_"+item0.getPid()));
					((ImageView)helper.getView(R.id.category_icon)).setImageResource(ToolsUtils.getDrawableRid(GoodsCategoryActivity.this, "ic_goods_category_"+item0.getPid()));
					helper.getView(R.id.category_row_topline).setVisibility(View.VISIBLE) ; 
				}
				
			}
			
			
		    // Width in pixels of the text at the paint's current size.
		    public int calcTextWidth(Paint paint,String demoText) {
		        return (int) paint.measureText(demoText);
		    }
			// Both views are made visible first because a recycled row view may still carry the
			// hidden state from a blank cell.
			private void setTextView(ViewHolder helper, int vID,int position,int vIDFix,GoodsCategoryItemBean item, View.OnClickListener clickListener) {
					((TextView)helper.getView(vID)).setVisibility(View.VISIBLE) ; 
					((TextView)helper.getView(vIDFix)).setVisibility(View.VISIBLE) ; 
					// Styles the cell by its code: blank hides both views, expand and shrink show
					// an empty cell with the companion view enabled or disabled, and a real
					// category shows its fitted name coloured by checked state, with the companion
					// kept invisible so the row keeps its layout.
					if(item.getCode().equals("blank") || item.getCode().equals("expand") || item.getCode().equals("shrink")){
						if(item.getCode().equals("blank")){
							((TextView)helper.getView(vID)).setBackgroundResource(R.drawable.text_enable_goods_category);
							((TextView)helper.getView(vID)).setText("");
							((TextView)helper.getView(vID)).setVisibility(View.GONE) ; 
							((TextView)helper.getView(vIDFix)).setVisibility(View.GONE) ; 
						}else if(item.getCode().equals("expand")){
							((TextView)helper.getView(vID)).setBackgroundResource(R.drawable.text_enable_goods_category);
							((TextView)helper.getView(vIDFix)).setVisibility(View.VISIBLE) ; 
							((TextView)helper.getView(vIDFix)).setEnabled(true) ; 
							((TextView)helper.getView(vID)).setText("");
						}else if(item.getCode().equals("shrink")){
							((TextView)helper.getView(vID)).setBackgroundResource(R.drawable.text_enable_goods_category);
							((TextView)helper.getView(vIDFix)).setVisibility(View.VISIBLE) ; 
							((TextView)helper.getView(vIDFix)).setEnabled(false) ; 
							((TextView)helper.getView(vID)).setText("");
						}
					}else{
						setAdjustText(helper, vID, item);
						if(item.isChecked()){
							((TextView)helper.getView(vID)).setBackgroundResource(R.drawable.text_unenable_goods_category);
							((TextView)helper.getView(vID)).setTextColor(getResources().getColor(R.color.main_color));
						}else{
							((TextView)helper.getView(vID)).setBackgroundResource(R.drawable.text_enable_goods_category);
							((TextView)helper.getView(vID)).setTextColor(getResources().getColor(R.color.text_color_no_click));
						}
						((TextView)helper.getView(vIDFix)).setVisibility(View.INVISIBLE) ; 
					}
					((TextView)helper.getView(vID)).setSingleLine(true);
					// The tag carries the bean so the adapter's shared click listener can tell
					// which cell was clicked.
					helper.getView(vID).setOnClickListener(clickListener);
					helper.getView(vID).setTag(item);
			}
			
			private void setAdjustText(ViewHolder helper, int vID,GoodsCategoryItemBean item) {
				TextView textView = (TextView)helper.getView(vID) ;
				String categoryName = ToolsUtils.getCodeString(GoodsCategoryActivity.this,
						"goods_category_"+item.getCode()) ; 
				// Starts from 15 sp and returns a pixel size, so the result is applied with
				// COMPLEX_UNIT_PX.
				float textSize = adjustTextSize(categoryName,15) ; 
				((TextView)helper.getView(vID)).setText(categoryName);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
			// Shrinks the text size until the name fits in 80% of a column width
			private float adjustTextSize(String categoryName, int maxSPSize) {
				// The limit is 80% of half the screen width; e.g. a 1080 px wide screen gives
				// (1080/2)*0.8 = 432 px.
				int textlimitWidth = (int) (((ShowUtil.getScreenSize(this.activity, ShowUtil.ScreenEnum.WIDTH))/2)*0.8);
				Paint paint = new Paint();
				// A throwaway TextView converts the sp size to pixels for this display.
				TextView textView = new TextView(this.activity);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, maxSPSize);
				float textSize = textView.getTextSize();
				paint.setTextSize(textSize);
				// Decreases by one pixel per pass until the measured width is within the limit; a
				// name that already fits keeps the full size.
				while (calcTextWidth(paint,categoryName) > textlimitWidth) {
					calcTextWidth(paint,categoryName);
					paint.setTextSize(--textSize);
				}
				return textSize;
			}
        };
        
        
        
		mListView.setAdapter(adapter);
	}

	public String getCategoryStr() {
		return categoryStr;
	}

	/**
	 * Exposed so the adapter can enable and recolour the Save button.
	 */
	public TextView getNext() {
		return next;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}
}

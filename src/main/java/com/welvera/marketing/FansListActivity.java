/*
 * Shows a paged list of members fetched from the server for one marketing type read from the
 * launching intent. For type 6 it also adds a three-tab filter (sex, age, other) whose choices are
 * sent as request parameters. On creation it reads the intent, starts the first page request, then
 * wires the back button, the pull-up list and the filter. Every request goes through
 * getFansDataFromServer, which reads the shared fields sexType, ageLists, siftLists and
 * mStartIndex; its callback either replaces or appends to fansInfoLists, depending on isResetData.
 * On leaving, type 6 hands the filter state and member total back to the caller as the activity
 * result.
 */
package com.welvera.marketing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvera.marketing.adapter.FansListAdapter;
import com.welvera.marketing.bean.FansBean;
import com.evsarex.adapter.MXClassifyBaseData;
import com.evsarex.adapter.MXClassifySelectData;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.view.RefreshScrollView.PullToRefreshBase;
import com.evsarex.lib.view.RefreshScrollView.PullToRefreshListView;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ToolsUtils;
import com.evsarex.view.MXClassifyListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员列表页面
 */
public class FansListActivity extends MopalBaseActivity implements
		View.OnClickListener,MXClassifyListView.ClassifyDataSetOberver {
	/**
	 * 点击的类型   type
	 */
	public static final String FANS_TYPE = "fans_type";
	
	/**
	 * header
	 */
	private ImageView mBack;
	private TextView mTitle;
	private View mBlankView;
	private LinearLayout mFansSiftHeader;//筛选header
	private MXClassifyListView classifyListView;
	/**
	 * body
	 */
	private PullToRefreshListView mFansListView;//会员列表
	private FansListAdapter mAdapter;
	/**
	 * params
	 */
	private List<MXClassifyBaseData> classifyData = new ArrayList<MXClassifyBaseData>();
	/**
	 * Which filter tab is open (0 sex, 1 age, 2 other); setClassifyData sets it, and the click
	 * handlers read it to decide how to interpret a click.
	 */
	private int curNavigationIndex = 0;
	/**
	 * Sent as sexType: 0 all, 1 male, 2 female, matching the row index of the sex tab.
	 */
	private int sexType = 0;
	/**
	 * Selected age row indexes 0..4, which getAgeType turns into date ranges; for type 6 the list
	 * from the intent replaces it.
	 */
	private ArrayList<Integer> ageLists = new ArrayList<Integer>();
	/**
	 * Selected rows of the other tab, 0..2, which getSelectType turns into types 1..3.
	 */
	private ArrayList<Integer> siftLists = new ArrayList<Integer>();
	private int mShopId; //商店id
	private String mCompanyId; //公司id
	private int mType; // 点击项类型
	/**
	 * One-based page number: raised before a load-more request, lowered again if that request
	 * fails, and reset to 1 when a filter changes.
	 */
	private int mStartIndex = 1;// 请求分页数据
	List<FansBean.FansData.FansInfo> fansInfoLists = new ArrayList<FansBean.FansData.FansInfo>();// 数据
	/**
	 * When true, setFansData replaces the list; when false, it appends the loaded page. It also
	 * decides whether a failure rolls mStartIndex back.
	 */
	private boolean isResetData = true;//是否重置列表数据
	/**
	 * Total reported by the last successful response, not the number of rows loaded; for type 6 it
	 * is returned to the caller.
	 */
	private int totalCount = 0;//会员总数
	private final static int PAGE_SIZE = 10; // 页容量
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans_lists);
		// Reads the intent and sets the title, so the views assigned in initView must already
		// exist; initData then starts the page-1 request, and initEvents afterwards creates the
		// adapter and listeners.
		getIntentParams();
		initData();
		initEvents();
	}

	private void getIntentParams() {
		Intent intent = getIntent();
		if (intent != null) {
			mShopId = intent.getIntExtra("shopId", 0);
			mCompanyId = intent.getStringExtra("companyId");
			// A missing type defaults to 1, which, like any value outside 2..6, falls to default
			// and leaves the title text unset here.
			mType = intent.getIntExtra(FANS_TYPE, 1);
			switch (mType) {
			case 2: // 八天
				mTitle.setText(getString(R.string.fans_eight_days));
				break;
			case 3: // 三十天
				mTitle.setText(getString(R.string.fans_thirty_days));
				break;
			case 4: // 下月生日
				mTitle.setText(getString(R.string.fans_next_month_birthday));
				break;
			case 5: // 附近朋友
				mTitle.setText(getString(R.string.fans_near_shop));
				break;
			// Type 6 restores the previous filter state from the caller and shows the filter
			// header; getIntegerArrayListExtra gives null if the caller did not put these lists.
			case 6:
				sexType = intent.getIntExtra("sexType", 0);
				ageLists = intent.getIntegerArrayListExtra("ageType");
				siftLists = intent.getIntegerArrayListExtra("selectType");
				mFansSiftHeader.setVisibility(View.VISIBLE);
				mBlankView.setVisibility(View.VISIBLE);
				mTitle.setText(getString(R.string.fans));
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.titleText);
		// The title is capped at 250dp on a single line and cut with an ellipsis at the end.
		mTitle.setMaxWidth(ToolsUtils.dip2px(FansListActivity.this, 250));
		mTitle.setSingleLine(true);
		mTitle.setEllipsize(TextUtils.TruncateAt.END);

		mBlankView = findViewById(R.id.fans_blank_view);
		mFansSiftHeader = (LinearLayout) this.findViewById(R.id.classify_layout);
		mFansListView = (PullToRefreshListView) findViewById(R.id.fans_list);
	}

	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		// Only pulling at the bottom triggers refresh, so the listener below loads the next page
		// instead of reloading the first.
		mFansListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mAdapter = new FansListAdapter(FansListActivity.this, fansInfoLists);
		mFansListView.setAdapter(mAdapter);
		mFansListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Advances the page and appends; if the request fails, the callback decrements
				// mStartIndex so the same page is requested next time.
				mStartIndex++;
				isResetData = false;
				getFansDataFromServer(ageLists,siftLists);
			}
		});
		
		// Only type 6 gets the filter. The classify view gets its rows through setClassifyData,
		// since this activity is its data observer, and reports clicks to the listener below.
		if (mType == 6) {
			classifyListView = new MXClassifyListView(FansListActivity.this);
			mFansSiftHeader.addView(classifyListView);
			setClassifyListHead();
			classifyListView.setClassifyDataSetOberver(FansListActivity.this);
			classifyListView.setSubItemClickListener(new MXClassifyListView.ClassifyDataSelectedOberver() {
				@SuppressWarnings("unchecked")
				@Override
				public void onItemClick(int mainIndex, int subIndex) {
					// Sex tab: the clicked row index 0..2 becomes sexType directly, and the list
					// restarts from page 1.
					if (curNavigationIndex == 0) {
						if (mainIndex < classifyData.size()) {
							sexType = mainIndex;
							isResetData = true;
							mStartIndex = 1;
							getFansDataFromServer(ageLists, siftLists);
						}
					} else if (curNavigationIndex == 1) {
						// On the age and other tabs, only the (-1, -1) call triggers a request,
						// and it rebuilds the filter from the rows' selected flags. The last age
						// row is the 'all' row and is skipped, so selecting 90s and 80s gives
						// ageLists [1, 2].
						if (mainIndex == -1 && subIndex == -1) {
							ageLists.clear();
							for (int i = 0; i < classifyData.size(); i++) {
								MXClassifySelectData classData = ((MXClassifySelectData) classifyData.get(i));
								if (classData.selected && i != classifyData.size() - 1) {
									ageLists.add(i);
								}
							}
							isResetData = true;
							mStartIndex = 1;
							getFansDataFromServer(ageLists, siftLists);
						}
					}else{
						if (mainIndex == -1 && subIndex == -1) {
							siftLists.clear();
							// Every selected row of the other tab is kept, with no 'all' row to
							// skip.
							for (int i = 0; i < classifyData.size(); i++) {
								MXClassifySelectData classData = ((MXClassifySelectData) classifyData.get(i));
								if (classData.selected) {
									siftLists.add(i);
								}
							}
							isResetData = true;
							mStartIndex = 1;
							getFansDataFromServer(ageLists, siftLists);
						}
						
					}
				}

				@SuppressWarnings("unchecked")
				@Override
				public void onSelectItemClick(int pos) {
					// Keeps the age tab's last ('all') row consistent with the others; clicks on
					// the sex and other tabs are ignored here.
					if (curNavigationIndex == 1) {
						// Clicking 'all' reads its flag as it is at call time: if it is not
						// selected, every other row becomes selected; otherwise every other row is
						// cleared.
						if (pos == classifyData.size() - 1) {
							MXClassifySelectData classData = ((MXClassifySelectData) classifyData
									.get(pos));
							if (!classData.selected) {
								for (int i = 0; i < classifyData.size()-1; i++) {
									MXClassifySelectData singleClassData = ((MXClassifySelectData) classifyData
											.get(i));
									singleClassData.selected = true;
								}

							} else {
								for (int i = 0; i < classifyData.size()-1; i++) {
									MXClassifySelectData singleClassData = ((MXClassifySelectData) classifyData
											.get(i));
									singleClassData.selected = false;
								}
							}
							classifyListView.notifySelectAdapterDatasetChanged();
						} else {
							// Clicking any other row while 'all' is selected clears 'all' as soon
							// as one selected row is found, then redraws.
							MXClassifySelectData classData = ((MXClassifySelectData) classifyData
									.get(classifyData.size() - 1));
							if (classData.selected) {
								for (int i = 0; i < classifyData.size()-1; i++) {
									MXClassifySelectData singleClassData = ((MXClassifySelectData) classifyData
											.get(i));
									if (singleClassData.selected) {
										classData.selected = false;
										classifyListView.notifySelectAdapterDatasetChanged();
										break;
									}
								}
							}
						}
					}
				}
			});
		}
	}

	@Override
	public List<MXClassifyBaseData> setClassifyData(int index) {
		// The same list instance is rebuilt and returned, so the click handlers read the very
		// objects the view shows and toggles.
		classifyData.clear();
		System.gc();
		// Tab 0 builds plain base items, while tabs 1 and 2 build select items; the handlers cast
		// to select items only on tabs 1 and 2 and depend on this.
		curNavigationIndex = index;
		if (index == 0) {
			String[] names = {getString(R.string.classify_name_all),
					getString(R.string.classify_name_male),
					getString(R.string.classify_name_female)};
			for (int i = 0; i < names.length; i++) {
				MXClassifyBaseData classifyDataT = new MXClassifyBaseData();
				classifyDataT.setName(names[i]);
				classifyDataT.setId(i + "");
				classifyData.add(classifyDataT);
			}
		}  else if (index == 1) {
			// Age rows 0..4 line up with the ranges in getAgeType, and row 5 is the 'all' row that
			// the handlers treat specially.
			String[] names = {getString(R.string.classify_name_00),
					getString(R.string.classify_name_90),
					getString(R.string.classify_name_80),
					getString(R.string.classify_name_70),
					getString(R.string.classify_name_60),
					getString(R.string.classify_name_all)};
			for (int i = 0; i < names.length; i++) {
				MXClassifySelectData classifySelectData = new MXClassifySelectData();
				classifySelectData.setName(names[i]);
				classifySelectData.setId(i + "");
				classifyData.add(classifySelectData);
			}
		} else if (index == 2) {
			// Row i here becomes type i+1 in getSelectType.
			String[] names = {getString(R.string.fans_eight_days),
					getString(R.string.fans_thirty_days),
					getString(R.string.fans_next_month_birthday)};
			for (int i = 0; i < names.length; i++) {
				MXClassifySelectData classifySelectData = new MXClassifySelectData();
				classifySelectData.setName(names[i]);
				classifySelectData.setId(i + "");
				classifyData.add(classifySelectData);
			}
		}
		return classifyData;
	}

	private void setClassifyListHead() {
		ArrayList<String> names = new ArrayList<String>();
		names.add(getString(R.string.classify_name_sex)); // 性别
		names.add(getString(R.string.classify_name_age)); // 年龄
		names.add(getString(R.string.classify_name_other)); // 其它查询条件
		classifyListView.setHeadData(names);
	}

	private void initData() {
		// The first request uses page 1 and isResetData true, both from the field initialisers.
		getFansDataFromServer(ageLists,siftLists);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back: // 返回
			// The result is set before finish so that the caller receives it.
			doBackOperation();
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 返回参数设置
	 */
	private void doBackOperation() {
		// Only type 6 returns a result; other types set none.
		if (mType == 6) {
			Intent intent = new Intent();
			intent.putExtra("sexType", sexType);
			intent.putExtra("fansCount", totalCount);
			intent.putIntegerArrayListExtra("ageType", ageLists);
			intent.putIntegerArrayListExtra("selectType", siftLists);
			setResult(RESULT_OK, intent);
		}
	}
	
	/**
	 * 获取顾客列表
	 */
	@SuppressWarnings("unchecked")
	private void getFansDataFromServer(List<Integer> ageLists,List<Integer> selectLists) {
		// The parameters shadow the fields of the same names; every caller passes ageLists and
		// siftLists.
		MXBaseModel<FansBean> model = new MXBaseModel<FansBean>(FansListActivity.this,FansBean.class);
		Map<String, Object> mParams = new HashMap<String, Object>();
		// 公司id
		mParams.put("companyId", mCompanyId); 
		// 分店id
		mParams.put("shopId", mShopId);
		//会员性别 0,全部，1,男，2女
		mParams.put("sexType", sexType);
		//营销类型(1-谢谢近期消费的会员【8天】;2-意见消费的会员【8天】;3-邀请近期消费的会员【30天】;4-邀请下个月生日的会员;5-邀请身边的朋友;6-全部会员【自定义】)
		mParams.put("marketingType", mType);
		// 页号
		mParams.put("pageIndex", mStartIndex);
		// 每页记录数
		mParams.put("pageSize", PAGE_SIZE);
		// 会员年龄范围
		mParams.put("ageType", getAgeType(ageLists));
		//会员筛选类型
		mParams.put("selectType", getSelectType(selectLists));
		
		model.httpJsonRequest(0,spliceURL(URLConfig.GET_FANS_INFO), null,mParams, new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						// Stops the pull indicator before any branch, including the failure
						// branches.
						mFansListView.onRefreshComplete();
						if (httpStatusCode != -1 && data != null) {
							// Data of any other class only stops the refresh indicator, with no
							// toast or page change.
							if (data instanceof FansBean) {
								FansBean FansDatas = (FansBean) data;
								if (FansDatas.isResult()) {
									setFansData(FansDatas);
								}else {
									// Only a load-more rolls back its page; a reset request was
									// already on page 1.
									if (!isResetData) mStartIndex--;
									showResutToast(FansDatas.getCode());
								}
							}
						} else {
							// A status of -1 or missing data counts as a server error.
							if (!isResetData) mStartIndex--;
							showResutToast("mx_server_error");
						}
					}
			});
	}

	/**
	 * 得到会员信息
	 */
	protected void setFansData(FansBean fansDatas) {
		if (fansDatas != null && fansDatas.getData() != null) {
			// The total is taken even when the page has no list.
			totalCount = fansDatas.getData().getTotal();//会员总数
			// A reset (the first load or a filter change) drops the old rows; a load-more keeps
			// them and appends.
			if(isResetData){
				fansInfoLists.clear();
			}
			if(fansDatas.getData().getList() != null){
				fansInfoLists.addAll(fansDatas.getData().getList());
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public static String getAgeType(List<Integer> list){
		// A null or empty list means no age filter, and so does a list of exactly five, meaning
		// every decade was picked; an index outside 0..4 throws ArrayIndexOutOfBoundsException.
		if(list != null && list.size() > 0 && list.size() != 5){
			// Example: [1, 2] gives [{'start':1990,'end':2000},{'start':1980,'end':1990}], in list
			// order, with a comma between items but not after the last.
			String[] mStringArray = new String[]{"{'start':2000,'end':0}","{'start':1990,'end':2000}","{'start':1980,'end':1990}",
					"{'start':1970,'end':1980}","{'start':1960,'end':1970}"
			};
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			for(int i = 0;i < list.size();i++){
				int num = list.get(i);
				if(i != list.size()-1){
					sb.append(mStringArray[num]).append(",");
				}else{
					sb.append(mStringArray[num]);
				}
			}
			sb.append("]");
			return sb.toString();
		}
		return "";
	} 
	public static String getSelectType(List<Integer> list){
		// There is no all-selected shortcut here: only a null or empty list gives an empty string,
		// and indexes must be 0..2.
		if(list != null && list.size() > 0){
			// Example: [0, 2] gives [{'type':1},{'type':3}].
			String[] mStringArray = new String[]{"{'type':1}","{'type':2}","{'type':3}"};
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			for(int i = 0;i < list.size();i++){
				int num = list.get(i);
				if(i != list.size()-1){
					sb.append(mStringArray[num]).append(",");
				}else{
					sb.append(mStringArray[num]);
				}
			}
			sb.append("]");
			return sb.toString();
		}
		return "";
	} 
	 @Override
		public void onBackPressed() {
			// Sets the type-6 result before the default back handling finishes the activity.
			doBackOperation();
			super.onBackPressed();
		} 
}

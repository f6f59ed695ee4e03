/*
 * Lets a merchant pick goods to recommend in a dynamic post, then hands the picks back to the
 * calling screen. The shop's groups load first. The first group is marked and its goods load, and
 * tapping another group in the panel list reloads the goods for that group. Each goods reply is
 * filtered and matched against the selection passed in. The adapter reports picks back through
 * listener callbacks, which keep selsetedData, selectedID and the submit counter in step. A search
 * screen can add more picks, and these are merged into the loaded goods on return.
 */
package com.welvera.dynamic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvera.dynamic.adapter.DynamicGoodsDataAdapter;
import com.welvera.dynamic.adapter.DynamicGoodsDataAdapter.OnSelectedGoodsDataListener;
import com.welvera.dynamic.adapter.DynamicSelectShopAdapter;
import com.welvera.dynamic.adapter.GoodsGruopAdapter;
import com.welvera.goods.bean.GoodsBean;
import com.welvera.goods.bean.GoodsBean.ListData.GoodsData;
import com.welvera.goods.bean.GoodsGroupBean;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.view.RefreshScrollView.PullToRefreshListView;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.evsarex.view.Panel;
import com.evsarex.view.Panel.OnPanelListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 商家动态动态中推荐商品UI展示

public class RecommendGoodsActivity extends MopalBaseActivity implements
		OnCheckedChangeListener, OnItemClickListener,
		OnSelectedGoodsDataListener, OnPanelListener, OnClickListener {

	private LayoutInflater inflater;
	/**
	 * Read from the "shopId" extra, -1 when absent. It is sent with every group and goods request
	 * and passed to the search screen.
	 */
	private int shopId;
	private String mMerchantId;
	private RelativeLayout headView;
	private LinearLayout mMainLayout;
	private PullToRefreshListView mListView;
	private TextView mTitle;
	/**
	 * Never changed in this class, so every goods request asks for page 1 and each reply replaces
	 * goods instead of appending to it.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Raw goods of the current group as last received; allGoodsData holds the filtered form.
	 */
	private List<GoodsData> goods = new ArrayList<GoodsData>();
	/**
	 * Goods currently chosen. It starts as the "selected" extra or an empty list and is returned
	 * as "selected" on submit.
	 */
	private ArrayList<GoodsData> selsetedData;
	private Button mSubmit;
	private LinearLayout mSearchLayout;
	private TextView mSearchTv;
	private CheckBox mPopMenu;
	private ListView mAllPacketListView;
	private ImageView mPullUpBtnack;
	private List<GoodsGroupBean.Data.GoodsBean> mData;
	private Panel mPanel;
	/**
	 * Position of the group last picked, -1 until the first group loads.
	 */
	private int checkPosition = -1;
	private GoodsGroupBean.Data.GoodsBean tempGroup;
	private GoodsBean bean;
	private float y;
	private LinearLayout mSelectLayout;
	private boolean mIsShowSelectMenu = false;
	private RelativeLayout mPullUpBtn;
	private PopupWindow pop = null;

	private DynamicSelectShopAdapter shopBeanAdapter;
	private DynamicGoodsDataAdapter mGoodsAdapter;
	private GoodsGruopAdapter groupAdapter;
	/**
	 * Ids of chosen goods, passed to the search screen as "select" so it can show them as already
	 * picked.
	 */
	private ArrayList<String> selectedID = new ArrayList<String>();
	/**
	 * True only when the caller passed a "selected" list; it gates the matching step in
	 * getFiltrateGoodsData.
	 */
	private boolean hasSelected;
	private int MAXCount;// 每种商品最多可挑选的个数
	/**
	 * Filtered goods shown in the list; getFiltrateForResult walks it to rebuild the selection
	 * after a search.
	 */
	private List<GoodsData> allGoodsData = new ArrayList<GoodsBean.ListData.GoodsData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before the layout and events are set up, because initEvents uses
		// selsetedData, MAXCount and mIsShowSelectMenu.
		getIntentParams();
		setContentView(R.layout.activity_dynamic_recommend);
		inflater = LayoutInflater.from(this);
		initEvents();
	}

	private void getIntentParams() {
		Intent intent = getIntent();
		shopId = intent.getIntExtra("shopId", -1);
		mMerchantId = intent.getStringExtra("merchantId");
		hasSelected = true;
		selsetedData = (ArrayList<GoodsData>) intent
				.getSerializableExtra("selected");
		// Cap on picks, 6 when the extra is absent. It is shown as the second number of the submit
		// counter and passed to the adapter and the search screen.
		MAXCount = intent.getIntExtra("ID_COMMOM", 6);
		mIsShowSelectMenu = intent.getBooleanExtra("select_menu_type", false);

		// A missing extra leaves an empty list, so size() in the counter and the merge loops run
		// without a null check.
		if (selsetedData == null) {
			hasSelected = false;
			selsetedData = new ArrayList<GoodsData>();
		}

	}

	@Override
	protected void initView() {
		mSearchLayout = (LinearLayout) findViewById(R.id.add_staff_search_layout);
		mSearchTv = (TextView) findViewById(R.id.search_tv);
		mListView = (PullToRefreshListView) findViewById(R.id.dynamic_select_listView);
		mMainLayout=(LinearLayout) findViewById(R.id.dynamic_main_layout);
		mSubmit = (Button) findViewById(R.id.dynamic_recommend_selected_sure);
		mTitle = (TextView) findViewById(R.id.titleText);
		headView=(RelativeLayout) findViewById(R.id.header_view);
		mPopMenu = (CheckBox) findViewById(R.id.dynamic_popmenu);
		mPullUpBtnack = (ImageView) findViewById(R.id.back);
		mPanel = (Panel) findViewById(R.id.topPanel);
		mPullUpBtn = (RelativeLayout) findViewById(R.id.panelHandle);
		mAllPacketListView = (ListView) findViewById(R.id.popup_all_packet_listView);
		mSelectLayout = (LinearLayout) findViewById(R.id.dynamic_recommend_selected_layout);
	}

	@Override
	protected void initEvents() {
		mSearchTv.setText(R.string.dynamic_text_search);
		// The group menu toggle appears only when the caller asked for it through
		// "select_menu_type".
		if (mIsShowSelectMenu) {
			mPopMenu.setVisibility(View.VISIBLE);
		} else {
			mPopMenu.setVisibility(View.GONE);
		}
		mTitle.setText(R.string.dynamic_title_recommendgoods);
		// The counter shows chosen/maximum, for example "2/6" with two goods passed in and the
		// default cap.
		mSubmit.setText(TextUtils.getStringByIdFormat(RecommendGoodsActivity.this, R.string.dynamic_text_selectedNum_submit, selsetedData.size()+"/"+MAXCount));
		mSubmit.setOnClickListener(this);
		// Also builds mData, groupAdapter and the click listener of the panel list.
		getMenuData();
		mSearchLayout.setOnClickListener(this);
		mPopMenu.setOnCheckedChangeListener(this);
		mPanel.setOnPanelListener(this);
		mPullUpBtnack.setOnClickListener(this);

	}

	private void getMenuData() {
		MXBaseModel<GoodsGroupBean> model = new MXBaseModel<GoodsGroupBean>(
				this, GoodsGroupBean.class);
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("shopId", shopId);
		// The callback fills mData and refreshes groupAdapter, and both are created by the lines
		// after this call.
		model.httpJsonRequest(0, URLConfig.GOODS_GROUPS, null,
				parameter, new MXRequestCallBack() {

					@Override
					public void receive(int httpStatusCode, Object data) {
						// Status -1 or an empty body shows the server error toast and leaves the
						// group list empty.
						if (httpStatusCode == -1 || data == null) {
							ShowUtil.showResutToast(
									RecommendGoodsActivity.this
											.getApplicationContext(),
									"mx_server_error");
							return;
						}
						if (data instanceof GoodsGroupBean) {
							GoodsGroupBean bean = (GoodsGroupBean) data;
							if (bean.isResult()) {
								// The first group is marked before it reaches the adapter. An
								// empty group list is skipped.
								if (!bean.getData().getGroupList().isEmpty()) {
									bean.getData().getGroupList().get(0)
											.setSelected(true);
									mData.addAll(bean.getData().getGroupList());
									groupAdapter.notifyDataSetChanged();
									// Loads goods for group 0 as if the user had tapped it;
									// onItemClick does not read the null view arguments.
									onItemClick(null,null,0,0);
								}
							} else {
								ShowUtil.showResutToast(
										RecommendGoodsActivity.this
												.getApplicationContext(),
										bean.getCode());
							}
						}
					}
				});
		// Backing list shared with groupAdapter. The reply fills it in place, so
		// notifyDataSetChanged picks up the new rows.
		mData = new ArrayList<GoodsGroupBean.Data.GoodsBean>();
		groupAdapter = new GoodsGruopAdapter(this, mData);
		mAllPacketListView.setAdapter(groupAdapter);
		mAllPacketListView.setOnItemClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Opening or closing the panel fires onPanelOpened or onPanelClosed, which set the
		// checkbox to match. CompoundButton skips its listener when the state is unchanged, so
		// this does not loop.
		mPanel.setOpen(isChecked, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		checkPosition = position;
		// Clears the flag on every group and sets only the tapped one, so only that row stays
		// highlighted.
		for (int i = 0; i < mData.size(); i++) {
			GoodsGroupBean.Data.GoodsBean g = mData.get(i);
			g.setSelected(false);
			if (i == checkPosition) {
				tempGroup = mData.get(checkPosition);
				tempGroup.setSelected(true);
			}
		}
		// Unchecking the toggle closes the panel through onCheckedChanged.
		mPopMenu.setChecked(false);
		groupAdapter.notifyDataSetChanged();
		getGoodsData(tempGroup.getId());
	}

	private void getGoodsData(long groupId) {
		// Every reply, success or not, calls dissmisLoading first.
		showLoading();
		MXBaseModel<GoodsBean> model = new MXBaseModel<GoodsBean>(this,
				GoodsBean.class);
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("shopId", shopId);
		parameter.put("groupId", groupId);
		parameter.put("pageIndex", pageIndex);
		parameter.put("pageSize", pageSize);
		model.httpJsonRequest(0, URLConfig.GET_GOODS_BY_GROUPS, null,
				parameter, new MXRequestCallBack() {

					@Override
					public void receive(int httpStatusCode, Object data) {
						dissmisLoading();
						if (httpStatusCode == -1) {
							mToastor.showToast(R.string.mx_server_error);
							return;
						}
						if (data == null || !(data instanceof GoodsBean)) {
							return;
						}
						// With pageIndex at 1, the previous group's goods are dropped before the
						// new ones are added.
						if (pageIndex == 1) {
							goods.clear();
						}
						bean = (GoodsBean) data;
						if (bean.isResult()) {
							goods.addAll(bean.getData().getList());
							// The shown list and the adapter both get the filtered copy, not goods
							// itself.
							allGoodsData = getFiltrateGoodsData(goods);
							setGoodsAdapter(allGoodsData);
						} else {
							showResutToast(bean.getCode());
						}
					}
				});
	}

	/**
	 * Keeps only goods with status 1, type 1 or 4 and isSale 2; a good of type 2 or with isSale 1
	 * is dropped. When a selection was passed in, goods whose id matches one of its entries are
	 * marked selected, and selectedID is refilled from the ids in selsetedData.
	 */
	private List<GoodsBean.ListData.GoodsData> getFiltrateGoodsData(
			List<GoodsData> goods) {
		List<GoodsBean.ListData.GoodsData> filtrated = new ArrayList<GoodsBean.ListData.GoodsData>();
		for (GoodsBean.ListData.GoodsData gd : goods) {
			if (gd.getGoodsStatus() == 1
					&& (gd.getGoodsType() == 1 || gd.getGoodsType() == 4)
					&& gd.getIsSale() == 2) {
				filtrated.add(gd);
			}
		}
		selectedID.clear();
		if (hasSelected) {
			for (GoodsBean.ListData.GoodsData gd : filtrated) {
				for (GoodsBean.ListData.GoodsData gd2 : selsetedData) {
					selectedID.add(gd2.getGoodsId());
					if (gd.getGoodsId().equals(gd2.getGoodsId())) {
						gd.setSelected(true);
					}
				}
			}
			return filtrated;
		} else {
			return filtrated;
		}
	}

	/**
	 * The adapter is created once, with this activity as its selection listener and MAXCount as
	 * its cap. Later calls swap in the new list and refresh.
	 */
	private void setGoodsAdapter(List<GoodsBean.ListData.GoodsData> goods) {
		if (mGoodsAdapter == null) {
			mGoodsAdapter = new DynamicGoodsDataAdapter(this, goods, this,MAXCount);
			mListView.setAdapter(mGoodsAdapter);
		} else {
			mGoodsAdapter.setData(goods);
			mGoodsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSelectedGoodsDataListener(List<GoodsData> data) {
		selsetedData = (ArrayList<GoodsData>) data;
		mSubmit.setText(TextUtils.getStringByIdFormat(RecommendGoodsActivity.this, R.string.dynamic_text_selectedNum_submit, selsetedData.size()+"/"+MAXCount));
        // selectedID is rebuilt from the current selection, so it holds only the goods still
        // chosen.
        selectedID.clear();
        for(GoodsBean.ListData.GoodsData d:selsetedData){
        	selectedID.add(d.getGoodsId());
        }
	}

	@Override
	public void onPanelOpened(Panel panel) {
		mPullUpBtn.setVisibility(View.VISIBLE);
		mPopMenu.setChecked(true);
	}

	@Override
	public void onPanelClosed(Panel panel) {
		mPullUpBtn.setVisibility(View.GONE);
		mPopMenu.setChecked(false);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.add_staff_search_layout:
			// Slides the whole main layout up by the search bar's offset, so the bar ends at the
			// top before the search screen opens. setFillAfter keeps the layout there.
			y = mSearchLayout.getY();
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
					-y);
			animation.setDuration(1000);
			animation.setFillAfter(true);
			animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The search screen starts only after the 1000 ms slide ends.
					Intent intent = new Intent(RecommendGoodsActivity.this,DynamicSearchActivity.class);
					intent.putExtra("type", 0);
					intent.putExtra("select", selectedID); // 已经选择的
					intent.putExtra("hint", getString(R.string.search_hint_searchview));
					intent.putExtra("shopId", shopId);
					intent.putExtra("ID_COMMOM", MAXCount);
					startActivityForResult(intent, DynamicSearchActivity.SEARCH_GOOD);
				}
			});
			mMainLayout.startAnimation(animation);
			break;
		case R.id.dynamic_recommend_selected_sure:
			Intent intent = new Intent();
			intent.putExtra("single", true);
			intent.putExtra("selected",selsetedData);
			// "single" and the chosen goods go back to the caller.
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void onSelectedGoodListener(LinearLayout smallView,
			GoodsData position) {
		// Small views are matched by tag. A view with the same tag already in the strip is
		// removed, otherwise the given one is added, so each call toggles one entry.
		LinearLayout small = (LinearLayout) mSelectLayout.findViewWithTag(smallView.getTag());
		if(small == null){
			mSelectLayout.addView(smallView);
		}else{
			mSelectLayout.removeView(small);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only an OK result from the search screen is handled.
		if (resultCode == RESULT_OK&&requestCode == DynamicSearchActivity.SEARCH_GOOD) {
			List<GoodsBean.ListData.GoodsData> list = new ArrayList<GoodsBean.ListData.GoodsData>();
			ArrayList<String> selectedIds = intent.getStringArrayListExtra("select");
			if(selectedIds != null){
				if(selectedIds != null){
					// The returned ids are merged into the loaded goods and the counter.
					getFiltrateForResult(selectedIds);
				}
			}	
		}
	}
	/*
	 * 根据搜索后的ID，将搜索后的商品添加到已选商品中
	 */

	private void getFiltrateForResult(ArrayList<String> selectedIds) {
		// The selection is rebuilt from the loaded goods. Goods already marked come first and keep
		// their small views as they are (addSamllLayout toggles one), then goods whose id came back
		// from search get one. A good that is both is added once.
		selsetedData.clear();
		selectedID.clear();
		for (GoodsBean.ListData.GoodsData d : allGoodsData) {
			if(d.isSelected()){
				selsetedData.add(d);
			}
			for (String s : selectedIds) {
				if (!d.isSelected() && d.getGoodsId().equals(s+"")) {
					d.setSelected(true);
					selsetedData.add(d);
					mGoodsAdapter.addSamllLayout(d);
				}
			}	
		}
		// selectedID takes the ids from search as they came back, including any that match no good
		// in allGoodsData.
		selectedID.addAll(selectedIds);
		if (mGoodsAdapter != null) {
			mGoodsAdapter.notifyDataSetChanged();
		}
		// The counter is redrawn from the rebuilt selection.
		mSubmit.setText(TextUtils.getStringByIdFormat(RecommendGoodsActivity.this, R.string.dynamic_text_selectedNum_submit, selsetedData.size()+"/"+MAXCount));
	}
}

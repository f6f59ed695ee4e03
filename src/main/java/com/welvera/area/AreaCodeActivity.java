package com.welvera.area;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvera.area.adapter.AreaCodeAdapter;
import com.welvera.area.bean.AreaCodeBean;
import com.welvera.area.db.DBCityMobileManager;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.lib.pinyin.PingYinUtil;
import com.evsarex.promo.R;
import com.evsarex.view.SubSideBar;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 国家地区区号选择：picks a country's or region's mobile dialling code from the city_mobile_code
 * table. The hot entries lead the list under the "hot" header, then every entry follows in letter
 * order; the side bar jumps to a letter and the search box narrows the list by name or pinyin.
 * Tapping a row is handled by AreaCodeAdapter, which returns the chosen AreaCodeBean under
 * "area_code" with RESULT_OK and closes this screen.
 */
public class AreaCodeActivity extends MopalBaseActivity implements View.OnClickListener {

	/**
	 * Catalog of the hot copies: one value shared by them all, so only the first row of the list
	 * shows a header (the adapter labels it "hot").
	 */
	private static final String HOT_CATALOG = "#";

	private ImageView mBack;
	private TextView mTitle;
	private EditText mSearchEt;
	private ListView mListView;
	private SubSideBar mSideBar;

	private AreaCodeAdapter mAdapter;
	/** Hot copies first, then every entry in letter order. */
	private List<AreaCodeBean> mAllDatas = new ArrayList<AreaCodeBean>();
	/** Every entry once, in letter order; the search runs over these. */
	private List<AreaCodeBean> mSortDatas = new ArrayList<AreaCodeBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_code);
		// initData comes first because the search watcher calls mAdapter, which initData creates.
		initData();
		initEvents();
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.titleText);
		mTitle.setText(R.string.area_code_title);
		findViewById(R.id.next).setVisibility(View.GONE);
		mSearchEt = (EditText) findViewById(R.id.search_country);
		mListView = (ListView) findViewById(R.id.base_list);
		mSideBar = (SubSideBar) findViewById(R.id.sideBar);
	}

	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		mSearchEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				searchAreaCode(s.toString().trim());
			}
		});
	}

	/**
	 * Reads every dialling code (the database closes itself after the query), sorts them by letter
	 * and puts copies of the hot ones in front.
	 */
	private void initData() {
		DBCityMobileManager manager = new DBCityMobileManager(this);
		List<AreaCodeBean> beans = manager.queryAllAreaCodeList(manager.openDatabase());
		for (AreaCodeBean bean : beans) {
			// Upper-cased so that lower- and upper-case catalogs sort together as one letter.
			bean.setCatalog(bean.getCatalog().toUpperCase(Locale.US));
		}
		Collections.sort(beans, new Comparator<AreaCodeBean>() {
			@Override
			public int compare(AreaCodeBean lhs, AreaCodeBean rhs) {
				// Sorted by letter first, then by the pinyin of the name within a letter.
				int result = lhs.getCatalog().compareTo(rhs.getCatalog());
				if (result == 0) {
					result = PingYinUtil.getPingYin(lhs.getArea()).compareTo(
							PingYinUtil.getPingYin(rhs.getArea()));
				}
				return result;
			}
		});
		// Taken after the sort, so the search results come in letter order.
		mSortDatas.addAll(beans);
		// A hot entry shows twice: once as a copy at the top and once in its letter.
		for (AreaCodeBean bean : beans) {
			if (bean.getOften() == 1) {
				// The copy is a new object, so giving it the hot catalog leaves the entry's own
				// letter unchanged. It carries only code, often, area and in_code.
				AreaCodeBean hot = new AreaCodeBean();
				hot.setCode(bean.getCode());
				hot.setOften(bean.getOften());
				hot.setArea(bean.getArea());
				hot.setIn_code(bean.getIn_code());
				hot.setCatalog(HOT_CATALOG);
				mAllDatas.add(hot);
			}
		}
		// The hot copies must come before the sorted entries so that the single "#" catalog heads
		// the list.
		mAllDatas.addAll(mSortDatas);

		mAdapter = new AreaCodeAdapter(this, mAllDatas);
		mListView.setAdapter(mAdapter);
		mSideBar.setListView(mListView);
	}

	/**
	 * An empty query shows the whole list again; otherwise the rows whose name, or its pinyin,
	 * contains the query, e.g. "sz" or "shen" finds "深圳".
	 */
	private void searchAreaCode(String query) {
		// The query is trimmed in afterTextChanged, so blanks alone bring back the whole list.
		if (query.length() == 0) {
			mAdapter.updateListView(mAllDatas);
			return;
		}
		// Locale.US keeps the lower-casing the same whatever the device language is.
		String lowerQuery = query.toLowerCase(Locale.US);
		List<AreaCodeBean> result = new ArrayList<AreaCodeBean>();
		// Searching mSortDatas lists each entry once, without the hot copies.
		for (AreaCodeBean bean : mSortDatas) {
			String area = bean.getArea();
			if (area.toLowerCase(Locale.US).contains(lowerQuery)
					|| PingYinUtil.getPingYin(area).contains(lowerQuery)
					|| PingYinUtil.converterToFirstSpell(area).contains(lowerQuery)) {
				result.add(bean);
			}
		}
		mAdapter.updateListView(result);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			// The search box's keyboard is hidden before the screen closes.
			hiddenSoftInput(mSearchEt);
			finish();
			break;
		default:
			break;
		}
	}
}

package com.welvera.area;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvera.area.adapter.AreaCityAdapter;
import com.welvera.area.adapter.BizCodeAdapter;
import com.welvera.area.bean.AreaCity;
import com.welvera.area.bean.BussnissCode;
import com.welvera.area.db.DBCityMobileManager;
import com.welvera.shop.info.EditShopInfoCtrl;
import com.welvera.shop.info.MyShopInfoBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.lib.pinyin.PingYinUtil;
import com.evsarex.promo.R;
import com.evsarex.view.SubSideBar;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 省市区选择：walks the mx_city table down from the countries, one level per tap, and ends on a
 * city without lower levels; a city with business areas (is_bussniss) then lists them and the one
 * picked is attached as its bizCode. The result carries the picked city as "select_city" and the
 * levels above it, nearest first, as "choice_area". With the "edit_shop" extra the area is first
 * saved to the current shop through EditShopInfoCtrl, which calls editShopData() once the server
 * has it.
 */
public class ChoiceAreaCityActivity extends MopalBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Set in onCreate and never cleared in this class; getInstance returns the screen created
	 * last.
	 */
	private static ChoiceAreaCityActivity instance = null;

	private ImageView mBack;
	private TextView mTitle;
	private LinearLayout mSelectedLayout;
	private TextView mSelectedArea;
	private ListView mListView;
	private SubSideBar mSideBar;

	private DBCityMobileManager manager;
	/** 1 shows the Chinese names, 3 the English ones (the adapter's convention). */
	private int mLanguage = 1;
	private boolean mEditShop = false;

	/** The levels tapped so far, from the top down. */
	private ArrayList<AreaCity> mChoiceArea = new ArrayList<AreaCity>();
	private AreaCityAdapter mCityAdapter;
	/** The city whose business areas are listed; null while cities are listed. */
	private AreaCity mBizCity = null;
	private List<BussnissCode> mBizCodes = null;
	/** The city picked last, returned as "select_city". */
	private AreaCity mSelectCity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEditShop = getIntent().getBooleanExtra("edit_shop", false);
		setContentView(R.layout.activity_area_city);
		// EditShopInfoCtrl reaches this screen through getInstance() when the shop is saved.
		instance = this;
		manager = new DBCityMobileManager(this);
		// Any language other than 3 shows the Chinese names (1).
		mLanguage = mApplication.getmLanguage() == 3 ? 3 : 1;
		initEvents();
		showCities();
	}

	public static ChoiceAreaCityActivity getInstance() {
		return instance;
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.titleText);
		mTitle.setText(R.string.choice_area_city_title);
		findViewById(R.id.next).setVisibility(View.GONE);
		mSelectedLayout = (LinearLayout) findViewById(R.id.selected_layout);
		mSelectedArea = (TextView) findViewById(R.id.selected_area);
		mListView = (ListView) findViewById(R.id.base_list);
		mSideBar = (SubSideBar) findViewById(R.id.sideBar);
	}

	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Lists the cities under the last level tapped, or the countries (pid 0) before any tap, and
	 * shows the path tapped so far, e.g. "China > Guangdong".
	 */
	private void showCities() {
		// The last level tapped is the parent; 0 lists the top level.
		int pid = mChoiceArea.isEmpty() ? 0 : mChoiceArea.get(mChoiceArea.size() - 1).getId();
		// Every query closes the database, so it is opened again for each one.
		List<AreaCity> cities = manager.queryAddressCity(manager.openDatabase(),
				DBCityMobileManager.CITY_PID + " = ?", new String[] { String.valueOf(pid) });
		for (AreaCity city : cities) {
			if (mLanguage == 1) {
				// Chinese names keep the stored catalog.
				city.setCatalog(city.getCatalog().toUpperCase(Locale.US));
			} else {
				// English names are grouped by the first letter of en_name, so each city needs an
				// en_name of at least one character here.
				city.setCatalog(city.getEn_name().substring(0, 1).toUpperCase(Locale.US));
			}
		}
		Collections.sort(cities, new Comparator<AreaCity>() {
			@Override
			public int compare(AreaCity lhs, AreaCity rhs) {
				int result = lhs.getCatalog().compareTo(rhs.getCatalog());
				if (result == 0) {
					// Within a letter, cities are sorted by the pinyin of the Chinese name or by
					// the English name.
					result = getSortName(lhs).compareTo(getSortName(rhs));
				}
				return result;
			}
		});
		// A null mBizCity marks that cities, not business areas, are listed; onItemClick, goBack
		// and showSelectedPath rely on it.
		mBizCity = null;
		mBizCodes = null;
		mCityAdapter = new AreaCityAdapter(this, cities, mLanguage);
		mListView.setAdapter(mCityAdapter);
		mSideBar.setListView(mListView);
		showSelectedPath();
	}

	private String getSortName(AreaCity city) {
		return mLanguage == 1 ? PingYinUtil.getPingYin(city.getCs_name()) : city.getEn_name();
	}

	/**
	 * Lists the business areas of the city, which become the rows to pick from.
	 */
	private void showBizCodes(AreaCity city, List<BussnissCode> codes) {
		for (BussnissCode code : codes) {
			code.catalog = code.catalog.toUpperCase(Locale.US);
		}
		Collections.sort(codes, new Comparator<BussnissCode>() {
			@Override
			public int compare(BussnissCode lhs, BussnissCode rhs) {
				int result = lhs.catalog.compareTo(rhs.catalog);
				if (result == 0) {
					result = PingYinUtil.getPingYin(lhs.bussniss_area_name).compareTo(
							PingYinUtil.getPingYin(rhs.bussniss_area_name));
				}
				return result;
			}
		});
		mBizCity = city;
		mBizCodes = codes;
		mListView.setAdapter(new BizCodeAdapter(mBizCodes, this));
		mSideBar.setListView(mListView);
		showSelectedPath();
	}

	private void showSelectedPath() {
		// This is a copy, so adding the city of the business areas for display leaves mChoiceArea
		// unchanged. For example, "China > Guangdong > Shenzhen" is shown while Shenzhen's areas
		// are listed.
		List<AreaCity> path = new ArrayList<AreaCity>(mChoiceArea);
		if (mBizCity != null) {
			path.add(mBizCity);
		}
		if (path.isEmpty()) {
			mSelectedLayout.setVisibility(View.GONE);
			return;
		}
		StringBuilder text = new StringBuilder();
		for (AreaCity city : path) {
			if (text.length() > 0) {
				text.append(" > ");
			}
			text.append(mLanguage == 1 ? city.getCs_name() : city.getEn_name());
		}
		mSelectedArea.setText(text.toString());
		mSelectedLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// While business areas are listed, the row tapped is the entry of mBizCodes at the same
		// position.
		if (mBizCity != null) {
			// The pick is stored on the city itself, which is then returned as select_city.
			mBizCity.setBizCode(mBizCodes.get(position));
			choiceCity(mBizCity);
			return;
		}
		AreaCity city = mCityAdapter.getItem(position);
		// A city with lower levels is a step down, not a pick; is_next is checked before
		// is_bussniss.
		if (city.getIs_next() == 1) {
			mChoiceArea.add(city);
			showCities();
		} else if (city.getIs_bussniss() == 1) {
			List<BussnissCode> codes = manager.queryBussnissAreaBean(manager.openDatabase(),
					String.valueOf(city.getId()));
			// When no business areas are found, the city is picked as it is.
			if (codes != null && codes.size() > 0) {
				showBizCodes(city, codes);
			} else {
				choiceCity(city);
			}
		} else {
			choiceCity(city);
		}
	}

	/**
	 * The city is final: returned at once, or, in edit_shop mode, saved to the shop first (cityId,
	 * and area when a business area was picked).
	 */
	private void choiceCity(AreaCity city) {
		// Kept for editShopData, which in edit_shop mode runs only once the server answers.
		mSelectCity = city;
		if (mEditShop) {
			MyShopInfoBean.MyShopInfoData myShopInfoData = BaseApplication.getInstance()
					.getMyShopInfoData();
			HashMap<String, Object> parameter = new HashMap<String, Object>();
			// cityId is always sent; area is sent only when a business area was picked.
			parameter.put("cityId", city.getId());
			myShopInfoData.setCityId(city.getId());
			// The application's shop data is changed before the server answers. Area is reset to
			// -1 unless a business area was picked.
			myShopInfoData.setArea(-1);
			if (city.getBizCode() != null) {
				parameter.put("area", city.getBizCode().biz_bussniss_area_bd_seq);
				myShopInfoData.setArea(city.getBizCode().biz_bussniss_area_bd_seq);
			}
			// The screen stays open here; editShopData closes it once EditShopInfoCtrl calls it.
			new EditShopInfoCtrl(this).requestShopInfo(parameter, myShopInfoData);
		} else {
			editShopData();
		}
	}

	/**
	 * Returns the picked city and the levels above it, nearest first (e.g. Shenzhen, Guangdong,
	 * China for Futian), and closes the screen. EditShopInfoCtrl calls it after the shop's area
	 * was saved.
	 */
	public void editShopData() {
		// Reversing a copy keeps mChoiceArea in its top-down order.
		ArrayList<AreaCity> choiceArea = new ArrayList<AreaCity>(mChoiceArea);
		Collections.reverse(choiceArea);
		Intent intent = new Intent();
		intent.putExtra("select_city", mSelectCity);
		intent.putExtra("choice_area", choiceArea);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Goes up one level: from the business areas back to the cities, from the cities to the level
	 * above, and closes the screen from the top level.
	 */
	private void goBack() {
		// Going back from the business areas relists the same cities, because mChoiceArea is
		// unchanged.
		if (mBizCity != null) {
			showCities();
		} else if (!mChoiceArea.isEmpty()) {
			mChoiceArea.remove(mChoiceArea.size() - 1);
			showCities();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// The system back key walks up the levels, as the title's back button does.
		goBack();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			goBack();
			break;
		default:
			break;
		}
	}
}

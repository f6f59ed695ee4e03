package com.welvera.map;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.evsarex.view.TitleView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图选点界面
 * <p>
 * Chooses the shop's location on the AMap map (AMapView). It opens on the current location and
 * its address; a tap on the map, or a place picked from a search by name, moves the point, and the
 * point's address is looked up with the platform's Geocoder into the address field, which can also
 * be typed. Confirming returns RESULT_OK with "LOC_LAT", "LOC_LON" and "LOC_ADDR". GoogleMapActivity
 * does the same on the Google map.
 */
public class AMapActivity extends MopalBaseActivity implements View.OnClickListener {
	private TitleView mTitleView;
	private EditText map_search_et;
	private TextView map_search_btn;
	private ListView map_search_lv;
	private EditText map_address_et;

	private MXCommonMapView mMapView;
	/**
	 * The chosen point. Address lookups compare against it to drop late answers.
	 */
	protected double mLatitude, mLongitude;
	/**
	 * Backing list of the search adapter. It is changed in place only, since a new list would not
	 * reach the adapter.
	 */
	private List<Address> mSearchResults = new ArrayList<Address>();
	private CommonAdapter<Address> mSearchAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the layout, whose views initEvents needs; both must run before the point is shown.
		createMap(savedInstanceState);
		initEvents();

		mLatitude = BaseApplication.getInstance().getLatitude();
		mLongitude = BaseApplication.getInstance().getLongitude();
		showPoint();
		String address = BaseApplication.getInstance().getLocationAddress();
		// A known address is used as is; only a missing one is looked up.
		if (address != null && address.length() > 0) {
			map_address_et.setText(address);
		} else {
			lookUpAddress();
		}
	}

	/** Shows the screen with its map, whose taps pick the point. */
	protected void createMap(Bundle savedInstanceState) {
		setContentView(R.layout.activity_poisearch);
		// Created as AMapView, and the cast below assumes its view is an AMap MapView.
		mMapView = new AMapView(this);
		((RelativeLayout) findViewById(R.id.map_container)).addView(mMapView.getMapView());
		// The map view needs the saved state and every lifecycle call, which the overrides below
		// pass on.
		mMapView.onCreate(savedInstanceState);
		((MapView) mMapView.getMapView()).getMap().setOnMapClickListener(new AMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				pick(latLng.latitude, latLng.longitude);
			}
		});
	}

	/** Marks the chosen point on the map. */
	protected void showPoint() {
		mMapView.initMap(mLatitude, mLongitude);
	}

	@Override
	protected void initView() {
		mTitleView = (TitleView) findViewById(R.id.title);
		map_search_et = (EditText) findViewById(R.id.map_search_et);
		map_search_btn = (TextView) findViewById(R.id.map_search_btn);
		map_search_lv = (ListView) findViewById(R.id.map_search_lv);
		map_address_et = (EditText) findViewById(R.id.map_address_et);
	}

	@Override
	protected void initEvents() {
		mTitleView.setLeftListener(this);
		mTitleView.setRightListener(this);
		map_search_btn.setOnClickListener(this);
		mSearchAdapter = new CommonAdapter<Address>(this, mSearchResults, R.layout.item_map_search) {

			@Override
			public void convert(ViewHolder helper, Address item) {
				helper.setText(R.id.item_map_search_name, item.getFeatureName());
				helper.setText(R.id.item_map_search_addr, addressText(item));
			}
		};
		map_search_lv.setAdapter(mSearchAdapter);
		map_search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Address address = mSearchResults.get(position);
				map_search_lv.setVisibility(View.GONE);
				mLatitude = address.getLatitude();
				mLongitude = address.getLongitude();
				showPoint();
				map_address_et.setText(addressText(address));
			}
		});
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_right:
			confirm();
			break;
		case R.id.map_search_btn:
			search();
			break;
		default:
			break;
		}
	}

	/** A point tapped on the map becomes the chosen one; its address is looked up. */
	protected void pick(double latitude, double longitude) {
		// Hides a list left from an earlier search.
		map_search_lv.setVisibility(View.GONE);
		mLatitude = latitude;
		mLongitude = longitude;
		showPoint();
		// Cleared so the old address is never confirmed with the new point. confirm refuses until
		// an address arrives or is typed.
		map_address_et.setText("");
		lookUpAddress();
	}

	/** An empty address field means no location has been chosen yet. */
	private void confirm() {
		String address = map_address_et.getText().toString().trim();
		// An empty field blocks the result, even though a point is always set.
		if (address.length() == 0) {
			mToastor.showToast(getString(R.string.map_toast_null));
			return;
		}
		Intent data = new Intent();
		data.putExtra("LOC_LAT", mLatitude);
		data.putExtra("LOC_LON", mLongitude);
		data.putExtra("LOC_ADDR", address);
		setResult(RESULT_OK, data);
		finish();
	}

	/** The first address line, else the place's name. */
	private static String addressText(Address address) {
		// getMaxAddressLineIndex is -1 when the address has no lines.
		if (address.getMaxAddressLineIndex() >= 0) {
			return address.getAddressLine(0);
		}
		return address.getFeatureName();
	}

	/**
	 * Looks up the current point's address in the background. A result that comes back after the
	 * point has moved again is dropped.
	 */
	private void lookUpAddress() {
		// The point at the time of asking. If the user taps A and then B before A's answer comes,
		// A's answer finds the point changed and is dropped.
		final double latitude = mLatitude;
		final double longitude = mLongitude;
		new AsyncTask<Void, Void, List<Address>>() {
			// Tells a failed lookup from an empty one. It is set in the background, and AsyncTask
			// makes it visible in onPostExecute.
			private boolean failed = false;

			@Override
			protected List<Address> doInBackground(Void... params) {
				try {
					return new Geocoder(getApplicationContext()).getFromLocation(latitude, longitude, 1);
				} catch (IOException e) {
					failed = true;
					return null;
				}
			}

			@Override
			protected void onPostExecute(List<Address> result) {
				// Nothing is shown once the screen is closing.
				if (isFinishing() || latitude != mLatitude || longitude != mLongitude) {
					return;
				}
				if (failed) {
					mToastor.showToast(getString(R.string.map_error_network));
				} else if (result == null || result.isEmpty()) {
					mToastor.showToast(getString(R.string.map_no_loc));
				} else {
					map_address_et.setText(addressText(result.get(0)));
				}
			}
		}.execute();
	}

	/** Searches places by the typed name and lists them; picking one moves the point there. */
	private void search() {
		final String keyword = map_search_et.getText().toString().trim();
		if (keyword.length() == 0) {
			mToastor.showToast(getString(R.string.map_edit_search_tips));
			return;
		}
		hiddenSoftInput(map_search_et);
		showLoading();
		new AsyncTask<Void, Void, List<Address>>() {
			private boolean failed = false;

			@Override
			protected List<Address> doInBackground(Void... params) {
				try {
					// At most 10 places.
					return new Geocoder(getApplicationContext()).getFromLocationName(keyword, 10);
				} catch (IOException e) {
					failed = true;
					return null;
				}
			}

			@Override
			protected void onPostExecute(List<Address> result) {
				// The loading dialog closes on every outcome.
				dismissLoadingDialog();
				// Old results are cleared even on failure, so the list never shows an earlier
				// search.
				mSearchResults.clear();
				if (failed) {
					mToastor.showToast(getString(R.string.map_error_network));
				} else if (result == null || result.isEmpty()) {
					mToastor.showToast(getString(R.string.map_no_result));
				} else {
					mSearchResults.addAll(result);
				}
				mSearchAdapter.notifyDataSetChanged();
				// An empty list is hidden rather than shown blank.
				map_search_lv.setVisibility(mSearchResults.isEmpty() ? View.GONE : View.VISIBLE);
			}
		}.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mMapView is null only if onCreate did not reach createMap.
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mMapView != null) {
			mMapView.onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onDestroy() {
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
	}
}

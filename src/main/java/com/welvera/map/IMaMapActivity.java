/*
 * Shows one received location. onCreate builds the map view through createMapView, places it in
 * the layout's container, centers and marks it on the point from the intent's extras, and writes
 * the address below. Subclasses change only the map, by overriding createMapView. The activity
 * forwards each lifecycle callback to that view, which the map needs in order to draw and to free
 * its resources.
 */
package com.welvera.map;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.evsarex.view.TitleView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 聊天位置查看（高德地图）
 * <p>
 * Shows the location of a chat message on the AMap map: the point of the "LOC_LAT" and "LOC_LON"
 * extras, marked, with the "LOC_ADDR" address below the map.
 */
public class IMaMapActivity extends MopalBaseActivity implements View.OnClickListener {
	private TitleView mTitleView;
	private RelativeLayout map_container;
	private TextView map_address_tv;

	/**
	 * Made once in onCreate, and every lifecycle method below uses it, so it exists before
	 * onResume first runs.
	 */
	private MXCommonMapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_im_amap);
		mMapView = createMapView();
		// Needs map_container to be already found by initView, or addView has no container to add
		// to.
		map_container.addView(mMapView.getMapView());
		mMapView.onCreate(savedInstanceState);
		initEvents();

		Bundle extras = getIntent().getExtras();
		// A missing key reads as 0.0, and a missing address reads as null, which leaves the text
		// empty.
		mMapView.initMap(extras.getDouble("LOC_LAT"), extras.getDouble("LOC_LON"));
		map_address_tv.setText(extras.getString("LOC_ADDR"));
	}

	/** The map this screen shows the point on. */
	protected MXCommonMapView createMapView() {
		return new AMapView(this);
	}

	@Override
	protected void initView() {
		mTitleView = (TitleView) findViewById(R.id.title);
		map_container = (RelativeLayout) findViewById(R.id.map_container);
		map_address_tv = (TextView) findViewById(R.id.map_address_tv);
	}

	@Override
	protected void initEvents() {
		mTitleView.setLeftListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}

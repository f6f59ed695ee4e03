package com.welvera.map;

/**
 * 聊天位置查看（Google地图）
 * <p>
 * The chat location screen of IMaMapActivity, on the Google map: for places outside mainland
 * China.
 */
public class IMGoogleMapActivity extends IMaMapActivity {

	/**
	 * Only the map differs. The extras, the address line and the lifecycle calls all stay as in
	 * IMaMapActivity.
	 */
	@Override
	protected MXCommonMapView createMapView() {
		return new GoogleMapView(this);
	}
}

/*
 * Common contract for the map implementations: the host gets the view, centres it and forwards its
 * lifecycle calls through these methods. addMarker has an empty default, so subclasses need not
 * implement it.
 */
package com.welvera.map;

import android.os.Bundle;
import android.view.View;

import java.util.List;

/**
 *统一地图抽象类，用于地图适配
 *
 */
public abstract class MXCommonMapView {

    abstract public View getMapView();

    abstract public void initMap(double latitude, double longitude);

    public void addMarker(List<Object> list){};

    abstract public void onCreate(Bundle savedInstanceState);

    abstract public void onResume();

    abstract public void onPause();

    abstract public void onDestroy();

    abstract public void onSaveInstanceState(Bundle outState);

    abstract public void clear();


}

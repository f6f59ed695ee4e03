/*
 * Serializable class that so far declares no fields or methods beyond its serialization version.
 */
package com.welvera.area.bean;

import java.io.Serializable;

/**
 * 城市
 * 
 */
public class CityBean implements Serializable {
	private static final long serialVersionUID = 1L;
}

package com.welvera.marketing;

import java.io.Serializable;
import java.util.Map;

/** A map that goes into an intent's extras: the item picked to go with a message, by its kind. */
public class SerializableMap implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * To go into an intent, the map and every value in it must themselves be Serializable.
	 */
	private Map<Integer, Object> map;

	public Map<Integer, Object> getMap() {
		return map;
	}

	public void setMap(Map<Integer, Object> map) {
		this.map = map;
	}
}

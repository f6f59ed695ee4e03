/*
 * Wraps org.json lookups so that parse and lookup failures print a stack trace and return a
 * fallback instead of throwing: null for objects and arrays, 0 for numbers, false for booleans.
 * createJSONObject parses text, and the getters read one named field.
 */
package com.evsarex.lib.utils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserJsonTool {
	public static JSONObject createJSONObject(String json){
		JSONObject jsObj = null;
		try {
			// Returns null when the text is not valid JSON, so callers must check the result
			// before passing it to the getters.
			jsObj = NBSJSONObjectInstrumentation.init(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsObj;
	}
	
	public static String getString(JSONObject jsObject, String name){
		return jsObject.optString(name);
	}
	
	/**
	 * optInt yields 0 for a missing or non-numeric field.
	 */
	public static int getInt(JSONObject jsObject, String name){
		return jsObject.optInt(name);
	}
	
	/**
	 * @param def 获取失败时的默认值
	 */
	public static int getInt(JSONObject jsObject, String name, int def){
		int value = def;
		
		try {
			// getString also converts numbers, so a stored 7 becomes "7" and parses to 7, while
			// "12.5" fails parseInt and gives def; a missing key throws and also gives def.
			String valueStr = jsObject.getString(name);
			
			if (null != valueStr && valueStr.length() > 0) {
				try {
					value = Integer.parseInt(valueStr);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					value = def;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public static long getLong(JSONObject jsObject, String name){
		long value = 0;
		try {
			value = jsObject.getLong(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public static double getDouble(JSONObject jsObject, String name){
		double value = 0;
		try {
			value = jsObject.getDouble(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public static boolean getBoolean(JSONObject jsObject, String name){
		boolean value = false;
		try {
			value = jsObject.getBoolean(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public static JSONArray getJSONArray(JSONObject jsObject, String name){
		JSONArray value = null;
		try {
			value = jsObject.getJSONArray(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public static JSONObject getJSONObject(JSONObject jsObject, String name){
		JSONObject value = null;
		try {
			value = jsObject.getJSONObject(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
}

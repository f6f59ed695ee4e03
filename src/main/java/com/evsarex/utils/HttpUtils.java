package com.evsarex.utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;

import java.util.Map;

public class HttpUtils {
	
	private Context mContext;
	private Context mContext2;
	
	/**
	 * 拼接URL
	 * 
	 * @Params url
	 * @Params params;
	 * @return url
	 */
	public static String paramsCastUrl(String url, Map<String, String> params) {
		// 判断参数是否存在
		if (params == null) {
			return url;
		}
		String paramsUrl = "/";
		// 拼接URL
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Each entry is appended as key/value in the map's iteration order, so the path order
			// follows the Map type passed in.
			paramsUrl = paramsUrl + entry.getKey() + "/" + entry.getValue() + "/";
		}
		// Drops the trailing slash. With {"id":"5"} and url "a" the result is "a/id/5". An empty
		// map leaves "/", which this cuts to "", so the url comes back unchanged.
		paramsUrl = paramsUrl.substring(0, paramsUrl.length() - 1);
		// 合并URL
		url += paramsUrl;

		return url;
	}

	/**
	 * get请求
	 * 
	 * @Params queue
	 * @Params url
	 * @Params params;
	 * @Params listener
	 * @Params error;
	 */
	public static void getHttpRequest(RequestQueue queue, String url, Map<String, String> params,
			Response.Listener<String> listener, Response.ErrorListener error) {

		// A GET request carries its parameters only as path segments built by paramsCastUrl. A
		// null params map sends the bare url.
		StringRequest request = new StringRequest(paramsCastUrl(url, params),
				listener, error);
		queue.add(request);
	}

	/**
	 * post请求
	 * 
	 * @Params queue
	 * @Params url
	 * @Params params;
	 * @Params listener
	 * @Params error;
	 * 
	 */

	public static void postHttpRequest(RequestQueue queue, final String url,
			final Map<String, String> map, final Response.Listener<String> listener,
			Response.ErrorListener error) {
		StringRequest request = new StringRequest(Request.Method.POST, url, listener, error) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// A null map falls back to Volley's default parameters, so the POST body is then
				// left empty.
				return map != null ? map : super.getParams();
			}

		};
		queue.add(request);
	}


	/**
	 * POST json请求
	 * @param context
	 * @param url
	 * @param handMap
	 * @param bodyMap
	 * @param listener
	 * @param tClass
	 * @param <T>
	 */
	public static <T> void requestPost(Context context,
											 String url, Map<String, Object> handMap, Map<String, Object> bodyMap,
											 MXRequestCallBack listener, Class<T> tClass) {
		// The response is parsed into tClass. The callback receives the result, and this method
		// returns nothing.
		MXBaseModel<T> mxBaseModel = new MXBaseModel<>(context, tClass);
		mxBaseModel.httpJsonRequest(Request.Method.POST, url, handMap, bodyMap, listener);
	}

}

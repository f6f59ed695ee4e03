/*
 * A Volley request that decodes the response body as JSON into the given class with fastjson and
 * hands the result to one success listener; form parameters come from the map passed in.
 */
package com.evsarex.lib.volley;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class MXVolleyRequest<T> extends Request<T> {
	private final Response.Listener<T> mListener;
	private final Map<String, String> mParams;
	private final Class<T> mClazz;

	public MXVolleyRequest(String url,Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		// Shortcut for a POST with no parameters.
		this(Method.POST,url, clazz, null, listener, errorListener);
	}
	public MXVolleyRequest(int method,String url,Class<T> clazz, Map<String, String> mParams, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);

		mClazz = clazz;
		this.mParams = mParams;
		mListener = listener;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// A null map means Volley sends no form body.
		return mParams;
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header, with Volley's default when none is
			// given.
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			return Response.success(
					JSON.parseObject(json, mClazz),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
	}

}

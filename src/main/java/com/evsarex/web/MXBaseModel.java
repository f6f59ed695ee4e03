/*
 * Sends JSON HTTP requests through Volley and passes each reply, parsed by fastjson into the class
 * given at construction, to an MXRequestCallBack. The two httpJsonRequest overloads build a
 * JsonObjectRequest, one from a parameter map and one from a raw JSON string. Both add Accept and
 * session headers taken from the static userId and token, and both log failed or unparseable
 * replies with MXLog. httpRequest hands the same work to MXVolleyRequest. Callers get 200 and the
 * parsed object on success, or the HTTP status (-1 when there is none) and null on error.
 */
package com.evsarex.web;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.lib.volley.MXVolleyRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用来做和服务端对接的基类
 */

public class MXBaseModel<T> implements Serializable {
	/**
	 * Shared by all models, and sent as a header only together with a non-empty token.
	 */
	public static String userId = "";	//用户id
	/**
	 * Read each time Volley asks a request for its headers, so a new value also reaches requests
	 * that are queued but not yet sent.
	 */
	public static String token = "";	//token
	protected RequestQueue requestQueue = null; // volley请求队列
	/**
	 * Created lazily on the first construction, under the class lock, and reused by every instance
	 * after that.
	 */
	private static RequestQueue sRequestQueue = null;
	/**
	 * Target type for fastjson parsing and for MXVolleyRequest.
	 */
	private final Class<T> mClazz;	//范型类
	protected Context mContext = null;		//上下文
	
	/** 通用的网络请求 **/
	public MXBaseModel(Context context,Class<T> clazz) {
		mClazz = clazz;
		mContext = context;
		// All models share one queue built from the application context; cancelRequest() only
		// reaches requests added by this instance because they are tagged with it.
		synchronized (MXBaseModel.class) {
			if (sRequestQueue == null)
				sRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
		}
		requestQueue = sRequestQueue;
	}

	public void httpJsonRequest(final int method, String url, final Map<String, Object> mHeadParams, final Map<String, Object> mParams, final MXRequestCallBack callBack) {
		JSONObject jsonParam = null;
		//判断请求为get还是post
		if (mParams != null && (method == Method.POST || method == Method.PUT)) {
			jsonParam = new JSONObject(mParams);
		} else if(mParams != null && ((method == Method.GET || method == Method.DELETE))) {
			String paramUrl = "";
			// Example: {a="x y", b=1} builds "&a=x+y&b=1", and the leading "&" is cut below,
			// giving url?a=x+y&b=1. Keys come in the map's own iteration order.
			for (String key : mParams.keySet()) {
				String value = String.valueOf(mParams.get(key));
				if (value != null) {
					try {
						value = URLEncoder.encode(value, "utf-8");
						paramUrl += "&" + key + "=";
						paramUrl += value;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			if (url != null && url.length() > 0 && paramUrl.length() > 0) {
				url = url + "?" + paramUrl.substring(1);
			}
			System.out.println("request_url="+url);
		}
		
		// The start time and request summary are captured here so that log entries written later
		// from the callbacks can report the elapsed time and what was asked.
		final long requestStartTime = new Date().getTime();
		final String logStr = MXLog.timeAndNetType(mContext)
				+ MXLog.urlLogFormat(url, mParams);
		
		JsonObjectRequest requestData = new JsonObjectRequest(method, url, jsonParam,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						String jsonString = !(arg0 instanceof JSONObject) ? arg0.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) arg0);
						System.out.println("response="+jsonString);
						T model;
						try {
							// The callback receives the parsed object before any logging is done.
							model = JSON.parseObject(!(arg0 instanceof JSONObject) ? arg0.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) arg0), mClazz);
							
							//先将数据返回给前台
							if(callBack != null)
								callBack.receive(200, model);
							
							//再对数据进行处理
							if(model instanceof MXBaseBean) {
								// Only MXBaseBean replies can be checked. A false isResult is
								// logged with the server's code and message, but the caller has
								// already received the object.
								MXBaseBean bm = (MXBaseBean)model;
								if(!bm.isResult()) {
									MXLog.writeRequestLogtoFile(logStr + MXLog.responseInfoFromat(requestStartTime, bm.getCode(), bm.getMsg()));
								}
							}
						} catch (JSONException e) {
							// When the reply does not fit mClazz, it is parsed again as a plain
							// MXBaseBean so the caller still gets the code and message, still with
							// status 200.
							MXBaseBean bm = (MXBaseBean)JSON.parseObject(!(arg0 instanceof JSONObject) ? arg0.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) arg0), MXBaseBean.class);
							//先将数据返回给前台
							if(callBack != null)
								callBack.receive(200, bm);
							
							e.printStackTrace();
							MXLog.writeRequestLogtoFile(logStr + MXLog.responseInfoFromat(requestStartTime, "200", e.getMessage()));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						MXLog.d("Errorresponse="+arg0.getMessage());
						try {
							int erroHttpCode = -1;
							// A missing networkResponse means Volley got no HTTP reply at all, for
							// example on a timeout or with no connection, and this is reported as
							// -1.
							if(arg0.networkResponse == null) {
								erroHttpCode = -1;
							} else {
								erroHttpCode = arg0.networkResponse.statusCode;
							}
							if(callBack != null) {
								// Errors always pass null as the data.
								callBack.receive(erroHttpCode, null);
							}
							MXLog.writeRequestLogtoFile(logStr+ MXLog.responseInfoFromat(requestStartTime, ""+erroHttpCode, arg0.getMessage()));
						} catch (Exception e) {
						}
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				HashMap<String, String> headers = new HashMap<String, String>();
				// Only DELETE gets an explicit JSON Content-Type, because POST and PUT bodies
				// already get one from JsonObjectRequest.
				if(method == Method.DELETE)
					headers.put("Content-Type", "application/json");
				headers.put("Accept", "application/json");
				// Session headers are added only once a token is set, so calls made before the
				// token is set carry neither header.
				if(token != null && token.length() > 0 ) {
					headers.put("userId", userId);
					headers.put("token", token);
					MXLog.d("-------token-------userId="+userId);
				}
				return headers;
			}
		};
		// cancelRequest matches on this tag.
		requestData.setTag(this);
		requestQueue.add(requestData);
	}
	
	public void httpJsonRequest(int method, String url , String values , final MXRequestCallBack callBack) {
		JSONObject jsonParam = null;
		//判断请求为get还是post
		if (values != null && ((method == Method.POST || method == Method.PUT))) {
			try {
				jsonParam = NBSJSONObjectInstrumentation.init(values);
			} catch (org.json.JSONException e) {
				// A string that fails to parse leaves jsonParam null, and the request is still
				// sent, without a body.
				e.printStackTrace();
			}
		} else {
			return;
		}
		
		final long requestStartTime = new Date().getTime();
		// Here the log prefix is built from the request body, because there is no parameter map.
		final String logStr = MXLog.timeAndNetType(mContext) + jsonParam;
		
		JsonObjectRequest requestData = new JsonObjectRequest(method, url, jsonParam,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						String jsonString = !(arg0 instanceof JSONObject) ? arg0.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) arg0);
						MXLog.d("response="+jsonString);
						T model;
						try {
							model = JSON.parseObject(!(arg0 instanceof JSONObject) ? arg0.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) arg0), mClazz);
							
							//先将数据返回给前台
							if(callBack != null)
								callBack.receive(200, model);
							
							//再对数据进行处理
							if(model instanceof MXBaseBean) {
								MXBaseBean bm = (MXBaseBean)model;
								if(!bm.isResult()) {
									MXLog.writeRequestLogtoFile(logStr + MXLog.responseInfoFromat(requestStartTime, bm.getCode(), bm.getMsg()));
								} else {
									// Unlike the map overload, this overload also logs successful
									// replies.
									MXLog.writeRequestLogtoFile(logStr+ "response=200 OK");
								}
							}
							
						} catch (JSONException e) {
							MXBaseBean bm = (MXBaseBean)JSON.parseObject(!(arg0 instanceof JSONObject) ? arg0.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) arg0), MXBaseBean.class);
							//先将数据返回给前台
							if(callBack != null)
								callBack.receive(200, bm);
							
							e.printStackTrace();
							MXLog.writeRequestLogtoFile(logStr + MXLog.responseInfoFromat(requestStartTime, "200", e.getMessage()));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						MXLog.d("Errorresponse="+arg0.getMessage());
						try {
							int erroHttpCode = -1;
							if(arg0.networkResponse == null) {
								erroHttpCode = -1;
							} else {
								erroHttpCode = arg0.networkResponse.statusCode;
							}
							if(callBack != null) {
								callBack.receive(erroHttpCode, null);
							}
							MXLog.writeRequestLogtoFile(logStr+ MXLog.responseInfoFromat(requestStartTime, ""+erroHttpCode, arg0.getMessage()));
						} catch (Exception e) {
						}
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				// Same headers as the map overload but without the DELETE Content-Type, since only
				// POST and PUT get this far.
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				if(token != null && token.length() > 0 ) {
					headers.put("userId", userId);
					headers.put("token", token);
					MXLog.d("-------token-------userId="+userId);
				}
				return headers;
			}
		};
		requestData.setTag(this);
		requestQueue.add(requestData);
	}
	
	/** 以get或post方式向服务器发送数据 **/
	public void httpRequest(int requestCode,String url,final Map<String,String> mParams, final MXRequestCallBack callBack) {
		// Parsing into mClazz happens inside MXVolleyRequest. This overload writes no log, and it
		// passes requestCode and mParams on unchanged.
		MXVolleyRequest<T> mVolleyRequest = new MXVolleyRequest<T>(requestCode, url, mClazz, mParams, new Response.Listener<T>() {
			@Override
			public void onResponse(T response) {
				if(callBack != null)
					callBack.receive(200, response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if(callBack != null)
					callBack.receive(volleyError.networkResponse == null ? -1 : volleyError.networkResponse.statusCode, null);
			}
		});
		mVolleyRequest.setTag(this);
		requestQueue.add(mVolleyRequest);
	}
	
	/** 取消请求 **/
	public void cancelRequest() {
		// Volley skips delivery for cancelled requests, so this instance's pending callbacks never
		// fire. Other models' requests on the shared queue are left untouched.
		requestQueue.cancelAll(this);
	}
	
}

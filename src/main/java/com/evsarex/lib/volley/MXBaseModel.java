/*
 * Sends HTTP requests through one Volley RequestQueue shared by all instances, parses replies with
 * fastjson into the class given at construction, and reports each outcome through
 * MXRequestCallBack.receive(code, value). The map-based httpJsonRequest checks connectivity, then
 * builds a JSON body for POST/PUT or a query string for GET/DELETE; addToRequestQueue adds headers
 * taken from UserInfo and a retry policy. Errors go to MxRequestErrorListener, which re-queues a
 * request once on HTTP 408 and otherwise reports the status and writes a log line. Every request
 * is tagged with its model instance, so cancelRequest cancels that instance's pending requests.
 */
package com.evsarex.lib.volley;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.evsarex.lib.R;
import com.evsarex.lib.log.MXLog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MXBaseModel<T> implements Serializable{
	/**
	 * Both local codes are negative, so they cannot collide with the HTTP status codes also passed
	 * to receive.
	 */
	public static final int NO_NETWORK_CONNECTED=-1; //无网络 
	public static final int UNKNOW_SERVER_ERROR=-2;//未知服务器错误
	protected Context mContext;
	protected RequestQueue requestQueue=null;
	private static RequestQueue sharedRequestQueue=null;
	/**
	 * Target type for fastjson when a successful response body is parsed.
	 */
	private final Class<T> mClazz;
	/**
	 * Overwritten from UserInfo each time request headers are built.
	 */
	private String userId="", token="";
	private String appType="welvera";
	/**
	 * When true, a toast is shown for no connection in the map-based request and for error
	 * responses.
	 */
	private boolean showNetworkErrorTip=false;
	
	public MXBaseModel(Context context, Class<T> clazz){
		mClazz=clazz;
		mContext=context;
		// All instances share one RequestQueue, so its worker threads are started only once.
		synchronized (MXBaseModel.class) {
			if(sharedRequestQueue==null){
				// The application context is used so the shared queue does not keep the first
				// caller's context alive.
				sharedRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
			}
		}
		requestQueue = sharedRequestQueue;
	}
	
	public void setShowNetworkErrorTip(boolean showNetworkErrorTip){
		this.showNetworkErrorTip=showNetworkErrorTip;
	}
	public void httpJsonRequest(int method,String url , Map<String, Object> mHeadParams,Map<String, Object> mParams,final MXRequestCallBack callBack){
		// Offline, the callback gets NO_NETWORK_CONNECTED with a null value and nothing is queued.
		if(!isNetworkConnected(mContext)){
			if(showNetworkErrorTip){
				Toast.makeText(mContext, mContext.getResources().getString(R.string.not_network), Toast.LENGTH_SHORT).show();
			}
			if(callBack!=null){
				callBack.receive(NO_NETWORK_CONNECTED, null);
			}
			return;
		}
		JSONObject  jsonObject =null;
		// Each entry becomes a JSON field; a List becomes a JSONArray whose HashMap elements turn
		// into JSON objects and whose other elements go in as they are, e.g. ids=[{a=1}, 5] gives
		// "ids":[{"a":1},5].
		if(mParams!=null&&(method==Request.Method.POST||method==Request.Method.PUT)){
				jsonObject = new JSONObject();
				for (String key : mParams.keySet()) {
				if(mParams.get(key) instanceof List){
					JSONArray array= new JSONArray();
					List<HashMap<String,Object>> listParams=(List<HashMap<String,Object>>) mParams.get(key);
					if(listParams!=null){
						for(int i=0;i<listParams.size();i++){
							if(listParams.get(i) instanceof HashMap){
								HashMap<String,Object> tMaps=listParams.get(i);
								JSONObject child = new JSONObject(tMaps);
								array.put(child);
							}else{
								array.put(listParams.get(i));
							}
						}
					}
					try {
						jsonObject.put(key, array);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Skips the generic put below, which would replace the array with the raw
					// List.
					continue;
				}
				try {
					jsonObject.put(key, mParams.get(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else if(mParams!=null&&(method==Request.Method.GET||method==Request.Method.DELETE)){
			String temp = "";
			for (String key : mParams.keySet()) {
				String value =  String.valueOf(mParams.get(key));
				if(value != null){
					try {
						value = URLEncoder.encode(value, "utf-8");
						temp += "&" + key + "=";
						temp += value;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			// The query is added only when the URL is non-empty and at least one pair was built;
			// substring(1) drops the leading "&".
			if(url!=null&&url.length()>0 && temp.length()>0)
				url +="?"+temp.substring(1);
		}
		// The start time and log prefix travel with the request so response and error log lines
		// can be written with them.
		long requestStartTime=new Date().getTime();
		String logStr=MXLog.timeAndNetType(mContext) + MXLog.urlLogFormat(url, mParams);
		MxRequestErrorListener requestErrorListener=new MxRequestErrorListener(callBack);
		requestErrorListener.setLog(logStr, requestStartTime);
		addToRequestQueue(method,url,jsonObject,callBack,logStr,requestStartTime);
	}
	/**
	 * Returns false for a null context or when there is no active network.
	 */
	private boolean isNetworkConnected(Context context) {
	      if (context != null) {
	         ConnectivityManager mConnectivityManager = (ConnectivityManager) context
	            .getSystemService(Context.CONNECTIVITY_SERVICE);
	         NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
	         if (mNetworkInfo != null) {
	              return mNetworkInfo.isAvailable();
	         }
	      }
	      return false;
	   }
 	
    private  void addToRequestQueue(int method,String url,JSONObject  jsonObject,final MXRequestCallBack callBack,final String logStr,final long requestStartTime){
    	// This listener is the one Volley calls; it gets the request object after construction so
    	// it can re-queue it on a 408.
    	MxRequestErrorListener requestErrorListener=new MxRequestErrorListener(callBack);
		requestErrorListener.setLog(logStr, requestStartTime);
    	JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(method, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            	String resultStr;
    			if (!(response instanceof JSONObject)) {
    				resultStr = response.toString();
    			} else {
    				resultStr = NBSJSONObjectInstrumentation
    						.toString((JSONObject) response);
    			}
    			System.out.println("response="+resultStr);
				try {
					// The callback receives 200 with the parsed object before the result is
					// logged.
					T result=JSON.parseObject((!(response instanceof JSONObject))?response.toString():NBSJSONObjectInstrumentation.toString((JSONObject)response),mClazz );
					if(callBack!=null){
						callBack.receive(HttpStatus.SC_OK, result);
    	            }
					// For MXBaseBean results, the bean's code and message are logged when isResult
					// is false, otherwise a plain 200 OK line.
					if(result instanceof MXBaseBean){
						MXBaseBean baseBean=(MXBaseBean)result;
						if(!baseBean.isResult()){
							MXLog.writeRequestLogtoFile(logStr+ MXLog.responseInfoFromat(requestStartTime, baseBean.getCode(), baseBean.getMsg()));
						}else{
							MXLog.writeRequestLogtoFile(logStr+ "response="+HttpStatus.SC_OK+" OK");
						}
					}
				} catch (com.alibaba.fastjson.JSONException e) {
					// If the body cannot be parsed as T, it is parsed again as MXBaseBean and
					// still reported as 200, so callers must check the value's type.
					MXBaseBean result=JSON.parseObject((!(response instanceof JSONObject))?response.toString():NBSJSONObjectInstrumentation.toString((JSONObject)response),MXBaseBean.class );
					if(callBack!=null){
						callBack.receive(HttpStatus.SC_OK, result);
	            	}
					e.printStackTrace();
	        		MXLog.writeRequestLogtoFile(logStr+MXLog.responseInfoFromat(requestStartTime, HttpStatus.SC_OK+"", e.getMessage()));
				}
            }
        }, requestErrorListener){
        	    @Override
        	    public Map<String, String> getHeaders(){
        	    	HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Accept", "application/json");
                    headers.put("appType", appType);
                    userId=UserInfo.getInstance(mContext).getUserId();
                    token=UserInfo.getInstance(mContext).getToken();
                    if(token!=null&&token.length()>0){
                    	headers.put("userId", userId);
                    	headers.put("token", token);
                    	System.out.println("-------token-------userId="+userId);
                    }
                    return headers;
        	    }
        	};
        	requestErrorListener.setJsonObjectRequest(jsonObjectRequest);
			// 20 s timeout, one Volley-level retry, backoff multiplier 1.0, so the retry also
			// waits 20 s.
			jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f)); 
        	// The tag lets cancelRequest find this instance's requests.
        	jsonObjectRequest.setTag(MXBaseModel.this);
        	requestQueue.add(jsonObjectRequest);
	}
    /**
     * Only POST and PUT with non-null text are sent; any other case returns without calling the
     * callback. If the text is not valid JSON, the body stays null and the request is still sent.
     */
    public void httpJsonRequest(int method,String url , String  values,final MXRequestCallBack callBack){
    	if(!isNetworkConnected(mContext)){
    		System.out.println("------------no network connected---------");
			if(callBack!=null){
				callBack.receive(NO_NETWORK_CONNECTED, null);
			}
			return;
		}
    	JSONObject  jsonObject =null;
    	if(values!=null&&(method==Request.Method.POST||method==Request.Method.PUT)){
    		try {
					jsonObject =NBSJSONObjectInstrumentation.init(values);
				} catch (JSONException e) {
					e.printStackTrace();
			}
    		long requestStartTime=new Date().getTime();
    		String s = MXLog.timeAndNetType(mContext);
    		// The log prefix is the time and network type followed by the request body.
    		String logStr=s+ jsonObject;
    		MxRequestErrorListener requestErrorListener=new MxRequestErrorListener(callBack);
    		requestErrorListener.setLog(logStr, requestStartTime);
    		addToRequestQueue(method,url,jsonObject,callBack,logStr,requestStartTime);
		}
    }
	/**
	 * Sends map parameters through MXVolleyRequest with no connectivity check; on failure the
	 * callback gets the error object's hash code, not an HTTP status.
	 */
	public void httpRequest(int method,String url , Map<String, String> mParams,final MXRequestCallBack callBack){
		MXVolleyRequest<T> mxVolleyRequest=new MXVolleyRequest<T>(method,url,mClazz,mParams,new Response.Listener<T>() {
			@Override
			public void onResponse(T response) {
				if(callBack!=null){
					callBack.receive(HttpStatus.SC_OK, response);
            	}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(callBack!=null){
					callBack.receive(error.hashCode(), null);
            	}
			}
		});
		mxVolleyRequest.setTag(MXBaseModel.this);
		requestQueue.add(mxVolleyRequest);
	}
	/**
	 * Cancels pending http requests
	 */
	public void cancelRequest(){
		// Cancels every queued request whose tag is this instance.
		requestQueue.cancelAll(MXBaseModel.this);
	}
	/**
	 * One listener per request; the retry flag allows at most one re-queue of the same request.
	 */
	class MxRequestErrorListener implements Response.ErrorListener{
		JsonObjectRequest jsonObjectRequest=null;
		MXRequestCallBack callBack=null;
		boolean retry=true;
		String logStr;
		long requestStartTime;
		public MxRequestErrorListener(final MXRequestCallBack callBack){
			this.callBack=callBack;
		}
		public void setJsonObjectRequest(JsonObjectRequest r){
			jsonObjectRequest=r;
		}
		public void setLog(String logStr,long requestStartTime){
			this.logStr=logStr;
			this.requestStartTime=requestStartTime;
		}
		@Override
		public void onErrorResponse(VolleyError error) {
			System.out.println("Errorresponse="+error.getMessage());
			int code=0;
			// With no network response, as on a connection failure, the code becomes
			// UNKNOW_SERVER_ERROR (-2).
			if(error.networkResponse==null){
				code=UNKNOW_SERVER_ERROR;
			}else{
				code=error.networkResponse.statusCode;
			}
           	// For example, a first 408 re-adds the request and clears retry; a second 408 falls
           	// through to receive(408, null).
           	if(retry && code==HttpStatus.SC_REQUEST_TIMEOUT && jsonObjectRequest!=null){
           		retry=false;
           		requestQueue.add(jsonObjectRequest);
           		System.out.println("----------------------do 408 retry---------------");
           	}else{
           		if(showNetworkErrorTip){
					Toast.makeText(mContext, mContext.getResources().getString(R.string.service_error), Toast.LENGTH_SHORT).show();
				}
           		if(callBack!=null){
           			callBack.receive(code, null);
           		}
           		// The failure is logged with the start time, the code and Volley's message.
           		MXLog.writeRequestLogtoFile(logStr+MXLog.responseInfoFromat(requestStartTime, code+"", error.getMessage()));
           	}
		}
	}
}

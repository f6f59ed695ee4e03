/*
 * Lazily created singleton that reads and writes the user id, token and profile fields through one
 * static PreferencesHelper. Profile keys are prefixed with the current user id, so each user's
 * name, nickname and other fields are stored apart, and the id must be set before them to land
 * under the right user.
 */
package com.evsarex.lib.volley;

import android.content.Context;

import com.evsarex.lib.assist.PreferencesHelper;

/**
 * 用户信息
 * */
public class UserInfo{
	private static UserInfo userInfo;
	private static PreferencesHelper helper;
	/**
	 * The helper is built only on the first call; contexts passed later are ignored.
	 */
	public static UserInfo getInstance(Context context){
		if(userInfo == null){
			userInfo = new UserInfo();
		}
		if(helper == null){
			helper = new PreferencesHelper(context);
		}
		return userInfo;
	}
	/**
	 * The supplied helper replaces the shared one on every call; null falls back to a new helper.
	 */
	public static UserInfo getInstance(Context context,PreferencesHelper _helper){
		if(userInfo == null){
			userInfo = new UserInfo();
		}
		helper =_helper;
		if(helper == null){
			helper = new PreferencesHelper(context);
		}
		return userInfo;
	}
	public String getUserId(){
		return getString(helper.getString("userId"));
	}
	public void setUserId(String userId){
		helper.put("userId", userId);
	}
	public String getToken(){
		return getString(helper.getString("token"));
	}
	public void setToken(String token) {
		helper.put("token", token);
	}
	public String getName(){
		// With userId "42" the key is "42name"; with an empty id it is just "name".
		return getString(helper.getString(getUserId()+"name")) ;
	}
	public void setName(String name){
		helper.put(getUserId()+"name", name);
     }
	public String getNickname(){
		return getString(helper.getString(getUserId()+"nickname"));
	}
	public void setNickname(String nickname){
		helper.put(getUserId()+"nickname", nickname);
	}
	public String getAvarar() {
		return getString(helper.getString(getUserId()+"avarar"));
	}
	public void setAvarar(String avarar) {
		helper.put(getUserId()+"avarar", avarar);
    }
	public int getSex(){
		return helper.getInt(getUserId()+"sex");
    }
	public void setSex(int sex){
		helper.put(getUserId()+"sex", sex);
	}
	public String getCompanyId(){
		return getString(helper.getString(getUserId()+"companyId"));
	}
	public void setCompanyId(String companyId) {
		helper.put(getUserId()+"companyId", companyId);
	}
	public void remove(String key){
		helper.remove(key);
	}
	public void removeToken(){
		// Removes only the id and token; profile entries keyed by the old id stay stored.
		helper.remove("userId");
		helper.remove("token");
	}
	public void loginOut(){
		// Clears everything the helper holds, profile entries included.
		helper.clear();
	}
	
	/**
	 * Null, or text that trims to "null", becomes ""; any other value is returned trimmed.
	 */
	private String getString(Object obj){
		if(obj==null)
			return "";
		else
			if(obj.toString().trim().equals("null")){
				return "";			
			}
			else
				return obj.toString().trim();
	}
}

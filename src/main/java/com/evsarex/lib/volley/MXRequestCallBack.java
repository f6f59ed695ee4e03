package com.evsarex.lib.volley;

/**
 * value is null whenever code is not 200.
 */
public interface MXRequestCallBack {

	/**
	 * 接收响应
	 * @param code http协议code
	 * @param value 返回的对象结果,对应T泛型
	 * */
	public void receive(int code,Object value);
}

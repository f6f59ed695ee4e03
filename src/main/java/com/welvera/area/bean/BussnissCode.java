/*
 * A serializable business-area holder with public fields and no accessors.
 * biz_bussniss_area_bd_seq starts at 0, and the other fields start at Java defaults.
 */
package com.welvera.area.bean;

import java.io.Serializable;

/**
 * 业务区域
 * 
 * @ClassName: BussnissCode
 * 
 * 
 */
public class BussnissCode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 业务区域城市编号
	 */
	public int pub_city_dict_bd_seq;

	/**
	 * 业务城市名称
	 */
	public String bussniss_area_name;

	/**
	 * 业务城市id
	 */
	public int biz_bussniss_area_bd_seq = 0;

	/**
	 * 拼接相关数据
	 */
	public String pub_city_dict_bd_seqs;

	public String city_dict_country_code;

	/**
	 * 地区标识
	 */
	public String catalog;

}

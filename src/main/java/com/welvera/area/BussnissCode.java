/*
 * Serializable holder of public, directly assigned fields with no methods; AreaCity keeps one in
 * bizCode and includes it in toString.
 */
package com.welvera.area;

import java.io.Serializable;

public class BussnissCode implements Serializable{
	private static final long serialVersionUID = 1L;
	public int biz_bussniss_area_bd_seq = 0;
	public int pub_city_dict_bd_seq;
	public String city_dict_country_code;
	public String bussniss_area_name;
	public String pub_city_dict_bd_seqs;
	public String catalog;
}

package com.welvera.area.adapter;

import java.io.Serializable;

/**
 * 常用城市
 * 
 */
public class AreaCodeBean implements Serializable {
	/**
	 * The serialVersionUID is fixed, so changing the field set can break reading instances
	 * serialized under the old layout.
	 */
	private static final long serialVersionUID = -7681816361580003936L;
	/**
	 * 主键ID
	 */
	private String ID;
	/**
	 * 代码
	 */
	private String code;
	/**
	 * 使用的次数
	 */
	private int often;
	/**
	 * 所在目录
	 */
	private String catalog;
	/**
	 * 分配的CODE
	 */
	private String in_code;
	/**
	 * 中文名字（简体中文）
	 */
	private String area;

	/**
	 * 获取主键ID
	 * 
	 * @return the iD 主键ID
	 */
	public String getID() {
		return ID;
	}

	/**
	 * 设置主键ID
	 * 
	 * @param iD
	 *            the iD 主键ID
	 */
	public void setID(String iD) {
		// The field is named ID, not iD, so the assignment needs no this qualifier.
		ID = iD;
	}

	/**
	 * 获取代码
	 * 
	 * @return the code 代码
	 */
	public String getCode() {
		return code;
	}

	/**
	 * 设置代码
	 * 
	 * @param code
	 *            the code 代码
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * 获取使用的次数
	 * 
	 * @return the often 使用的次数
	 */
	public int getOften() {
		// often is an int with no bounds check, so negative values are stored as given.
		return often;
	}

	/**
	 * 设置使用的次数
	 * 
	 * @param often
	 *            the often 使用的次数
	 */
	public void setOften(int often) {
		// No increment helper exists here; a caller counting uses must read, add and set, and that
		// sequence is not atomic.
		this.often = often;
	}

	/**
	 * 获取所在目录
	 * 
	 * @return the catalog 所在目录
	 */
	public String getCatalog() {
		return catalog;
	}

	/**
	 * 设置所在目录
	 * 
	 * @param catalog
	 *            the catalog 所在目录
	 */
	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	/**
	 * 获取分配的CODE
	 * 
	 * @return the in_code 分配的CODE
	 */
	public String getIn_code() {
		return in_code;
	}

	/**
	 * 设置分配的CODE
	 * 
	 * @param in_code
	 *            the in_code 分配的CODE
	 */
	public void setIn_code(String in_code) {
		this.in_code = in_code;
	}

	/**
	 * 获取中文名字（简体中文）
	 * 
	 * @return the area 中文名字（简体中文）
	 */
	public String getArea() {
		return area;
	}

	/**
	 * 设置中文名字（简体中文）
	 * 
	 * @param area
	 *            the area 中文名字（简体中文）
	 */
	public void setArea(String area) {
		this.area = area;
	}

}

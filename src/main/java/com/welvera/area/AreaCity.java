package com.welvera.area;

import java.io.Serializable;

/**
 * 省市区城市实体类
 */
public class AreaCity implements Serializable {
	/**
	 * The serialVersionUID is fixed, so renaming, retyping or removing a field can break reading
	 * instances serialized under the old layout.
	 */
	private static final long serialVersionUID = -6328249065103583348L;
	/**
	 * 主键ID
	 */
	private int id;
	/**
	 * 上级城市PID
	 */
	private int pid;
	/**
	 * 级别
	 */
	private int lelvel;
	/**
	 * 地区简码，也即是城市代码
	 */
	private String code;
	/**
	 * 城市状态
	 */
	private int status;
	/**
	 * 中文名字（简体中文）
	 */
	private String cs_name;
	/**
	 * 英文名字
	 */
	private String en_name; 
	/**
	 * 是否还有下级城市
	 */
	private int is_next;
	/**
	 * 所在目录
	 */
	private String catalog; 
	/**
	 * 是否已经启用业务地区标识
	 */
	private int is_bussniss;
	
	/**
	 * Separate from cs_name; this field is not in toString, so it never shows in log output.
	 */
	private String ch_name;
	/**
	 * bizCode must itself be Serializable for AreaCity to serialize, which BussnissCode is; any
	 * field added to BussnissCode must be too.
	 */
	private BussnissCode bizCode;
	public BussnissCode getBizCode() {
		return bizCode;
	}
	public void setBizCode(BussnissCode bizCode) {
		this.bizCode = bizCode;
	}
	/**
	 * is_bussniss is a plain int flag with no range check; any value is stored as given.
	 */
	public int getIs_bussniss() {
		return is_bussniss;
	}
	public void setIs_bussniss(int is_bussniss) {
		this.is_bussniss = is_bussniss;
	}
	/**
	 * The misspelled name lelvel is part of the getter and setter names, so renaming it changes
	 * the bean property name.
	 */
	public int getLelvel() {
		return lelvel;
	}
	public void setLelvel(int lelvel) {
		this.lelvel = lelvel;
	}
	/**
	 * 获取中文名字（简体中文）
	 * 
	 * @return the cs_name 中文名字（简体中文）
	 */
	public String getCs_name() {
		return cs_name;
	}

	/**
	 * 设置中文名字（简体中文）
	 * 
	 * @param cs_name
	 *            the cs_name 中文名字（简体中文）
	 */
	public void setCs_name(String cs_name) {
		this.cs_name = cs_name;
	}

	/**
	 * 获取英文名字
	 * 
	 * @return the en_name 英文名字
	 */
	public String getEn_name() {
		return en_name;
	}

	/**
	 * 设置英文名字
	 * 
	 * @param en_name
	 *            the en_name 英文名字
	 */
	public void setEn_name(String en_name) {
		this.en_name = en_name;
	}

	/**
	 * 获取上级城市PID
	 * 
	 * @return the pid 上级城市PID
	 */
	public int getPid() {
		return pid;
	}
	public String getCh_name() {
		return ch_name;
	}
	public void setCh_name(String ch_name) {
		this.ch_name = ch_name;
	}

	/**
	 * 设置上级城市PID
	 * 
	 * @param pid
	 *            the pid 上级城市PID
	 */
	public void setPid(int pid) {
		this.pid = pid;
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
	 * 获取是否还有下级城市
	 * 
	 * @return the is_next 是否还有下级城市
	 */
	public int getIs_next() {
		return is_next;
	}

	/**
	 * 设置是否还有下级城市
	 * 
	 * @param is_next
	 *            the is_next 是否还有下级城市
	 */
	public void setIs_next(int is_next) {
		this.is_next = is_next;
	}

	/**
	 * 获取主键ID
	 * 
	 * @return the id 主键
	 */
	public int getId() {
		return id;
	}

	/**
	 * 设置主键ID
	 * 
	 * @param id
	 *            the id 主键
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 获取地区简码，也即是城市代码<br/>
	 * 
	 * @return the code 地区简码，也即是城市代码
	 */
	public String getCode() {
		return code;
	}

	/**
	 * 设置地区简码，也即是城市代码<br/>
	 * 
	 * @param code
	 *            the code 地区简码，也即是城市代码
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * 获取城市状态
	 * 
	 * @return the status 城市状态
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * 设置城市状态
	 * 
	 * @param status
	 *            the status 城市状态
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * The output includes bizCode through its own toString, which BussnissCode does not override,
	 * so that part prints only the default class-and-hash form.
	 */
	@Override
	public String toString() {
		return "AreaCity [id=" + id
				+ ", pid=" + pid
				+ ", lelvel=" + lelvel + ", code="
				+ code
				+ ", status=" + status
				+ ", cs_name=" + cs_name
				+ ", en_name=" + en_name
				+ ", is_next=" + is_next
				+ ", catalog=" + catalog
				+ ", is_bussniss=" + is_bussniss
				+ ", bizCode=" + bizCode + "]";
	}
}

/*
 * A serializable holder for one area code entry: an ID and code string, an often count, a catalog,
 * an in_code and an area name. DBHelper fills only code when it reads users back from the
 * database.
 */
package com.welvera.area.bean;

import java.io.Serializable;

public class AreaCodeBean implements Serializable {

	private static final long serialVersionUID = -7681816361580003936L;

	private String ID;
	private String code;
	private int often;
	private String catalog;
	private String in_code;
	private String area;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		// The parameter is spelled iD, so it differs from the field ID and the bare assignment
		// targets the field.
		ID = iD;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getOften() {
		return often;
	}

	public void setOften(int often) {
		this.often = often;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public String getIn_code() {
		return in_code;
	}

	public void setIn_code(String in_code) {
		this.in_code = in_code;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

}

package com.welvera.shop;

import java.io.Serializable;

/**
 * One industry category: id, parent id (0 at the top level), name code, and hasChild 1 when it
 * has sub-categories.
 */
public class CategoryBean implements Serializable {

	private static final long serialVersionUID = -5991426613435834010L;

	private long id;
	private long pid;
	private String name;
	private int hasChild;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getPid() {
		return pid;
	}

	public void setPid(long pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getHasChild() {
		return hasChild;
	}

	public void setHasChild(int hasChild) {
		this.hasChild = hasChild;
	}
}

package com.welvera.goods.bean;

/**
 * One cell of the goods category grid: a category (its code, its parent's code and id), or a
 * "blank" filler, or the "expand"/"shrink" cell of a parent's hidden categories (id -1). The grid
 * writes where it put the cell and, on a shrink cell, how many rows expanding added.
 */
public class GoodsCategoryItemBean {

	private String code;
	private String pid;
	/**
	 * -1 marks an expand or shrink cell. pid and id have no setters, so they stay as constructed.
	 */
	private long id;
	private boolean checked;
	/**
	 * Set by the grid as it places the cell; 0 until then.
	 */
	private int row;
	private int column;
	/**
	 * Meaningful only on a shrink cell; elsewhere it reads 0 unless the grid sets it.
	 */
	private int addRowCount;

	public GoodsCategoryItemBean(String code, String pid, long id) {
		this.code = code;
		this.pid = pid;
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPid() {
		return pid;
	}

	public long getId() {
		return id;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getAddRowCount() {
		return addRowCount;
	}

	public void setAddRowCount(int addRowCount) {
		this.addRowCount = addRowCount;
	}
}

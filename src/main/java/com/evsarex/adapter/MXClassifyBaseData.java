package com.evsarex.adapter;

import java.util.List;

/**
 * One entry of a classification list (MXClassifyListView): its id and shown name, and the entries
 * under it, if any. A subclass keeps what it adds in step with another entry through
 * setMXClassifyData.
 */
public class MXClassifyBaseData {

	private String id;
	private String name;
	/**
	 * Nothing here gives it a default, so it stays null until set.
	 */
	private List<MXClassifyBaseData> childData;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<MXClassifyBaseData> getChildData() {
		return childData;
	}

	public void setChildData(List<MXClassifyBaseData> childData) {
		this.childData = childData;
	}

	/** Takes over the id, name and entries of the other one. */
	public void setMXClassifyData(MXClassifyBaseData item) {
		id = item.id;
		name = item.name;
		// The entry list is shared, not copied, so a change made through either entry shows in
		// both.
		childData = item.childData;
	}
}

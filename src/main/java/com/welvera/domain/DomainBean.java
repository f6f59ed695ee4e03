/*
 * Holds a parsed reply as a list of entries, each pairing a file type string with the domain
 * serving that type's files; nothing here looks an entry up.
 */
package com.welvera.domain;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the domain list: for each attachment type, the host that serves its files.
 */
public class DomainBean extends MXBaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until setData is called, so read it with a null check.
	 */
	private List<DomainData> data;

	public List<DomainData> getData() {
		return data;
	}

	public void setData(List<DomainData> data) {
		this.data = data;
	}

	/**
	 * Both fields are plain strings with no checks, so either may be null.
	 */
	public static class DomainData implements Serializable {

		private static final long serialVersionUID = 1L;

		private String fileType;
		private String domain;

		public String getFileType() {
			return fileType;
		}

		public void setFileType(String fileType) {
			this.fileType = fileType;
		}

		public String getDomain() {
			return domain;
		}

		public void setDomain(String domain) {
			this.domain = domain;
		}
	}
}

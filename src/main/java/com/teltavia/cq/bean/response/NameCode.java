package com.teltavia.cq.bean.response;

import java.io.Serializable;

/**
 * One option of a filter list: the text shown and the code sent.
 */
public class NameCode implements Serializable {

	public String name;
	public String code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}

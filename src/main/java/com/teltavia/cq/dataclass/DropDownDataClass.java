/*
 * Key and value strings, read from JSON beside inherited code and message.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

public class DropDownDataClass extends DataClass {
	/**
	 * key_value下拉框 key_value
	 */
	@Expose
	public String key;

	@Expose
	public String value;
}

/*
 * Response holding one boolean data field, annotated @Expose for Gson.
 */
package com.teltavia.cq.famous.dataclass;

import com.google.gson.annotations.Expose;
import com.teltavia.cq.dataclass.DataClass;

/**
 * 是否已订阅对应的
 */
public class FocusedDataClass extends DataClass {

	@Expose
	public boolean data;//true /false

}

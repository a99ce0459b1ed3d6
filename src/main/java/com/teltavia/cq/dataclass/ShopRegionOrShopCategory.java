/*
 * Declares only a nested key/value pair; neither field carries @Expose, unlike the other reply
 * classes.
 */
package com.teltavia.cq.dataclass;

import java.io.Serializable;

public class ShopRegionOrShopCategory extends DataClass {

	public static class DataListInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		public String key;

		public String value;
	}
}

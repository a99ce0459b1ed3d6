/*
 * Serializable name, image URL and id; its serialVersionUID is computed, not declared.
 */
package com.teltavia.cq.dataclass;

import java.io.Serializable;

public class TabItemTitleDataClass implements Serializable {

	public String name;

	public String imageUrl;

	public String tabItemId;

}

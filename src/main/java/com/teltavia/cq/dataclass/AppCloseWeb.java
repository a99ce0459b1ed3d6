/*
 * Plain holder of three strings with no Gson or ORMLite annotations.
 */
package com.teltavia.cq.dataclass;

public class AppCloseWeb {

	public String type;// 参数
	public String par;
	public String callBackFun;

}

/*
 * Parsed weather reply: current, maximum and minimum temperature, city name and icon URL under
 * data, all as strings.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class WeatherDataClass extends DataClass {
	// 状态码
	public int		code;
	public String	message;
	// 由接口请求返回的sessionid
	@Expose
	public String	sessionId;
	@Expose
	public WeatherInfo data;

	public static class WeatherInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		@Expose
		public String	tmpNow;
		@Expose
		public String	tmpMax;
		@Expose
		public String	tmpMin;
		@Expose
		public String	cityName;
		@Expose
		public String	conditionIconUrl;

	}
}

package com.teltavia.cq.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps sent with signed requests.
 */
public class DateUtil {

	/** The time in milliseconds as yyyyMMddHHmmss. */
	public static String formatTime(long millis) {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(millis));
	}
}

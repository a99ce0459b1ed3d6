/*
 * Stand-in for the Baidu location SDK's LocationClient (the SDK is not served by any registry).
 * Here: a device location service without a radio. start() makes a fix from the configured device
 * position and posts it on the main looper to every registered listener; with a scan span of
 * 1000 ms or more it repeats at that interval until stop(). The position comes from Java system
 * properties, read at every fix:
 *   stub.location.lat, stub.location.lng   (defaults 29.563, 106.551)
 *   stub.location.city                     (default 重庆市)
 *   stub.location.address                  (default "中国" + city)
 *   stub.location.pois                     (comma separated names of nearby places)
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationClient {

	private static final double DEFAULT_LAT = 29.563;
	private static final double DEFAULT_LNG = 106.551;
	private static final String DEFAULT_CITY = "重庆市";
	private static final String DEFAULT_POIS = "解放碑步行街,洪崖洞,重庆人民大礼堂,朝天门广场";
	/** Accuracy of a network fix, in metres. */
	private static final float NETWORK_RADIUS = 40f;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	/** Counts start() calls, so a fix posted before a stop() is dropped after a restart. */
	private int session;

	/** The context is not needed: the stand-in has no service to bind. */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option != null ? option : new LocationClientOption();
	}

	/** Starts the service; the first fix follows on the main looper. Does nothing while started. */
	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(new Fix(++session));
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

	private final class Fix implements Runnable {
		private final int fixSession;

		Fix(int fixSession) {
			this.fixSession = fixSession;
		}

		@Override
		public void run() {
			if (!started || fixSession != session) {
				return;
			}
			BDLocation location = makeLocation(option);
			for (BDLocationListener listener : listeners) {
				listener.onReceiveLocation(location);
			}
			if (started && fixSession == session && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	}

	private static BDLocation makeLocation(LocationClientOption option) {
		double lat = doubleSetting("stub.location.lat", DEFAULT_LAT);
		double lng = doubleSetting("stub.location.lng", DEFAULT_LNG);
		String city = stringSetting("stub.location.city", DEFAULT_CITY);
		String address = stringSetting("stub.location.address", "中国" + city);

		List<Poi> pois = new ArrayList<Poi>();
		for (String name : stringSetting("stub.location.pois", DEFAULT_POIS).split(",")) {
			name = name.trim();
			if (name.length() > 0) {
				pois.add(new Poi(String.valueOf(pois.size() + 1), name, 1.0 / (pois.size() + 1)));
			}
		}
		String describe = "在" + (pois.isEmpty() ? city : pois.get(0).getName()) + "附近";

		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		return new BDLocation(time, BDLocation.TypeNetWorkLocation, lat, lng, NETWORK_RADIUS,
				option.isNeedAddress ? address : null,
				option.isNeedAddress ? city : null,
				option.isNeedLocationDescribe ? describe : null,
				option.isNeedLocationPoiList ? pois : null);
	}

	private static String stringSetting(String key, String defaultValue) {
		String value = System.getProperty(key);
		return value == null || value.trim().length() == 0 ? defaultValue : value.trim();
	}

	private static double doubleSetting(String key, double defaultValue) {
		try {
			return Double.parseDouble(stringSetting(key, String.valueOf(defaultValue)));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}

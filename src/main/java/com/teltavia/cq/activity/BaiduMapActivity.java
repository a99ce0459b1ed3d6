/*
 * Shows one scenery spot on a Baidu map and passes place searches to the external Baidu Map app.
 * initMap reads the SceneryContentVo from the launching Intent and fills the header texts. It
 * builds a marker bitmap from an inflated view, centres the map on the parsed coordinates, adds
 * the marker and starts the location client. LocationReceiver stores each fix's position, address
 * and city, then stops the client. When locateOnce is set, it replaces the marker with one at the
 * device position, labelled with the address. openBaiduMap uses the last fix's city as the search
 * region, and the panel, marker and info-view clicks all lead to it.
 */
package com.teltavia.cq.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.teltavia.cq.R;
import com.teltavia.cq.dataclass.SceneryContentVo;

import java.io.File;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class BaiduMapActivity extends BaseActivity implements
		View.OnClickListener {

	@ID("bmapView")
	private MapView mapView;
	@ID("tv_top_title")
	private TextView titleView;
	@ID("iv_back")
	private ImageView backButton;
	@ID("llBaidugo")
	private LinearLayout goLayout;
	@ID("llBaiduaround")
	private LinearLayout aroundLayout;
	@ID("ivLeftLocation")
	private ImageView locateButton;
	@ID("tvLocationName")
	private TextView locationNameView;
	@ID("tvLocationStreet")
	private TextView locationStreetView;
	/**
	 * These three belong to the separately inflated marker layout, not the content view, so
	 * initMap looks them up from goView by hand.
	 */
	private TextView goNameView;
	private LinearLayout goInfoLayout;
	private View goView;

	private BaiduMap baiduMap;
	private SceneryContentVo scenery;
	private LocationClient locationClient;
	/**
	 * Both stay 0 when the scenery's lat or lng string fails to parse, which puts the marker at
	 * 0,0.
	 */
	private double targetLat = 0, targetLng = 0;
	private LatLng targetLatLng;
	private double currentLat = 0, currentLng = 0;
	private BitmapDescriptor markerIcon;
	/**
	 * When true, the next fix recentres the map and replaces the marker. initMap clears it before
	 * starting the client, so the first fix only moves the my-location dot.
	 */
	private boolean locateOnce = true;
	/**
	 * Both come from the latest fix. city stays null until one arrives, and openBaiduMap then
	 * sends an empty region.
	 */
	private String address, city;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK must be initialised before setContentView inflates the layout that holds the
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_baidumap);
		initMap();
	}

	private void initMap() {
		// The launching Intent must carry this extra, because scenery is dereferenced on the next
		// line.
		scenery = (SceneryContentVo) getIntent().getSerializableExtra(
				"sceneryContentVo");
		locationNameView.setText(scenery.getName());
		locationStreetView.setText(scenery.getPlace());

		goView = LayoutInflater.from(mContext).inflate(
				R.layout.item_baidugoview, null);
		goNameView = (TextView) goView.findViewById(R.id.tvGoLocationName);
		goInfoLayout = (LinearLayout) goView
				.findViewById(R.id.llBaiduGoView);
		goInfoLayout.setOnClickListener(this);
		goNameView.setText(scenery.getName());

		// fromView renders goView into a bitmap, so later text changes to goNameView show only
		// after the bitmap is rebuilt, as LocationReceiver does.
		markerIcon = BitmapDescriptorFactory.fromView(goView);

		titleView.setText(mContext.getResources().getString(R.string.app_name));
		backButton.setOnClickListener(this);
		goLayout.setOnClickListener(this);
		aroundLayout.setOnClickListener(this);
		locateButton.setOnClickListener(this);

		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new LocationReceiver());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		// Asks for a fix every 1000 ms, though the receiver stops the client after each fix it
		// handles.
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker arg0) {
				openBaiduMap();
				// Returning false leaves the marker click unconsumed after opening the external
				// app.
				return false;
			}
		});
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		baiduMap.setPadding(20, 20, 20, 20);
		try {
			targetLat = Double.parseDouble(scenery.getLat());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			targetLng = Double.parseDouble(scenery.getLng());
		} catch (Exception e) {
			e.printStackTrace();
		}
		targetLatLng = new LatLng(targetLat, targetLng);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(targetLatLng);
		baiduMap.animateMapStatus(u);

		MarkerOptions ooC = new MarkerOptions().position(targetLatLng).icon(
				markerIcon);
		baiduMap.addOverlay(ooC);
		locateOnce = false;
		locationClient.start();

	}

	/**
	 * Treats a package as installed when a directory with its name exists under /data/data.
	 */
	private boolean isAppInstalled(String packageName) {
		File file = new File("/data/data/" + packageName);
		return file.exists();

	}

	/**
	 * Builds a bdapp-scheme intent for package com.baidu.BaiduMap. It carries the scenery's place
	 * as the URI-encoded query and the city as the region. The intent is started only when
	 * isAppInstalled passes; otherwise a toast is shown. A URISyntaxException is only printed.
	 */
	private void openBaiduMap() {
		try {
			Intent intent = Intent
					.getIntent("intent://map/place/search?query="
							+ Uri.encode(scenery.getPlace()) + "&region="
							+ (city == null ? "" : Uri.encode(city))
							+ "&referer=examplecorp|exampleapp" + "#Intent;"
							+ "scheme=bdapp;" + "package="
							+ "com.baidu.BaiduMap" + ";" + "end ");
			if (isAppInstalled("com.baidu.BaiduMap")) {
				startActivity(intent);
			} else {
				showToast("没有安装百度地图客户端");
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.llBaidugo:
			openBaiduMap();
			break;
		case R.id.llBaiduGoView:
			openBaiduMap();
			break;
		case R.id.llBaiduaround:
			openBaiduMap();
			break;
		// Sets the flag and restarts the client, so the next fix recentres on the device and
		// rebuilds the marker.
		case R.id.ivLeftLocation:
			locateOnce = true;
			locationClient.start();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		locationClient.stop();
		mapView.onDestroy();
	}

	/**
	 * Overrides BaseActivity's fling handling, so a rightward swipe does not close this screen.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// Locale.US forces '.' as the decimal separator, so Double.parseDouble can read the
			// text back. A value such as 29.56301234 becomes "29.563012", rounded to six decimals.
			// Grouping would need more than six integer digits, which a coordinate never has.
			DecimalFormat decimalFormat = new DecimalFormat("#,#####0.000000",
					DecimalFormatSymbols.getInstance(Locale.US));
			currentLat = Double.parseDouble(decimalFormat
					.format(location.getLatitude()));
			currentLng = Double.parseDouble(decimalFormat
					.format(location.getLongitude()));
			address = location.getAddress().address;
			city = location.getCity();
			// This parses as (location != null && mapView != null) || locateOnce. With the map
			// view present, every fix stops the client and updates the my-location dot; only the
			// inner branch touches markers.
			if (location != null && mapView != null || locateOnce) {
				locationClient.stop();
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				baiduMap.setMyLocationData(locData);
				if (locateOnce) {
					// clear also removes the scenery marker, and targetLatLng is overwritten
					// below, so only the device-position marker remains.
					baiduMap.clear();
					locateOnce = false;
					// The text is set before the bitmap is rebuilt, so the new marker shows the
					// address.
					goNameView.setText(address);
					markerIcon = BitmapDescriptorFactory.fromView(goView);
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					baiduMap.animateMapStatus(u);

					targetLatLng = new LatLng(ll.latitude, ll.longitude);
					MarkerOptions ooC = new MarkerOptions()
							.position(targetLatLng).icon(markerIcon);
					baiduMap.addOverlay(ooC);
				}
			}
		}
	}
}

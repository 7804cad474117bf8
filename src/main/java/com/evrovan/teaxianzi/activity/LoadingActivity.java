/*
 * Startup screen that writes the device's last known location and the push registration id to the
 * local database, then opens MainActivity and closes itself. Each table is dropped right before
 * its save, so afterwards each holds only the row just written; other screens read row 0 of these
 * tables. A DbException skips the remaining saves, but the app still moves on to the main screen.
 */
package com.evrovan.teaxianzi.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.MainActivity;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.LocationInfo;
import com.evrovan.teaxianzi.bean.RegistrationId;

import java.io.IOException;
import java.util.List;

/**
 * 启动页：保存定位和推送注册id，然后进入首页
 */
public class LoadingActivity extends BaseActivity {
	private DbUtils db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		db = DbUtils.create(this);
		try {
			// 每次启动只保留一行定位和一行注册id
			db.dropTable(LocationInfo.class);
			// getLocationInfo runs synchronously here on the main thread, including the Geocoder
			// lookup.
			db.save(getLocationInfo());
			db.dropTable(RegistrationId.class);
			RegistrationId registrationId = new RegistrationId();
			registrationId.registration_id = JPushInterface.getRegistrationID(this);
			db.save(registrationId);
		} catch (DbException e) {
			e.printStackTrace();
		}
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	/**
	 * 最后一次已知位置(GPS优先，其次网络)和它的地址；没有位置时经纬度为0，地址为null
	 */
	private LocationInfo getLocationInfo() {
		LocationInfo info = new LocationInfo();
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Only cached fixes are read; no location updates are requested, so a device without a
		// recent fix gets no coordinates.
		Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (location != null) {
			info.lat = location.getLatitude();
			info.lng = location.getLongitude();
			try {
				// Asks for at most one address; an IOException keeps the coordinates and leaves
				// addre unset.
				List<Address> addresses = new Geocoder(this).getFromLocation(info.lat, info.lng, 1);
				if (addresses != null && addresses.size() > 0) {
					info.addre = addresses.get(0).getAddressLine(0);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
}

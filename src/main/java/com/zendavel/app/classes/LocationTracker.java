package com.zendavel.app.classes;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.zendavel.app.utils.Constants;

import java.util.List;

/**
 * Keeps Constants.lat and Constants.lng at the device's latest location, from GPS and network,
 * and Constants.isGPSProviderEnabled at the GPS provider's state. It starts in the constructor and
 * its updates are never removed.
 */
public class LocationTracker implements LocationListener {

	private LocationManager locationManager;

	public LocationTracker(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Read at once, because MainActivity checks it right after the application starts.
		try {
			Constants.isGPSProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
			Constants.isGPSProviderEnabled = false;
			Log.e(getClass().getCanonicalName(), "LocationTracker()=>" + e);
		}
		// GPS comes first, so it is also checked first when seeding.
		String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
		// Seeds the position with the newest last known fix of either provider.
		Location newest = null;
		for (String provider : providers) {
			try {
				Location location = locationManager.getLastKnownLocation(provider);
				// The comparison is strict, so on equal fix times the GPS fix, checked first, is
				// kept.
				if (location != null && (newest == null || location.getTime() > newest.getTime())) {
					newest = location;
				}
			} catch (SecurityException e) {
				Log.e(getClass().getCanonicalName(), "LocationTracker()=>" + e);
			} catch (IllegalArgumentException e) {
				Log.e(getClass().getCanonicalName(), "LocationTracker()=>" + e);
			}
		}
		if (newest != null) {
			onLocationChanged(newest);
		}
		List<String> allProviders = locationManager.getAllProviders();
		for (String provider : providers) {
			// Unknown providers are skipped because requestLocationUpdates throws
			// IllegalArgumentException for them.
			if (allProviders == null || !allProviders.contains(provider)) {
				continue;
			}
			try {
				// The main looper delivers every callback on the main thread, whichever thread
				// built the tracker.
				locationManager.requestLocationUpdates(provider, Constants.MIN_TIME_BW_UPDATES,
						Constants.MIN_DISTANCE_CHANGE_FOR_UPDATES, this, Looper.getMainLooper());
			} catch (SecurityException e) {
				Log.e(getClass().getCanonicalName(), "LocationTracker()=>" + e);
			} catch (IllegalArgumentException e) {
				Log.e(getClass().getCanonicalName(), "LocationTracker()=>" + e);
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		Constants.lat = location.getLatitude();
		Constants.lng = location.getLongitude();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {
		if (LocationManager.GPS_PROVIDER.equals(provider)) {
			Constants.isGPSProviderEnabled = true;
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		if (LocationManager.GPS_PROVIDER.equals(provider)) {
			Constants.isGPSProviderEnabled = false;
		}
	}
}

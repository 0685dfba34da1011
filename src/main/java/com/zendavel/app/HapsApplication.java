/*
 * Holds three app-wide lists of Hap objects, created empty when the process starts, and starts a
 * LocationTracker with the application as its context.
 */
package com.zendavel.app;

import android.app.Application;

import com.zendavel.app.classes.LocationTracker;
import com.zendavel.app.models.response.Hap;

import java.util.ArrayList;

public class HapsApplication extends Application {	
	
	public ArrayList<Hap> hapsLatest;
	public ArrayList<Hap> hapsPopular;
	public ArrayList<Hap> hapsClose;
	
	@Override
	public void onCreate() {
		super.onCreate();
		hapsLatest = new ArrayList<Hap>();
		hapsPopular = new ArrayList<Hap>();
		hapsClose = new ArrayList<Hap>();
		new LocationTracker(HapsApplication.this);
	}
	
}

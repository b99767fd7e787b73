/*
 * Sets up the process-wide Application: on creation it stores itself for getInstance, makes an
 * empty activity list and starts Bugly crash reporting. getInstance returns null until onCreate
 * has run.
 */
package com.cn.zenvenix;

import android.app.Activity;
import android.util.Log;

import com.supersdk.application.SuperApplication;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;

public class GameApplication extends SuperApplication{

	private static GameApplication instance;
	private ArrayList<Activity> activitys = null;

	public static GameApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		activitys = new ArrayList<Activity>();
		Log.i("zkf","SuperApplication create:");
		// The false argument leaves Bugly's debug mode off.
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
	}
	
}

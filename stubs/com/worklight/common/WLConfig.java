// Stand-in for the MobileFirst client's WLConfig, which can't be had here (README): the push notification
// look, read from the notification.* settings in the app's asset wlclient.properties.
package com.worklight.common;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class WLConfig {
	private static WLConfig instance;

	private final Properties settings = new Properties();

	private WLConfig(Context context) {
		try (InputStream in = context.getAssets().open("wlclient.properties")) {
			settings.load(in);
		} catch (IOException e) {
			Logger.getInstance(WLConfig.class.getName()).error("No assets/wlclient.properties: " + e);
		}
	}

	public static synchronized void createInstance(Context context) {
		instance = new WLConfig(context.getApplicationContext());
	}

	public static synchronized WLConfig getInstance() {
		return instance;
	}

	public boolean isNotificationBigText() {
		return Boolean.parseBoolean(settings.getProperty("notification.bigText"));
	}

	public String getNotificationBigTextTitle() {
		return settings.getProperty("notification.bigTextTitle");
	}

	public String getNotificationBigTextSummary() {
		return settings.getProperty("notification.bigTextSummary");
	}

	public String getNotificationColor() {
		return settings.getProperty("notification.color");
	}
}

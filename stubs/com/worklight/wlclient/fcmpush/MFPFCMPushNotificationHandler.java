// Stand-in for the MobileFirst client's MFPFCMPushNotificationHandler, which can't be had here (README): the
// activity a tapped push notification opens. It finds the stored message of that notification and
// opens the app's launch activity with the message's payload (string extra "payload"), which the
// app's launch activity reads.
package com.worklight.wlclient.fcmpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.worklight.wlclient.fcmpush.utils.MFPFCMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MFPFCMPushNotificationHandler extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (launch != null) {
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			MFPFCMMessage message = storedMessage(getIntent().getIntExtra("notificationId", 0));
			if (message != null) {
				launch.putExtra(MFPFCMMessage.GCM_EXTRA_PAYLOAD, message.getPayloadString());
			}
			startActivity(launch);
		}
		finish();
	}

	private MFPFCMMessage storedMessage(int notificationId) {
		SharedPreferences settings = getSharedPreferences("com.ibm.mobile.services.push", Context.MODE_PRIVATE);
		int count = settings.getInt("NotificationCount", 0);
		for (int i = count; i >= 1; i--) {
			String stored = settings.getString("LatestNotificationMsg" + i, null);
			if (stored == null) {
				continue;
			}
			try {
				JSONObject json = new JSONObject(stored);
				if (json.optInt("notificationId") == notificationId) {
					return new MFPFCMMessage(json);
				}
			} catch (JSONException e) {
				// a stored message that does not parse is skipped
			}
		}
		return null;
	}
}

/*
 * Receives Firebase data messages and either forwards them into the running app, shows them as
 * system notifications, or cancels earlier ones. onMessageReceived wraps the data map in an
 * MFPFCMMessage. A dismissal action goes to dismissNotification; otherwise the foreground flag
 * chooses between a broadcast and onUnhandled. onUnhandled gives the message a random id and
 * records it in a numbered shared-preferences slot, then generateNotification builds and posts it
 * with the title, icon and sound from the helper lookups. dismissNotification later scans those
 * slots and the static intentsQueue and cancels entries whose alias or tag matches.
 */
package com.worklight.wlclient.fcmpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.worklight.common.Logger;
import com.worklight.common.WLConfig;
import com.worklight.nativeandroid.common.WLUtils;
import com.worklight.wlclient.fcmpush.utils.MFPFCMMessage;
import com.worklight.wlclient.fcmpush.utils.MFPFCMPushUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MFPFCMPushIntentService extends FirebaseMessagingService {

	private static Logger logger = Logger.getInstance(MFPFCMPushIntentService.class.getName());

	private static Random randomObj = new Random();
	/**
	 * Static and unsynchronized; its value at the time each message arrives decides whether
	 * onMessageReceived broadcasts to the app or posts a notification.
	 */
	public static boolean isAppForeground = false;
	public static final String DEFAULT_CHANNEL_ID = "bms_notification_channel";

	public final static String GCM_EXTRA_MESSAGE = "message";
	public final static String GCM_MESSAGE = ".C2DM_MESSAGE";

	public final static String IBM_PUSH_NOTIFICATION = ".IBMPushNotification";
	public final static String CANCEL_IBM_PUSH_NOTIFICATION = ".Cancel_IBMPushNotification";

	public static final String DISMISS_NOTIFICATION = "com.worklight.wlclient.fcmpush.DISMISS_NOTIFICATION";

	/**
	 * Static queue of message intents; dismissNotification filters it while holding the queue's
	 * own monitor, but its clear-all path does not take that lock.
	 */
	static public LinkedList<Intent> intentsQueue = new LinkedList<Intent>();

	public static boolean isAppForeground() {
		return isAppForeground;
	}

	public static void setAppForeground(boolean foreground) {
		isAppForeground = foreground;
	}

	@Override
	public void onMessageReceived(RemoteMessage message) {
		message.getFrom();
		Map data = message.getData();

		// Each data entry becomes a top-level JSON field, and both MFPFCMMessage and the log line
		// use this object.
		JSONObject myJson = new JSONObject(data);
		
		MFPFCMMessage ibmMessage = new MFPFCMMessage(myJson);

		logger.info("MFPPushIntentService:onMessageReceived() - New notification received. Payload is: " + myJson.toString());

		// The action key is read from the raw data map, not from the payload; a
		// DISMISS_NOTIFICATION action never posts anything.
		String action = (String) data.get("action");
		if (action != null && action.equals(DISMISS_NOTIFICATION)) {
			logger.debug("GCMIntentService : Received a dismissal message from the GCM server");

			try {
				// getString throws when tag or alias is absent, so a dismissal that lacks either
				// field only prints the stack trace and cancels nothing.
				String tag = (String)ibmMessage.getPayload().getString("tag");
				String alias = (String)ibmMessage.getPayload().getString("alias");
				dismissNotification(alias, tag);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Context context = this.getApplicationContext();
			if (isAppForeground()) {
				// In the foreground the message travels as a parcelable extra under
				// GCM_EXTRA_MESSAGE, on an action made from the app's intent prefix plus
				// GCM_MESSAGE.
				Intent intent = new Intent(MFPFCMPushUtils.getIntentPrefix(context) + GCM_MESSAGE);
				intent.putExtra(GCM_EXTRA_MESSAGE, ibmMessage);
				getApplicationContext().sendBroadcast(intent);
			} else {
				onUnhandled(context, ibmMessage);
			}
		}

	}

	/*
	 * Generate the notification
	 */
	protected void onUnhandled(Context context, MFPFCMMessage messageObject){

		// This one random int is the notification id, the request code of both PendingIntents and
		// the stored notificationId that dismissNotification later cancels by.
		int notificationId = randomObj.nextInt();
		messageObject.setNotificationId(notificationId);
		// Saved before posting, so the stored JSON already carries the id.
		saveInSharedPreferences(messageObject);

		Intent notificationIntent = new Intent(MFPFCMPushUtils.getIntentPrefix(context) + IBM_PUSH_NOTIFICATION);
		// Tapping opens MFPFCMPushNotificationHandler; CLEAR_TOP with SINGLE_TOP reuses an
		// instance already on top instead of stacking a new one.
		notificationIntent.setClass(context, MFPFCMPushNotificationHandler.class);

		notificationIntent.addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP | 
				Intent.FLAG_ACTIVITY_SINGLE_TOP);

		notificationIntent.putExtra("notificationId", notificationId);

		String title = getNotificationTitle(context);

		// The alert serves as both the ticker and the body text.
		generateNotification(context, messageObject.getAlert(), title, messageObject.getAlert(),
				getCustomNotificationIcon(context), notificationIntent,
				getNotificationSoundUri(context, messageObject.getSound()), messageObject, notificationId);
	}

	/*
	 * Create the notification
	 */
	private void generateNotification(Context context, String tickerText,
			String contentTitle, String contentText, int iconId,
			Intent notificationIntent, Uri soundUri,
			MFPFCMMessage messageObject, int notificationId) {

		int sdk = Build.VERSION.SDK_INT;

		NotificationCompat.Builder builder;
		long when = System.currentTimeMillis();
		// From API 26 a notification needs a channel; creating a channel with an id that already
		// exists reuses it rather than adding another.
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			// The package name is used as the channel id.
			CharSequence name = context.getPackageName();
			String id = name.toString();
			int importance = messageObject.getPriority();
			// Maps the message's legacy priority to a channel importance, e.g. PRIORITY_HIGH
			// becomes IMPORTANCE_HIGH; any unrecognized value falls through to IMPORTANCE_DEFAULT.
			switch (importance) {
				case Notification.PRIORITY_MAX:
					importance = NotificationManager.IMPORTANCE_MAX;
					break;
				case Notification.PRIORITY_HIGH:
					importance = NotificationManager.IMPORTANCE_HIGH;
					break;
				case Notification.PRIORITY_LOW:
					importance = NotificationManager.IMPORTANCE_LOW;
					break;
				case Notification.PRIORITY_MIN:
					importance = NotificationManager.IMPORTANCE_MIN;
					break;
				case Notification.PRIORITY_DEFAULT:
				default:
					importance = NotificationManager.IMPORTANCE_DEFAULT;
					break;
			}
			// DEFAULT_CHANNEL_ID is passed as the channel's visible name, not as its id.
			NotificationChannel notificationChannel = new NotificationChannel(name.toString(), DEFAULT_CHANNEL_ID, importance);

			// Configure the notification channel.
			notificationChannel.enableLights(true);

			mNotificationManager.createNotificationChannel(notificationChannel);
			builder = new NotificationCompat.Builder(this, id);
		} else {
			builder = new NotificationCompat.Builder(this);
		}

		Random rand = new Random();
		rand.nextInt();
		// Using notificationId as the request code keeps each notification's PendingIntent
		// distinct; FLAG_UPDATE_CURRENT lets the newest extras replace those of a matching intent.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				notificationId,  // give each notification an individual id
				notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Swiping the notification away fires this broadcast, whose action is built from the same
		// prefix.
		Intent cancelIntent = new Intent (MFPFCMPushUtils.getIntentPrefix(context) + CANCEL_IBM_PUSH_NOTIFICATION);
		PendingIntent deleteIntent = PendingIntent.getBroadcast(
				context,
				notificationId,
				cancelIntent,
				0);

		// The icon, texts and both intents are set only above API 10; below that the builder
		// carries just the number.
		if (sdk > 10) {
			builder.
			setSmallIcon(iconId).
			setTicker(tickerText).
			setWhen(when).
			setContentTitle(contentTitle).
			setContentText(contentText).
			setContentIntent(contentIntent).
			setDeleteIntent(deleteIntent);

			if (sdk > 16){
				WLConfig.createInstance(context);
				WLConfig wlConfig = WLConfig.getInstance();
				// The color step below calls getInstance without creating the config first; that
				// works because it only runs when sdk > 19, which means this branch has already
				// run createInstance.
				if (wlConfig.isNotificationBigText())
				{
					String summaryTitle = wlConfig.getNotificationBigTextTitle();
					String summaryText = wlConfig.getNotificationBigTextSummary();
					NotificationCompat.BigTextStyle bts = new NotificationCompat.BigTextStyle();
					// The expanded text is always the alert; the title and the summary are each
					// applied only when configured.
					if (summaryTitle == null){
						if (summaryText == null){
							bts.bigText(contentText);
						}else {
							bts.bigText(contentText).setSummaryText(summaryText);
						};
					}else{
						if (summaryText == null){
							bts.bigText(contentText).setBigContentTitle(summaryTitle);
						}else {
							bts.bigText(contentText).setBigContentTitle(summaryTitle).setSummaryText(summaryText);
						};
					}
					builder.setStyle(bts);
				}
			}
			if (sdk > 19)
			{
				String prettyColor = "#FFFFFF";
				try
				{
					// A null or empty configured color becomes opaque black, and a string that
					// parseColor rejects by throwing also ends in black.
					prettyColor = WLConfig.getInstance().getNotificationColor();
					if(prettyColor == null || prettyColor.equals(""))
					{// fall back to black
						prettyColor = "#FF000000";
					}
					builder.setColor(Color.parseColor(prettyColor));
				}
				catch(Exception e)
				{
					builder.setColor(Color.parseColor("#FF000000"));
				}
				// When getBridge is false, the notification is kept local to this device and not
				// bridged to other devices.
				if (!messageObject.getBridge()){
					// Keep the notification on this device only
					builder.setLocalOnly(true);
				}
			}
			if (sdk > 15){
				builder.setPriority(messageObject.getPriority());
			}
		}

		// The badge becomes the notification's number on every SDK.
		builder.setNumber(messageObject.getBadge());

		Notification notification = builder.build();
		// Auto-cancel removes the notification once it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		if (sdk > 19) {
			int vis = messageObject.getVisibility();
			String redactText = messageObject.getRedact();

			String categoryText = messageObject.getCategory();
			notification.visibility = vis;
			// With private visibility and redact text, the lock screen shows a copy that has the
			// app title and the redact text instead of the alert.
			if (vis == Notification.VISIBILITY_PRIVATE && redactText != null) {
				notification.publicVersion = new Notification.Builder(context)
				.setSmallIcon(notification.icon)
				.setTicker(notification.tickerText)
				.setWhen(notification.when)
				.setContentTitle(getNotificationTitle(context))
				.setContentText(redactText)
				.build();
			}
			if (categoryText != null){
				// Lowercased, e.g. a category "Email" is stored as "email".
				categoryText = categoryText.toLowerCase();
				notification.category = categoryText;
			}
		}
		//Set the custom sound, default sound, or no sound for the notification
		if(soundUri != null){
			// A null uri, which a blank sound name produces, leaves the built notification's sound
			// untouched.
			notification.sound = soundUri;
		}
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
	}

	/*
	 * Save the push notificationto shared preferences
	 */
	private void saveInSharedPreferences(MFPFCMMessage messageObject) {

		//Store the data in shared preferences.
		SharedPreferences settings = getSharedPreferences("com.ibm.mobile.services.push", Context.MODE_PRIVATE);
		// Slots are 1-based and the count only grows: with NotificationCount 3, the message goes
		// to LatestNotificationMsg4 and the count becomes 4.
		int index = settings.getInt("NotificationCount", 0)+1;
		String msg = messageObject.toJson().toString();
		MFPFCMPushUtils.storeContentInSharedPreferences(settings, "LatestNotificationMsg"+index, msg);
		MFPFCMPushUtils.storeContentInSharedPreferences(settings, "NotificationCount", index);
	}

	/*
	 * Dismiss the push notification 
	 */	
	protected void dismissNotification(String alias, String tag) {
		Context context = getApplicationContext();


		SharedPreferences settings = context.getSharedPreferences(
				"com.ibm.mobile.services.push", Context.MODE_PRIVATE);
		MFPFCMMessage messageObject = null;
		// Walks every slot from 1 up to the stored count; a removed slot returns null and is
		// skipped.
		int latestIndex = settings.getInt("NotificationCount",0);
		int loops = 0; 
		if (latestIndex > 0){
			for (loops = 1; loops <=	latestIndex; loops ++){
				String keyName = "LatestNotificationMsg" + loops;
				try {
					String msg = settings.getString(keyName, null);
					if (msg == null){
						//in case we have a invalid msages, skip	
						continue;
					} 
					JSONObject jsonMsg = new JSONObject(msg);
					// Each slot holds message JSON whose payload field is itself a JSON string, so
					// it is parsed a second time.
					String iterationIBMPushPayloadText = jsonMsg.getString("payload");
					JSONObject iterationIBMPushPayload = new JSONObject(iterationIBMPushPayloadText);
					// A message that has an alias is matched by alias only; its tag is compared
					// only when no alias is present.
					if (!iterationIBMPushPayload.isNull("alias")) {
						String tempAliasStr = iterationIBMPushPayload.getString("alias");
						// Every message with a matching alias is removed and cancelled; the count
						// is kept, since it also gives the next free slot.
						if (tempAliasStr != null && tempAliasStr.equals(alias)) {
							//Remove the found message from the SharedPreferences
							MFPFCMPushUtils.removeContentFromSharedPreferences(settings, keyName);
							//cancel it
							NotificationManager notificationManager = (NotificationManager) getSystemService (NOTIFICATION_SERVICE);
							notificationManager.cancel(jsonMsg.getInt("notificationId"));
						}
					} else if (!iterationIBMPushPayload.isNull("tag")) {
						String tempTagStr = iterationIBMPushPayload.getString("tag");
						if (tempTagStr != null && tempTagStr.equals(tag)) {
							//Remove the found message from the SharedPreferences
							MFPFCMPushUtils.removeContentFromSharedPreferences(settings, keyName);
							//cancel it
							NotificationManager notificationManager = (NotificationManager) getSystemService (NOTIFICATION_SERVICE);
							notificationManager.cancel(jsonMsg.getInt("notificationId"));
						}
					}

				} catch (JSONException e) {
					// A malformed slot is logged and skipped, so the remaining slots are still
					// scanned.
					logger.error("MFPFCMPushIntentService: dismissNotification() - Failed to dismiss notification.");
					continue;
				}
			}

		}
		NotificationManager notificationManager = (NotificationManager) getSystemService (NOTIFICATION_SERVICE);
		notificationManager.cancel(1);

		//Remove the entries from the intentsQueue.
		if (alias == null && tag == null) {
			// With neither an alias nor a tag, every queued intent is dropped.
			intentsQueue.clear();
		} else {
			synchronized (intentsQueue) {
				// Walks newest-first; remove() on the iterator deletes from the shared list during
				// the walk.
				Iterator<Intent> intentIterator = intentsQueue.descendingIterator();
				while (intentIterator.hasNext()) {
					Intent intent = intentIterator.next();
					messageObject = (MFPFCMMessage)intent.getParcelableExtra(GCM_EXTRA_MESSAGE);					
					try {					
						JSONObject jsonObj =  new JSONObject(messageObject.getPayloadString());
						if (!jsonObj.isNull("alias")) {
							String tempAlias = jsonObj.getString("alias");
							// A null alias or tag never matches, so only the key that was
							// requested removes entries.
							if (alias != null && tempAlias.equals(alias)) {
								intentIterator.remove();
							}
						} else if (!jsonObj.isNull("tag")) {
							String tempTag = jsonObj.getString("tag");
							if (tag != null && tempTag.equals(tag)) {
								intentIterator.remove();
							}
						}
					} catch (JSONException e) {
						// Unlike the slot scan, a bad payload here aborts the dismissal with an
						// unchecked exception.
						throw new RuntimeException(e.getMessage(), e);
					}
				}
			}
		}
	}

	private String getNotificationTitle(Context context)
	{
		// The -1 sentinel shows which step failed: if the resource lookup threw, the app label is
		// used; if only getString threw, the method falls through to an empty title.
		int resourceId = -1;
		try {
			resourceId = MFPFCMPushUtils.getResourceId(getApplicationContext(), "string", "push_notification_title");
			return context.getString(resourceId);				
		} catch (Exception e) {
			if (resourceId == -1){
				ApplicationInfo applicationInformation = null;
				PackageManager packageManager = context.getPackageManager();
				try
				{
					applicationInformation = packageManager.getApplicationInfo(context.getPackageName(), 0);
				}
				catch (Exception nfe)
				{
					logger.warn("MFPPushIntentService:getNotificationTitle() - Notification will not have a title because application name is not available.");
				}

				if(applicationInformation != null)
				{
					return (String) packageManager.getApplicationLabel(applicationInformation);
				}
			}					
		}

		return "";
	}

	public int getCustomNotificationIcon(Context context){

		// The star icon is kept when the drawable named push cannot be found, whether the lookup
		// throws or returns 0.
		int iconResID = android.R.drawable.btn_star;
		//get custom icon
		try{
			iconResID = WLUtils.getResourceId(context, "drawable", "push");	

		} catch (Exception e) {
			logger.error("Failed to find the icon resource. Add the icon file under the /res/drawable folder.");
			iconResID = android.R.drawable.btn_star;
		}		
		if(iconResID == 0){
			iconResID = android.R.drawable.btn_star;
		}
		return iconResID;
	}

	private Uri getNotificationSoundUri(Context context, String soundFileName) {
		Uri soundURI = null;

		// Null means the system default notification sound; a blank name yields null, so no sound
		// is set.
		if(soundFileName == null){
			soundURI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION );
		}
		else
		{
			if(!soundFileName.trim().isEmpty()){
				try
				{
					// The extension is cut at the first dot to match raw resource names, e.g.
					// "chime.mp3" becomes "chime".
					if (soundFileName.contains(".")) {
						soundFileName = soundFileName.substring(0, soundFileName.indexOf("."));
					}
					int soundResId = WLUtils.getResourceId(context, "raw", soundFileName);
					if (soundResId == -1)
						logger.error("Push notification sound will not be used because sound file name \"" + soundFileName +
							"\" was not found. Add \"" + soundFileName + "\" to native/res/raw folder.");
					// The uri points to the raw resource by its numeric id within this package.
					soundURI =  Uri.parse( "android.resource://" + context.getPackageName() + "/" + soundResId );

				}
				catch(Exception e)
				{
					logger.error("Push notification sound will not be used because sound file name \"" +
						soundFileName + "\" was not found. Add \"" + soundFileName + "\" to native/res/raw folder.");
				}
			}
		}
		return soundURI;
	}

}

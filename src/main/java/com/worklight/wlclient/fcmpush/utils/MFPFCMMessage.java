/*
 * Carries one push notification's display fields (alert, sound, badge, priority, visibility,
 * redact, category, bridge, key, callback and notification ids) plus a raw payload string. An
 * instance is built in one of three ways: with fixed defaults, field by field from a JSONObject,
 * or from a Parcel. It goes back out as full JSON through toJson, as a smaller JSON subset through
 * getProps, or into a Parcel through writeToParcel. The JSON key constants are shared by the JSON
 * constructor, toJson and getProps so their field names match.
 */
package com.worklight.wlclient.fcmpush.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.worklight.common.Logger;
import com.worklight.wlclient.fcmpush.MFPFCMPushIntentService;

import org.json.JSONException;
import org.json.JSONObject;

public class MFPFCMMessage  implements Parcelable {

	private String alert;
    private int badge;
    private String sound;
    private String payload;
    private int priority;

    private int visibility;
    private String redact;
    private String category;
    private boolean bridge;
    private String key;
    private int callbackId;
    private int notificationId;

	/**
	 * Errors are logged under the push intent service's class name, not this class's.
	 */
	private static Logger logger = Logger.getInstance(MFPFCMPushIntentService.class.getName());

    private static final String GCM_EXTRA_NOTIFICATIONID = "notificationId";
    public static final String GCM_EXTRA_ALERT = "alert";
    public static final String GCM_EXTRA_SOUND = "sound";
    public static final String GCM_EXTRA_KEY = "key";
    public static final String GCM_EXTRA_PAYLOAD = "payload";
    public static final String GCM_EXTRA_PRIORITY = "priority";
    public static final String GCM_EXTRA_VISIBILITY = "visibility";
    public static final String GCM_EXTRA_BADGE = "badge";
    public static final String GCM_EXTRA_REDACT = "redact";
    public static final String GCM_EXTRA_CATEGORY = "category";
    public static final String GCM_EXTRA_BRIDGE = "bridge";
    public static final String GCM_EXTRA_CALLBACK_ID = "callbackId";
    
	@Override
	public int describeContents() {
		// Zero because no field holds a file descriptor.
		return 0;
	}

	
	/**
	 * Writes every field under its GCM_EXTRA_* key; a failing put is logged and the partly filled
	 * object is still returned.
	 */
	public JSONObject toJson() {
		JSONObject result = new JSONObject();
		try {
			// JSONObject.put with a null value removes the key, so a null alert, sound, payload,
			// redact, category or key is left out of the result instead of being written as JSON
			// null.
			result.put(GCM_EXTRA_ALERT, alert);
			result.put(GCM_EXTRA_BADGE, badge);
			result.put(GCM_EXTRA_SOUND, sound);
			result.put(GCM_EXTRA_PAYLOAD, payload);
			result.put(GCM_EXTRA_PRIORITY, priority);

			result.put(GCM_EXTRA_VISIBILITY, visibility);
			result.put(GCM_EXTRA_REDACT, redact);
			result.put(GCM_EXTRA_CATEGORY, category);
			result.put(GCM_EXTRA_BRIDGE, bridge);

			result.put(GCM_EXTRA_BRIDGE, bridge);
			result.put(GCM_EXTRA_KEY, key);
			result.put(GCM_EXTRA_CALLBACK_ID, callbackId);
			result.put(GCM_EXTRA_NOTIFICATIONID, notificationId);

		} catch (JSONException e) {
			logger.error("MFPInternalPushMessage: MFPInternalPushMessage() - Exception while parsing JSON.  " + e.toString());
		}
		return result;
	}

	/**
	 * Builds only six fields: alert, badge, sound, priority, key and callbackId; payload,
	 * visibility, redact, category, bridge and notificationId are not included.
	 */
	public JSONObject getProps() {
		JSONObject props = new JSONObject();
		try {
			// Null alert and sound become JSONObject.NULL so these two keys are always present;
			// key gets no such substitution and is omitted when null.
			props.put(GCM_EXTRA_ALERT, alert==null?JSONObject.NULL:alert);
			props.put(GCM_EXTRA_BADGE, badge);
			props.put(GCM_EXTRA_SOUND, sound==null?JSONObject.NULL:sound);
			props.put(GCM_EXTRA_PRIORITY, priority);
			props.put(GCM_EXTRA_KEY, key);

			props.put(GCM_EXTRA_CALLBACK_ID, callbackId);
		} catch (JSONException e) {
			// Unlike toJson, a put failure here is rethrown unchecked rather than logged.
			throw new RuntimeException(e.getMessage(), e);
		}
		return props;
	}
	
	/** Return the JSON payload of the push notification
	 * @return JSONObject
	 */
	public JSONObject getPayload() {
		// Parses the stored string on each call, so every caller gets a fresh object; a null or
		// malformed payload yields an empty JSONObject, never null or an exception.
		if (payload != null) {
			try {
				return new JSONObject(payload);
			} catch (JSONException e) {
			}
		}
		return new JSONObject();
	}

	public String getPayloadString() {
		return payload;
	}

	public int getNotificationId() {
		return notificationId;
	}

	/** Returns the alert field of the push notification
	 * @return String
	 */
	public String getAlert() {
		return alert;
	}
	/**
	 * Returns the sound field of the push notification
	 * @return String
	 */
	public String getSound() {
		return sound;
	}

	/**
	 * The primitive field is autoboxed, so this never returns null.
	 */
	public Boolean getBridge() {
		return bridge;
	}
	/** Returns the badge field of the push notification
	 * @return integer
	 */
	public int getBadge() {
		return badge;
	}

	public int getPriority() {
		return priority;
	}

	public int getVisibility() {
		return visibility;
	}

	public String getRedact() {
		return redact;
	}

	public String getCategory() {
		return category;
	}

	/**
	 * The only setter; every other field is fixed once a constructor has run.
	 */
	public void setNotificationId(int nId) {
		notificationId = nId;
	}

	@Override
	public String toString() {
		return String.format(
				"Message(alert=%s, badge=%d, sound=%s, priority=%d, visibility=%d, redact=%s, payload=%s, category=%s, bridge=%s, key=%s)",
				alert, badge, sound, priority,visibility,redact,payload,category,bridge, key
				);
	}

	/*
	 * Parcelable interface methods
	 */

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Field order here must match the reads in the Parcel constructor exactly, since a Parcel
		// carries no field names; adding, removing or reordering a field needs the same change in
		// both places.
		out.writeString(this.alert);
		out.writeInt(this.badge);
		out.writeString(this.sound);
		out.writeString(this.payload);
		out.writeInt(this.priority);
		out.writeInt(this.visibility);
		out.writeString(this.redact);
		out.writeString(this.category);
		// Stored as the text "true" or "false" and turned back into a boolean when read.
		out.writeString(String.valueOf(this.bridge));
		out.writeString(this.key);
		out.writeInt(this.callbackId);
		out.writeInt(this.notificationId);
	}

	/**
	 * Parcelable creator object
	 */
	public static final Parcelable.Creator<MFPFCMMessage> CREATOR = new Parcelable.Creator<MFPFCMMessage>() {
		// Rebuilds a message by delegating to the private Parcel constructor.
		@Override
		public MFPFCMMessage createFromParcel(Parcel in) {
			return new MFPFCMMessage(in);
		}

		@Override
		public MFPFCMMessage[] newArray(int size) {
			return new MFPFCMMessage[size];
		}
	};

	/**
	 * Used to create an object from a parcel object
	 * @param in Parcel object representation of the Message object
	 */
	private MFPFCMMessage(Parcel in) {
		alert = in.readString();
		badge = in.readInt();
		sound = in.readString();
		payload = in.readString();
		priority = in.readInt();

		visibility = in.readInt();
		redact = in.readString();
		category = in.readString();
		// Boolean.valueOf yields true only for "true" ignoring case; anything else, including
		// null, yields false.
		bridge = Boolean.valueOf(in.readString());

		key = in.readString();
		callbackId = in.readInt();
		notificationId = in.readInt();
	}



	/**
	 * Defaults for a message with no data: badge 1, visibility 1, bridge true, callbackId 1,
	 * priority and notificationId 0, and every string null.
	 */
	public MFPFCMMessage() {
		alert = null;
		badge = 1;
		sound = null;
		payload = null;
		priority = 0;
		visibility = 1;
		redact = null;
		category = null;
		bridge = true;
		key = null;
		callbackId = 1;
		notificationId = 0;
	}
	/**
	 * Create an object from a JSONObject provided.
	 *
	 * @param props JSONObject which is the JSON representation of the payload of the notification received
	 */
	public MFPFCMMessage(JSONObject props) {

		// Each field is read in its own try block, so a missing or wrongly typed key only logs an
		// error and leaves that field unset while the rest still load. Unset fields keep Java's
		// defaults (null, 0, false), not the no-arg constructor's values: a JSON without "badge"
		// gives badge 0, not 1.
		try {
			bridge = props.getBoolean(GCM_EXTRA_BRIDGE);
		} catch (JSONException e) {
			logger.error("Message: Message() - Exception while parsing JSON, get bridge.  " + e.toString());
		}
		try {
			category = props.getString(GCM_EXTRA_CATEGORY);
		} catch (JSONException e) {
			logger.error("Message: Message() - Exception while parsing JSON, get category.  " + e.toString());
		}
		try {
			redact = props.getString(GCM_EXTRA_REDACT);
		} catch (JSONException e) {
			logger.error("Message: Message() - Exception while parsing JSON, get redact.  " + e.toString());
		}

		try {
			// getInt also accepts a numeric string and truncates decimals, so 2.7 or "2" both
			// become 2.
			visibility = props.getInt(GCM_EXTRA_VISIBILITY);
		} catch (JSONException e) {
			logger.error("Message: Message() - Exception while parsing JSON, get visibility.  " + e.toString());
		}
		try {
			// getString turns a non-string value into its text, so a nested payload object is kept
			// as its JSON string, which getPayload later parses back.
			payload = props.getString(GCM_EXTRA_PAYLOAD);
		} catch (JSONException e) {
			logger.error("Message: Message() - Exception while parsing JSON, get payload.  " + e.toString());
		}
		try {
			alert = props.getString(GCM_EXTRA_ALERT);
		} catch (JSONException e) {
			logger.error("Message: Message() - Exception while parsing JSON, get alert.  " + e.toString());
		}
		try {
			badge = props.getInt(GCM_EXTRA_BADGE);
		} catch (JSONException e) {
			logger.error("Message: Message() - Exception while parsing JSON, get badge .  " + e.toString());
		}
		try {
			sound = props.getString(GCM_EXTRA_SOUND);
		} catch (JSONException e) {
			logger.error("Message: Message() - Exception while parsing JSON, get sound  " + e.toString());
		}

		try {
			priority = props.getInt(GCM_EXTRA_PRIORITY);
		} catch (JSONException e) {
			logger.error("Message: Message() - Exception while parsing JSON, get priority.  " + e.toString());
		}
		try {
			key = props.getString(GCM_EXTRA_KEY);
		} catch (JSONException e) {
			logger.error("Message: Message() - Exception while parsing JSON, get key.  " + e.toString());
		}
		try {
			callbackId = props.getInt(GCM_EXTRA_CALLBACK_ID);
		} catch (JSONException e) {
			logger.error("Message: Message() - Exception while parsing JSON, get callbackId.  " + e.toString());
		}
		try {
			notificationId = props.getInt(GCM_EXTRA_NOTIFICATIONID);
		} catch (JSONException e) {
			logger.error("Message: Message() - Exception while parsing JSON, get notificationId.  " + e.toString());
		}
	}

}

package com.worklight.wlclient.fcmpush.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class MFPFCMPushUtils extends Activity {

	/**
	 * Finds a resource id by reflection on the app's generated <package>.R class. For example,
	 * type "drawable" and name "icon" read R.drawable.icon.
	 */
	public static int getResourceId(Context context, String resourceType, String resourceName) {
		// Returned unchanged when R has no nested class with the given simple name.
		int resourceId = -1;
		try {
			Class[] rClasses = Class.forName(context.getPackageName() + ".R").getDeclaredClasses();
			for (int i = 0; i < rClasses.length; i++) {
				if (rClasses[i].getSimpleName().equals(resourceType)) {
					resourceId = rClasses[i].getField(resourceName).getInt(null);
					break;
				}
			}
		} catch (Exception e) {
			// A missing R class, a missing field or inaccessible access all end up here, so a bad
			// name fails loudly rather than returning -1.
			throw new RuntimeException("Failed to find resource R."	+ resourceType + "." + resourceName, e);
		}
		return resourceId;
	}
	
	/**
	 * Store the pair (key, value) in the given SharedPreferences.
	 * @param sp
	 * @param key
	 * @param value
	 */
	public static void storeContentInSharedPreferences(SharedPreferences sp, String key, String value) {
		SharedPreferences.Editor e = sp.edit();
		e.putString(key, value);
		// commit writes synchronously and blocks until the value is persisted.
		e.commit();
	}

	public static void storeContentInSharedPreferences(SharedPreferences sp, String key, int value) {
		SharedPreferences.Editor e = sp.edit();

		e.putInt(key, value);
		e.commit();
	}
	
	/**
	 * Remove the content associated with key from the given SharedPreferences
	 * @param sp
	 * @param key
	 */
	public static void removeContentFromSharedPreferences(SharedPreferences sp, String key) {
		SharedPreferences.Editor e = sp.edit();

		e.remove(key);
		e.commit();
	}
/**
	 * Return the content corresponding to the key from the mobile client
	 * @param context
	 * @param key
	 * @return String content associated with key
	 */
	public static String getContentFromSharedPreferences(Context context, String key) {
		// Always reads the fixed private preferences file, whatever file the store methods were
		// given. Returns null when the key is absent.
		SharedPreferences sp = context.getSharedPreferences("com.ibm.mobile.services.push", Context.MODE_PRIVATE);
		return sp.getString(key, null);
	}

	public static String getIntentPrefix(Context context) {
		// The package name serves as the prefix for intent actions.
		return context.getPackageName();
	}

}

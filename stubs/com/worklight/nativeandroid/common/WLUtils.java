// Stand-in for the MobileFirst client's WLUtils, which can't be had here (README): looks up an app resource
// id by type and name (0 when there is none).
package com.worklight.nativeandroid.common;

import android.content.Context;

public class WLUtils {
	public static int getResourceId(Context context, String resourceType, String resourceName) {
		return context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
	}
}

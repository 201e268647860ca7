// Stand-in for the MobileFirst client's response listener (com.ralsalor.wlclient.api), which no
// registry serves: the two callbacks the app's listeners implement.
package com.ralsalor.wlclient.api;

public interface WLResponseListener {
	void onSuccess(WLResponse response);

	void onFailure(WLFailResponse response);
}

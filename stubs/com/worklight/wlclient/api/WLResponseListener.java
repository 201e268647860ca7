// Stand-in for the MobileFirst client's response listener (com.worklight.wlclient.api), which
// can't be had here (README): the two callbacks the app's listeners implement.
package com.worklight.wlclient.api;

public interface WLResponseListener {
	void onSuccess(WLResponse response);

	void onFailure(WLFailResponse response);
}

// Stand-in for the MobileFirst client's WLResponse: the HTTP status and body text of an adapter
// call, as WLResourceRequest received them.
package com.worklight.wlclient.api;

public class WLResponse {
	private final int status;
	private final String responseText;

	public WLResponse(int status, String responseText) {
		this.status = status;
		this.responseText = responseText;
	}

	public int getStatus() {
		return status;
	}

	public String getResponseText() {
		return responseText;
	}

	@Override
	public String toString() {
		return "WLResponse [status=" + status + ", responseText=" + responseText + "]";
	}
}

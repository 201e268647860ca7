// Stand-in for the MobileFirst client's WLFailResponse: a failed adapter call, with the HTTP status
// (0 when no answer came) and the error message (the server's body, or the transport error).
package com.worklight.wlclient.api;

public class WLFailResponse extends WLResponse {
	private final String errorMsg;

	public WLFailResponse(int status, String responseText, String errorMsg) {
		super(status, responseText);
		this.errorMsg = errorMsg;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	@Override
	public String toString() {
		return "WLFailResponse [status=" + getStatus() + ", errorMsg=" + errorMsg + "]";
	}
}

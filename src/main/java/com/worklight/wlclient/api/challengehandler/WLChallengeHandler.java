package com.worklight.wlclient.api.challengehandler;

import org.json.JSONObject;

/**
 * This is the required Challenge Handler for MobileFirst applications.
 */
public abstract class WLChallengeHandler extends BaseChallengeHandler<JSONObject> {
	/**
	 * Creates a challenge handler with the specific name.
	 *  @param realm Name of the realm.
	 */
	public WLChallengeHandler(String realm) {
		super(realm);
	}

	/**
	 * This method is invoked on successful authentication.
	 *
	 * @param challenge Challenge object of the success response.
	 */
	public abstract void handleSuccess(JSONObject challenge);
	
	/**
	 * This method is invoked on failed authentication.
	 *
	 * @param challenge Challenge object of the failure response.
	 */
	public abstract void handleFailure(JSONObject challenge);

	/**
	 * Submits the challenge answer for the active request.
	 * A null answer removes the expected answer for this realm.
	 *
	 * @param answer Answer to the challenge.
	 */
	public void submitChallengeAnswer(Object answer) {
		// A null answer withdraws the pending answer for this realm rather than submitting null.
		if (answer == null) {
			activeRequest.removeExpectedAnswer(getRealm());
		} else {
			activeRequest.submitAnswer(getRealm(), answer);
		}

		// Clearing the active request means each challenge takes one answer; a second call before
		// the next challenge has no request to answer.
		activeRequest = null;
	}
}

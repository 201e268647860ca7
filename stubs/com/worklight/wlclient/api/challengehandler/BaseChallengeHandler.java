// Stand-in for the MobileFirst client's BaseChallengeHandler, which can't be had here (README): the realm
// name and the request being challenged, whose answers per realm WLChallengeHandler sets or removes.
package com.worklight.wlclient.api.challengehandler;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseChallengeHandler<T> {
	private final String realm;
	protected ActiveRequest activeRequest;

	public BaseChallengeHandler(String realm) {
		this.realm = realm;
	}

	public String getRealm() {
		return realm;
	}

	public static class ActiveRequest {
		private final Map<String, Object> answers = new HashMap<String, Object>();

		public void submitAnswer(String realm, Object answer) {
			answers.put(realm, answer);
		}

		public void removeExpectedAnswer(String realm) {
			answers.remove(realm);
		}
	}
}

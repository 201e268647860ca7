// Stand-in for the MobileFirst client's WLResourceRequest (com.worklight.wlclient.api), which
// can't be had here (README). It does the call for real: an HTTP POST of the form fields to
// <serverUrl><adapter path>, serverUrl being a setting in the app's asset wlclient.properties (the
// system property wlclient.serverUrl, when set, takes its place: tests point it at their own server). The listener gets the real status and body on the main thread: onSuccess for a 2xx
// answer, onFailure for any other status or a transport error.
package com.worklight.wlclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WLResourceRequest {
	public static final String POST = "POST";

	static final String SETTINGS_ASSET = "wlclient.properties";
	static final String URL_PROPERTY = "wlclient.serverUrl";

	private static final OkHttpClient CLIENT = new OkHttpClient();

	private final URI uri;
	private final String method;
	private int timeout = 30000;

	public WLResourceRequest(URI uri, String method) {
		this.uri = uri;
		this.method = method;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void send(WLResponseListener listener) {
		send(null, listener);
	}

	public void send(Map<String, String> formParameters, final WLResponseListener listener) {
		FormBody.Builder form = new FormBody.Builder();
		if (formParameters != null) {
			for (Map.Entry<String, String> entry : formParameters.entrySet()) {
				form.add(entry.getKey(), entry.getValue());
			}
		}
		Request request;
		try {
			request = new Request.Builder().url(serverUrl() + uri).method(method, form.build()).build();
		} catch (IOException | RuntimeException e) {
			deliverFailure(listener, new WLFailResponse(0, null, e.toString()));
			return;
		}
		OkHttpClient client = CLIENT.newBuilder().callTimeout(timeout, TimeUnit.MILLISECONDS).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				deliverFailure(listener, new WLFailResponse(0, null, e.toString()));
			}

			@Override
			public void onResponse(Call call, Response response) {
				int status = response.code();
				String body;
				try {
					body = response.body() == null ? "" : response.body().string();
				} catch (IOException e) {
					deliverFailure(listener, new WLFailResponse(status, null, e.toString()));
					return;
				} finally {
					response.close();
				}
				if (response.isSuccessful()) {
					final WLResponse success = new WLResponse(status, body);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							listener.onSuccess(success);
						}
					});
				} else {
					String message = body.isEmpty() ? "HTTP " + status + " " + response.message() : body;
					deliverFailure(listener, new WLFailResponse(status, body, message));
				}
			}
		});
	}

	private static void deliverFailure(final WLResponseListener listener, final WLFailResponse failure) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onFailure(failure);
			}
		});
	}

	private static String serverUrl() throws IOException {
		String url = System.getProperty(URL_PROPERTY);
		if (url == null) {
			url = settings(application()).getProperty("serverUrl");
		}
		if (url == null) {
			throw new IOException("no serverUrl in assets/" + SETTINGS_ASSET);
		}
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}

	static Properties settings(Context context) throws IOException {
		Properties settings = new Properties();
		try (InputStream in = context.getAssets().open(SETTINGS_ASSET)) {
			settings.load(in);
		}
		return settings;
	}

	private static Context application() throws IOException {
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IOException("no application to read assets/" + SETTINGS_ASSET + " from", e);
		}
	}
}

/*
 * Holds the key, version, device kind, identifier, server URL and app version in one process-wide
 * object and turns them into a push page's URL. getInstance rebinds it to each screen that asks.
 * configure sets everything, and the setters then override single values. openPushNotification
 * builds the URL later on the main thread from whatever values are set by then.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * One per process, bound to the screen that asked for it last. It keeps the configuration that
 * the screen hands it, and opens push pages from the API server in that screen's overlay.
 */
public class AppController {
	private static AppController instance;

	private SGActivityAbstract activity;
	private String key, version, identifier, apiUrl, appVersion;
	private boolean tablet;

	/** A context that is no screen, or null, leaves the bound screen as it is. */
	public static synchronized AppController getInstance(Context context) {
		if (instance == null) {
			instance = new AppController();
		}
		// Only a screen rebinds, so helpers can call getInstance(null), or pass the application
		// context, just to reach the shared object.
		if (context instanceof SGActivityAbstract) {
			instance.activity = (SGActivityAbstract) context;
		}
		return instance;
	}

	public void configure(String key, String version, boolean tablet, String identifier, String apiUrl) {
		this.key = key;
		this.version = version;
		this.tablet = tablet;
		this.identifier = identifier;
		this.apiUrl = apiUrl;
	}

	/** Null or empty keeps the configured server. */
	public void setApiUrl(String apiUrl) {
		if (!TextUtils.isEmpty(apiUrl)) {
			this.apiUrl = apiUrl;
		}
	}

	/** Null or empty keeps the configured identifier. */
	public void setIdentifier(String identifier) {
		if (!TextUtils.isEmpty(identifier)) {
			this.identifier = identifier;
		}
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * Posted, so the page loads once the screen's onCreate is through, with the server, identifier
	 * and app version that it applied.
	 */
	public void openPushNotification(final String notificationId) {
		// Captured now, so the page opens in the screen bound at call time even if another screen
		// binds before the Runnable runs.
		final SGActivityAbstract screen = activity;

		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String url = Uri.parse(apiUrl).buildUpon().appendPath("push").appendPath(notificationId)
						.appendQueryParameter("identifier", identifier)
						.appendQueryParameter("appVersion", appVersion)
						.appendQueryParameter("version", version)
						.appendQueryParameter("key", key)
						.appendQueryParameter("device", tablet ? "tablet" : "phone")
						.build().toString();

				screen.getPushOverlayContainer().showPage(url);
			}
		});
	}
}

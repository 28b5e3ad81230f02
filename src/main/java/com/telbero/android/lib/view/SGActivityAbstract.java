/*
 * Base screen that holds the configuration and the settings access its subclasses share. configure
 * records the provider authority and the debug flag and binds the process-wide AppController to
 * this screen. The setting methods build content URIs on that authority, so they work only after
 * configure.
 */
package com.telbero.android.lib.view;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.lib.controller.AppController;
import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;

/**
 * Base of the screens. Subclasses call configure(...) before onCreate; it hands the
 * configuration to the controller. Settings are read and written through the configured provider.
 */
public abstract class SGActivityAbstract extends FragmentActivity {
	/**
	 * Simple name of the concrete subclass, since getClass() returns the runtime class.
	 */
	protected String logTag = getClass().getSimpleName();
	protected Thread.UncaughtExceptionHandler crashHandler;
	protected ErrorReporter errorReporter;
	protected AppController controller;

	protected FrameLayout mainContentContainer, navigationBarContainer, menuBarContainer;
	protected ViewGroup navigationBarAndContentContainer;
	protected SGSplashScreenContainer splashScreenContainer;
	protected SGPushOverlayContainer pushOverlayContainer;

	private String authority;
	private boolean debugMode;

	protected void configure(String key, String authority, String version, boolean debugMode, boolean tablet, String identifier, String apiUrl) {
		this.authority = authority;
		this.debugMode = debugMode;
		// Binding through getInstance(this) makes this screen the one that push pages open in.
		controller = AppController.getInstance(this);
		controller.configure(key, version, tablet, identifier, apiUrl);
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public static boolean isApiLevelAtLeast(int apiLevel) {
		return Build.VERSION.SDK_INT >= apiLevel;
	}

	public SGPushOverlayContainer getPushOverlayContainer() {
		return pushOverlayContainer;
	}

	/**
	 * Stored settings are strings, so the int is parsed back. "1" gives 1 and an unset key gives
	 * defaultValue; text that is not a number throws NumberFormatException.
	 */
	public int getIntSetting(String key, int defaultValue) {
		String value = getStringSetting(key);

		return value == null ? defaultValue : Integer.parseInt(value);
	}

	/** Returns null when the setting is unset. */
	public String getStringSetting(String key) {
		Cursor cursor = getContentResolver().query(settingUri(key), null, null, null, null);

		try {
			// An empty cursor, meaning an unset key, yields null, and the cursor is closed on
			// every path.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	public void putSettings(ContentValues values) {
		// The empty path names no setting; each key in values names its own. When
		// SGClientContentProvider serves the authority, each value is stored under its key as a
		// string.
		getContentResolver().insert(settingUri(""), values);
	}

	private Uri settingUri(String key) {
		return new Uri.Builder().scheme("content").authority(authority).appendPath(key).build();
	}
}

/*
 * Watches activity lifecycle events on behalf of one DeviceActivity and ignores all of them until
 * that very screen is destroyed, when it removes itself from the application so it receives no
 * further events.
 */
package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telbero.android.lib.controller.Interface.DeviceActivity;

/**
 * Lifecycle callbacks of one screen; they unregister themselves when it is destroyed.
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
	private final DeviceActivity deviceActivity;

	public ActivityLifecycleHandler(DeviceActivity deviceActivity) {
		this.deviceActivity = deviceActivity;
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// This compares identity, so destroying another activity, even one of the same class,
		// leaves the callbacks registered.
		if (activity == deviceActivity) {
			activity.getApplication().unregisterActivityLifecycleCallbacks(this);
		}
	}

	@Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
	@Override public void onActivityStarted(Activity activity) {}
	@Override public void onActivityResumed(Activity activity) {}
	@Override public void onActivityPaused(Activity activity) {}
	@Override public void onActivityStopped(Activity activity) {}
	@Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}

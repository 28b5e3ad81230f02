/*
 * Shared base for the tablet and smartphone activities. It configures error and crash reporting
 * and the app settings before the base activity's onCreate runs, and it routes push-notification
 * ids from intents to the controller. checkPushMessage reads the "telbero" extra from the current
 * intent and opens it through the controller at most once per consecutive id. The last opened id
 * is remembered in a static field. onNewIntent installs the newer intent before checking, which is
 * how a notification tapped while the activity is running reaches it.
 */
package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app12388.R;
import com.telbero.android.main.MainActivityContract;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.CrashReporter;
import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.ServerConfigDialogListener;

public class SGActivityMain extends SGActivityAbstract implements MainActivityContract, ServerConfigDialogListener {
	/**
	 * Being static, this is shared by tablet and smartphone instances and outlives a recreated
	 * activity within the same process; it holds the last id passed to the controller.
	 */
	private static String openedNotificationId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Error reporting is configured before configure and super.onCreate run, so it is already
        // set during the base activity's creation.
        errorReporter = ErrorReporter.getInstance(this);
	    errorReporter.setReportUrl("https://api.vendor.example/applog/error");
	    errorReporter.setLogLevel(Log.ERROR);

        Resources		resources = getResources();
	    // Same three-part tablet test as GcmIntentService and SGStartupPage: large screen, API 11
	    // or later, and the isTabletApp resource.
	    boolean isTablet = ((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE &&
			    SGActivityAbstract.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB) &&
			    resources.getBoolean(R.bool.isTabletApp));
	    boolean isDebugEnabled = resources.getBoolean(R.bool.debug);
        String	identifier = resources.getString(R.string.appIdentifier);
	    String	apiUrl = resources.getString(R.string.apiUrl);
	    configure("testTesttest", SGClientContentProvider.getAuthority(), "1.1.5", isDebugEnabled, isTablet, identifier, apiUrl);

        // The crash handler replaces the default uncaught-exception handler only outside debug
        // mode; in debug mode crashes go to the platform's default handling.
        if (!(isDebugMode())) {
            crashHandler = CrashReporter.getInstance(this);
            ((CrashReporter) crashHandler).setReportUrl("https://api.vendor.example/applog/crash");
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
        super.onCreate(savedInstanceState);
    }

    protected final boolean checkPushMessage() {
	    boolean     result = false;
	    Intent      intent = getIntent();
	    Bundle      bundle = intent.getExtras();

	    if (bundle != null) {
		    String  notificationId = bundle.getString("telbero");

		    if (notificationId != null) {
			    // Skipping a matching id stops a redelivered intent, such as one seen again after
			    // the activity is recreated, from opening the same notification twice. For
			    // example, "a" opens; "a" again returns false; then "b" opens and replaces the
			    // stored id.
			    if (SGActivityMain.openedNotificationId != null && notificationId.equals(SGActivityMain.openedNotificationId)) {
                    // Already opened: nothing to do.
			    } else {
                    if (isDebugMode()) {
                        Toast.makeText(this, "checkPushMessage => open push notification with notificationId: " + notificationId, Toast.LENGTH_LONG).show();
                    }

				    SGActivityMain.openedNotificationId = notificationId;

				    this.controller.openPushNotification(notificationId);
				    // This is the only path that returns true; a missing bundle, a missing id or a
				    // repeated id all return false.
				    result = true;
			    }
		    } else {
			    Log.w(this.logTag, "checkPushMessage => no notification found with id: " + notificationId);
		    }
	    }

	    return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
	    super.onDestroy();
    }

    protected final void reportAppVersion() {
        // Stays null if the package lookup throws, and that null is then passed to setAppVersion.
        String appVersion = null;

        try {
            appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The controller is fetched here if not yet set, so this method also works when called
        // from onCreate before the controller is ready.
        if (this.controller == null) {
            this.controller = com.telbero.android.lib.controller.AppController.getInstance(this);
        }

        if (this.controller != null) {
            this.controller.setAppVersion(appVersion);
        }
    }

    @Override
    public final void onControllerReady() {
        // Reports the version once the controller signals it is ready, in addition to the call
        // made at the end of the subclasses' onCreate.
        this.reportAppVersion();
    }

    @Override
    public final void handleBackPress() {
        this.onBackPressed();
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// checkPushMessage reads getIntent(), so without this call it would see the original
		// launch intent instead of the new one.
		this.setIntent(intent);

		this.checkPushMessage();
	}
}

/*
 * Tablet layout variant of the main activity, run when the shared tablet test passes. It mirrors
 * the smartphone activity but binds the tablet layout's container ids, then checks the launch
 * intent for a push id and registers application lifecycle callbacks. In debug mode it shows the
 * server-configuration dialog or applies stored settings before reporting the app version.
 */
package com.telbero.android.view;

import android.os.Bundle;

import com.telbero.android.app12388.R;
import com.telbero.android.lib.controller.Interface.DeviceActivity;
import com.telbero.android.lib.controller.ActivityLifecycleHandler;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

public class SGActivityTablet extends SGActivityMain implements DeviceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated after the shared setup and before the container lookups
        // below.
        this.setContentView(R.layout.a_tablet_main_layout);

		this.mainContentContainer 				= this.findViewById(R.id.flMainContentTablet);
		this.navigationBarContainer 			= this.findViewById(R.id.flNavigationBarTablet);
		this.menuBarContainer 					= this.findViewById(R.id.flMenuBarTablet);
		this.navigationBarAndContentContainer 	= this.findViewById(R.id.navigationBarAndContentContainerTablet);
		this.splashScreenContainer 				= this.findViewById(R.id.sgSplashScreenContainerTablet);
		this.pushOverlayContainer   			= this.findViewById(R.id.sgPushOverlayContainerTablet);

		// Handles a notification id present when the activity is first created; later taps arrive
		// through onNewIntent.
		this.checkPushMessage();

		//global activity lifecycle callbacks
		ActivityLifecycleHandler activityLifecyclecallbacks = new ActivityLifecycleHandler(this);

		this.getApplication().registerActivityLifecycleCallbacks(activityLifecyclecallbacks);

        //only if the app is in debug mode we show the settings dialog to change server url.
        if (this.isDebugMode()) {
            final int       SHOW_SERVER_CONFIG_DIALOG_TRUE = 1;

            //read whether the SGServerConfigDialog should be shown
            int showServerConfigDialog = this.getIntSetting("show_server_config_dialog", SHOW_SERVER_CONFIG_DIALOG_TRUE);

            // Shown only on a fresh start while the setting is 1, which is also its default; on
            // recreation the stored URL and identifier are reapplied.
            if (showServerConfigDialog == SHOW_SERVER_CONFIG_DIALOG_TRUE && savedInstanceState == null) {
                final SGServerConfigDialog     dialog = new SGServerConfigDialog();

                dialog.show(this.getSupportFragmentManager(), "SGServerConfigDialog");
                // This early return means reportAppVersion below does not run when the dialog is
                // shown.
                return;
            } else {
                SGServerConfigDialog.applyApiServerUrl(this, this.getStringSetting("sg_api_server_url"));
                SGServerConfigDialog.applyAppIdentifier(this.getStringSetting("sg_app_identifier"));
            }
        }

        this.reportAppVersion();
	}
}

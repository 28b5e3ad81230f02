/*
 * Phone layout variant of the main activity. After the shared setup in SGActivityMain it inflates
 * the smartphone layout, binds the inherited container fields and handles any push id in the
 * launch intent. It then registers lifecycle callbacks on the application. In debug mode it either
 * shows the server-configuration dialog or applies the stored server URL and app identifier, and
 * then reports the app version.
 */
package com.telbero.android.view;

import android.os.Bundle;

import com.telbero.android.app12388.R;
import com.telbero.android.lib.controller.Interface.DeviceActivity;
import com.telbero.android.lib.controller.ActivityLifecycleHandler;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

public class SGActivitySmartphone extends SGActivityMain implements DeviceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Must follow super.onCreate, which configures the app, and precede the findViewById
        // lookups, which need the inflated layout.
        this.setContentView(R.layout.a_smartphone_main_layout);

		this.mainContentContainer 				= this.findViewById(R.id.flMainContentSmartphone);
		this.navigationBarContainer 			= this.findViewById(R.id.flNavigationBarSmartphone);
		this.menuBarContainer 					= this.findViewById(R.id.flMenuBarSmartphone);
		this.navigationBarAndContentContainer 	= this.findViewById(R.id.navigationBarAndContentContainerSmartphone);
		this.splashScreenContainer 				= this.findViewById(R.id.sgSplashScreenContainerSmartphone);
		this.pushOverlayContainer   			= this.findViewById(R.id.sgPushOverlayContainerSmartphone);

		// A cold start from a notification tap carries the "telbero" extra in this launch intent,
		// so the id is handled here rather than in onNewIntent.
		this.checkPushMessage();

		//global activity lifecycle callbacks
		ActivityLifecycleHandler activityLifecyclecallbacks = new ActivityLifecycleHandler(this);

		this.getApplication().registerActivityLifecycleCallbacks(activityLifecyclecallbacks);

        //only if the app is in debug mode we show the settings dialog to change server url.
        if (this.isDebugMode()) {
            final int       SHOW_SERVER_CONFIG_DIALOG_TRUE = 1;

            //read whether the SGServerConfigDialog should be shown
            int showServerConfigDialog = this.getIntSetting("show_server_config_dialog", SHOW_SERVER_CONFIG_DIALOG_TRUE);

            // The setting defaults to 1, so the dialog shows unless another value is stored, and
            // only on a fresh start. For example, a stored 0, or a recreation after rotation,
            // applies the saved URL and identifier instead.
            if (showServerConfigDialog == SHOW_SERVER_CONFIG_DIALOG_TRUE && savedInstanceState == null) {
                final SGServerConfigDialog     dialog = new SGServerConfigDialog();

                dialog.show(this.getSupportFragmentManager(), "SGServerConfigDialog");
                // Returning here skips the reportAppVersion call at the end of onCreate on this
                // path.
                return;
            } else {
                SGServerConfigDialog.applyApiServerUrl(this, this.getStringSetting("sg_api_server_url"));
                SGServerConfigDialog.applyAppIdentifier(this.getStringSetting("sg_app_identifier"));
            }
        }

		this.reportAppVersion();
	}
}

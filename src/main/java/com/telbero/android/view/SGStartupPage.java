package com.telbero.android.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app12388.R;

/**
 * Launcher entry point. It picks the phone or tablet activity, starts it and finishes itself.
 */
public class SGStartupPage extends Activity {

	/**
	 * This implementation launches the native app depending on the device screen size. The SGActivityTablet will
	 * be opened if it's a tablet, the SDK Version is higher than 10 and the app is built as tablet app. In all
	 * other cases the SGActivitySmartphone will be started.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // This must match the tablet test in SGActivityMain and GcmIntentService.
        boolean isTablet = ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                this.getResources().getBoolean(R.bool.isTabletApp));

		if (isTablet) {
			this.launchActivity(new Intent(this.getBaseContext(), SGActivityTablet.class), null);
		} else {
			this.launchActivity(new Intent(this.getBaseContext(), SGActivitySmartphone.class), null);
		}
	}

	/**
	 * options is ignored. Because of finish() no result ever comes back here, and a null intent
	 * starts nothing and leaves this page open.
	 */
	private void launchActivity(Intent intent, Bundle options) {
		if(intent != null) {
			this.startActivityForResult(intent, 0);
			this.finish();
		}
	}
}

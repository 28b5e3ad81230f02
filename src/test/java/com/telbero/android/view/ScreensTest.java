/*
 * Exercises the phone and tablet screens under Robolectric: which screen the startup page
 * launches, the debug server-config dialog, and the push page URL the overlay loads. Helpers start
 * the phone screen with a push id, run the posted main-thread work, read the overlay WebView's
 * last URL, and fill in and confirm the dialog.
 */
package com.telbero.android.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telbero.android.lib.controller.AppController;
import com.telbero.android.lib.controller.CrashReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * The query expected from the default configuration on a phone.
	 */
	private static final String QUERY = "?identifier=app12388&appVersion=1.0&version=1.1.5&key=testTesttest&device=phone";

	private static ActivityController<SGActivitySmartphone> start(String pushId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SGActivitySmartphone.class);
		// setup() runs the screen up to resumed; a null id starts it without a push.
		return Robolectric.buildActivity(SGActivitySmartphone.class, intent.putExtra("telbero", pushId)).setup();
	}

	private static String pushUrl(ActivityController<SGActivitySmartphone> screen) {
		// openPushNotification posts its work, so the looper must run before the page is loaded.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((WebView) screen.get().getPushOverlayContainer().getChildAt(0)).getLastLoadedUrl();
	}

	private static String launch() {
		SGStartupPage page = Robolectric.buildActivity(SGStartupPage.class).setup().get();
		assertTrue(page.isFinishing());
		return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
	}

	/** Fills in the server-config dialog, unchecks "show again" and presses OK. */
	private static void confirmDialog(String server, String identifier) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog's custom frame holds the LinearLayout with the URL field, the identifier
		// field and the check box, in that order.
		ViewGroup fields = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
		((TextView) fields.getChildAt(0)).setText(server);
		((TextView) fields.getChildAt(1)).setText(identifier);
		((CheckBox) fields.getChildAt(2)).setChecked(false);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void launcherPicksPhoneOrTabletScreenAndDebugShowsDialog() {
		assertEquals(SGActivitySmartphone.class.getName(), launch());
		start(null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Even in debug mode, starting the screen does not make CrashReporter the default handler.
		assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);

		// Adding the large-screen qualifier makes the startup page pick the tablet screen.
		RuntimeEnvironment.setQualifiers("+large");
		assertEquals(SGActivityTablet.class.getName(), launch());
	}

	@Test
	public void pushPageOpensOncePerIdAndBackFinishes() {
		ActivityController<SGActivitySmartphone> screen = start("p1");
		// This fresh start shows the dialog, so it reports no app version.
		assertEquals("https://api.vendor.example/push/p1" + QUERY, pushUrl(screen).replaceFirst("appVersion=[^&]*", "appVersion=1.0"));

		((WebView) screen.get().getPushOverlayContainer().getChildAt(0)).loadUrl("about:blank");
		// The same id again leaves the blank page in place, so each push id opens its page only
		// once.
		screen.newIntent(new Intent().putExtra("telbero", "p1"));
		assertEquals("about:blank", pushUrl(screen));
		screen.newIntent(new Intent().putExtra("telbero", "p2"));
		assertTrue(pushUrl(screen).startsWith("https://api.vendor.example/push/p2?"));

		screen.get().handleBackPress();
		assertTrue(screen.get().isFinishing());
	}

	@Test
	public void serverConfigDialogStoresAndAppliesServerThenNextStartUsesIt() {
		// The controller lives for the whole process, so the app version is cleared first; the one
		// in the URL must then be set again by this run.
		AppController.getInstance(null).setAppVersion(null);
		ActivityController<SGActivitySmartphone> screen = start(null);
		confirmDialog("https://other.example/", "other");
		screen.newIntent(new Intent().putExtra("telbero", "c1"));
		// Both the server and the identifier from the dialog end up in the URL.
		assertEquals("https://other.example/push/c1" + QUERY.replace("app12388", "other"), pushUrl(screen));

		AppController.getInstance(null).setAppVersion(null);
		ShadowDialog.reset();
		// The second start reads the stored server and identifier, and with "show again" unchecked
		// it shows no dialog; the reset shadow proves that.
		assertEquals("https://other.example/push/c2" + QUERY.replace("app12388", "other"), pushUrl(start("c2")));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void emptyServerFieldKeepsConfiguredServer() {
		ActivityController<SGActivitySmartphone> screen = start(null);
		confirmDialog("", "");
		screen.newIntent(new Intent().putExtra("telbero", "e1"));
		// Empty fields are stored, but the setters ignore them, so the configured server and
		// identifier stay.
		assertEquals("https://api.vendor.example/push/e1" + QUERY, pushUrl(screen));
	}
}

/*
 * Runs the startup page under Robolectric and follows the activity it starts. It builds that
 * screen with the same intent and prints its visible view tree, then the content and positive
 * button of any dialog that is showing. It asserts nothing and is only for looking at the screen.
 */
package com.telbero.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbero.android.view.SGStartupPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher would, Robolectric playing the device, and prints the screen
 * that comes up. -Dqualifiers=large starts it on a large screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		if (System.getProperty("qualifiers") != null) {
			// The "+" adds the given qualifiers, e.g. "large", to the current ones instead of
			// replacing them.
			RuntimeEnvironment.setQualifiers("+" + System.getProperty("qualifiers"));
		}
		Intent intent = shadowOf(Robolectric.buildActivity(SGStartupPage.class).setup().get()).getNextStartedActivity();
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);

		System.out.println("Screen: " + screen.getSimpleName());
		// Passing the launch intent keeps its extras for the started screen.
		print(Robolectric.buildActivity(screen, intent).setup().get().findViewById(android.R.id.content), "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			print(dialog.findViewById(android.R.id.custom), "");
			// button1 is the positive button, printed one level deeper than the dialog's content.
			print(dialog.findViewById(android.R.id.button1), "  ");
		}
	}

	private static void print(View view, String indent) {
		// An invisible view is skipped together with its whole subtree.
		if (view.getVisibility() == View.VISIBLE) {
			// An id of 0 or less (no id is -1) prints nothing; any other prints its resource entry
			// name.
			String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\" " + ((TextView) view).getHint() : "";
			System.out.println(indent + view.getClass().getSimpleName() + id + text);
			// The instanceof test in the condition ends the loop at once for a view that is not a
			// ViewGroup.
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}

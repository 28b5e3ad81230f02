/*
 * Builds, in code, a dialog with two text fields prefilled from the stored settings and a "show
 * again" box. OK stores all three values through the host screen's provider and passes the server
 * and identifier to the shared AppController. Only then does it call the host's onControllerReady,
 * so the host already sees the new values applied.
 */
package com.telbero.android.lib.view.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telbero.android.lib.controller.AppController;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Debug dialog to point the app at another API server and identifier. OK stores both and whether
 * to show the dialog again, applies them and tells the screen that the controller is ready.
 */
public class SGServerConfigDialog extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The host must be an SGActivityAbstract and, for OK, also a ServerConfigDialogListener;
		// otherwise a cast throws ClassCastException.
		final SGActivityAbstract activity = (SGActivityAbstract) getActivity();
		// An unset setting returns null, which leaves the field empty.
		final EditText apiServerUrl = field(activity, "API server URL", activity.getStringSetting("sg_api_server_url"));
		final EditText appIdentifier = field(activity, "App identifier", activity.getStringSetting("sg_app_identifier"));
		final CheckBox showAgain = new CheckBox(activity);
		LinearLayout layout = new LinearLayout(activity);

		showAgain.setText("Show this dialog on next start");
		showAgain.setChecked(true);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(apiServerUrl);
		layout.addView(appIdentifier);
		layout.addView(showAgain);

		return new AlertDialog.Builder(activity).setView(layout)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ContentValues values = new ContentValues();
						String url = apiServerUrl.getText().toString();
						String identifier = appIdentifier.getText().toString();

						// Empty fields are stored as empty strings, although the apply methods
						// below ignore them.
						values.put("sg_api_server_url", url);
						values.put("sg_app_identifier", identifier);
						// Stored as the Integer 1 or 0, which reads back as "1" or "0" through the
						// settings.
						values.put("show_server_config_dialog", showAgain.isChecked() ? 1 : 0);
						activity.putSettings(values);
						applyApiServerUrl(activity, url);
						applyAppIdentifier(identifier);
						((ServerConfigDialogListener) activity).onControllerReady();
					}
				}).create();
	}

	private static EditText field(Context context, String hint, String value) {
		EditText field = new EditText(context);

		field.setHint(hint);
		field.setText(value);
		return field;
	}

	/** Null or empty keeps the configured server. */
	public static void applyApiServerUrl(Context context, String apiServerUrl) {
		AppController.getInstance(context).setApiUrl(apiServerUrl);
	}

	/** Null or empty keeps the configured identifier. */
	public static void applyAppIdentifier(String appIdentifier) {
		// getInstance(null) only reaches the shared controller and rebinds no screen.
		AppController.getInstance(null).setIdentifier(appIdentifier);
	}
}

/*
 * Implemented by the screen that hosts the dialog, which casts its host to this type.
 */
package com.telbero.android.lib.view.custom.dialog;

/**
 * Called by SGServerConfigDialog once the chosen server is applied.
 */
public interface ServerConfigDialogListener {
	void onControllerReady();
}

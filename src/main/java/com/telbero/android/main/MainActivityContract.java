/*
 * A screen implementing both this and ServerConfigDialogListener meets both with one
 * onControllerReady.
 */
package com.telbero.android.main;

/**
 * What the main screens offer to the controller and their fragments.
 */
public interface MainActivityContract {
	void onControllerReady();

	void handleBackPress();
}

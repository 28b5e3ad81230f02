package com.telbero.android.lib.controller.Interface;

/**
 * Marks the phone and tablet screens.
 */
public interface DeviceActivity {
}

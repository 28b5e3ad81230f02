/*
 * A FrameLayout that adds nothing; its (Context, AttributeSet) constructor lets layout XML inflate
 * it.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the splash screen above the main content.
 */
public class SGSplashScreenContainer extends FrameLayout {
	public SGSplashScreenContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

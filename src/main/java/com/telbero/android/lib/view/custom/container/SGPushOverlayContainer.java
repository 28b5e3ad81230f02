/*
 * A layout frame that loads a given URL into a single WebView and makes itself visible.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Shows a push notification's page over the screen. It stays gone until a push is opened.
 */
public class SGPushOverlayContainer extends FrameLayout {
	private WebView webView;

	public SGPushOverlayContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showPage(String url) {
		// The WebView is made on first use and kept, so it is always child 0 and later pages reuse
		// it.
		if (webView == null) {
			webView = new WebView(getContext());
			addView(webView);
		}
		webView.loadUrl(url);
		setVisibility(VISIBLE);
	}
}

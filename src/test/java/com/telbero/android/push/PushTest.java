/*
 * Drives the push path end to end: a broadcast shaped like a GCM message reaches the receiver, the
 * test runs the service it started by hand, and then reads the notifications from the notification
 * manager's shadow. The tests check that one id gives one notification, and that a message with no
 * id or of an error type gives none.
 */
package com.telbero.android.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telbero.android.view.SGActivitySmartphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	/** Broadcasts a GCM message, then lets GcmIntentService handle what the receiver started. */
	private void receive(Intent message) {
		// The action and the package address the broadcast the way GCM would, to this app's
		// receiver for that action.
		context.sendOrderedBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName()), null);
		// The broadcast is delivered only once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		// The receiver must hold the wake lock until the service is done.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Called directly, so the intent is handled synchronously on this thread; handling it
		// releases the lock.
		Robolectric.buildIntentService(GcmIntentService.class).create().get().onHandleIntent(started);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void messageWithIdPostsOneNotificationPerIdOpeningTheScreen() {
		Intent message = new Intent().putExtra("telbero", "n1").putExtra("title", "Hello").putExtra("text", "World");
		receive(message);
		receive(message);

		// Both deliveries post under tag "n1" and id "n1".hashCode(), so the second replaces the
		// first.
		assertEquals(1, shadowOf(notifications).size());
		Notification notification = shadowOf(notifications).getNotification("n1", "n1".hashCode());
		assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("World", notification.extras.getString(Notification.EXTRA_TEXT));
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SGActivitySmartphone.class.getName(), tap.getComponent().getClassName());
		// A tap opens the phone screen with the push id in the same extra.
		assertEquals("n1", tap.getStringExtra("telbero"));
	}

	@Test
	public void messageWithoutIdAndErrorMessagesPostNothing() {
		receive(new Intent().putExtra("title", "Hello"));
		// A message type other than plain "gcm" posts nothing, even when the message has an id.
		receive(new Intent().putExtra("telbero", "n2").putExtra("message_type", "send_error"));
		receive(new Intent().putExtra("telbero", "n3").putExtra("message_type", "deleted_messages"));

		assertEquals(0, shadowOf(notifications).size());
	}
}

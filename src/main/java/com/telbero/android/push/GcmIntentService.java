/*
 * Handles incoming Google Cloud Messaging intents on the IntentService worker thread and turns
 * regular data messages into status-bar notifications. onHandleIntent reads the message type. It
 * logs send errors, ignores deleted-message notices, and for a "gcm" message that carries a
 * "telbero" id it builds a PendingIntent that reopens the tablet or smartphone activity with that
 * id. After these branches the wake lock taken by GcmBroadcastReceiver is released.
 */
package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app12388.R;
import com.telbero.android.lib.push.PushService;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

public class GcmIntentService extends IntentService implements PushService {

	private NotificationManager	notificationManager;

    /**
     * Recomputed for every "gcm" message; it only carries the screen check to the choice of
     * activity class a few lines later.
     */
    private boolean 			isTablet;

	private String				logTag = getClass().getSimpleName();

	public GcmIntentService() {
		// IntentService uses this name for its worker thread.
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle					extras = intent.getExtras();
		GoogleCloudMessaging	gcm = GoogleCloudMessaging.getInstance(this);
		String					messageType = gcm.getMessageType(intent);

		// An empty bundle skips all handling, but the wake lock below is still released.
		if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
			if ("send_error".equals(messageType)) {
                Log.e(this.logTag, "PushMessageType : Error");
			} else if ("deleted_messages".equals(messageType)) {
                // Deleted messages post nothing.
			} else if ("gcm".equals(messageType)) {
                //determine if its a tablet
                int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

                // Tablet means three things together: a large or bigger screen, API 11 or later,
                // and the isTabletApp resource set to true. This is the same test SGStartupPage
                // and SGActivityMain use, so the notification opens the same activity class the
                // launcher would. For example, a large screen with isTabletApp false gets the
                // smartphone activity.
                if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getResources().getBoolean(R.bool.isTabletApp)) {
                    isTablet = true;
                } else {
                    isTablet = false;
                }

				notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The "telbero" id is used three ways: as the notification tag, as the extra
                // passed to the activity, and through its hashCode as the notification id and the
                // PendingIntent request code.
                String  notificationId = extras.getString("telbero");

                if (notificationId != null) {
                    String title = extras.getString("title");
	                String text = extras.getString("text");

                    Bundle bundle = new Bundle();

	                bundle.putString("telbero", notificationId);

	                Intent intentToPend;

                    if (isTablet) {
                        //launch tablet view activity
                        intentToPend = new Intent(this, SGActivityTablet.class);
                    } else {
                        //launch smartphone view activity
                        intentToPend = new Intent(this, SGActivitySmartphone.class);
                    }

                    intentToPend.putExtras(bundle);

                    // If the target activity is already in the task, these flags reuse it and
                    // deliver the intent to onNewIntent, where SGActivityMain calls
                    // checkPushMessage, instead of stacking a new instance.
                    intentToPend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

	                // Deriving the request code from the id gives different ids separate
	                // PendingIntents. FLAG_UPDATE_CURRENT refreshes the extras when the same id
	                // arrives again, and FLAG_ONE_SHOT makes the intent usable only once.
	                int     requestCode = notificationId.hashCode();
	                int     flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT;
	                PendingIntent contentIntent = PendingIntent.getActivity(this, requestCode, intentToPend, flags);

                    NotificationCompat.Builder      builder = new NotificationCompat.Builder(this);

                    builder.setSmallIcon(R.drawable.telbero_icon);
                    // Sound, vibration and lights all use the system defaults.
                    builder.setContentTitle(title)
                            .setContentText(text)
	                        .setDefaults(Notification.DEFAULT_ALL)
	                        .setAutoCancel(true)
                            .setContentIntent(contentIntent);

                    // The tag and id both come from notificationId, so a repeated id replaces its
                    // earlier notification instead of adding a second one.
                    this.notificationManager.notify(notificationId, notificationId.hashCode(), builder.build());
                } else {
                    Log.w(this.logTag, "can not perform sendNotificationTest() => notificationId is null.");
                }
			}
		}

		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}

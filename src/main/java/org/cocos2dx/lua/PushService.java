/*
 * Takes the serialized Message from the start intent and turns it into a notification whose tap
 * reopens AppActivity. The visibility flag it checks is set by AppActivity's onResume and onPause.
 */
package org.cocos2dx.lua;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cosyjoy.ndss2.R;

/**
 * Started by the alarm that MyNotification.SendNotification sets. Posts the Message under its id
 * unless the game is in front, then stops. Daily repeats come from the alarm.
 */
public class PushService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Message message = (Message) intent.getSerializableExtra(MyNotification.SER_KEY);
		if (!MyNotification.getIsVisible()) {
			// The message id is both the pending intent's request code and the notification id, so
			// messages with different ids keep separate entries.
			PendingIntent pi = PendingIntent.getActivity(this, message.GetMessageId(), new Intent(this, AppActivity.class), 0);
			Notification notification = new Notification.Builder(this)
					.setSmallIcon(R.drawable.icon)
					.setContentTitle(message.GetTitle())
					.setContentText(message.GetContent())
					.setContentIntent(pi)
					.build();
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nm.notify(message.GetMessageId(), notification);
		}
		// The service stops after every start, whether or not it posted anything, and
		// START_NOT_STICKY keeps the system from restarting it; only the next alarm does.
		stopSelf();
		return START_NOT_STICKY;
	}
}

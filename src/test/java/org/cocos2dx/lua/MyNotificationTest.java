/*
 * Robolectric tests of MyNotification's alarm scheduling and of PushService, which those alarms
 * start. Each alarm's PendingIntent is opened through its shadow to recover the Message it
 * carries. Times are passed to SendNotification in seconds, while the alarm trigger times are in
 * milliseconds.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyNotificationTest {
	private ActivityController<AppActivity> m_controller;
	private ShadowAlarmManager m_alarms;
	private int m_time;

	@Before
	public void setUp() {
		m_controller = Robolectric.buildActivity(AppActivity.class).setup();
		m_alarms = shadowOf((AlarmManager) m_controller.get().getSystemService(Context.ALARM_SERVICE));
		// Epoch seconds plus 3600 puts each alarm an hour ahead; tests subtract 7200 from it to
		// land an hour in the past.
		m_time = (int) (System.currentTimeMillis() / 1000) + 3600;
	}

	private static Message MessageOf(ScheduledAlarm alarm) {
		return (Message) shadowOf(alarm.operation).getSavedIntent().getSerializableExtra(MyNotification.SER_KEY);
	}

	@Test
	public void schedulesOnceAndDaily() {
		// Message 1 has loop 0 at m_time, and message 2 has loop 1 at m_time + 60. In the loop
		// below, each message's loop value picks both its offset and its interval: loop 0 expects
		// m_time*1000 with interval 0, and loop 1 expects (m_time+60)*1000 repeating daily.
		MyNotification.SendNotification("once", "c", m_time, 1, 0);
		MyNotification.SendNotification("daily", "c", m_time + 60, 2, 1);
		List<ScheduledAlarm> alarms = m_alarms.getScheduledAlarms();
		assertEquals(2, alarms.size());
		for (ScheduledAlarm alarm : alarms) {
			int loop = MessageOf(alarm).GetLoop();
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
			assertEquals((m_time + 60 * loop) * 1000L, alarm.triggerAtTime);
			assertEquals(loop * AlarmManager.INTERVAL_DAY, alarm.interval);
		}
	}

	@Test
	public void pastTimeSetsNothing() {
		MyNotification.SendNotification("once", "c", m_time - 7200, 1, 0);
		MyNotification.SendNotification("daily", "c", m_time - 7200, 2, 1);
		assertTrue(m_alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void sameIdReplacesAlarmAndMessage() {
		MyNotification.SendNotification("old", "c", m_time, 3, 0);
		// The second call with id 3 replaces the first alarm instead of adding one, and its later
		// time and title win.
		MyNotification.SendNotification("new", "c", m_time + 60, 3, 0);
		List<ScheduledAlarm> alarms = m_alarms.getScheduledAlarms();
		assertEquals(1, alarms.size());
		assertEquals((m_time + 60) * 1000L, alarms.get(0).triggerAtTime);
		assertEquals("new", MessageOf(alarms.get(0)).GetTitle());
	}

	@Test
	public void alarmStartsPushServiceWhichNotifiesOnlyInBackground() {
		MyNotification.SendNotification("title", "content", m_time, 4, 0);
		Intent intent = shadowOf(m_alarms.getNextScheduledAlarm().operation).getSavedIntent();
		Context context = m_controller.get();
		assertEquals(PushService.class.getName(), context.getPackageManager().resolveService(intent, 0).serviceInfo.name);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// The activity is still resumed, so the visible flag is true: no notification 4 is posted,
		// yet the service still stops itself.
		PushService service = Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1).get();
		assertNull(shadowOf(nm).getNotification(4));
		assertTrue(shadowOf(service).isStoppedBySelf());

		// Pausing clears the flag, so the next start posts notification 4, and tapping it opens
		// AppActivity.
		m_controller.pause();
		Robolectric.buildService(PushService.class, intent).create().startCommand(0, 2);
		Notification notification = shadowOf(nm).getNotification(4);
		assertEquals("title", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("content", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}

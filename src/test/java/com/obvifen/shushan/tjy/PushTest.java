/*
 * Drives the game's PushService through NotificationHelper under Robolectric: a real service is
 * built, its binder is registered for bindService, and the activity is set up so the helper is
 * connected. Each test fixes the game process's importance in the ActivityManager shadow,
 * schedules notifications and moves the main looper's clock forward to fire them, then inspects
 * the NotificationManager shadow. It checks posting in the background, replacement of an id,
 * dropping in the foreground, and that a boot broadcast starts the service.
 */
package com.obvifen.shushan.tjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.obvifen.shushan.tjy.baidu.R;

import java.time.Duration;
import java.util.Arrays;

import org.cocos2dx.lib.NotificationHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The host's part: bindService hands over the real PushService's binder.
        PushService service = Robolectric.buildService(PushService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
                service.onBind(null));
        Robolectric.buildActivity(ShushanMainActivity.class).setup();
        // Runs the bind callbacks queued during setup so NotificationHelper has the service before
        // any test schedules.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setGameProcessImportance(int importance) {
        // A single running process named after the game's package; its importance decides whether
        // due notifications are dropped.
        RunningAppProcessInfo game = new RunningAppProcessInfo("com.obvifen.shushan.tjy", Process.myPid(), null);
        game.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(game));
    }

    private static void wait(int seconds) {
        // Advances the main looper's clock, running every delayed message that comes due on the
        // way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void dueNotificationsShowWhileGameIsInBackground() {
        setGameProcessImportance(RunningAppProcessInfo.IMPORTANCE_CACHED);
        NotificationHelper.scheduleNotification(1, 60, "体力已满", "快回来");
        NotificationHelper.scheduleNotification(2, 120, "活动开始", "限时");
        // At 59 s neither the 60 s nor the 120 s notification is due.
        wait(59);
        assertEquals(0, notifications.size());

        // The clock reaches 120 s, so both are due and both are posted.
        wait(61);
        assertEquals(2, notifications.size());
        Notification first = notifications.getNotification(1);
        assertEquals("体力已满", shadowOf(first).getContentTitle());
        assertEquals("快回来", shadowOf(first).getContentText());
        // The posted notification carries the app icon and opens the main activity when tapped.
        assertEquals(R.drawable.icon, first.icon);
        assertEquals(ShushanMainActivity.class.getName(),
                shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());

        // The same id replaces the posted notification instead of adding one, so the count stays 2
        // while the title changes.
        NotificationHelper.scheduleNotification(1, 10, "新标题", "新内容");
        wait(10);
        assertEquals(2, notifications.size());
        assertEquals("新标题", shadowOf(notifications.getNotification(1)).getContentTitle());
    }

    @Test
    public void dueNotificationIsDroppedWhileGameIsInForeground() {
        setGameProcessImportance(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        NotificationHelper.scheduleNotification(1, 5, "title", "content");
        wait(5);
        // The game's process is in the foreground when the notification comes due, so nothing is
        // posted.
        assertNull(notifications.getNotification(1));
    }

    @Test
    public void broadcastStartsPushService() {
        // Activity setup already started the service; clearing leaves only the start made by the
        // receiver.
        shadowOf(app).clearStartedServices();
        new PushRegistrationReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}

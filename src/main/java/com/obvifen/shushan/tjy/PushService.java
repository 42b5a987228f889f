/*
 * Supplies the notification display step for the QdPushService base class. popNotificationNow
 * builds a notification that blinks the light, sounds and vibrates with the device defaults, shows
 * the app icon, disappears when tapped, and opens ShushanMainActivity.
 */
package com.obvifen.shushan.tjy;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import com.obvifen.pushservice.QdPushService;
import com.obvifen.shushan.tjy.baidu.R;

public class PushService extends QdPushService {
    @Override
    protected void popNotificationNow(int id, String title, String content) {
        Notification n = new Notification();

        n.flags |= Notification.FLAG_SHOW_LIGHTS;
        n.flags |= Notification.FLAG_AUTO_CANCEL;

        n.defaults = Notification.DEFAULT_ALL;
        n.icon = R.drawable.icon;
        n.when = System.currentTimeMillis();

        Intent contentIntent = new Intent(this, ShushanMainActivity.class);
        // SINGLE_TOP reuses the activity if it is already on top instead of stacking a second
        // copy.
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 and flags 0 give every notification the same PendingIntent, so all taps
        // lead to the same activity start.
        PendingIntent pi = PendingIntent.getActivity(this, 0, contentIntent, 0);

        n.setLatestEventInfo(this, title,
                content, pi);
        // The caller's id picks the slot, so a later call with the same id replaces the earlier
        // notification instead of adding one.
        getNotificationManager().notify(id, n);
    }
}

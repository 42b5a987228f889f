/*
 * Delays each scheduled notification on a main-looper Handler and, when it comes due, checks
 * whether the named game process is in the foreground before asking the subclass to post it. The
 * process name comes from the start intent's "Name" extra or from setForgroundProcName, and is
 * read only when a message fires, not when it is scheduled. Binding hands out the one PushBinder,
 * through which callers reach scheduleNotification. Pending messages live only in the Handler's
 * queue, so onDestroy clears them and nothing survives the service.
 */
package com.obvifen.pushservice;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.List;

/**
 * Local push service: holds the notifications that the game schedules and pops each one when it is
 * due, unless the game's process is in the foreground.
 */
public abstract class QdPushService extends Service {
    private static final String TAG = QdPushService.class.getName();

    /** The binder handed to NotificationHelper; the service runs in the game's process. */
    public class PushBinder extends Binder {
        public QdPushService getService() {
            return QdPushService.this;
        }
    }

    private final IBinder mBinder = new PushBinder();
    /**
     * Null until a "Name" extra or setForgroundProcName supplies one; while null,
     * isForegroundProcess answers false, so every due notification is posted.
     */
    private String mForegroundProcName = null;

    // Each pending notification is a message whose what is its id, so scheduling an id again
    // replaces the one still pending.
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The two-element array built by scheduleNotification: index 0 is the title, index 1
            // the content.
            String[] text = (String[]) msg.obj;
            if (isForegroundProcess()) {
                Log.d(TAG, "game in foreground, notification dropped: " + msg.what);
            } else {
                popNotificationNow(msg.what, text[0], text[1]);
            }
            // Returning true marks the message handled, so the Handler's own handleMessage is not
            // called.
            return true;
        }
    });

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent, which keeps whatever name the field already
        // holds instead of failing.
        if (intent != null && intent.hasExtra("Name")) {
            mForegroundProcName = intent.getStringExtra("Name");
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Drops every pending notification so none fires on a destroyed service.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void setForgroundProcName(String procName) {
        mForegroundProcName = procName;
    }

    public void scheduleNotification(int id, int delaySeconds, String title, String content) {
        mHandler.removeMessages(id);
        // The delay is multiplied as a long, so 60 becomes 60000 ms and 3,000,000 s becomes
        // 3,000,000,000 ms without int overflow; Handler treats a negative delay as zero.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(id, new String[] {title, content}), delaySeconds * 1000L);
    }

    private boolean isForegroundProcess() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // Without a name or a process list, the game counts as background and the notification is
        // posted.
        if (mForegroundProcName == null || processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The first entry with the game's name decides; any importance other than foreground,
            // such as cached, lets the notification through.
            if (mForegroundProcName.equals(process.processName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    protected NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * Called on the main thread with the scheduled id, title and content; the subclass builds and
     * posts the notification itself.
     */
    protected abstract void popNotificationNow(int id, String title, String content);
}

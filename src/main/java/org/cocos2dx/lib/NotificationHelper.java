package org.cocos2dx.lib;

import android.content.ComponentName;
import android.os.IBinder;
import android.util.Log;

import com.obvifen.pushservice.QdPushService;

/**
 * 包装类，提供给Cocos调用本地推送服务
 * 
 * */
public class NotificationHelper {
	/**
	 * The connected push service, or none when the binder is null. Calls made while no service is
	 * connected are dropped.
	 */
	public static void setNotificationService(ComponentName name, IBinder service) {
		Log.d(TAG, "setNotificationService " + name);

		// The cast only works for the service's own PushBinder, which a bind in the same process
		// returns.
		mService = service == null ? null : ((QdPushService.PushBinder) service).getService();
	}

	public static void setForgroundProcName(String procName) {
		Log.d(TAG, "setForgroundProcName");

		if (mService != null) {
			mService.setForgroundProcName(procName);
		} else {
			Log.w(TAG, "no push service, setForgroundProcName dropped");
		}
	}

	public static void unbindService() {
		Log.d(TAG, "unbindService");

		// Only forgets the service. Notifications already scheduled in it stay pending until the
		// service is destroyed.
		mService = null;
	}

	/**
	 * ### 由cocos2dx游戏调用 ###
	 * 
	 * @param id           通知编号，同一编号替换前一个
	 * @param delaySeconds 延迟秒数
	 * @param title        标题
	 * @param content      内容
	 * */
	public static void scheduleNotification(int id, int delaySeconds, String title, String content) {
		Log.d(TAG, "scheduleNotification " + id);

		if (mService != null) {
			mService.scheduleNotification(id, delaySeconds, title, content);
		} else {
			Log.w(TAG, "no push service, notification dropped: " + id);
		}
	}

	private static final String TAG = NotificationHelper.class.getName();

	/**
	 * Static: one service for the whole process, set through setNotificationService.
	 */
	private static QdPushService mService = null;

}

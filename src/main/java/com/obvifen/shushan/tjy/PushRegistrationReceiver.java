/*
 * Starts PushService whenever any broadcast this receiver is registered for arrives; the intent's
 * contents are ignored.
 */
package com.obvifen.shushan.tjy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播后启动推送服务
 * 
 */
public class PushRegistrationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent startPushServiceIntent = new Intent(context, PushService.class );
        context.startService(startPushServiceIntent);
	}

}

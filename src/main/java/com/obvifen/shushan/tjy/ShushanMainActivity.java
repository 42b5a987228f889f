/*
 * Hosts the Cocos2dx game and connects it to the platform and push layers. Loading the class loads
 * the native "game" library. onCreate stores a static instance, installs TjyPlatformSdk into
 * PlatformHelper, then starts and binds PushService and hands its binder to NotificationHelper.
 * Each later lifecycle step is forwarded to PlatformHelper, and onDestroy undoes the binding.
 */
package com.obvifen.shushan.tjy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.NotificationHelper;
import org.cocos2dx.lib.PlatformHelper;

public class ShushanMainActivity extends Cocos2dxActivity{
    private static ShushanMainActivity instance = null;
    private static ServiceConnection mPushServiceConnection;
    private static String TAG = ShushanMainActivity.class.getName();

    static {
    	// This runs before any instance exists, so native methods resolve from the first onCreate
    	// on.
    	System.loadLibrary("game");
    }
    
    public static Context getContext() {
        // instance stays null until the first onCreate, so a call before that throws
        // NullPointerException.
        return instance.getApplicationContext();
    }
    
    @Override
   	protected void onCreate(Bundle savedInstanceState) {
   		super.onCreate(savedInstanceState);
   		instance = this;
   		// Constructing TjyPlatformSdk runs its whole SDK initialization right here, during
   		// onCreate.
   		PlatformHelper.init(new TjyPlatformSdk(this));
        
        Intent startPushServiceIntent = new Intent(this, PushService.class );
        startPushServiceIntent.putExtra("Name", ShushanMainActivity.class.getPackage().getName());
        // Starting and binding with the same intent keeps the service running even after onDestroy
        // unbinds it.
        startService(startPushServiceIntent);
        
        mPushServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // A null binder clears the service NotificationHelper held for this component.
                NotificationHelper.setNotificationService(name, null);
            }
            
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                NotificationHelper.setNotificationService(name, service);
                NotificationHelper.setForgroundProcName("com.obvifen.shushan.tjy");
            }
        };
        
        // BIND_AUTO_CREATE creates the service for the binding if it is not already running.
        bindService(startPushServiceIntent, mPushServiceConnection, Context.BIND_AUTO_CREATE);
   	}
    
    @Override 
    protected void onResume() { 
        super.onResume(); 
        PlatformHelper.onResume();
    } 
    
    @Override 
    protected void onPause() {
        super.onPause();
        PlatformHelper.onPause();
    }
    
    @Override 
    protected void onStop() {
        super.onStop();
        PlatformHelper.onStop();
    }
    
    @Override 
    protected void onDestroy() {
        super.onDestroy();
        // NotificationHelper drops its service reference before the activity's own binding is
        // released.
        NotificationHelper.unbindService();
        if ( mPushServiceConnection != null) {
            unbindService(mPushServiceConnection);
            // The connection is static, so nulling it keeps a second onDestroy from unbinding
            // again.
            mPushServiceConnection = null;
        }
        PlatformHelper.onDestory();
    }
    
    @Override 
    public void finish() {
        super.finish();
        PlatformHelper.onFinish();
    }
    
}

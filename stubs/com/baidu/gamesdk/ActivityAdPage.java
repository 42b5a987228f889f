package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the Baidu game SDK's ad page: ads are not rebuilt, so no page shows and calls are logged. */
public class ActivityAdPage {
    private static final String TAG = "ActivityAdPage";

    public interface Listener {
        void onClose();
    }

    public ActivityAdPage(Activity activity, Listener listener) {
        Log.d(TAG, "created for " + activity.getClass().getName());
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }
}

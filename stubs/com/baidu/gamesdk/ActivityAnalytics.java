package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the Baidu game SDK's activity analytics: analytics are not rebuilt, calls are logged. */
public class ActivityAnalytics {
    private static final String TAG = "ActivityAnalytics";

    public ActivityAnalytics(Activity activity) {
        Log.d(TAG, "created for " + activity.getClass().getName());
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }
}

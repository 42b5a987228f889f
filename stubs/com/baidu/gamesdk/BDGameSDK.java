package com.baidu.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

/**
 * Stand-in for the Baidu game SDK, which can't be had here. Sign-in, billing, ads and analytics are
 * not rebuilt: init answers 0, login signs in at once with a new access token, logout ends the
 * session and tells the session-invalid listener, and pay answers unpaid (-31) unless a test has
 * called setPaid(true). The float view and announcements are only logged.
 */
public class BDGameSDK {
    private static final String TAG = "BDGameSDK";
    private static final int PAY_CANCELLED = -31;

    private static String accessToken;
    private static boolean paid = false;
    private static IResponse<Void> sessionInvalidListener;

    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
        Log.d(TAG, "init " + setting);
        response.onResponse(0, "init success", null);
    }

    public static void getAnnouncementInfo(Context context) {
        Log.d(TAG, "getAnnouncementInfo");
    }

    public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
        Log.d(TAG, "setSuspendWindowChangeAccountListener");
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static boolean isLogined() {
        return accessToken != null;
    }

    public static void login(IResponse<Void> response) {
        accessToken = UUID.randomUUID().toString();
        Log.d(TAG, "login");
        response.onResponse(0, "login success", null);
    }

    public static String getLoginAccessToken() {
        return accessToken;
    }

    public static void logout() {
        accessToken = null;
        Log.d(TAG, "logout");
        if (sessionInvalidListener != null) {
            sessionInvalidListener.onResponse(0, "session invalid", null);
        }
    }

    /** For tests only: whether the next payments are paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
        Log.d(TAG, "pay " + order);
        if (paid) {
            response.onResponse(0, "paid", order);
        } else {
            response.onResponse(PAY_CANCELLED, "unpaid", order);
        }
    }

    public static void showFloatView(Activity activity) {
        Log.d(TAG, "showFloatView");
    }

    public static void closeFloatView(Activity activity) {
        Log.d(TAG, "closeFloatView");
    }

    public static void destroy() {
        accessToken = null;
        Log.d(TAG, "destroy");
    }
}

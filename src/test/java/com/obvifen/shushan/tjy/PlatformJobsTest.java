/*
 * Runs the main activity under Robolectric with PlatformHelper's native callbacks shadowed, so
 * each call that would reach the engine is recorded as a string instead. Tests cover startup (SDK
 * init, push service start and bind, lifecycle forwarding and teardown), login and logout reaching
 * native once, payment results shown as toasts, and what happens when calls arrive before the
 * activity has set the platform up. Each test starts from cleared native calls and
 * PlatformHelper.init(null), and ends by destroying the BDGameSDK test double and resetting its
 * paid flag, so state does not leak between tests.
 */
package com.obvifen.shushan.tjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.gamesdk.BDGameSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.PlatformHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlatformJobsTest.ShadowPlatformHelper.class)
public class PlatformJobsTest {
    private static final String NOT_INITED = "[FATAL ERROR] Platform SDK is not inited yet.";

    /** Records what reaches the engine's native side. */
    @Implements(PlatformHelper.class)
    public static class ShadowPlatformHelper {
        /**
         * Static, so setUp must clear it before each test.
         */
        static final List<String> nativeCalls = new ArrayList<>();

        @Implementation
        protected static void nativeLoginCallback(int resultCode, String username, String userid, String token,
                String[] keyvalues) {
            // Arguments are joined with commas, so empty strings show as nothing between commas
            // and nulls would show as "null".
            nativeCalls.add("login " + resultCode + "," + username + "," + userid + "," + token + ","
                    + Arrays.toString(keyvalues));
        }

        @Implementation
        protected static void nativeLogoutCallback() {
            nativeCalls.add("logout");
        }

        @Implementation
        protected static void nativeCallScriptFunc(int handle, String arg) {
            nativeCalls.add("script " + handle + "," + arg);
        }
    }

    @Before
    public void setUp() {
        ShadowPlatformHelper.nativeCalls.clear();
        // Resets the helper to the uninitialised state that the last test checks.
        PlatformHelper.init(null);
    }

    @After
    public void tearDown() {
        BDGameSDK.destroy();
        BDGameSDK.setPaid(false);
    }

    /**
     * Messages logged under the tag, in the order they were logged.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startInstallsSdkAndPushServiceAndForwardsLifecycle() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<ShushanMainActivity> controller = Robolectric.buildActivity(ShushanMainActivity.class)
                .setup();

        // Zero is the logged-out state after a successful setup, as against -3 before any setup.
        assertEquals(0, PlatformHelper.getLoginState(""));
        assertTrue(logs("BDGameSDK").get(0).startsWith("init "));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        // The push service is told the game's process name so it can later tell whether the game
        // is in the foreground.
        assertEquals("com.obvifen.shushan.tjy", started.getStringExtra("Name"));
        // Setup both starts and binds the push service; destroy must unbind that one connection.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        controller.get().finish();
        controller.pause().stop().destroy();
        // Index 0 is skipped; the next four entries must be the forwarded lifecycle in order.
        assertEquals(Arrays.asList("onResume", "onPause", "onStop", "onDestroy"),
                logs("ActivityAdPage").subList(1, 5));
        assertEquals(Arrays.asList("onResume", "onPause"), logs("ActivityAnalytics").subList(1, 3));
        assertTrue(logs("BDGameSDK").containsAll(Arrays.asList("closeFloatView", "destroy")));
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void loginReachesNativeCallbackOnce() {
        Robolectric.buildActivity(ShushanMainActivity.class).setup();

        PlatformHelper.openLogin();
        String token = BDGameSDK.getLoginAccessToken();
        assertNotNull(token);
        // A successful login passes result code 1, empty username, user id and token, and the
        // access token as a key/value pair.
        assertEquals(Arrays.asList("login 1,,,,[AccessToken, " + token + "]"), ShadowPlatformHelper.nativeCalls);
        assertEquals(1, PlatformHelper.getLoginState(""));

        // A second login while already logged in must not reach native again.
        PlatformHelper.openLogin();
        assertEquals(1, ShadowPlatformHelper.nativeCalls.size());
    }

    @Test
    public void logoutReachesNativeCallbackOnlyWhileLoggedIn() {
        Robolectric.buildActivity(ShushanMainActivity.class).setup();
        // Logging out before any login must not reach native.
        PlatformHelper.logout("");
        assertTrue(ShadowPlatformHelper.nativeCalls.isEmpty());

        PlatformHelper.openLogin();
        PlatformHelper.logout("");
        // Index 0 is the login callback, so the logout must be the second recorded call.
        assertEquals("logout", ShadowPlatformHelper.nativeCalls.get(1));
        assertEquals(0, PlatformHelper.getLoginState(""));
    }

    @Test
    public void payOrdersProductAndShowsResult() {
        Robolectric.buildActivity(ShushanMainActivity.class).setup();

        PlatformHelper.openPay(1, 60, 6, 1, 2, 3, "uid", "user", "server", "元宝", 1f, "role", "order-1", "", "", "");
        // The 60 and the currency name make the product name, the 6 becomes 600 cents, and the 1f
        // ratio prints as 1.
        assertTrue(logs("BDGameSDK").contains(
                "pay productName=60元宝 totalPriceCent=600 cooperatorOrderSerial=order-1 ratio=1 extInfo="));
        // The SDK double reports a failed payment until setPaid(true), so the same order first
        // shows the failure toast.
        assertEquals("购买失败", ShadowToast.getTextOfLatestToast());

        BDGameSDK.setPaid(true);
        PlatformHelper.openPay(1, 60, 6, 1, 2, 3, "uid", "user", "server", "元宝", 1f, "role", "order-1", "", "", "");
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callsBeforeInitAreDroppedAndScriptCallsReachNative() {
        PlatformHelper.openLogin();
        PlatformHelper.logout("");
        PlatformHelper.onResume();
        // Without setup the login state is -3 and every query answers with the fatal "not inited"
        // text.
        assertEquals(-3, PlatformHelper.getLoginState(""));
        assertEquals(NOT_INITED, PlatformHelper.getError(""));
        assertEquals(NOT_INITED, PlatformHelper.getChannelId());
        assertEquals(NOT_INITED, PlatformHelper.getPlatformAppId());
        // None of the earlier calls may reach the SDK.
        assertTrue(logs("BDGameSDK").isEmpty());

        PlatformHelper.callScriptFunc(7, "arg");
        // Script calls do not depend on setup and reach native with the handle and argument
        // unchanged.
        assertEquals(Arrays.asList("script 7,arg"), ShadowPlatformHelper.nativeCalls);
        // The lowercase hex MD5 of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", PlatformHelper.Md5("abc"));
    }
}

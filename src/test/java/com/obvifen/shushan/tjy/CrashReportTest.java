/*
 * Starts a Python stub crash server that writes each received report as a line in a temporary
 * file, then raises an uncaught exception through the default handler installed after the
 * activity's setup and openYunce. It checks that the report reached the server as a "submit" with
 * the exception's stack trace, and that the handler present before setup still received the same
 * throwable once.
 */
package com.obvifen.shushan.tjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.PlatformHelper;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void uncaughtExceptionReachesCrashServerThenPreviousHandler() throws Exception {
        File reports = new File(folder.getRoot(), "reports.jsonl");
        // The port is the one that the manifest's com.testin.agent.SERVER names.
        Process server = new ProcessBuilder("python3", "stubs/crash_server.py", "--port", "8787",
                "--file", reports.getPath()).redirectErrorStream(true).start();
        try {
            // Blocks until the stub prints its first line, used as its ready signal before
            // anything is reported.
            new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            List<Throwable> previous = new ArrayList<>();
            // Installed before setup so that whatever handler the agent installs has this one to
            // pass the crash on to.
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> previous.add(throwable));
            Robolectric.buildActivity(ShushanMainActivity.class).setup();
            PlatformHelper.openYunce();

            RuntimeException crash = new IllegalStateException("boom");
            // Invoked directly on the test thread, so the process keeps running and the file can
            // be read right after.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            JSONObject report = new JSONObject(Files.readAllLines(reports.toPath()).get(0));
            assertEquals("submit", report.getString("action"));
            assertTrue(report.getJSONObject("data").getString("stackTrace")
                    .startsWith("java.lang.IllegalStateException: boom"));
            assertEquals(Arrays.asList(crash), previous);
        } finally {
            server.destroy();
            // Waits for the stub to exit so port 8787 is free for the next test that listens on
            // it.
            server.waitFor();
        }
    }
}

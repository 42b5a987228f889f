/*
 * Runs the crash agent against an in-process HTTP server on the manifest's address, switching the
 * network on and off through the ConnectivityManager shadow. It checks that offline reports are
 * kept on the device, that kept reports are sent with the next upload and sent again while the
 * server's answer is {"en":1}, that the store is empty after an answer of {"en":0}, and that
 * records being sent go back into the store when the upload fails.
 */
package com.testin.agent.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;
import com.testin.agent.TestinAgent;
import com.testin.agent.b.RecordStore;
import com.testin.agent.d.Records;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashStoreTest {
    /**
     * Each request body, in arrival order.
     */
    private final List<String> bodies = new ArrayList<>();
    /**
     * What the server sends back; tests change it to decide whether the upload counts as taken.
     */
    private String answer = "{\"en\":0}";
    private HttpServer server;
    private Application app;
    private ConnectivityManager connectivity;
    private NetworkInfo network;
    private CrashHandler handler;

    @Before
    public void setUp() throws Exception {
        // Listens where the manifest's com.testin.agent.SERVER points, answering what the test sets.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8787), 0);
        // Records the body and replies 200 with the current answer for each upload.
        server.createContext("/cpi/crash", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        TestinAgent.init(app, "key", "channel");
        handler = CrashHandler.getInstance(app);
        // The handler is a process-wide singleton that keeps the first context: give it this test's.
        handler.context = app;
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so setConnected(true) can restore the original network info.
        network = connectivity.getActiveNetworkInfo();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void report(String stackTrace) {
        // A kind-10 record with an empty time, so it is stamped now; the checks right after expect
        // the upload or store to have finished when report returns.
        handler.report(Records.create(app, 0, 10, "", stackTrace, ""));
    }

    private void setConnected(boolean connected) {
        shadowOf(connectivity).setActiveNetworkInfo(connected ? network : null);
    }

    /** The stack traces in an upload or payload, in order, joined by "|". */
    private static String traces(Object data) {
        // An object with a stack trace gives that trace, otherwise its "data" is searched; an
        // array joins its items, so a payload whose data holds traces "a" and "b" gives "a|b".
        if (data instanceof JSONObject) {
            JSONObject json = (JSONObject) data;
            return json.has("stackTrace") ? json.optString("stackTrace") : traces(json.opt("data"));
        }
        JSONArray array = (JSONArray) data;
        List<String> traces = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            traces.add(traces(array.opt(i)));
        }
        return String.join("|", traces);
    }

    @Test
    public void keptReportsGoWithNextUploadUntilServerTakesThem() throws Exception {
        // With no active network, the report is expected to be kept on the device rather than
        // uploaded.
        setConnected(false);
        report("first");
        assertEquals(0, bodies.size());

        setConnected(true);
        answer = "{\"en\":1}";
        report("second");
        // The upload holds the new report first, then the kept one.
        assertEquals("second|first", traces(new JSONArray(bodies.get(0))));

        answer = "{\"en\":0}";
        report("third");
        // After {"en":1}, first and second were sent again behind third; after {"en":0}, the store
        // is empty.
        assertEquals("third|first|second", traces(new JSONArray(bodies.get(1))));
        assertNull(new RecordStore(app).takeAll());
    }

    @Test
    public void reportsBeingSentAreTakenAgainAfterFailedUpload() {
        setConnected(false);
        report("first");
        // Stopping the server makes the next upload fail.
        server.stop(0);
        setConnected(true);
        report("second");

        // Both the kept report and the one whose upload failed are back in the store, oldest
        // first.
        assertEquals("first|second", traces(new RecordStore(app).takeAll().toJson()));
    }
}

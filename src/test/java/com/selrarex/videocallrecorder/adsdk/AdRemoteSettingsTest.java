/*
 * Checks that app start fetches the two remote ad settings once each. The fetches are routed
 * through a local HttpServer that is set as the JVM's HTTP proxy. serveSettings registers a hit
 * counter and a handler per path, waits for earlier queued AsyncTasks, then sets the proxy
 * properties. The test polls until the parsed values reach AdSettings and asserts one hit per
 * path. stopServing clears the proxy and stops the server.
 */
package com.selrarex.videocallrecorder.adsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's start fetches the two remote ad settings once. Their URLs stay as written: the JVM's
 * http proxy, set before the app is created, is a local server holding the two files.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRemoteSettingsTest {
    private static HttpServer server;
    /**
     * Counters are read by the test thread while the server's own thread increments them, hence a
     * concurrent map of atomic counters.
     */
    private static final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

    @BeforeClass
    public static void serveSettings() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back below for the proxy setting;
        // backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // This body ends with a newline, and the test still expects adChoice 2 from it.
        serve("/video_fb_new.txt", "2\n");
        serve("/video_call_rate.txt", "1");
        server.start();
        // Fetches of earlier app starts (AsyncTasks run one after another) end before the proxy is set.
        CountDownLatch earlierDone = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this countDown runs only after
        // every task queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(earlierDone::countDown);
        // The result is ignored: after 30 s setup goes on even if earlier tasks are still running.
        earlierDone.await(30, TimeUnit.SECONDS);
        // The default proxy selector reads these properties when a connection is opened, so only
        // fetches started from here on reach the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void serve(String path, String body) {
        // The counter exists before any request can arrive, so the handler's get never sees a
        // missing entry.
        hits.put(path, new AtomicInteger());
        server.createContext(path, exchange -> {
            hits.get(path).incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A fixed-length response: the length argument is the exact byte count of the body.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    @AfterClass
    public static void stopServing() {
        // The proxy is cleared so that later test classes in the same JVM connect directly.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void appStartFetchesAdChoiceAndRateOnce() throws Exception {
        try {
            // Polls at most 800 times at 25 ms, about 20 s in all, until both values arrive.
            // Idling runs main-looper work, such as AsyncTask results, which the paused looper
            // holds back until idled.
            for (int i = 0; i < 800 && (AdSettings.adChoice != 2 || AdSettings.rate != 1); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, AdSettings.adChoice);
            assertEquals(1, AdSettings.rate);
            // Exactly one hit per path, so a second fetch during start makes this fail.
            assertEquals(1, hits.get("/video_fb_new.txt").get());
            assertEquals(1, hits.get("/video_call_rate.txt").get());
        } finally {
            // Puts back the defaults the other tests expect (adChoice 1, rate 0), even when an
            // assertion fails.
            AdSettings.adChoice = 1;
            AdSettings.rate = 0;
        }
    }
}

package com.velvilor.analytics.manager;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.velvilor.analytics.api.SPTrackConstant;
import com.velvilor.analytics.data.DatabaseHelper;
import com.velvilor.core.other.SPContextProvider;
import com.velvilor.wallet.framework.analysis_tool.SPAnalyUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The upload of stored track events: a batch leaves the database only once the track server has
 * taken it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SPTrackMessagesTest {

    private HttpServer server;

    @After
    public void stop() throws InterruptedException {
        SPTrackConstant.TRACK_SERVER_URL_PROD = "";
        SPTrackInfoManager.getInstance().setTrackOption(null);
        // The kept events would be uploaded again later: drop them so that round ends.
        onTrackThread(() -> DatabaseHelper.getInstance().cleanupEvents(Integer.MAX_VALUE, 1));
        if (server != null) {
            server.stop(0);
        }
    }

    private static int onTrackThread(java.util.concurrent.Callable<Integer> call) throws InterruptedException {
        AtomicInteger result = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(1);
        TrackTaskManager.getInstance().addTrackEventTask(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                result.set(-100);
            }
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void aBatchTheServerAnswersWithAnErrorStatusStaysStored() throws Exception {
        CountDownLatch answered = new CountDownLatch(1);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/track", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = "{\"code\":\"404\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            answered.countDown();
        });
        server.start();
        SPTrackConstant.TRACK_SERVER_URL_PROD = "http://127.0.0.1:" + server.getAddress().getPort() + "/track";
        SPTrackInfoManager.TrackOption option = new SPTrackInfoManager.TrackOption();
        option.clientId = "wallet";
        option.aesKey = "0123456789abcdef";
        SPTrackInfoManager.getInstance().setTrackOption(option);
        Application app = RuntimeEnvironment.getApplication();
        SPContextProvider.getInstance().attachContext(app);
        DatabaseHelper helper = DatabaseHelper.getInstance(app);
        int before = onTrackThread(() -> helper.getCount(1));

        SPAnalyUtils.addPageEvent(app, "wallet", "home", "own");

        assertTrue(answered.await(20, TimeUnit.SECONDS));
        // Waits for the upload round to finish on the track thread.
        assertEquals(before + 1, onTrackThread(() -> helper.getCount(1)));
    }
}

package unnamed;

import android.os.Looper;
import android.provider.Settings;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy JSON requests that the app's pages send through the request manager: how the answer's
 * outcome fields (JsonErrorParser) decide between the listener's onSuccess and onFail. A local
 * server on this machine answers.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LegacyRequestAnswerTest {

    private HttpServer server;
    private final AtomicReference<String> answer = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f2e6b1c9a0d4e73");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer.get().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        server.stop(0);
        AppBinding.release();
    }

    /** What reached the listener: the parsed outcome, or the failure. */
    private static final class Outcome extends RequestCallback {
        JsonErrorParser parsed;
        Exception failure;
        boolean done;

        @Override
        public void onSuccess(JSONObject response, JsonErrorParser parser) {
            parsed = parser;
            done = true;
        }

        @Override
        public void onFail(Exception e) {
            failure = e;
            done = true;
        }
    }

    private Outcome send(String serverAnswer) throws Exception {
        answer.set(serverAnswer);
        Outcome outcome = new Outcome();
        String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/api";
        IAppManagerKt.getAppManager().getRequestManager()
                .performRequestAsyncSimple(url, 1, new JSONObject().put("k", "v"), outcome, false);
        long end = System.currentTimeMillis() + 20000;
        while (!outcome.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("no answer reached the listener", outcome.done);
        return outcome;
    }

    /**
     * resultCode 0 succeeds; another code still reaches onSuccess, marked failed with the server's
     * message; an answer without resultCode is handled like a network failure.
     */
    @Test
    public void theResultCodeDecidesTheOutcome() throws Exception {
        Outcome ok = send("{\"resultCode\":0,\"data\":{}}");
        assertNull(ok.failure);
        assertTrue(ok.parsed.success);

        Outcome refused = send("{\"resultCode\":1001,\"errorMsg\":\"too often\"}");
        assertNull(refused.failure);
        assertFalse(refused.parsed.success);
        assertEquals(1001, refused.parsed.resultCode);
        assertEquals("too often", refused.parsed.message);

        Outcome broken = send("{\"errorMsg\":\"no code\"}");
        assertNull(broken.parsed);
        assertNotNull(broken.failure);
    }
}

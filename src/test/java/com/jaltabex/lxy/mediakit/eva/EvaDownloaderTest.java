package com.jaltabex.lxy.mediakit.eva;

import com.jaltabex.backend.AppRun;
import com.jaltabex.lxy.core.AppBinding;
import com.sun.net.httpserver.HttpServer;
import com.yy.yyeva.util.EvaVideoEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * EVA animations fetched by URL into the app cache, as a gift or magic message plays one: each
 * play makes its own downloader.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EvaDownloaderTest {
    private final ExecutorService answers = Executors.newFixedThreadPool(2);
    private HttpServer server;

    @After
    public void endProcess() throws ReflectiveOperationException {
        if (server != null) {
            server.stop(0);
        }
        answers.shutdownNow();
        AppBinding.release();
    }

    @Test
    public void twoPlaysOfTheSameUrlAtOnceBothGetTheVideo() throws Exception {
        byte[] video = new byte[64 * 1024];
        Arrays.fill(video, (byte) 7);
        // Each answer sends half the video, waits while the other request comes in, then the rest.
        CountDownLatch bothAsked = new CountDownLatch(2);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(answers);
        server.createContext("/gift.mp4", exchange -> {
            exchange.sendResponseHeaders(200, video.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video, 0, video.length / 2);
                out.flush();
                bothAsked.countDown();
                bothAsked.await(1, TimeUnit.SECONDS);
                Thread.sleep(200);
                out.write(video, video.length / 2, video.length - video.length / 2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        server.start();
        URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/gift.mp4");

        List<Object> results = Collections.synchronizedList(new ArrayList<>());
        EvaDownloader.ParseCompletion completion = new EvaDownloader.ParseCompletion() {
            @Override
            public void onComplete(EvaVideoEntity videoItem) {
                results.add(videoItem.mCacheDir);
            }

            @Override
            public void onError() {
                results.add("error");
            }
        };
        new EvaDownloader(RuntimeEnvironment.getApplication()).decodeFromURL(url, completion);
        new EvaDownloader(RuntimeEnvironment.getApplication()).decodeFromURL(url, completion);
        AppRun.until("both played", () -> results.size() == 2);

        assertEquals(results.get(0), results.get(1));
        assertArrayEquals(video, Files.readAllBytes(((java.io.File) results.get(0)).toPath()));
    }
}

package com.jaltabex.lxy.gallery;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.user.Exid;
import com.jaltabex.lxy.user.MyUserInfo;
import com.jaltabex.lxy.user.Uid;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Input for the media tests: image and sound files made in the device's storage, a signed-in
 * user (the media pages close without one), and time for the loader and player threads.
 */
public final class MadeMedia {
    private MadeMedia() {
    }

    /** Sets the device id and signs a user in, as the app is after login. */
    public static void signIn() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f2e6b1c9a0d4e73");
        MyUserInfo me = new MyUserInfo();
        me.setUid(new Uid("u-51007", null));
        me.setNickname("Tamsin");
        me.setSessionId("s-51007-1");
        me.setExid(new Exid("x-51007"));
        Global.getAppManager().getUser().login(me);
    }

    /** A red PNG of the given size. */
    public static File png(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A WAV file of the given length: 8 kHz, 16-bit mono silence. */
    public static File wav(String name, int millis) throws Exception {
        int data = 8000 * 2 * millis / 1000;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    /**
     * Runs the main looper until the condition holds (the player's and loader's threads run in
     * real time), for at most about 20 s.
     */
    public static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idle(50);
        }
    }

    /** Runs the main looper for about ms of its time, letting Glide's and the player's threads work. */
    public static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < Math.max(1, ms / 50); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}

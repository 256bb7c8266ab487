package com.jaltabex.lxy.gallery.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.gallery.browser.base.MediaBaseFragment;
import com.jaltabex.lxy.mediakit.qrcode.ResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimpleMediaBrowserActivityTest {

    @Before
    public void deviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f2e6b1c9a0d4e73");
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    static File png(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** A WAV file of the given length: 8 kHz, 16-bit mono silence. */
    static File wav(String name, int millis) throws Exception {
        int data = 8000 * 2 * millis / 1000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(data);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    @Test
    public void playsAMadeMediaFile() throws Exception {
        File clip = wav("clip.wav", 1500);
        ResultActivity host = Robolectric.buildActivity(ResultActivity.class).setup().get();
        Global.getAppManager().getMediaPick().startSimpleMediaPreview(host, clip.getPath(), "video/mp4");
        Intent next = shadowOf(host).getNextStartedActivity();
        SimpleMediaBrowserActivity browser = Robolectric.buildActivity(SimpleMediaBrowserActivity.class, next).setup().get();
        idle(3000);
        MediaBaseFragment page = browser.findCurrentFragment();
        System.out.println("page=" + page);
        System.out.println("frags=" + page.getChildFragmentManager().getFragments());
        com.jaltabex.lxy.gallery.browser.imp.IMediaPlayer p = (com.jaltabex.lxy.gallery.browser.imp.IMediaPlayer) page;
        System.out.println("dur=" + p.getDuration() + " pos=" + p.getPosition());
    }

    @Test
    public void opensAMadeImageFromThePreviewHelper() throws Exception {
        File image = png("made.png", 40, 30);
        ResultActivity host = Robolectric.buildActivity(ResultActivity.class).setup().get();
        Global.getAppManager().getMediaPick().startSimpleMediaPreview(host, image.getPath(), "image/png");
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        Intent next = started.intent;
        System.out.println("options=" + started.options);
        assertEquals(SimpleMediaBrowserActivity.class.getName(), next.getComponent().getClassName());

        SimpleMediaBrowserActivity browser = Robolectric.buildActivity(SimpleMediaBrowserActivity.class, next).setup().get();
        System.out.println("feature=" + browser.getWindow().hasFeature(android.view.Window.FEATURE_ACTIVITY_TRANSITIONS));
        java.lang.reflect.Field f = android.app.Activity.class.getDeclaredField("mActivityTransitionState");
        f.setAccessible(true);
        Object st = f.get(browser);
        for (java.lang.reflect.Field g : st.getClass().getDeclaredFields()) { g.setAccessible(true); System.out.println("  " + g.getName() + "=" + g.get(st)); }
        idle(3000);
        for (java.lang.reflect.Field g : st.getClass().getDeclaredFields()) { g.setAccessible(true); System.out.println("  " + g.getName() + "=" + g.get(st)); }
        System.out.println("finishing=" + browser.isFinishing());
        MediaBaseFragment page = browser.findCurrentFragment();
        System.out.println("page=" + page);
        System.out.println("frags=" + browser.getSupportFragmentManager().getFragments());
        if (page != null) {
            System.out.println("media=" + page.getMedia());
            Drawable d = page.getCoverImageView().getDrawable();
            System.out.println("drawable=" + d + " " + (d == null ? "" : d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight()));
            System.out.println("transEnd=" + page.isStartShareElementTransEnd());
        }
        TextView indicator = browser.findViewById(com.jaltabex.lxy.gallary.R.id.indicator);
        System.out.println("indicator=" + indicator.getText() + " vis=" + indicator.getVisibility());
    }
}

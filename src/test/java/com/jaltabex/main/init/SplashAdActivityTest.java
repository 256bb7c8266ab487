package com.jaltabex.main.init;

import android.content.Intent;
import android.provider.Settings;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.core.AppBinding;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * The splash ad page, as the start page launches it for its result: no ad network has an ad here,
 * so the ad flow ends and the page closes, handing the start back to the jump.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SplashAdActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void withoutAnAdThePageCloses() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5a4b3c2d1e0f9a8b");
        SplashAdActivity page = Robolectric.buildActivity(SplashAdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashAdActivity.class)).setup().get();
        AppRun.until("page closed", page::isFinishing);
    }
}

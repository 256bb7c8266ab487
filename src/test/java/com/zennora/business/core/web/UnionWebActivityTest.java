package com.zennora.business.core.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.core.AppBinding;
import com.zennora.business.fataar.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad landing page as the download dialog opens it: its landing fragment shows the title and
 * loads the url; its back arrow closes the page. An empty url opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UnionWebActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void landingShowsTitleLoadsUrlAndBackCloses() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UnionWebActivity.start(from, "App terms", "");
        assertNull(shadowOf(from).getNextStartedActivity());

        String url = "http://" + System.getProperty("backend.address") + "/terms.html";
        UnionWebActivity.start(from, "App terms", url);
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(UnionWebActivity.class.getName(), open.getComponent().getClassName());

        UnionWebActivity page = Robolectric.buildActivity(UnionWebActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("App terms", ((TextView) page.findViewById(R.id.wf_landing_title_tv)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wf_landing_web_view)).getLastLoadedUrl());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.wf_landing_back_iv).performClick();
        assertTrue(page.isFinishing());
    }
}

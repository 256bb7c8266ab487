package com.jaltabex.lxy.testkit;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elbebex.taichi.protobuf.TaichiConfigResponseBeanOuterClass.TaichiConfigResponseBean;
import com.elbebex.taichi.TaichiProviderTest;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import unnamed.ConfigManager3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The back portal's A/B entry shows the config values that the engine has in use.
 */
@RunWith(RobolectricTestRunner.class)
public class BackPortalActivityTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void theTaichiEntryShowsTheValuesInUse() throws InterruptedException {
        ConfigManager3 engine = ConfigManager3.getInstance(RuntimeEnvironment.getApplication());
        // the start's load of the stored configs, then the fetch that it queues
        TaichiProviderTest.drainEngine();
        TaichiProviderTest.drainEngine();
        TaichiConfigResponseBean reply = TaichiConfigResponseBean.newBuilder().setAll(true).setVersion(2)
                .addConfigs(TaichiConfigResponseBean.Config.newBuilder().setKey("dock_count").setValue("5").setType(2))
                .build();
        engine.getStorage().apply(reply);
        engine.startUsingConfig(reply);

        BackPortalActivity portal = Robolectric.buildActivity(BackPortalActivity.class,
                Global.getAppManager().getIntentHandler().getBackPortalIntent()).setup().get();
        View entry = MMKVTestActivityTest.find(portal.getWindow().getDecorView(), "Taichi");
        entry.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("[dock_count, 5, long]\n", message.getText().toString());
    }
}

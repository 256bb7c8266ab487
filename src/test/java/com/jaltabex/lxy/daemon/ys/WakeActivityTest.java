package com.jaltabex.lxy.daemon.ys;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.jaltabex.lxy.core.AppBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The "ys" wake entries: another app starts one by its component to wake this app's process; each
 * logs which entry it is and closes at once, showing nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class WakeActivityTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void eachEntryOpensToOtherAppsLogsItsTypeAndCloses() throws Exception {
        List<Class<? extends WakeActivity>> entries = Arrays.asList(
                IjkActivity.class, OneActivity.class, TbActivity.class, XcvActivity.class, YuvActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        List<String> logged = new ArrayList<>();
        for (Class<? extends WakeActivity> entry : entries) {
            ComponentName component = new ComponentName(app, entry);
            assertTrue(entry.getSimpleName() + " not open to other apps",
                    app.getPackageManager().getActivityInfo(component, 0).exported);
            Activity activity = Robolectric.buildActivity(entry, new Intent().setComponent(component)).setup().get();
            assertTrue(entry.getSimpleName() + " stayed open", activity.isFinishing());
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WakeActivity")) {
            logged.add(item.msg);
        }
        assertEquals(Arrays.asList("waked by entry type 1", "waked by entry type 2", "waked by entry type 3",
                "waked by entry type 4", "waked by entry type 5"), logged);
    }
}

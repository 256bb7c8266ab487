package com.jaltabex.lxy.im;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.jaltabex.lxy.core.AppBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The IM connection service as the manifest declares it: the app's own service, not exported. It
 * holds no connection (the messaging service does the IM work): started, it starts nothing else
 * and ends cleanly.
 */
@RunWith(RobolectricTestRunner.class)
public class XMPPServiceTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void theDeclaredServiceRunsAndStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, XMPPService.class);
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        assertNotNull("not declared", info);
        assertEquals(false, info.serviceInfo.exported);

        ServiceController<XMPPService> controller = Robolectric.buildService(XMPPService.class, intent);
        controller.create().startCommand(0, 1);
        assertNull(shadowOf(app).getNextStartedService());
        controller.destroy();
        assertNull(shadowOf(app).getNextStartedService());
    }
}

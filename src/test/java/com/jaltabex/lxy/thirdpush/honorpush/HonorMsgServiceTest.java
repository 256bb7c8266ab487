package com.jaltabex.lxy.thirdpush.honorpush;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.hihonor.push.sdk.HonorMessageService;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.push.PushHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Honor push SDK finds the app's message service by its action and starts it with a new token
 * or a data message. The app's service takes neither: the token is not saved as the device's push
 * token and no notification is posted.
 */
@RunWith(RobolectricTestRunner.class)
public class HonorMsgServiceTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void tokenAndMessageFromTheSdkAreIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent(HonorMessageService.ACTION).setPackage(app.getPackageName());
        ResolveInfo found = app.getPackageManager().resolveService(event, 0);
        assertNotNull("no service for the Honor push action", found);
        assertEquals(HonorMsgService.class.getName(), found.serviceInfo.name);

        String tokenBefore = PushHelper.getInstance().getToken();
        ServiceController<HonorMsgService> service = Robolectric.buildService(HonorMsgService.class,
                new Intent(event).putExtra(HonorMessageService.EXTRA_TOKEN, "honor-token-1")).create().startCommand(0, 1);
        service.withIntent(new Intent(event).putExtra(HonorMessageService.EXTRA_MSG_DATA, "{\"title\":\"hi\"}")
                .putExtra(HonorMessageService.EXTRA_MSG_ID, 42L)).startCommand(0, 2);

        assertEquals(tokenBefore, PushHelper.getInstance().getToken());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}

package com.jaltabex.lxy.voip;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jaltabex.lxy.core.AppBinding;
import com.media.nextrtcsdk.R;
import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.common.eventbus.EventBusMessage;
import com.media.nextrtcsdk.roomchat.FloatingViewService;
import com.media.nextrtcsdk.roomchat.PopUpActivity;
import com.media.nextrtcsdk.roomchat.ScreenShareFloatingViewService;
import com.media.nextrtcsdk.roomchat.floatingview.FloatingView;
import com.media.nextrtcsdk.roomchat.noPermissionFloatingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The RTC SDK's windows and its permission page: the floating call-duration window, the screen
 * share's floating window, the in-app floating view shown without overlay permission, and the
 * page that asks for screen capture.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RoomChatWindowsTest {
    private Application app;
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NRS_RTCParameters.setAppContext(app);
        EventBus.getDefault().register(this);
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        EventBus.getDefault().unregister(this);
        AppBinding.release();
    }

    @Subscribe
    public void onEvent(EventBusMessage event) {
        events.add(event.getType());
    }

    @Test
    public void theFloatingWindowShowsTheCallDurationAndItsButtonEndsIt() {
        ServiceController<FloatingViewService> controller = Robolectric.buildService(FloatingViewService.class,
                new Intent(app, FloatingViewService.class)).create().startCommand(0, 1);
        TextView duration = controller.get().duration_tv;
        assertEquals(app.getString(R.string.nrs_manychats_waiting_accept_call), duration.getText().toString());
        EventBus.getDefault().post(new EventBusMessage(10001, 65_000L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:05", duration.getText().toString());

        ((View) duration.getParent()).findViewById(R.id.float_audio).performClick();
        assertTrue(events.contains(10002));
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(FloatingViewService.class.getName(), stopped.getComponent().getClassName());
        controller.destroy();
        assertEquals(null, FloatingViewService.getInstance());
    }

    @Test
    public void theScreenShareWindowStandsOverOtherAppsWhileItsServiceRuns() {
        ServiceController<ScreenShareFloatingViewService> controller =
                Robolectric.buildService(ScreenShareFloatingViewService.class).create();
        int windows = windows().getViews().size();
        assertNotNull(ScreenShareFloatingViewService.getInstance());
        assertTrue(windows().getViews().stream()
                .anyMatch(v -> v.findViewById(R.id.audio_time) != null));
        controller.destroy();
        assertEquals(windows - 1, windows().getViews().size());
        assertEquals(null, ScreenShareFloatingViewService.getInstance());
    }

    private ShadowWindowManagerImpl windows() {
        return Shadow.extract(app.getSystemService(android.content.Context.WINDOW_SERVICE));
    }

    @Test
    public void theInAppFloatingViewGoesBackToTheCallWhenTapped() {
        noPermissionFloatingView page = Robolectric.buildActivity(noPermissionFloatingView.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View floating = FloatingView.get().getView();
        assertNotNull(floating);
        long now = SystemClock.uptimeMillis();
        floating.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        floating.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains(10002));
        assertTrue(page.isFinishing());
        assertEquals(null, FloatingView.get().getView());
    }

    @Test
    public void theScreenCapturePageHandsTheGrantOrTheRefusalToItsListener() {
        List<Object> answers = new ArrayList<>();
        PopUpActivity.PermissionListener listener = new PopUpActivity.PermissionListener() {
            @Override
            public void onGranted(Object data) {
                answers.add(data);
            }

            @Override
            public void onDenied() {
                answers.add("denied");
            }
        };
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            PopUpActivity.OpenForResult2(app, PopUpActivity.PERMISSION_CODE_PROJECTION2, listener);
            Intent started = shadowOf(app).getNextStartedActivity();
            PopUpActivity page = Robolectric.buildActivity(PopUpActivity.class, started).setup().get();
            Intent capture = shadowOf(page).getNextStartedActivityForResult().intent;
            Intent grant = new Intent().putExtra("token", "capture");
            shadowOf(page).receiveResult(capture, result, grant);
            assertTrue(page.isFinishing());
        }
        assertEquals("capture", ((Intent) answers.get(0)).getStringExtra("token"));
        assertEquals("denied", answers.get(1));
        assertFalse(answers.size() > 2);
    }
}

package com.jaltabex.lxy.voip;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.ContentValues;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.lxy.eventbus.EventBusHelper;
import com.jaltabex.lxy.voip.group.select.VideoCallGroupSelectionActivity;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import unnamed.ContactProviderUris;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.media.nextrtcsdk.roomchat.interfaces.RtcSDKCallingInterfaceImpl;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.voip.group.VideoCallGroupActivity;
import com.jaltabex.lxy.voip.single.VideoCallSingleActivity;
import com.media.nextrtcsdk.common.NRS_RTCParameters;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calls over the app's own RTC SDK (v1). Its engine never starts here (the app hands it no
 * app id), so a call screen finds no engine; the foreground service runs on its own.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoCallV1Test {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<VoipEventMessage> invites = new ArrayList<>();

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void aCallScreenWithoutTheCallEngineSaysSoAndCloses() throws ReflectiveOperationException {
        SignedIn.as("100901", "Me");
        // What VoipV1Manager.initRtcSDK hands the SDK before its engine fails to start.
        NRS_RTCParameters.setAppContext(app);
        for (boolean group : new boolean[]{true, false}) {
            // The intent VoipV1Manager.call opens a call screen with.
            Class<? extends Activity> screen = group ? VideoCallGroupActivity.class : VideoCallSingleActivity.class;
            Intent intent = new Intent(app, screen)
                    .putExtra("extra_room_id", 41L).putExtra("extra_room_token", 42L)
                    .putExtra("extra_to_id", group ? 0L : 100902L).putExtra("extra_group_id", group ? 7L : 0L)
                    .putExtra("extra_biz_type", (group ? IVoipManager.VOIP_BIZ_TYPE.GROUP : IVoipManager.VOIP_BIZ_TYPE.SINGLE).getValue())
                    .putExtra("extra_my_name", IVoipManager.VOIP_CALL_NAME.BOB.getValue())
                    .putExtra("extra_call_type", IVoipManager.VOIP_MEDIA_TYPE.VIDEO.getValue())
                    .putParcelableArrayListExtra("extra_user_list", new ArrayList<VoipV1UserExtension>());
            // No call engine was made in this process (another test may have made one).
            Field engine = RtcSDKCallingInterfaceImpl.class.getDeclaredField("rtcsdkcallinginterface");
            engine.setAccessible(true);
            engine.set(null, null);
            Activity page = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View toast = ShadowToast.getLatestToast().getView();
            assertEquals("音视频通话组件未初始化", ((TextView) toast.findViewById(app.getResources()
                    .getIdentifier("toast_content", "id", app.getPackageName()))).getText().toString());
            assertTrue(page.isFinishing());
            assertFalse(IAppManagerKt.getAppManager().getVoip().getV1().getWorking());
        }
    }

    @Test
    public void theGroupMemberPickerInvitesThePickedMembersBesideThoseInTheCall() {
        SignedIn.as("100901", "Me");
        for (String[] member : new String[][]{{"100901", "Me"}, {"100903", "Gus"}, {"100904", "Hal"}}) {
            ContentValues row = new ContentValues();
            row.put("uid", member[0]);
            row.put("nick_name", member[1]);
            row.put("head_img_url", "");
            row.put("group_id", "7");
            app.getContentResolver().insert(ContactProviderUris.GROUP_MEMBER_URI, row);
        }
        EventBusHelper.getInstance().register(this);
        // The intent AppHandler opens the picker with from a group call that Hal is in.
        Intent intent = new Intent(app, VideoCallGroupSelectionActivity.class)
                .putExtra("USER_LIST_FOR_SELECTION", new Long[]{100904L}).putExtra("IS_INVITE_MODE", 1)
                .putExtra("key_group_id", 7L);
        VideoCallGroupSelectionActivity page = Robolectric.buildActivity(VideoCallGroupSelectionActivity.class, intent)
                .setup().get();
        ViewGroup content = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView list = (RecyclerView) content.getChildAt(2);
        AppRun.until("the members are listed", () -> list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ViewGroup hal = (ViewGroup) list.getChildAt(0);
        assertEquals("Hal", ((TextView) hal.getChildAt(2)).getText().toString());
        assertTrue(((CheckBox) hal.getChildAt(0)).isChecked());
        list.getChildAt(1).performClick();
        TextView confirm = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(2);
        assertEquals("邀请(1)", confirm.getText().toString());
        confirm.performClick();
        EventBusHelper.getInstance().unregister(this);
        assertEquals(1, invites.size());
        assertEquals(Long.valueOf(7L), invites.get(0).getGroupId());
        assertEquals(100903L, invites.get(0).getInviteList().get(0).getUid());
        assertTrue(page.isFinishing());
    }

    @Subscribe
    public void onEvent(VoipEventMessage event) {
        if (event == VoipEventMessage.ON_GROUP_INVITE) {
            invites.add(event);
        }
    }

    @Test
    public void theForegroundServiceOfAGroupVideoCallShowsItsNotification() {
        // The intent VideoCallBaseActivity starts the service with.
        Intent start = new Intent(app, VoipService.class).setAction(VoipService.ACTION_START_FOREGROUND)
                .putExtra(VoipService.EXTRA_IS_CALLER, true).putExtra(VoipService.EXTRA_IS_VOICE_CALL, false)
                .putExtra(VoipService.EXTRA_IS_GROUP_CALL, true);
        VoipService service = Robolectric.buildService(VoipService.class, start).create().startCommand(0, 1).get();
        Notification calling = shadowOf(service).getLastForegroundNotification();
        assertEquals(VoipNotification.VIDEO_CALL_NOTIFICATION_CALLING, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(app.getString(com.media.nextrtcsdk.R.string.notification_min_video),
                calling.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(VideoCallGroupActivity.class.getName(),
                shadowOf(calling.contentIntent).getSavedIntent().getComponent().getClassName());
        // Android 12 and later take a PendingIntent only with its mutability named.
        assertTrue(shadowOf(calling.contentIntent).isImmutable());
    }
}

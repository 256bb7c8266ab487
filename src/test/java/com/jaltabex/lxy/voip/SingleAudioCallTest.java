package com.jaltabex.lxy.voip;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.backend.MessagingServer;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.contacts.SocialRows;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.im.Incoming;
import com.jaltabex.lxy.voip.v2.R;
import com.jaltabex.lxy.voip.v2.VoipV2Service;
import com.jaltabex.lxy.voip.v2.databinding.ActivityCallV2Binding;
import com.jaltabex.lxy.voip.v2.rights.FreeCallDecPanel;
import com.jaltabex.lxy.voip.v2.single.SingleAudioCallActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import im.youni.iccs.client.PacketConnection;
import im.youni.iccs.iprotobuf.domain.MessageProto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One-to-one voice calls between two accounts of the stand-in backend: the caller's screen as the
 * app's call API opens it, and the callee's as the call signal coming in over messaging opens it.
 * The backend keeps the rooms and pushes the signalling that the messaging server delivers (over
 * the messaging server stand-in to the app's connection and the other side's in the first test;
 * handed to the app's packet listener in the others). No media server answers, so a call never
 * reaches the meeting.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class SingleAudioCallTest {
    private static LocalBackend backend;
    private Application app;
    private Incoming incoming;
    private String me;
    private ActivityController<SingleAudioCallActivity> screen;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        if (incoming != null) {
            incoming.stop();
        }
        AppBinding.release();
        MessagingServer.stop();
    }

    @Test
    public void aCallPlacedToAUserWaitsForThemInTheForegroundAndEndsWhenTheyRefuse() throws Exception {
        MessagingServer server = MessagingServer.start();
        signIn("13700137002");
        String ada = backend.register("86", "13700137001", new JSONObject().put("nickname", "Ada"));
        BlockingQueue<MessageProto.Message> toAda = new LinkedBlockingQueue<>();
        PacketConnection adaPhone = PacketConnection.open(server.address(), ada + "@youni",
                m -> toAda.add((MessageProto.Message) m));
        SingleAudioCallActivity call = placeCall(ada, "Ada");
        ActivityCallV2Binding ui = call.getMBinding();
        assertEquals("Ada", ui.nickname.getText().toString());
        assertEquals(app.getString(R.string.waiting_for_accepting), ui.connectionMsg.getText().toString());
        assertEquals(View.GONE, ui.acceptArea.getVisibility());

        Intent foreground = shadowOf(app).getAllStartedServices().stream()
                .filter(i -> VoipV2Service.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
        VoipV2Service service = Robolectric.buildService(VoipV2Service.class, foreground).create().startCommand(0, 1).get();
        Notification calling = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(com.media.nextrtcsdk.R.string.notification_min_voice),
                calling.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        AppRun.until("the callee is rung", () -> !toAda.isEmpty());
        MessageProto.Message ring = toAda.poll();
        assertEquals(59, ring.getType());
        assertEquals(1, ring.getSubType());
        String room = new JSONObject(ring.getExtension()).getJSONObject("voiceCmd").getString("rtcRoomId");
        assertEquals(me, new JSONObject(ring.getExtension()).getJSONObject("voiceCmd").getString("from"));
        AppRun.until("the call's room is the running one", () -> room.equals(IAppManagerKt.getAppManager().getVoip().currentRoomId()));
        // The callee's phone refuses, as its sendMessage would; the server pushes it to the app.
        backend.voip.signal(ada, room, me, 14);
        AppRun.until("the screen closes", call::isFinishing);
        assertEquals(app.getString(R.string.hangup_toast_audio_callee_refuse), toast());
        AppRun.until("the room is terminated", () -> !SignedIn.calls(backend, "/rtc/livekit/terminate").isEmpty());
        assertEquals("passive_refused", SignedIn.calls(backend, "/rtc/livekit/terminate").get(0).body.getString("reasonCode"));
        AppRun.until("the leave reaches the callee", () -> !toAda.isEmpty());
        assertEquals(8, toAda.poll().getSubType());
        adaPhone.close();
    }

    @Test
    public void anIncomingCallRingsAndTheCalleeAnswersThenHangsUp() throws Exception {
        signIn("13700137003");
        String bo = backend.register("86", "13700137004", new JSONObject().put("nickname", "Bo"));
        SocialRows.addContact(me, "Me", "me", "", "", 0);
        AppRun.until("own contact loaded", () -> IAppManagerKt.getAppManager().getContact().getSelfContactItemInfo() != null);
        String room = backend.voip.call(bo, me);
        deliverLast();
        shadowOf(Looper.getMainLooper()).idle();
        Notification ringing = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(VoipNotification.VIDEO_CALL_NOTIFICATION_RINGING);
        assertEquals(app.getString(com.media.nextrtcsdk.R.string.notification_title_ringing_audio),
                ringing.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(shadowOf(ringing.contentIntent).isImmutable());
        SingleAudioCallActivity call = screen();
        ActivityCallV2Binding ui = call.getMBinding();
        assertEquals("Bo", ui.nickname.getText().toString());
        assertEquals(app.getString(R.string.invite_audio_call), ui.connectionMsg.getText().toString());
        assertEquals(View.VISIBLE, ui.acceptArea.getVisibility());
        assertEquals(View.GONE, ui.microphoneStateArea.getVisibility());

        ui.acceptBtn.performClick();
        AppRun.until("the callee takes the room's token", () -> "answered".equals(state(room)));
        ui.hangUpBtn.performClick();
        AppRun.until("the screen closes", call::isFinishing);
        assertEquals(app.getString(R.string.hangup_video_cancel), toast());
        AppRun.until("the room ends", () -> "ended".equals(state(room)));
        AppRun.until("both signals are sent", () -> backend.voip.pushed(bo).size() == 2);
        // The refusal (14) and the leave (8), in either order.
        assertEquals(22, backend.voip.pushed(bo).get(0).getInt("subType") + backend.voip.pushed(bo).get(1).getInt("subType"));
        AppRun.until("the room is terminated", () -> !SignedIn.calls(backend, "/rtc/livekit/terminate").isEmpty());
        assertEquals("active_hang_up", SignedIn.calls(backend, "/rtc/livekit/terminate").get(0).body.getString("reasonCode"));
    }

    @Test
    public void answeringACallWhoseCallerHasGivenUpFailsToJoinAndEndsIt() throws Exception {
        signIn("13700137010");
        String fay = backend.register("86", "13700137011", new JSONObject().put("nickname", "Fay"));
        String room = backend.voip.call(fay, me);
        deliverLast();
        shadowOf(Looper.getMainLooper()).idle();
        SingleAudioCallActivity call = screen();
        backend.voip.signal(fay, room, me, 12);
        call.getMBinding().acceptBtn.performClick();
        AppRun.until("the screen closes", call::isFinishing);
        assertEquals(app.getString(R.string.nrs_manychats_video_call_group_join_meeting_fail), toast());
        assertEquals("ended", state(room));
    }

    @Test
    public void anAnsweredCallThatNeverReachesTheMeetingEndsAtTheCallCheck() throws Exception {
        signIn("13700137012");
        String gus = backend.register("86", "13700137013", new JSONObject().put("nickname", "Gus"));
        String room = backend.voip.call(gus, me);
        deliverLast();
        shadowOf(Looper.getMainLooper()).idle();
        SingleAudioCallActivity call = screen();
        call.getMBinding().acceptBtn.performClick();
        AppRun.until("the callee takes the room's token", () -> "answered".equals(state(room)));
        // LiveKit's media library can't load here, so the meeting never starts: the screen's 60 s
        // call check ends the call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        AppRun.until("the screen closes", call::isFinishing);
        assertEquals(app.getString(R.string.video_call_hangupped), toast());
        AppRun.until("the room is terminated", () -> !SignedIn.calls(backend, "/rtc/livekit/terminate").isEmpty());
        assertEquals("active_call_timeout", SignedIn.calls(backend, "/rtc/livekit/terminate").get(0).body.getString("reasonCode"));
    }

    @Test
    public void duringACallTheSameCallIsNotRungAgainAndAnotherCallerHearsBusy() throws Exception {
        signIn("13700137007");
        String di = backend.register("86", "13700137008", new JSONObject().put("nickname", "Di"));
        String ed = backend.register("86", "13700137009", new JSONObject().put("nickname", "Ed"));
        backend.voip.call(di, me);
        deliverLast();
        shadowOf(Looper.getMainLooper()).idle();
        screen();
        deliverLast();
        backend.voip.call(ed, me);
        deliverLast();
        AppRun.until("the second caller hears busy", () -> !backend.voip.pushed(ed).isEmpty());
        assertEquals(6, backend.voip.pushed(ed).get(0).getInt("subType"));
        assertTrue(backend.voip.pushed(di).isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theFreeCallRulesPanelOfACallNamesTheContactCalled() throws Exception {
        signIn("13700137005");
        String cy = backend.register("86", "13700137006", new JSONObject().put("nickname", "Cy"));
        SocialRows.addContact(cy, "Cy", "cy", "Cousin Cy", "cousincy", 0);
        AppRun.until("contact loaded", () -> IAppManagerKt.getAppManager().getContact().isFriend(cy));
        SingleAudioCallActivity call = placeCall(cy, "Cy");
        call.getMBinding().freeCallTip.performClick();
        FreeCallDecPanel panel = (FreeCallDecPanel) call.getSupportFragmentManager()
                .findFragmentByTag("free_call_dec_panel_tag");
        TextView first = panel.requireView().findViewById(R.id.tip1);
        assertTrue(first.getText().toString(), first.getText().toString().contains("购买Cousin Cy的权益包"));
    }

    /** A call placed through the app's call API to the user, and the screen it opens. */
    private SingleAudioCallActivity placeCall(String uid, String nickname) {
        VoipV2UserExtension callee = new VoipV2UserExtension();
        callee.setUid(uid);
        callee.setNickname(nickname);
        callee.setAvatar("");
        IAppManagerKt.getAppManager().getVoip().getV2().aliceCall(app, uid, "", IVoipManager.VOIP_MEDIA_TYPE.AUDIO,
                IVoipManager.VOIP_BIZ_TYPE.SINGLE, new ArrayList<>(List.of(callee)));
        shadowOf(Looper.getMainLooper()).idle();
        return screen();
    }

    private void signIn(String mobile) throws Exception {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3c1f0a9d7e2b4658");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        me = SignedIn.onServer(backend, mobile, new JSONObject().put("nickname", "Me")).getUid().getRaw();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        incoming = Incoming.start();
    }

    /** The call screen the app started last. */
    private SingleAudioCallActivity screen() {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was started", started);
        assertEquals(SingleAudioCallActivity.class.getName(), started.getComponent().getClassName());
        screen = Robolectric.buildActivity(SingleAudioCallActivity.class, started).setup();
        return screen.get();
    }

    /** Delivers the last signal the backend pushed to this user, as the messaging server would. */
    private void deliverLast() throws Exception {
        List<JSONObject> signals = backend.voip.pushed(me);
        JSONObject signal = signals.get(signals.size() - 1);
        incoming.deliver(Incoming.packet(signal.getString("from"), 59, signal.getInt("subType"),
                signal.getString("extension")));
    }

    private static String state(String room) {
        try {
            return backend.voip.room(room).getString("state");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    private String toast() {
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) view.findViewById(app.getResources().getIdentifier("toast_content", "id",
                app.getPackageName()))).getText().toString();
    }
}

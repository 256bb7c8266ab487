package com.jaltabex.lxy.ai.groupphoto;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.R;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.uikit.listui.list.PageState;
import com.jaltabex.lxy.uikit.listui.widget.StateView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A group-photo invitation, opened as the chat's group-photo card opens it (the group-photo
 * manager's open): the invitee gets the answer page; turning it down tells the server and closes
 * the page, and the invitation opens as turned down after; someone else's invitation ends on the
 * error. A made photo's all-photos link opens the history of the pair's made photos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class GroupPhotoActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static GroupPhotoActivity open(String inviteId) {
        Activity chat = AgentScreens.caller();
        IAppManagerKt.getAppManager().getAi().getGroupPhoto().open(chat, inviteId);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        return Robolectric.buildActivity(GroupPhotoActivity.class, intent).setup().get();
    }

    @Test
    public void inviteeAnswersTheInvitationAndATurnedDownOneStaysSo() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "6d1f8b3e0a5c2947");
        String uid = SignedIn.onServer(backend, "13900000931", new JSONObject().put("nickname", "Ivo")).getUid().getRaw();
        String invite = backend.ai.groupPhotoInvited("u-eli", uid, "https://img.invalid/eli.png", "https://img.invalid/tpl.png");

        GroupPhotoActivity page = open(invite);
        AppRun.until("answer page", () -> page.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GroupPhotoApplyFragment);
        page.findViewById(R.id.btn_reject).performClick();
        AppRun.until("closed", page::isFinishing);
        assertEquals(invite, SignedIn.calls(backend, "/agent/groupPhoto/reject").get(0).param("inviteId"));

        GroupPhotoActivity again = open(invite);
        AppRun.until("turned down", () -> again.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GroupPhotoGenerateFragment);
        AppRun.until("its tip", () -> "拒绝或者超过48小时未接受邀请，合拍邀请被退回".equals(((android.widget.TextView) again.findViewById(R.id.tv_bottom_tip)).getText().toString()));

        String others = backend.ai.groupPhotoInvited("u-eli", "u-fay", "", "https://img.invalid/tpl.png");
        GroupPhotoActivity not = open(others);
        StateView state = not.findViewById(R.id.state_view);
        AppRun.until("refused", () -> state.getState() == PageState.State.ERROR);
        assertTrue(not.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void aMadePhotosAllPhotosLinkListsThePairsMadePhotosLastFirst() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "2e7c9a04b1d65f38");
        String uid = SignedIn.onServer(backend, "13900000932", new JSONObject().put("nickname", "Ola")).getUid().getRaw();
        String first = backend.ai.groupPhotoInvited("u-gus", uid, "https://img.invalid/gus.png", "https://img.invalid/t1.png");
        backend.ai.groupPhotoMade(first, "https://img.invalid/ola.png", "https://img.invalid/r1.png");
        backend.ai.groupPhotoInvited("u-gus", uid, "", "https://img.invalid/t2.png");            // not answered: no photo
        String other = backend.ai.groupPhotoInvited("u-hal", uid, "", "https://img.invalid/t3.png");
        backend.ai.groupPhotoMade(other, "", "https://img.invalid/r3.png");                      // with someone else
        String last = backend.ai.groupPhotoInvited(uid, "u-gus", "https://img.invalid/ola.png", "https://img.invalid/t4.png");
        backend.ai.groupPhotoMade(last, "https://img.invalid/gus2.png", "https://img.invalid/r4.png");

        GroupPhotoActivity page = open(first);
        AppRun.until("made photo", () -> page.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GroupPhotoGenerateFragment
                && page.getSupportFragmentManager().findFragmentById(R.id.container).getView() != null);
        android.view.View all = page.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.tv_all_photo);
        AppRun.until("its link", () -> all.getVisibility() == android.view.View.VISIBLE);
        all.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        GroupPhotoHistoryActivity history = Robolectric.buildActivity(GroupPhotoHistoryActivity.class, intent).setup().get();
        androidx.recyclerview.widget.RecyclerView list = history.findViewById(R.id.recycler);
        AppRun.until("photos listed", () -> list.getAdapter().getItemCount() > 0);
        assertEquals("u-gus", SignedIn.calls(backend, "/agent/groupPhoto/list").get(0).param("fuid"));
        assertEquals(java.util.List.of(
                        new com.jaltabex.lxy.ai.groupphoto.bean.GroupPhotoHistoryBean(last, "https://img.invalid/r4.png", "https://img.invalid/ola.png", "https://img.invalid/gus2.png"),
                        new com.jaltabex.lxy.ai.groupphoto.bean.GroupPhotoHistoryBean(first, "https://img.invalid/r1.png", "https://img.invalid/gus.png", "https://img.invalid/ola.png")),
                ((GroupPhotoHistoryAdapter) list.getAdapter()).getCurrentList());
    }
}

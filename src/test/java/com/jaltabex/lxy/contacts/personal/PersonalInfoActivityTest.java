package com.jaltabex.lxy.contacts.personal;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.router.IntentData;
import com.jaltabex.lxy.router.api.generate.app.PageLink;
import com.jaltabex.materialdialog.MaterialDialog;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import unnamed.ContactProviderUris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One's own profile page, opened through the router's profile page id: it shows the signed-in
 * user's own contact row; its gender row opens the gender page with the current gender, which asks
 * the server whether a change is still allowed (/webuic/user/sex/update/check) and lets the user
 * change after confirming; the profile page then sends the new gender (/user/update.json), signed
 * in, and shows the success. The server keeps the change, so its check refuses a second one and
 * the gender page offers the VIP card instead.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class PersonalInfoActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsOwnRowAndAGenderChangeGoesThroughTheGenderPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9c04e1b7a53f2d68");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        String me = SignedIn.onServer(backend, "13600136011", new JSONObject().put("nickname", "Mia")
                .put("sex", 0)).getUid().getRaw();
        ContentValues self = new ContentValues();
        self.put("uid", me);
        self.put("nick_name", "Mia");
        self.put("gender", 0);
        self.put("signature", "hello there");
        app.getContentResolver().insert(ContactProviderUris.CONTENT_URI, self);
        AppRun.until("own row loaded", () -> IAppManagerKt.getAppManager().getContact().getSelfContactItemInfo() != null);

        // Opened from the page the user is on (the "mine" tab in the app).
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        IntentData open = new IntentData();
        open.setActivity(mine);
        open.setPageId(PageLink.PAGE_ID.PROFILE.getValue());
        open.setModel(new PageLink.ProfileParam());
        IAppManagerKt.getAppManager().getRouter().open(open);
        Intent toProfile = shadowOf(mine).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), toProfile.getComponent().getClassName());

        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class, toProfile).setup().get();
        AppRun.until("own row shown", () -> text(profile, R.id.nickname_textview).length() > 0);
        assertEquals("Mia", text(profile, R.id.nickname_textview));
        assertEquals(profile.getString(R.string.complete_gender_male), text(profile, R.id.gender_textview));
        assertEquals("hello there", text(profile, R.id.signature_textview));

        profile.findViewById(R.id.gender_area).performClick();
        Intent toGender = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(SelectGenderActivity.class.getName(), toGender.getComponent().getClassName());
        assertEquals(0, toGender.getIntExtra(SelectGenderActivity.EXTRA_GENDER, -1));

        SelectGenderActivity gender = Robolectric.buildActivity(SelectGenderActivity.class, toGender).setup().get();
        AppRun.until("change allowed asked", () -> !SignedIn.calls(backend, "/webuic/user/sex/update/check").isEmpty());
        gender.findViewById(R.id.female).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getActionButton(MaterialDialog.DialogAction.POSITIVE).performClick();
        assertTrue(gender.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gender).getResultCode());
        Intent chosen = shadowOf(gender).getResultIntent();
        assertEquals(1, chosen.getIntExtra(SelectGenderActivity.EXTRA_GENDER, -1));

        shadowOf(profile).receiveResult(toGender, Activity.RESULT_OK, chosen);
        AppRun.until("change sent", () -> !SignedIn.calls(backend, "/user/update.json").isEmpty());
        LocalBackend.Call update = SignedIn.calls(backend, "/user/update.json").get(0);
        assertEquals(me, update.user);
        assertEquals(1, update.body.getInt("sex"));
        AppRun.until("success shown", () -> ShadowToast.getLatestToast() != null);
        assertEquals(profile.getString(R.string.settings_gender_success), ((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(com.jaltabex.lxy.uikit.R.id.toast_content)).getText().toString());

        // Changed once: the server's check refuses a second change, the page offers the VIP card.
        SelectGenderActivity again = Robolectric.buildActivity(SelectGenderActivity.class,
                SelectGenderActivity.Companion.getIntent(profile, 1)).setup().get();
        AppRun.until("limit shown", () -> {
            again.findViewById(R.id.male).performClick();
            MaterialDialog shown = (MaterialDialog) ShadowDialog.getLatestDialog();
            return "开通会员".contentEquals(shown.getActionButton(MaterialDialog.DialogAction.POSITIVE).getText());
        });
        assertEquals(2, SignedIn.calls(backend, "/webuic/user/sex/update/check").size());
    }

    /**
     * Opened through the edit-profile link to edit the nickname (type 0): the nickname editor
     * starts with the current nickname, as from the nickname row, and a recreated page (rotation)
     * does not start it again.
     */
    @Test
    public void theEditProfileLinkOpensTheNicknameEditorOnceWithTheNickname() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "e2a7c05b918d43f6");
        String me = SignedIn.onServer(backend, "13600136013", new JSONObject().put("nickname", "Noa")).getUid().getRaw();
        ContentValues self = new ContentValues();
        self.put("uid", me);
        self.put("nick_name", "Noa");
        app.getContentResolver().insert(ContactProviderUris.CONTENT_URI, self);
        AppRun.until("own row loaded", () -> IAppManagerKt.getAppManager().getContact().getSelfContactItemInfo() != null);

        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        IntentData open = new IntentData();
        open.setActivity(mine);
        open.setPageId(PageLink.PAGE_ID.EDIT_PROFILE.getValue());
        PageLink.EditProfileParam nickname = new PageLink.EditProfileParam();
        nickname.setType(0);
        open.setModel(nickname);
        IAppManagerKt.getAppManager().getRouter().open(open);
        ActivityController<PersonalInfoActivity> profile = Robolectric.buildActivity(PersonalInfoActivity.class,
                shadowOf(mine).getNextStartedActivityForResult().intent).setup();
        Intent toEditor = shadowOf(profile.get()).getNextStartedActivityForResult().intent;
        assertEquals(ModifyPersonalInfoActivity.class.getName(), toEditor.getComponent().getClassName());
        assertEquals(0, toEditor.getIntExtra("mode", -1));
        assertEquals("Noa", toEditor.getStringExtra("info"));

        profile.recreate();
        assertNull(shadowOf(profile.get()).getNextStartedActivityForResult());
    }

    /**
     * The region page as the profile's region row opens it, over the app's region list: a country,
     * a province and a city picked in turn go to the server, and the page closes with them.
     */
    @Test
    public void theRegionPickedLevelByLevelIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "4b17e0c9d2a85f36");
        SignedIn.onServer(backend, "13600136012", new JSONObject().put("nickname", "Rui"));
        AddressInfoActivity region = Robolectric.buildActivity(AddressInfoActivity.class,
                new Intent(app, AddressInfoActivity.class)).setup().get();
        for (String name : new String[] {"中国", "北京", "西城区"}) {
            pick(listIn(region.getWindow().getDecorView()), name);
        }
        AppRun.until("region sent", () -> !SignedIn.calls(backend, "/user/update.json").isEmpty());
        JSONObject sent = SignedIn.calls(backend, "/user/update.json").get(0).body;
        assertEquals("CN/11/2", sent.getString("country") + "/" + sent.getString("province") + "/" + sent.getString("city"));
        AppRun.until("page closed", region::isFinishing);
        assertEquals("11", shadowOf(region).getResultIntent().getStringExtra("province"));
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the row of the list's adapter that names the region. */
    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.contentEquals(((TextView) row.findViewById(R.id.address)).getText())) {
                row.findViewById(R.id.layout).performClick();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }
}

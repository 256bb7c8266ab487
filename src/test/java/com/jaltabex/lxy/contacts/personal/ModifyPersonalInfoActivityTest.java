package com.jaltabex.lxy.contacts.personal;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.widget.TextView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.ComposeNodes;
import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;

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
import org.robolectric.shadows.ShadowNetworkCapabilities;

import unnamed.ContactProviderUris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The signature editor as the own profile page opens it: it starts with the signature shown,
 * takes no text past its limit (60 units, a Chinese character counting two), saves the new text on
 * the server and hands it back to the profile page, which shows it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class ModifyPersonalInfoActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void theEditedSignatureGoesBackToTheProfileAndToTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "2b90c7e4f1a5d368");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        String me = SignedIn.onServer(backend, "13600136260", new JSONObject().put("nickname", "Ivy")).getUid().getRaw();
        ContentValues self = new ContentValues();
        self.put("uid", me);
        self.put("nick_name", "Ivy");
        self.put("signature", "hello there");
        app.getContentResolver().insert(ContactProviderUris.CONTENT_URI, self);
        AppRun.until("own row loaded", () -> IAppManagerKt.getAppManager().getContact().getSelfContactItemInfo() != null);

        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        AppRun.until("own row shown", () -> ((TextView) profile.findViewById(R.id.signature_textview)).length() > 0);
        profile.findViewById(R.id.signature_area).performClick();
        Intent toEditor = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(ModifyPersonalInfoActivity.class.getName(), toEditor.getComponent().getClassName());
        ModifyPersonalInfoActivity editor = Robolectric.buildActivity(ModifyPersonalInfoActivity.class, toEditor).setup().get();
        assertTrue(ComposeNodes.texts(editor).contains("hello there"));

        ComposeNodes.type(editor, 0, "很".repeat(31));
        assertFalse(ComposeNodes.texts(editor).contains("很".repeat(31)));
        ComposeNodes.type(editor, 0, "Gone fishing");
        ComposeNodes.click(editor, editor.getString(R.string.save));
        AppRun.until("saved", editor::isFinishing);
        assertEquals("Gone fishing", SignedIn.calls(backend, "/user/update.json").get(0).body.getString("signature"));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent edited = shadowOf(editor).getResultIntent();
        assertEquals("Gone fishing", edited.getStringExtra("info"));

        shadowOf(profile).receiveResult(toEditor, Activity.RESULT_OK, edited);
        AppRun.until("shown", () -> "Gone fishing".contentEquals(((TextView) profile.findViewById(R.id.signature_textview)).getText()));
    }
}

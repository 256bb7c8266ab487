package com.jaltabex.lxy.contacts.onekey.reverse;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;

import com.google.gson.Gson;
import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.ComposeNodes;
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

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import unnamed.ContactProviderUris;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reverse recommendations as a new user's first start opens them (InitDataActivity: the
 * server's people whose phone book holds the user's number, then the page): "add all" sends each
 * of them a friend request and the page goes on to the main tab.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class ReverseRecommendActivityTest {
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
    public void listsWhoHasTheUsersNumberAndAddsThemAll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9d3b6f20e1c4a758");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        String amy = backend.register("86", "13600136301", new JSONObject().put("nickname", "Amy"));
        backend.contacts.addPhoneBook(amy, "86", "13600136300");
        String me = SignedIn.onServer(backend, "13600136300", new JSONObject().put("nickname", "Me")).getUid().getRaw();
        ContentValues self = new ContentValues();
        self.put("uid", me);
        self.put("nick_name", "Me");
        self.put("identify_code", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest("8613600136300".getBytes(StandardCharsets.UTF_8)))));
        app.getContentResolver().insert(ContactProviderUris.CONTENT_URI, self);
        AppRun.until("own row loaded", () -> IAppManagerKt.getAppManager().getContact().getSelfContactItemInfo() != null);

        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) ->
                ReverseRecommendActivity.Companion.fetchReverseList(1, found -> {
                    ReverseRecommendActivity.Companion.launch(start, new Gson().toJson(found.getContacts()), false);
                    return Unit.INSTANCE;
                }, done));
        Intent open = shadowOf(start).getNextStartedActivity();
        assertEquals(ReverseRecommendActivity.class.getName(), open.getComponent().getClassName());
        ReverseRecommendActivity page = Robolectric.buildActivity(ReverseRecommendActivity.class, open).setup().get();
        AppRun.until("shown", () -> ComposeNodes.texts(page).contains("一键添加"));
        ComposeNodes.click(page, "一键添加");
        AppRun.until("added", page::isFinishing);
        assertEquals(List.of(me + "_" + amy), backend.contacts.requestsTo(amy));
        assertEquals("com.jaltabex.main.maintab.MainTabsActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}

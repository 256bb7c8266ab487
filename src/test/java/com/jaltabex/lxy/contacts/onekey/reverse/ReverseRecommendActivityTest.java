package com.jaltabex.lxy.contacts.onekey.reverse;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.ComposeNodes;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.contacts.onekey.ui.RecommendItemData;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.imkit.ImkitTests;
import com.jaltabex.lxy.user.MyUserInfo;

import org.json.JSONArray;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import unnamed.ContactProviderUris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reverse recommendations as a new user's first start opens them (InitDataActivity: the
 * server's people whose phone book holds the user's number, then the page; the new-profile sign-up
 * group gets the second page, which lists them): "add all" sends each a friend request.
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

    /**
     * The friend's account holds the user's number in its phone book; the user (with the
     * new-profile sign-up group or not) starts as a new user: the server's list goes to the page.
     */
    private static String friendUid;

    private static Intent firstStart(String mobile, String friend, String friendMobile, boolean newProfile) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9d3b6f20e1c4a758");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        friendUid = backend.register("86", friendMobile, new JSONObject().put("nickname", friend));
        backend.contacts.addPhoneBook(friendUid, "86", mobile);
        MyUserInfo me = SignedIn.onServer(backend, mobile, new JSONObject().put("nickname", "Me"));
        me.setSignUpGroup(newProfile ? "B" : "");
        ContentValues self = new ContentValues();
        self.put("uid", me.getUid().getRaw());
        self.put("nick_name", "Me");
        self.put("identify_code", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(("86" + mobile).getBytes(StandardCharsets.UTF_8)))));
        app.getContentResolver().insert(ContactProviderUris.CONTENT_URI, self);
        AppRun.until("own row loaded", () -> IAppManagerKt.getAppManager().getContact().getSelfContactItemInfo() != null);

        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) ->
                ReverseRecommendActivity.Companion.fetchReverseList(1, found -> {
                    ReverseRecommendActivity.Companion.launch(start, new Gson().toJson(found.getContacts()), false);
                    return Unit.INSTANCE;
                }, done));
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void addsAllWhoHaveTheUsersNumber() throws Exception {
        Intent open = firstStart("13600136300", "Amy", "13600136301", false);
        assertEquals(ReverseRecommendActivity.class.getName(), open.getComponent().getClassName());
        ReverseRecommendActivity page = Robolectric.buildActivity(ReverseRecommendActivity.class, open).setup().get();
        AppRun.until("shown", () -> ComposeNodes.texts(page).contains("一键添加"));
        ComposeNodes.click(page, "一键添加");
        AppRun.until("added", page::isFinishing);
        assertEquals(List.of(IAppManagerKt.getAppManager().getUser().getUid() + "_" + friendUid),
                backend.contacts.requestsTo(friendUid));
        assertEquals("com.jaltabex.main.maintab.MainTabsActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Turning down a row that the server refuses (an account it does not know) shows the server's
     * message on the page, and again when it is refused a second time with the same message; the
     * row stays. (The test calls the view model's onClickDismiss, as the row's close icon does.)
     */
    @Test
    public void aRefusedDismissShowsTheMessageEachTime() throws Exception {
        ImkitTests.online("3f81c6d07a2b95e4");
        SignedIn.onServer(backend, "13600136320", new JSONObject().put("nickname", "Me")).setSignUpGroup("");
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        ReverseRecommendActivity.Companion.launch(start, new JSONArray()
                .put(new JSONObject().put("uid", "990001").put("nickname", "Gus")).toString(), false);
        ReverseRecommendActivity page = Robolectric.buildActivity(ReverseRecommendActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        ReverseRecommendVM rows = new ViewModelProvider(page).get(ReverseRecommendVM.class);
        RecommendItemData gus = rows.friendsFlow().getValue().get(0);

        int before = toasts().size();
        rows.onClickDismiss(gus);
        AppRun.until("refusal shown", () -> toasts().size() > before);
        String message = toasts().get(before);
        assertFalse(message.isEmpty());
        rows.onClickDismiss(gus);
        AppRun.until("shown again", () -> Collections.frequency(toasts(), message) == 2);
        assertEquals(List.of(gus), rows.friendsFlow().getValue());
    }

    private static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView text = toast.getView() == null ? null
                    : toast.getView().findViewById(com.jaltabex.lxy.uikit.R.id.toast_content);
            texts.add(text == null ? "" : text.getText().toString());
        }
        return texts;
    }

    @Test
    public void theNewProfileGroupGetsTheSecondPageWithTheServersPeople() throws Exception {
        Intent open = firstStart("13600136310", "Bea", "13600136311", true);
        assertEquals(ReverseRecommend2Activity.class.getName(), open.getComponent().getClassName());
        ReverseRecommend2Activity page = Robolectric.buildActivity(ReverseRecommend2Activity.class, open).setup().get();
        AppRun.until("listed", () -> ComposeNodes.texts(page).containsAll(List.of("Bea", "Ta存有你的手机号码")));
        AppRun.until("typed out", () -> ComposeNodes.texts(page).contains("一键添加"));
        ComposeNodes.click(page, "一键添加");
        AppRun.until("added", page::isFinishing);
        assertEquals(List.of(IAppManagerKt.getAppManager().getUser().getUid() + "_" + friendUid),
                backend.contacts.requestsTo(friendUid));
    }
}

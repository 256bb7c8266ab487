package com.jaltabex.lxy.contacts.onekey.contact;

import android.app.Activity;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.contacts.bean.RecommendUserItem;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.imkit.ImkitTests;
import com.jaltabex.main.maintab.dialog.ContactsRecommendDialogAlert;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The friend recommendations that the main tab pops up (ContactsRecommendDialogAlert): its add
 * button sends a request to each picked user, with a greeting drawn from the synced config.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class ContactsRecommendDialogTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /** A greeting config that holds no recommendation texts sends the request with no greeting. */
    @Test
    public void addingWithAnEmptyGreetingListSendsTheRequest() throws Exception {
        ImkitTests.online("5b7e20c4d91a3f86");
        String ada = backend.register("86", "13600136451", new JSONObject().put("nickname", "Ada"));
        String me = SignedIn.onServer(backend, "13600136452", new JSONObject().put("nickname", "Me")).getUid().getRaw();
        backend.syncConfigs(me, new JSONObject().put("greetConfig", new JSONObject().put("recommendMap", new JSONArray())));
        IAppManagerKt.getAppManager().getSync().syncOnMainProcess(true);
        AppRun.until("configs synced", () ->
                IAppManagerKt.getAppManager().getSync().getConfig().getGreetConfig().getRecommendMap() != null);

        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendUserItem item = new RecommendUserItem();
        item.setUid(ada);
        item.setNickname("Ada");
        item.setSourceType(3);
        new ContactsRecommendDialogAlert().show(tab, null, new ArrayList<>(List.of(item)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_one_key_add).performClick();
        AppRun.until("request sent", () -> !backend.contacts.requestsTo(ada).isEmpty());
        assertEquals(List.of(me + "_" + ada), backend.contacts.requestsTo(ada));
    }
}

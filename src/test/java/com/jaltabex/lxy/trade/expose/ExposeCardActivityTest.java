package com.jaltabex.lxy.trade.expose;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.lifecycle.ViewModelProvider;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.trade.expose.bean.ExposeData;
import com.jaltabex.lxy.user.MyUserInfo;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The boost (expose) card page as people nearby opens it: it shows the cards the server holds for
 * the user, and using one starts the exposure on the server; without a card the server refuses and
 * the page keeps what it showed.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class ExposeCardActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static void texts(SemanticsNode node, List<String> out) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString text : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                out.add(text.getText());
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            texts(child, out);
        }
    }

    private static List<String> shown(Activity page) {
        ViewGroup compose = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        View root = compose.getChildAt(0);
        List<String> out = new ArrayList<>();
        texts(((RootForTest) root).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        return out;
    }

    @Test
    public void showsTheServersCardsAndUsesOne() throws Exception {
        com.jaltabex.lxy.ai.AiScreens.uiDispatcherRuns();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5d0c7e91a2b34f68");
        MyUserInfo me = SignedIn.onServer(backend, "13700137051", new JSONObject().put("nickname", "Lin"));
        backend.wallet.grantExposeCards(me.getUid().getRaw(), 0, 1, 30);

        Intent open = ExposeCardActivity.Companion.getLaunchExposeIntent(app, ExposeCardType.PeopleNearby, new ExposeData(), 2);
        ActivityController<ExposeCardActivity> controller = Robolectric.buildActivity(ExposeCardActivity.class, open).setup();
        ExposeCardActivity page = controller.get();
        ExposeCardVM vm = new ViewModelProvider(page).get(ExposeCardVM.class);
        AppRun.until("cards shown", () -> shown(page).contains("1张置顶卡"));

        long before = System.currentTimeMillis();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> ExposeCardScreenKt.onExpose(vm, ExposeCardType.PeopleNearby, c));
        AppRun.until("exposure shown", () -> shown(page).contains("0张置顶卡"));
        ExposeData running = vm.getStateExposeData().getValue();
        assertTrue(running.isInExpose());
        assertTrue(running.getEndTime() >= before + 30 * 60_000L);

        // No card left: the server refuses (1101) and the page keeps the running exposure.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> vm.doExpose(ExposeCardType.PeopleNearby, c));
        assertEquals(running.getEndTime(), vm.getStateExposeData().getValue().getEndTime());
        assertEquals(2, SignedIn.calls(backend, "/kxmbr/expose").size());

        page.finish();
        ExposeData result = (ExposeData) shadowOf(page).getResultIntent().getSerializableExtra(ExposeCardActivity.EXTRA_KEY_EXPOSE_DATA);
        assertEquals(0, result.getExposeCards());
        assertTrue(result.isInExpose());
    }

    @Test
    public void aRefusedExposureShowsTheServersMessageAndKeepsThePage() throws Exception {
        com.jaltabex.lxy.ai.AiScreens.uiDispatcherRuns();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5d0c7e91a2b34f68");
        SignedIn.onServer(backend, "13700137052", new JSONObject().put("nickname", "Mei"));

        Intent open = ExposeCardActivity.Companion.getLaunchExposeIntent(app, ExposeCardType.PeopleNearby, new ExposeData(), 2);
        ExposeCardActivity page = Robolectric.buildActivity(ExposeCardActivity.class, open).setup().get();
        ExposeCardVM vm = new ViewModelProvider(page).get(ExposeCardVM.class);
        AppRun.until("cards asked", () -> SignedIn.calls(backend, "/kxmbr/queryExposeCards").size() >= 1);
        AppRun.until("cards shown", () -> shown(page).contains("0张置顶卡"));

        // No card: the server refuses (1101) and the page says so, showing what it showed before.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> ExposeCardScreenKt.onExpose(vm, ExposeCardType.PeopleNearby, c));
        AppRun.until("refusal shown", () -> "no expose card left".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, vm.getStateExposeData().getValue().getExposeCards());
        assertFalse(vm.getStateExposeData().getValue().isInExpose());
        assertTrue(shown(page).contains("0张置顶卡"));
    }
}

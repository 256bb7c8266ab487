package com.jaltabex.main.maintab.mine;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The avatar preview, as the own profile opens it: its menu offers change, save and the pendant
 * mall (the stroll scene leaves the mall out), the mall entry opens the dress-up page; without an
 * avatar the page closes.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AvatarPreviewActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void theMenuFollowsTheSceneAndTheMallOpensDressUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aa01b2c3d4e5f607");
        SignedIn.as("20041", "Ava");
        String url = "http://" + LocalBackend.start().address() + "/media/ava.png";

        AvatarPreviewActivity page = open(url, null);
        RootForTest root = root(page.getWindow().getDecorView());
        assertEquals(List.of("更换头像", "保存头像", "头像挂件商城"), texts(root.getSemanticsOwner().getUnmergedRootSemanticsNode(), new ArrayList<>()));
        click(root.getSemanticsOwner().getUnmergedRootSemanticsNode(), "头像挂件商城");
        Intent mall = shadowOf(app).getNextStartedActivity();
        assertEquals("com.jaltabex.lxy.contacts.personal.dressup.DressUpActivity", mall.getComponent().getClassName());

        RootForTest stroll = root(open(url, "stroll").getWindow().getDecorView());
        assertEquals(List.of("更换头像", "保存头像"), texts(stroll.getSemanticsOwner().getUnmergedRootSemanticsNode(), new ArrayList<>()));
        assertTrue(open(null, null).isFinishing());
    }

    private static AvatarPreviewActivity open(String url, String source) {
        Intent intent = IAppManagerKt.getAppManager().getIntentHandler().avatarPreviewActivityIntent(url, source);
        AvatarPreviewActivity page = Robolectric.buildActivity(AvatarPreviewActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return page;
    }

    /** The menu titles, in order (texts of four characters and more below the app bar). */
    private static List<String> texts(SemanticsNode node, List<String> out) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString text : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                if (text.getText().startsWith("更换") || text.getText().startsWith("保存") || text.getText().startsWith("头像挂件")) {
                    out.add(text.getText());
                }
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            texts(child, out);
        }
        return out;
    }

    private static boolean click(SemanticsNode node, String text) {
        for (SemanticsNode child : node.getChildren()) {
            if (click(child, text)) {
                return true;
            }
        }
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())
                && texts(node, new ArrayList<>()).contains(text)) {
            AccessibilityAction<Function0<Boolean>> click = node.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
            click.getAction().invoke();
            return true;
        }
        return false;
    }

    private static RootForTest root(View view) {
        if (view instanceof RootForTest) {
            return (RootForTest) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RootForTest found = root(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

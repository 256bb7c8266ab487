package com.jaltabex.lxy.contacts.onekey.familiar;

import android.widget.TextView;
import android.widget.Toast;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.imkit.ImkitTests;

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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "people you may know" page as a push opens it: it asks the server for its list at once.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class FamiliarRecommendActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /** The list is not served here, so the load fails, and the failure's message shows on the page. */
    @Test
    public void aFailedLoadShowsItsMessage() throws Exception {
        ImkitTests.online("6e2a90c4d17b35f8");
        SignedIn.onServer(backend, "13600136333", new JSONObject().put("nickname", "Me"));
        Robolectric.buildActivity(FamiliarRecommendActivity.class).setup();
        AppRun.until("failure shown", () -> !toasts().isEmpty());
        assertFalse(toasts().get(0).isEmpty());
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
}

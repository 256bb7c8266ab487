package com.zaltedex.lxwallet.base;

import android.app.Application;
import android.provider.Settings;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.WalletHelper;

import static org.junit.Assert.assertEquals;

/**
 * The outer pay of the LX wallet (LXWalletApi.startPay), after the wallet's init that the app runs
 * once privacy is agreed, against the stand-in backend, which serves no pay operation.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class LXWPayServiceTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /** A failed first pay request reports -2 to the pay callback (it was never called). */
    @Test
    public void failedPayRequestReportsFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "6e2f0a3b91c4d857");
        SignedIn.onServer(backend, "13700137061", new JSONObject().put("nickname", "Wen"));
        WalletHelper.initWallet(app);

        List<Integer> codes = new ArrayList<>();
        LXWalletApi.startPay("{\"appId\":\"a\",\"mchId\":\"m\",\"prepayId\":\"p\"}",
                (code, msg, extra) -> codes.add(code));
        AppRun.until("pay callback called", () -> !codes.isEmpty());
        assertEquals(List.of(-2), codes);
    }
}

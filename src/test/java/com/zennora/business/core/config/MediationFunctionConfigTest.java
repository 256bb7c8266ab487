package com.zennora.business.core.config;

import android.util.Base64;

import com.google.protobuf.CodedOutputStream;
import com.jaltabex.lxy.core.AppBinding;
import com.zennora.business.potocol.sdk.base.ad.filiters.AdsFrequencyCapManager;
import com.zennora.business.potocol.sdk.base.ad.filiters.FrequencyCapInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The mediation config as the ad core takes it: ConfigurationManager registers its parsers and
 * hands each entry of a server config bundle to the parser of its feature.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationFunctionConfigTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /** The server's answer: a config bundle (Base64 of its protobuf) with one entry. */
    private static JSONObject serverAnswer(String featureId, String config) throws Exception {
        ByteArrayOutputStream entry = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(entry);
        out.writeString(1, featureId);
        out.writeString(2, config);
        out.flush();
        ByteArrayOutputStream bundle = new ByteArrayOutputStream();
        out = CodedOutputStream.newInstance(bundle);
        out.writeByteArray(1, entry.toByteArray());
        out.flush();
        return new JSONObject().put("data", Base64.encodeToString(bundle.toByteArray(), Base64.NO_WRAP))
                .put("version", "1");
    }

    // Fault: a frequency-cap scene that is not an object ended the parse, so the scenes after it were lost.
    @Test
    public void sceneAfterANonObjectSceneIsRegistered() throws Exception {
        ConfigurationManager manager = ConfigurationManager.getInstance(RuntimeEnvironment.getApplication());
        manager.loadAllConfigs();

        manager.updateCallback.onResult(ConfigCallback.CODE_1, null, serverAnswer("mediation_sdk",
                "{\"frequency_cap\":\"{\\\"a\\\":1,\\\"b\\\":{\\\"showIntervalCount\\\":3}}\"}"));

        FrequencyCapInfo b = AdsFrequencyCapManager.getInstance().getFrequencyCapInfo("b");
        assertNotNull(b);
        assertEquals(3, b.showIntervalCount);
    }
}

package com.zennora.business.component.gdt;

import com.zennora.business.core.sdk.SdkParamsAdapter;
import com.zennora.business.potocol.api.core.SdkInitListener;
import com.zennora.business.potocol.api.shell.privacy.IPrivacyConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static java.util.Arrays.asList;

/**
 * Start of the GDT ad SDK: the user's privacy choices are handed to the SDK before it starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GdtInitHelperTest {

    @Test
    public void thePersonalAdChoiceIsAppliedBeforeTheSdkStarts() {
        final List<String> steps = new ArrayList<>();
        IPrivacyConfig privacy = (IPrivacyConfig) Proxy.newProxyInstance(IPrivacyConfig.class.getClassLoader(),
                new Class<?>[]{IPrivacyConfig.class}, (proxy, method, args) -> {
                    if (method.getName().equals("isPersonalAdOpen")) {
                        steps.add("personal ad choice read");
                        return false;
                    }
                    return null;
                });
        SdkParamsAdapter params = new SdkParamsAdapter.SdkParamsBuilder()
                .setAppId("1200000001")
                .putExt(IPrivacyConfig.class.getName(), privacy)
                .build();

        new GdtInitHelper().init(RuntimeEnvironment.getApplication(), params, new SdkInitListener() {
            @Override
            public void onSuccess() {
                steps.add("started");
            }

            @Override
            public void onFailed(int code, String msg) {
                // The stand-in SDK answers its start at once, with a failure.
                steps.add("started");
            }
        });

        assertEquals(asList("personal ad choice read", "started"), steps.subList(0, 2));
    }
}

package com.zennora.business.shell.sdk.ai;

import android.content.Intent;
import android.net.Uri;

import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.adkit.AdsSignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.zennora.business.potocol.api.shell.reporter.IDataReporter;
import com.zennora.business.potocol.sdk.base.utils.ReportUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The AI-agent link page: it reads the agent's parameters from the link, hands them to the Baidu
 * agent launcher and closes; each step is reported under one operation id. A link that lacks a
 * parameter ends in a failed init ("params lost").
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AiAgentActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void linkLaunchesTheAgentAndAMissingParameterFails() {
        AdsSignedIn.as("710025", "Ed", "58b3d0e9a17c4f26");
        List<String> events = new ArrayList<>();
        List<Object> ids = new ArrayList<>();
        ReportUtils.mIDataReporter = new IDataReporter() {
            public void onEvent(String eventId) { }
            public void onEvent(String eventId, JSONObject params) { }
            public void onEvent(String eventId, Map<String, Object> params) {
                if (!eventId.startsWith("da_ai_agent")) {
                    return;
                }
                events.add(eventId + (params.containsKey("msg") ? " " + params.get("msg") : ""));
                ids.add(params.get("aiOperateId"));
            }
        };
        String link = "valnora://ai/agent?agentSid=s1&agentTaid=t1&agentTagId=g1&agentAid=a1&agentQuery=hello&agentSk=sk&agentAk=ak";

        AiAgentActivity page = Robolectric.buildActivity(AiAgentActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        assertTrue(page.isFinishing());
        assertEquals(List.of("da_ai_agent_launcher", "da_ai_agent_init"), events);
        assertEquals(ids.get(0), ids.get(1));

        events.clear();
        Robolectric.buildActivity(AiAgentActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link.replace("&agentAk=ak", "")))).setup();
        assertEquals(List.of("da_ai_agent_launcher", "da_ai_agent_init", "da_ai_agent_init_result params lost"), events);
    }
}

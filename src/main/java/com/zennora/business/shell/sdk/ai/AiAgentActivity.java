/*
 * Entry activity that turns the query parameters of its launching Uri into an AiAgent and hands it
 * to AiAgentManager.LaunchAiAgent, then closes itself at once.
 */
package com.zennora.business.shell.sdk.ai;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class AiAgentActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            // The launching link carries the agent parameters as query parameters
            Uri data = intent.getData();
            // from is left null, since no query parameter feeds it; getQueryParameter also yields
            // null for any key absent from the link.
            AiAgent aiAgent = new AiAgent();
            aiAgent.agentSid = data.getQueryParameter("agentSid");
            aiAgent.agentTaid = data.getQueryParameter("agentTaid");
            aiAgent.agentTagId = data.getQueryParameter("agentTagId");
            aiAgent.agentAid = data.getQueryParameter("agentAid");
            aiAgent.agentQuery = data.getQueryParameter("agentQuery");
            aiAgent.agentSk = data.getQueryParameter("agentSk");
            aiAgent.agentAk = data.getQueryParameter("agentAk");
            AiAgentManager.LaunchAiAgent(aiAgent);
        }
        // Runs whether or not a Uri was present, so the activity never stays on screen. Without
        // data, nothing is launched or reported.
        finish();
    }
}

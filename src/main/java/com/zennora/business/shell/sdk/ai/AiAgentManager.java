/*
 * Starts an AI agent session and reports each stage of it. LaunchAiAgent makes a random UUID as
 * the operation id that ties together every event of one launch, and reports the launch. It then
 * hands off to launcherBaiAiAgent, which reports init and calls BdAdManager.launcherAdAgent with
 * the agent's fields and the application context in TCoreApp.sContext. The listener registered
 * there turns each callback into a reportAgent event tagged with BAIDU_AI.
 */
package com.zennora.business.shell.sdk.ai;

import com.zennora.business.component.bd.BdAdManager;
import com.zennora.business.core.TCoreApp;
import com.zennora.business.potocol.sdk.ai.AiAgentListener;

import java.util.UUID;

public class AiAgentManager {

    /**
     * Sent as aiType with every listener event.
     */
    public static final String BAIDU_AI = "baidu";

    public static void LaunchAiAgent(AiAgent aiAgent) {
        String aiOperateId = UUID.randomUUID().toString();
        String from = "";
        if (aiAgent != null) {
            from = aiAgent.from;
        }
        // The launch event is sent before the null check. A null agent therefore yields a launch
        // event followed by an error event, both with from as an empty string.
        AIAgentReport.report("da_ai_agent_launcher", from, aiOperateId, "");
        if (aiAgent == null) {
            AIAgentReport.report("da_ai_agent_launcher_error", from, aiOperateId, "empty_data");
            return;
        }
        launcherBaiAiAgent(aiAgent, aiOperateId);
    }

    /**
     * Callable directly, in which case the caller supplies aiOperateId. A null agent returns
     * silently with no event.
     */
    public static void launcherBaiAiAgent(AiAgent aiAgent, String aiOperateId) {
        if (aiAgent == null) {
            return;
        }
        String from = aiAgent.from;
        AIAgentReport.report("da_ai_agent_init", from, aiOperateId, "");
        BdAdManager.get().launcherAdAgent(TCoreApp.sContext,
                aiAgent.agentSid,
                aiAgent.agentTaid,
                aiAgent.agentTagId,
                aiAgent.agentAid,
                aiAgent.agentQuery,
                aiAgent.agentSk,
                aiAgent.agentAk,
                new AiAgentListener() {
                    @Override
                    public void onAdClick() {
                        AIAgentReport.reportAgent("da_ai_agent_ad_click", from, aiOperateId, BAIDU_AI, 0, "");
                    }

                    @Override
                    public void onAdExposed() {
                        AIAgentReport.reportAgent("da_ai_agent_ad_exposed", from, aiOperateId, BAIDU_AI, 0, "");
                    }

                    @Override
                    public void onAgentPageClose() {
                        AIAgentReport.reportAgent("da_ai_agent_page_close", from, aiOperateId, BAIDU_AI, 0, "");
                    }

                    @Override
                    public void onAgentPageOpen() {
                        AIAgentReport.reportAgent("da_ai_agent_page_open", from, aiOperateId, BAIDU_AI, 0, "");
                    }

                    // Success and failure share the event name da_ai_agent_init_result. Failure is
                    // told apart by result 0 with the failure message in msg, against result 1 on
                    // success.
                    @Override
                    public void onFailed(String s) {
                        AIAgentReport.reportAgent("da_ai_agent_init_result", from, aiOperateId, BAIDU_AI, 0, s);
                    }

                    @Override
                    public void onSuccess() {
                        AIAgentReport.reportAgent("da_ai_agent_init_result", from, aiOperateId, BAIDU_AI, 1, "");
                    }
                });
    }
}

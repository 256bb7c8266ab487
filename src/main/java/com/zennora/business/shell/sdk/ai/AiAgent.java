/*
 * Plain holder for the parameters of one AI agent launch, filled field by field and passed to
 * AiAgentManager.
 */
package com.zennora.business.shell.sdk.ai;

import androidx.annotation.NonNull;

public class AiAgent {
    public String from;
    public String agentSid;
    public String agentTaid;
    public String agentTagId;
    public String agentAid;
    public String agentQuery;
    public String agentSk;
    public String agentAk;

    /**
     * Concatenates every field, agentSk and agentAk included, and prints any unset field as null.
     */
    @NonNull
    @Override
    public String toString() {
        return " from:" + from
            + " agentSid:" + agentSid
            + " agentTaid:" + agentTaid
            + " agentTagId:" + agentTagId
            + " agentAid:" + agentAid
            + " agentQuery:" + agentQuery
            + " agentSk:" + agentSk
            + " agentAk:" + agentAk;
    }
}

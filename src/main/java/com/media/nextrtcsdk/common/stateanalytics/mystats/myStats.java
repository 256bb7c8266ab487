/*
 * Top-level stats report made of a key, the local RTC id and a list of per-peer peerstate entries.
 */
package com.media.nextrtcsdk.common.stateanalytics.mystats;

import java.util.List;

public class myStats {
    public String key;
    public String localrtcid;

    public List<peerstate> stats;
}

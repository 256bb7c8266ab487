package com.zennora.business.potocol.sdk.base.ad.model;

import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * One price level of a waterfall: the lowest ecpm that reaches it, its level id, and the
 * strategies (ad codes) that belong to it.
 */
public class AdLevel {
    public int ecpm;
    public String level;
    public List<AdStrategy> adStrategy = new ArrayList<>();
}

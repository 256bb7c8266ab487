package com.zennora.business.potocol.sdk.base.utils;

/**
 * Limits of one interaction type (download, landing page, mini program, ...) in a union template.
 */
public class InteractionExpressUnionConfig {
    public String type;
    public boolean showTipIcon;
    public int maxCount;
    public boolean isUseLocalMaterial;
    public String iconChange;
    public String titleChange;
}

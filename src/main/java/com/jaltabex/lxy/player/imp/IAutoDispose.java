package com.jaltabex.lxy.player.imp;

/**
 * Whether the attached player may be released automatically.
 */
public interface IAutoDispose {
    /**
     * InlinePlayerManager removes fragments reporting true here when another activity is created.
     */
    boolean isAutoDispose();
}

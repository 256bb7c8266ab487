package com.zennora.business.core.dislike;

/**
 * Reason the user gave for not wanting an ad. The dialogs call onDislike; a caller may implement
 * either form, onDislike passes its values on to onSelected.
 */
public interface DislikeCallback {
    default void onDislike(String tag, String desc) {
        onSelected(tag, desc);
    }

    default void onSelected(String reason, String customizeReason) {
    }
}

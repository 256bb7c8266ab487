// Stand-in for the Tide plugin framework (com.tide.protocol.bridge), which no package registry
// serves. No plugin is installed, so no service is found.
package com.tide.protocol.bridge;

public class TideProtocolBridge {
    /**
     * The plugin service of the given type; always null, as no plugin is present.
     */
    public static <T> T getService(Class<T> type) {
        return null;
    }
}

// Stand-in for the ZMConfigOptions class of the com.cdadata.sdk.api SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.cdadata.sdk.api;

public class ZMConfigOptions {

    public static class Builder {

    }
}

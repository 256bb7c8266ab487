// Stand-in for the TideProtocolBridge class of the com.tide.protocol.bridge SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.tide.protocol.bridge;

public class TideProtocolBridge {

}

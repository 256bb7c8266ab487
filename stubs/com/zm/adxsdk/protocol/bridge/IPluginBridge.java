// Stand-in for the IPluginBridge class of the com.zm.adxsdk.protocol.bridge SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.zm.adxsdk.protocol.bridge;

public interface IPluginBridge {

}

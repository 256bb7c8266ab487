// Stand-in for the WfSensitivityController class of the com.zm.adxsdk.protocol.api SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.zm.adxsdk.protocol.api;

public class WfSensitivityController {

    public static class Builder {

    }
}

// Stand-in for the WfSdk class of the com.zm.wfsdk.api SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.zm.wfsdk.api;

public class WfSdk {

}

// Stand-in for the SDKStatus class of the com.qq.e.comm.managers.status SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.qq.e.comm.managers.status;

public class SDKStatus {

}

// Stand-in for the AdError class of the com.qq.e.comm.util SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.qq.e.comm.util;

public class AdError {

}

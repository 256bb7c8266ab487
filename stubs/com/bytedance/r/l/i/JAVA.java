// Stand-in for the JAVA class of the com.bytedance.r.l.i SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.bytedance.r.l.i;

public class JAVA {

}

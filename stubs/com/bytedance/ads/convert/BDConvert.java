// Stand-in for the BDConvert class of the com.bytedance.ads.convert SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.bytedance.ads.convert;

public class BDConvert {

}

// Stand-in for the UnifiedInterstitialAD class of the com.qq.e.ads.interstitial2 SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.qq.e.ads.interstitial2;

public class UnifiedInterstitialAD {

}

// Stand-in for the SplashAD class of the com.qq.e.ads.splash SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.qq.e.ads.splash;

public class SplashAD {

}

// Stand-in for the RewardVideoAD class of the com.qq.e.ads.rewardvideo SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.qq.e.ads.rewardvideo;

public class RewardVideoAD {

}

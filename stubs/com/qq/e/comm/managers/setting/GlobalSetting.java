// Stand-in for the GlobalSetting class of the com.qq.e.comm.managers.setting SDK, which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {

}

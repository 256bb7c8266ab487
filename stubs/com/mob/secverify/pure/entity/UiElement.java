// Stand-in for the Mob SDK (one-key phone sign-in), which no registry serves. Only the members the
// app calls. Sign-in is not available: every verification fails.
package com.mob.secverify.pure.entity;

public class UiElement {
    public String getPrivacyName() {
        return null;
    }

    public String getPrivacyUrl() {
        return null;
    }

    public String getSlogan() {
        return null;
    }
}

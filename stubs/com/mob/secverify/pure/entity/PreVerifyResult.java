// Stand-in for the Mob SDK (one-key phone sign-in), which no registry serves. Only the members the
// app calls. Sign-in is not available: every verification fails.
package com.mob.secverify.pure.entity;

public class PreVerifyResult {
    public String getSecurityPhone() {
        return null;
    }

    public String getOperator() {
        return null;
    }

    public UiElement getUiElement() {
        return new UiElement();
    }

    public String toJson() {
        return "{}";
    }
}

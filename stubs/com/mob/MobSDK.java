// Stand-in for the Mob SDK (one-key phone sign-in), which no registry serves. Only the members the
// app calls. Sign-in is not available: every verification fails.
package com.mob;

public final class MobSDK {
    private static boolean sPolicyGranted;

    private MobSDK() {
    }

    public static void submitPolicyGrantResult(boolean granted) {
        sPolicyGranted = granted;
    }
}

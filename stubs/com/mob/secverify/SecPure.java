// Stand-in for the Mob SDK (one-key phone sign-in), which no registry serves. Only the members the
// app calls. Sign-in is not available: every verification fails.
package com.mob.secverify;

import com.mob.secverify.common.callback.OperationCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;

public final class SecPure {
    /**
     * Code of the failure every call reports: the sign-in service is not available.
     */
    public static final int CODE_UNAVAILABLE = -1;

    private SecPure() {
    }

    public static void preVerify(OperationCallback<PreVerifyResult> callback) {
        if (callback != null) {
            callback.onFailure(new VerifyException(CODE_UNAVAILABLE, "one-key sign-in is not available"));
        }
    }

    /** As preVerify(callback); the flag (use the SDK's cached pre-verification) changes nothing here. */
    public static void preVerify(OperationCallback<PreVerifyResult> callback, boolean useCache) {
        preVerify(callback);
    }

    public static void verify(OperationCallback<VerifyResult> callback) {
        if (callback != null) {
            callback.onFailure(new VerifyException(CODE_UNAVAILABLE, "one-key sign-in is not available"));
        }
    }
}

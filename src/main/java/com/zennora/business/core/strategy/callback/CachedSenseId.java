/*
 * Lazily creates a sense id with IdGenerator on the first call and returns the same one until the
 * field becomes empty.
 */
package com.zennora.business.core.strategy.callback;

import android.text.TextUtils;

import com.zennora.business.core.utils.IdGenerator;

public class CachedSenseId implements SenseIdSource {
    public String senseId;

    @Override
    public String getSenseId() {
        if (TextUtils.isEmpty(senseId)) {
            senseId = IdGenerator.generateId();
        }
        return senseId;
    }

}

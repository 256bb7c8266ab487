package com.zennora.business.potocol.sdk.multi;

import com.zennora.business.potocol.sdk.natives.INativeParams;

/**
 * A multi-ad request; it is a native request too, so its ads render in the native templates.
 */
public interface IMultiParams extends INativeParams {
}

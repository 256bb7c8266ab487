package com.zennora.business.potocol.api.shell;

/**
 * Makes the manager of one ad network from its sdk type code; null for a type it does not know.
 */
public interface ISdkManagerFactory {
    ISdkManager createManager(int type);
}

package com.zennora.business.potocol.api.shell.privacy;

public interface IPrivacyConfig {
}

package com.zennora.business.potocol.api.shell.config;

public interface IUnityConfig {
}

package com.zennora.business.potocol.api.shell.taichi;

public interface ITaichiApi {
}

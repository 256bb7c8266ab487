package com.zennora.business.potocol.api.shell.net;

public interface IHttpProxy {
}

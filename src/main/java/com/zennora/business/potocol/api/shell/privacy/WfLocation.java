package com.zennora.business.potocol.api.shell.privacy;

public class WfLocation {
}

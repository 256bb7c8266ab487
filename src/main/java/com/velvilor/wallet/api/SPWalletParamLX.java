package com.velvilor.wallet.api;

/**
 * What the host app tells the wallet at init.
 */
public class SPWalletParamLX {
    /** Host app id. */
    public String appId;
    /** The wallet applet id the host is registered under. */
    public String appletId;
    /** App id used when the wallet logs in with the host's token. */
    public String tokenAppId;
    /** Colour theme name, e.g. "gray". */
    public String theme;
    /** Host environment name ("release" or "dev"). */
    public String lxEnv;
    /** Host device id. */
    public String duDeviceId;
    /** 0 production, 1 development. */
    public int environment;
}

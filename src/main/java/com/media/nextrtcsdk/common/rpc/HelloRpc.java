/*
 * Declares one call that maps a string argument to a string result.
 */
package com.media.nextrtcsdk.common.rpc;

public interface HelloRpc{
    public String getResponseViaHttp(String s);
}

/*
 * Holds one host and port pair as plain public fields.
 */
package com.media.nextrtcsdk.common;

public class IPNode {
    public String host;
    public int port;
}

/*
 * Describes one media server: its janus websocket URL, STUN and TURN lists, relay flag, location
 * and name.
 */
package com.media.nextrtcsdk.common;

import java.util.ArrayList;
import java.util.List;

public class MediaServerInfo {
    public String janus;
    public List<String> stunlist = new ArrayList<>();
    public List<String> turnlist = new ArrayList<>();
    public boolean relay = false;

    public String location;
    public String name;
}

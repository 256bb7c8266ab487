/*
 * Holds a main and a backup media server description and renders both together as one JSON object.
 */
package com.media.nextrtcsdk.common;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

public class MediaServerInfoCollector {
    public MediaServerInfo main;
    public MediaServerInfo backup;

    /**
     * The given info becomes the backup and a fresh main is built from the URL list.
     */
    @Deprecated
    public void dealWith(List<String> mediaServers, MediaServerInfo serverinfo) {
        backup = serverinfo;
        main = new MediaServerInfo();

        // sort each url into the main server's janus, stun, turn or relay setting
        for (String url : mediaServers) {
            try {
                // Checks run in order, so a URL containing both ws: and stun: counts as janus; a
                // later websocket URL overwrites an earlier one, and URLs matching no case are
                // dropped.
                if (url.contains("ws:") || url.contains("wss:")) {
                    main.janus = url;
                }
                else if (url.contains("stun:")) {
                    main.stunlist.add(url);
                }
                else if (url.contains("turn:")) {
                    main.turnlist.add(url);
                }
                else if (url.contains("relay")) {
                    main.relay = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * A null argument leaves the current main or backup unchanged.
     */
    public void dealWith2(MediaServerInfo mainMediaServer, MediaServerInfo backServer){
        if(mainMediaServer!=null) {
            main = mainMediaServer;
        }
        if(backServer!=null) {
            backup = backServer;
        }
    }
    @Override
    public String toString() {
         // A missing server becomes JSON null, e.g. {"main":{...},"backup":null}.
         JsonObject object = new JsonObject();
         Gson gson =new Gson();
         object.add("main",gson.toJsonTree(main));
         object.add("backup",gson.toJsonTree(backup));
         return object.toString();
    }

}

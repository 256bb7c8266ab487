/*
 * Resolves a server endpoint list kept as one semicolon-separated string of "host:port" entries or
 * ws/wss URLs. The constructor loads the list from the preference store under a key built from the
 * app id, server type and info name, and falls back to the subclass default when nothing is
 * stored. setUrls persists a replacement list. getIpInfo picks one entry at random and turns it
 * into an IPInfo, while getInfoList groups the entries by host. Subclasses supply defaults by
 * overriding getDefaultUrls and getDefaultIpInfo.
 */
package com.media.nextrtcsdk.common.serverinfo;

import com.media.nextrtcsdk.common.IPInfo;
import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.common.NRS_SPUtil;
import com.media.nextrtcsdk.common.utils.NRS_LogUtil;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BaseServerInfo {
    String key;
    NRS_SPUtil.SCENE scene;
    public String _urls;

    private final static String TAG = "BaseServerInfo";

    public BaseServerInfo(NRS_SPUtil.SCENE scene, String infoName) {
        try {
            this.scene = scene;
            // Including the app id and server type in the key keeps the lists of different apps or
            // environments from overwriting each other in the store.
            key = NRS_RTCParameters.getAppid() + "-" + NRS_RTCParameters.getServerType() + "-" + infoName;
            _urls = NRS_SPUtil.getString(scene, key, null);
            if (_urls == null) {
                _urls = getDefaultUrls();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IPInfo getIpInfo() {
        // Goes through getUrls so that an empty stored list is replaced by the subclass default
        // before an entry is picked.
        _urls = getUrls();
        if( _urls ==null||_urls.isEmpty() ){
            return null;
        }
        try {
            String[] urls = _urls.split(";");
            Random r = new Random();
            int i = r.nextInt(urls.length);
            if (i >= urls.length) {
                i = 0;
            }
            if (urls[i].contains("wss://") || urls[i].contains("ws://")) {
                URI uri = new URI(urls[i]);
                int port = uri.getPort();
                if (port == -1) {
                    if (uri.getScheme().contains("wss")) {
                        port = 443;
                    }else{
                        port = 80;
                    }
                }
                String path = uri.getPath();
                if (path.isEmpty()) {
                    path = "/";
                }
                return new IPInfo(IPInfo.IP_Type.Notify, uri.getScheme() + "://" + uri.getHost() + path, port);
            }
            // Plain entries are split on ':', so "host:9180" gives host and 9180. A missing or
            // non-numeric port throws, and the catch below hands over to getDefaultIpInfo.
            String[] ipv4 = urls[i].split(":");
            return new IPInfo(IPInfo.IP_Type.Notify, ipv4[0], Integer.valueOf(ipv4[1]));
        }
        catch (Exception e) {
            // malformed entry: fall back to the default address below
        }

        return getDefaultIpInfo();
    }

    public Map<String,List<Integer>> getInfoList(){

        // Reads _urls directly, so defaults are not applied here, and a null list gives null.
        if( _urls !=null ) {
            Map<String,List<Integer>> lst = new HashMap<>();
            String[] urls = _urls.split(";");
            for( String url:urls){
                String[] sp = url.split(":");
                if (sp.length < 2) {
                    continue;
                }
                String ip = sp[0];
                String port = sp[1];
                List<Integer> ports = lst.get(ip);
                if(ports==null){
                    ports = new ArrayList<>();
                }

                // Example: "a:1;a:2;b:3" gives a→[1,2] and b→[3]. A non-numeric port throws
                // NumberFormatException to the caller.
                ArrayList<Integer> portsCopy = new ArrayList<Integer>(ports);
                portsCopy.add(Integer.valueOf(port));
                lst.put(ip,portsCopy);
            }

            return lst;
        }

        return null;
    }

    public IPInfo getDefaultIpInfo() {
        return null;
    }

    public String getUrls() {
        if (_urls == null || _urls.isEmpty()) {
            _urls = getDefaultUrls();
        }

        return _urls;
    }

    public String getDefaultUrls() {
        return null;
    }

    public void setUrls(String s) {
        // The lock is the base class, so writes from every subclass are serialized together. A
        // null argument leaves the state unchanged. A single trailing ';' is removed, so
        // "a:1;b:2;" is stored as "a:1;b:2".
        synchronized (BaseServerInfo.class) {
            if (s != null) {
                if (!s.isEmpty() && s.charAt(s.length() - 1) == ';') {
                    s = s.substring(0, s.length() - 1);
                }
                _urls = s;
                if (_urls != null) {
                    NRS_LogUtil.i(TAG, "save:" + scene.name() + " " + key + " " + _urls);
                    NRS_SPUtil.saveValue(scene, key, _urls);
                    NRS_LogUtil.i(TAG, "read:" + scene.name() + " " + key + " " + NRS_SPUtil.getString(scene, key, null));
                }
            }
        }
    }
}

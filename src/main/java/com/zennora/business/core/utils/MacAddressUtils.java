/*
 * Reads a hardware address string for the device. getMacAddress asks WifiManager through
 * TCoreApp.sContext. When that gives the literal compared below or an empty value, it falls back
 * to readWlanMac, which tries a shell read of the wlan0 address, then the eth0 address file, then
 * NetworkInterface enumeration. Failures end as an empty string or null, not an exception.
 */
package com.zennora.business.core.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zennora.business.core.TCoreApp;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import unnamed.StreamUtils;

@Deprecated
public class MacAddressUtils {

    /**
     * Each fallback runs only while mac is still empty, and only the first line of shell output is
     * used, after trimming.
     */
    public static String readWlanMac() {
        String mac = "";
        Process p = null;
        LineNumberReader input = null;
        try {
            p = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(p.getInputStream());
            input = new LineNumberReader(ir);
            String line = "";
            for (; line != null; ) {
                line = input.readLine();
                if (line != null) {
                    mac = line.trim();
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(input);
            if (p != null) {
                p.destroy();
            }
        }

        //method 2：
        if (mac == null || "".equals(mac)) {
            try {
                String eth0Address = readFile("/sys/class/net/eth0/address");
                // Keeps the first 17 characters, the length of six colon-separated hex pairs, and
                // uppercases them. A shorter file throws; the exception is caught, and mac stays
                // empty.
                mac = eth0Address.toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        //method 3
        if (mac == null || "".equals(mac)) {
            try {
                // May return null, so readWlanMac can return null as well as "".
                mac = getMacFromInterfaces();
            } catch (Exception e) {
            }

        }
        return mac;
    }

    /**
     * 获取设备MAC地址
     */
    public static String getMacAddress() {
        try {
            String mac = "";
            WifiManager wifiManager = (WifiManager) TCoreApp.sContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = null;
            if (null != wifiManager) {
                try {
                    info = wifiManager.getConnectionInfo();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Without connection info it returns "" at once and skips the readWlanMac fallbacks.
            if (null == info) {
                return "";
            }
            mac = info.getMacAddress();
            if (mac == null) {
                mac = "";
            }
            // Only this literal or an empty value triggers the file and interface fallbacks.
            if (mac.equals("02:00:00:00:00:00") || mac.equals("")) {
                mac = readWlanMac();
            }
            return mac;
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * 从网络接口读取 wlan0 或 eth0 的 MAC 地址
     *
     * @return MAC 地址，读取不到时，返回null。
     */
    public static String getMacFromInterfaces() throws SocketException {
        // Formats each address as uppercase two-digit hex bytes joined by colons; for example,
        // bytes 0x0A and 0x1B become "0A:1B". When both wlan0 and eth0 exist, whichever comes
        // later in the enumeration overwrites the other. Returns null if neither is found.
        String result = null;
        Enumeration<NetworkInterface> interfaces = NetworkInterface
                .getNetworkInterfaces();
        while (interfaces.hasMoreElements()) {
            NetworkInterface iF = interfaces.nextElement();
            byte[] addr = iF.getHardwareAddress();
            if (addr == null || addr.length == 0) {
                continue;
            }
            StringBuilder buf = new StringBuilder();
            for (byte b : addr) {
                buf.append(String.format("%02X:", b));
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            String mac = buf.toString();
            if (iF.getName().equals("wlan0")) {
                result = mac;
            }
            if (iF.getName().equals("eth0")) {
                result = mac;
            }
        }
        return result;
    }

    public static String readFile(String filePath) throws Exception {
        Reader reader = new FileReader(filePath);
        String readValue = readStream(reader);
        reader.close();
        return readValue;
    }

    /**
     * Reads all characters from the reader.
     */
    public static String readStream(Reader is) throws Exception {
        StringBuilder bo = new StringBuilder();
        char[] buff = new char[4096];

        int rc = is.read(buff);
        while (rc >= 0) {
            bo.append(buff, 0, rc);
            rc = is.read(buff);
        }
        return bo.toString();
    }
}

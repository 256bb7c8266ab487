/*
 * Produces salted MD5 hex digests. encrypt appends a fixed salt to the input, hashes its UTF-8
 * bytes and returns 32 lowercase hex characters, or an empty string if anything throws. genUuid
 * feeds encrypt the concatenation of userId and userName.
 */
package com.media.nextrtcsdk.common.utils;

import android.text.TextUtils;

import java.security.MessageDigest;

public class MD5Util {
    private static final String slat = "&%5123***&&%%$$#@";

    public static String encrypt(String strSrc) {
        try {
            String strSrcFinal = strSrc + slat;
            String strDes = null;
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(strSrcFinal.getBytes("UTF8"));
            byte[] byteArray = md.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < byteArray.length; i++) {
                // OR-ing with 0xFFFFFF00 forces an eight-digit hex string, and substring(6) keeps
                // its last two digits. For example, byte 0x0A gives "ffffff0a" and then "0a", so
                // leading zeros are kept.
                String hex = Integer.toHexString((0xFF & byteArray[i]) | 0xFFFFFF00).substring(6);
                sb.append(hex);
            }
            strDes = sb.toString();

            NRS_LogUtil.i("MD5Util", strSrcFinal + "===>" + strDes);
            return strDes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String genUuid(String userId, String userName) {
        // A null or empty part is replaced by "", so a null userId with userName "x" hashes the
        // same as "" followed by "x".
        return encrypt((TextUtils.isEmpty(userId) ? "" : userId) + (TextUtils.isEmpty(userName) ? "" : userName));
    }
}

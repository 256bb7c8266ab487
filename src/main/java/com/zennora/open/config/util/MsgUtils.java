package com.zennora.open.config.util;

import android.text.TextUtils;
import android.util.Base64;

import com.zennora.open.data.log.WKLog;
import com.zennora.openapi.common.WKCommon;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;

/**
 * Signature handling of pushed configs: the text that is signed, and the MD5 a signature carries.
 */
public class MsgUtils {

    /**
     * The signed text of a push config: every key but "sign", sorted, as key=value joined by '&'.
     */
    public static String toSignString(JSONObject json) {
        if (json == null) {
            return "";
        }
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!"sign".equals(key)) {
                keys.add(key);
            }
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(json.opt(key));
        }
        return sb.toString();
    }

    /**
     * Opens a signature with the push public key (WKCommon) and returns the MD5 text it carries.
     * Without a key, or for a signature that does not open, returns "" so the config is refused.
     */
    public static String deSign(String sign) {
        String publicKey = WKCommon.getInstance().getSignPublicKey();
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(publicKey)) {
            return "";
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] plain = cipher.doFinal(Base64.decode(sign, Base64.NO_WRAP | Base64.URL_SAFE));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            WKLog.w(e, "push config sign does not open");
            return "";
        }
    }
}

/*
 * Encrypts and decrypts strings with AES in CBC mode without cipher padding. encrypt pads the text
 * with spaces to a 16-byte multiple, encrypts it and returns uppercase hex. decrypt parses the hex
 * back to bytes and decrypts them. Key and IV are taken from the strings' default-charset bytes,
 * so AES needs them to give a 16, 24 or 32-byte key and a 16-byte IV.
 */
package com.zennora.openapi.common.utils;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    public static String byte2hex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a signed byte into 0..255, e.g. -1 becomes 255 and prints as
            // ff, while 10 prints as a, which the next branch widens to 0a.
            String str = Integer.toHexString(bytes[i] & 0xFF);
            if (str.length() == 1) {
                stringBuffer.append("0");
                stringBuffer.append(str);
            } else {
                stringBuffer.append(str);
            }
        }
        return stringBuffer.toString().toUpperCase();
    }

    public static String decrypt(String content, String key, String iv) {
        // Null or empty input gives null; any later failure, including bad hex or a wrong key,
        // returns the input unchanged instead of throwing.
        if (content == null || content.length() == 0) {
            return null;
        }
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] decrypted = cipher.doFinal(hex2byte(content.getBytes("utf-8")));
            // The trailing spaces that encrypt added are kept in the returned text.
            return new String(decrypted, "utf-8");
        } catch (Exception exception) {
            return content;
        }
    }

    public static String encrypt(String content, String key, String iv) {
        String str;
        if (content == null || content.length() == 0)
            return null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] encrypted = cipher.doFinal(padString(content).getBytes("utf-8"));
            str = byte2hex(encrypted);
        } catch (Exception exception) {
            // On failure an unchecked exception is thrown rather than returning unencrypted text.
            throw new IllegalStateException("AES encryption failed", exception);
        }
        return str;
    }

    public static byte[] hex2byte(byte[] hexBytes) {
        if (hexBytes.length % 2 != 0)
            throw new IllegalArgumentException("the length of the byte[] is not even:[" + hexBytes.length + "]");
        byte[] result = new byte[hexBytes.length / 2];
        for (int i = 0; i < hexBytes.length; i += 2) {
            // Reads two characters at a time, e.g. the bytes of 0A give 10, and FF gives 255,
            // which the cast stores as -1.
            String str = new String(hexBytes, i, 2);
            result[i / 2] = (byte) Integer.parseInt(str, 16);
        }
        return result;
    }

    // Pads with spaces to a multiple of 16 bytes, as NoPadding requires
    private static String padString(String text) throws UnsupportedEncodingException {
        // Counts bytes, and a space is one UTF-8 byte: 5 bytes give remainder 5 and 11 spaces,
        // while 16 bytes give remainder 0 and a full 16 spaces, so some padding is always added.
        int i = text.getBytes("utf-8").length % 16;
        i = 16 - i;
        for (byte b = 0; b < i; b++)
            text = text + " ";
        return text;
    }
}

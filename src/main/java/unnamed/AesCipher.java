/*
 * Runs AES/CBC/PKCS5Padding over a byte array with a key taken from a string and one fixed IV
 * shared by every call. Encryption returns lowercase hex from toHex, while decryption takes raw
 * ciphertext bytes and returns a string, so hex output must be turned back into bytes before
 * decrypting.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * Sixteen bytes, the AES block size that CBC requires of an IV.
     */
    public static final byte[] iv = "0000000000000000".getBytes(); // 偏移量
    public static String cryptAes(boolean encrypt, byte[] data, String priKey) {
        String outStr = "";
        // Key bytes come from the default charset and must total 16, 24 or 32, or init throws and
        // the call ends in IllegalStateException.
        byte[] raw = priKey.getBytes();
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher;
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            if (encrypt) {
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
            }
            byte[] result = cipher.doFinal(data);
            if (encrypt) {
                outStr = toHex(result);
            } else {
                outStr = new String(result);
            }
        } catch (Exception e) {
            throw new IllegalStateException("AES operation failed", e);
        }
        return outStr;
    }

    public static  String toHex(byte[] buf) {
        StringBuffer result = new StringBuffer(2*buf.length);
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending, so byte -1 gives "ff",
            // and byte 10 gives "a", which is then padded to "0a".
            String str = Integer.toHexString(buf[i]&0xFF);
            if (str.length() == 1) {
                result.append('0');
            }
            result.append(str);
        }
        return result.toString();
    }
}

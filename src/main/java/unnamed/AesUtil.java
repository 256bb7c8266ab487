/*
 * Encrypts and decrypts byte arrays with AES in CBC mode, using a fixed key and IV from
 * AppConstants turned into bytes with the platform default charset. The cipher adds no padding of
 * its own, so encrypt first zero-pads input to a 16-byte multiple, while decrypt returns the
 * plaintext with those zeros still attached. Both methods return null for null or empty input and
 * for any cipher failure.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    public static byte[] decrypt(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        IvParameterSpec ivParameterSpec = new IvParameterSpec(AppConstants.IV.getBytes());
        SecretKeySpec secretKeySpec = new SecretKeySpec(AppConstants.KEY.getBytes(), "AES");
        try {
            // With NoPadding the cipher accepts only input lengths that are a multiple of 16;
            // decrypt does not pad, so other lengths fail and end in the null return below.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] encrypt(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        IvParameterSpec ivParameterSpec = new IvParameterSpec(AppConstants.IV.getBytes());
        SecretKeySpec secretKeySpec = new SecretKeySpec(AppConstants.KEY.getBytes(), "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            // The padding is needed because NoPadding would reject any length that is not a
            // multiple of 16.
            return cipher.doFinal(padToBlockSize(data));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Zero-pads the data up to a multiple of the 16-byte AES block size.
    public static byte[] padToBlockSize(byte[] data) {
        if (data.length % 16 != 0) {
            // Rounds up to the next block, for example 20 bytes gives (20/16 + 1) * 16 = 32, with
            // bytes 20 to 31 left as zero; an exact multiple returns the same array.
            byte[] padded = new byte[((data.length / 16) + 1) * 16];
            System.arraycopy(data, 0, padded, 0, data.length);
            return padded;
        }
        return data;
    }
}

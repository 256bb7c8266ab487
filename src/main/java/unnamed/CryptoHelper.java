/*
 * Sends encryption and decryption to one SymmetricCipher built with argument 32, so both
 * directions share that instance.
 */
package unnamed;

import java.security.GeneralSecurityException;

public class CryptoHelper {
    public SymmetricCipher cipher = new SymmetricCipher(32);

    public byte[] encrypt(byte[] data) throws GeneralSecurityException {
        return cipher.encrypt(data);
    }

    public byte[] decrypt(byte[] encrypted) throws GeneralSecurityException {
        return cipher.decrypt(encrypted);
    }
}

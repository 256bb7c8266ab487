/*
 * Wraps an RsaCipherEngine set to PKCS1 padding; create builds and configures it, init sets the
 * operation mode and key, and decryptBlock runs the whole input through doFinal in one call, in
 * whatever mode init set.
 */
package unnamed;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaCipher {
    public RsaCipherEngine cipher;

    public static RsaCipher create() throws NoSuchPaddingException
    {
        RsaCipher c = new RsaCipher();
        c.cipher = new RsaCipherEngine();
        c.cipher.setPadding("PKCS1Padding");
        return c;
    }

    public void init(int opmode, RsaKey key) {
        cipher.init(opmode, key, CipherMode.DEFAULT);
    }


    public final byte[] decryptBlock(byte[] input)
            throws BadPaddingException, IllegalBlockSizeException
    {
        // A null buffer is rejected with IllegalArgumentException before the engine is used.
        if (input == null) {
            throw new IllegalArgumentException("Null input buffer");
        }
        return this.cipher.doFinal(input, 0, input.length);
    }


}

package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.util.Map;

public final class CodewordDecoder {

  public final ReedSolomonDecoder decoder;

  public CodewordDecoder() {
    this.decoder = new ReedSolomonDecoder(GaloisField.FIELD_64);
  }

  /**
   * rawBytes must hold at least 144 bytes. That is 20 primary bytes plus 124 secondary bytes, for
   * example 84 data and 40 error-correction bytes.
   */
  public DecoderResult decode(BitMatrix bits, Map<DecodeHintType, ?> hints) throws FormatException, ChecksumException {
    // 1. Read the bit matrix
    BitMatrixReader reader = new BitMatrixReader(bits);
    byte[] rawBytes = reader.extractBytes();

    // 2. Correct the codewords (if necessary)
    int numErrors = correctErrors(rawBytes, 0, 10, 10, 0);

    // 3. Parse error corrected codewords, according to mode type
    int first = rawBytes[0];
    // Low nibble only; for example 0x23 gives mode 3.
    int type = first & 0x0F;

    byte[] newArray;
    // Each secondary block is interleaved and corrected as two halves. In modes 2-4 each half has
    // 62 codewords with 20 for error correction. In mode 5 each half has 62 codewords with 28 for
    // error correction.
    switch (type) {
      case 4:
      case 3:
      case 2:
        numErrors += correctErrors(rawBytes, 20, 84, 40, 1); // even bytes; modifies rawBytes.
        numErrors += correctErrors(rawBytes, 20, 84, 40, 2); // odd bytes; modifies rawBytes.
        newArray = new byte[94];
        break;
      case 5:
        numErrors += correctErrors(rawBytes, 20, 68, 56, 1); // even bytes; modifies rawBytes.
        numErrors += correctErrors(rawBytes, 20, 68, 56, 2); // odd bytes; modifies rawBytes.
        newArray = new byte[78];
        break;
      // Any mode outside 2-5 is rejected as a format error.
      default:
        throw FormatException.getFormatInstance();
    }
    // Error-correction bytes are dropped. 10 primary data bytes plus 84 or 68 secondary data bytes
    // give the 94- or 78-byte result.
    System.arraycopy(rawBytes, 0, newArray, 0, 10);  // copy 0-10
    System.arraycopy(rawBytes, 20, newArray, 10, newArray.length - 10); // copy 20+

    DecoderResult decoderResult = ResultParser.parse(newArray, type);
    decoderResult.setErrorsCorrected(numErrors);
    return decoderResult;
  }

  /**
   * Perform error correction on the given byte array.
   *
   * @param codewordBytes The array of codeword bytes.
   * @param start         The index into codewordBytes where the codeword begins.
   * @param dataCodewords The number of data codewords.
   * @param ecCodewords   The number of error correction codewords.
   * @param mode          0 if processing all codeword bytes, 1 if processing only
   *                      even-numbered codeword bytes, 2 if processing only odd-numbered
   *                      codeword bytes.
   * @return The number of errors that were corrected.
   * @throws ChecksumException If error correction fails.
   */
  public final int correctErrors(byte[] codewordBytes,
                                   int start,
                                   int dataCodewords,
                                   int ecCodewords,
                                   int mode) throws ChecksumException {
    int codewords = dataCodewords + ecCodewords;

    // in modes 1 and 2 only every second byte is used
    int divisor = mode == 0 ? 1 : 2;

    // First read into an array of ints
    int[] codewordsInts = new int[codewords / divisor];
    for (int i = 0; i < codewords; i++) {
      if ((mode == 0) || (i % 2 == (mode - 1))) {
        codewordsInts[i / divisor] = codewordBytes[i + start] & 0xFF;
      }
    }
    int numECCodewords = ecCodewords / divisor;
    int numErrors;
    try {
      // The decoder corrects codewordsInts in place; its return value is the count of corrected
      // errors.
      numErrors = decoder.decode(codewordsInts, numECCodewords);
    } catch (ReedSolomonException ignored) {
      throw ChecksumException.getChecksumInstance();
    }
    // Copy back into array of bytes -- only need to worry about the bytes that were data
    // We don't care about errors in the error-correction codewords
    for (int i = 0; i < dataCodewords; i++) {
      if ((mode == 0) || (i % 2 == (mode - 1))) {
        codewordBytes[i + start] = (byte) codewordsInts[i / divisor];
      }
    }
    return numErrors;
  }

}

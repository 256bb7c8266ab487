/*
 * Decodes a symbol read from a BitMatrix, correcting errors with Reed-Solomon over the Data Matrix
 * 256-element field. decode reads the version and codewords, splits them into blocks, corrects
 * each block with correctErrors, writes the corrected data codewords back in interleaved order
 * into one array, then parses that array and records the total number of corrected errors.
 */
package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

public final class QrDecoder2 {

    public final ReedSolomonDecoder decoder;

    public QrDecoder2() {
        this.decoder = new ReedSolomonDecoder(GenericGF.DATA_MATRIX_FIELD_256);
    }

    public DecoderResult decode(BitMatrix bits) throws FormatException, ChecksumException  {

        BitMatrixParser parser = new BitMatrixParser(bits);
        Version version = parser.getVersion();
        byte[] codewords = parser.readCodewords();
        DataBlock[] dataBlocks = DataBlock.getDataBlocks(codewords, version);

        int totalBytes = 0;
        for (DataBlock dataBlock : dataBlocks) {
            totalBytes += dataBlock.getNumDataCodewords();
        }
        byte[] resultBytes = new byte[totalBytes];

        int errorsCorrected = 0;
        int dataBlocksCount = dataBlocks.length;
        for (int j = 0; j < dataBlocksCount; j++) {
            DataBlock dataBlock = dataBlocks[j];
            byte[] codewordBytes = dataBlock.getCodewords();
            int numDataCodewords = dataBlock.getNumDataCodewords();
            errorsCorrected += correctErrors(codewordBytes, numDataCodewords);
            for (int i = 0; i < numDataCodewords; i++) {
                // Block j's i-th data codeword lands at i * blockCount + j; with 2 blocks, block
                // 1's bytes go to indexes 1, 3, 5 and so on.
                resultBytes[i * dataBlocksCount + j] = codewordBytes[i];
            }
        }
        DecoderResult decoderResult = DecodedBitStreamParser.decode(resultBytes);
        decoderResult.setErrorsCorrected(errorsCorrected);
        return decoderResult;
    }

    public final int correctErrors(byte[] codewordBytes, int numDataCodewords) throws ChecksumException {
        int numCodewords = codewordBytes.length;
        // First read into an array of ints
        int[] codewordsInts = new int[numCodewords];
        for (int i = 0; i < numCodewords; i++) {
            // Masking with 0xFF turns signed bytes into 0 to 255, e.g. byte -1 becomes 255.
            codewordsInts[i] = codewordBytes[i] & 0xFF;
        }
        int numECCodewords = codewordBytes.length - numDataCodewords;
        try {
            // Corrects codewordsInts in place; only the data portion is copied back, and an
            // uncorrectable block surfaces as ChecksumException.
            int errorsCorrected = decoder.decodeWithECCount(codewordsInts, numECCodewords);
            for (int i = 0; i < numDataCodewords; i++) {
                codewordBytes[i] = (byte) codewordsInts[i];
            }
            return errorsCorrected;
        } catch (ReedSolomonException ignored) {
            throw ChecksumException.getChecksumInstance();
        }
    }
}

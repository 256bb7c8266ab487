package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

/**
 * <p>Decodes a one-dimensional barcode segment, trying a second reader if the first one fails.</p>
 *
 */
public final class BarcodeDecoder {

	public static final int[] DEFAULT_PATTERN = {1, 1, 2};

	public final FallbackBarcodeReader fallbackDecoder = new FallbackBarcodeReader();
	public final PrimaryBarcodeReader primaryDecoder = new PrimaryBarcodeReader();

	/**
	 * Decodes a barcode that begins at the start pattern found on the given row
	 */
	public BarcodeResult decode(int rowNumber, BitWriter row, int startAt) throws NotFoundException {
		// The start pattern is found once and shared, so both readers decode from the same
		// position.
		int[] patternFound = PatternMatcher.findPattern(row, startAt, false, DEFAULT_PATTERN);
		try {
			return primaryDecoder.decodeRow(rowNumber, row, patternFound);
		} catch (ReaderException suppressed) {
			return fallbackDecoder.decodeRow(rowNumber, row, patternFound);
		}
	}
}

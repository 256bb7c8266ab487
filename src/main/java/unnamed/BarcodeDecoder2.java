package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.Map;

public interface BarcodeDecoder2 {
	/**
	 * Failures are reported through the three checked exceptions, and hints carry per-call
	 * decoding options.
	 */
	public abstract BarcodeResult decode(BinaryBitmapSource image, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException;
	/**
	 * Resets any internal state the implementation has after a decode, to prepare it
	 * for reuse.
	 */
	public abstract void reset();
}

/*
 * Keeps a hints map and an ordered reader array that configureReaders builds from those hints.
 * decode rebuilds both on every call, while decodeLazily reuses them and builds the defaults only
 * when none exist. decodeInternal returns the first reader's result, with an optional second pass
 * over an inverted image, and reset forwards to each configured reader.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Decodes a barcode by trying each configured reader in turn; a
 * {@link ReaderException} from one reader moves on to the next, and
 * {@link NotFoundException} is thrown when none succeeds.
 */
public final class MultiFormatReader implements BarcodeDecoder2 {
    /**
     * Hints from the last configureReaders call; decodeInternal passes them to every reader and
     * checks them for ALSO_INVERTED.
     */
    public Map<DecodeHintType, ?> hints;
    /**
     * Ordered readers from configureReaders; while null, decodeInternal throws NotFoundException
     * at once.
     */
    public BarcodeDecoder2[] readers;
    /**
     * Typed zero-length array handed to toArray so the result is a BarcodeDecoder2[].
     */
    public static final BarcodeDecoder2[] EMPTY_READERS = new BarcodeDecoder2[0];

    @Override
    public BarcodeResult decode(BinaryBitmapSource image, Map<DecodeHintType, ?> hints)
            throws NotFoundException {
        // Readers and hints are rebuilt on each call, so hints from one call never carry over to
        // the next.
        configureReaders(hints);
        return decodeInternal(image);
    }

    /**
     * Perform the actual decoding over the bitmap with the configured readers.
     */
    public final BarcodeResult decodeInternal(BinaryBitmapSource image) throws NotFoundException {
        if (readers != null) {
            for (BarcodeDecoder2 reader : readers) {
                // An interrupted thread stops the search before the next reader with
                // NotFoundException; isInterrupted leaves the interrupt flag set.
                if (Thread.currentThread().isInterrupted()) {
                    throw NotFoundException.getNotFoundInstance();
                }
                try {
                    return reader.decode(image, hints);
                } catch (ReaderException re) {
                    // continue
                }
            }

            if (hints != null && hints.containsKey(DecodeHintType.ALSO_INVERTED)) {
                // Calling all readers again with inverted image
                image.getMatrix().invert();
                for (BarcodeDecoder2 reader : readers) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw NotFoundException.getNotFoundInstance();
                    }
                    try {
                        return reader.decode(image, hints);
                    } catch (ReaderException re) {
                        // continue
                    }
                }
            }
        }

        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Decodes with the hints set before, configuring the default readers on first use.
     */
    public BarcodeResult decodeLazily(BinaryBitmapSource image) throws NotFoundException {
        // This path passes null hints, so neither TRY_HARDER nor ALSO_INVERTED applies when the
        // defaults are built here.
        if (readers == null) {
            configureReaders(null);
        }
        return decodeInternal(image);
    }

    public void configureReaders(Map<DecodeHintType, ?> hints) {
        this.hints = hints;

        // TRY_HARDER counts when present as a key, whatever its value; it decides whether the 1D
        // reader goes first or last.
        boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
        // A POSSIBLE_FORMATS value that is not a Collection throws ClassCastException here; a
        // collection of other element types matches nothing and falls through to the defaults.
        @SuppressWarnings("unchecked")
        Collection<BarcodeFormat> formats =
                hints == null ? null : (Collection<BarcodeFormat>) hints.get(DecodeHintType.POSSIBLE_FORMATS);

        Collection<BarcodeDecoder2> readers = new ArrayList<BarcodeDecoder2>();

        if (formats != null) {
            // Any one of the eleven listed 1D formats adds a single OneDReader, built with the
            // same hints.
            boolean addOneDReader =
                    formats.contains(BarcodeFormat.UPC_A) ||
                            formats.contains(BarcodeFormat.UPC_E) ||
                            formats.contains(BarcodeFormat.EAN_13) ||
                            formats.contains(BarcodeFormat.EAN_8) ||
                            formats.contains(BarcodeFormat.CODABAR) ||
                            formats.contains(BarcodeFormat.CODE_39) ||
                            formats.contains(BarcodeFormat.CODE_93) ||
                            formats.contains(BarcodeFormat.CODE_128) ||
                            formats.contains(BarcodeFormat.ITF) ||
                            formats.contains(BarcodeFormat.RSS_14) ||
                            formats.contains(BarcodeFormat.RSS_EXPANDED);
            // Put 1D readers upfront in "normal" mode
            if (addOneDReader && !tryHarder) {
                readers.add(new OneDReader(hints));
            }
            // E.g. formats {QR_CODE, EAN_13} give [OneDReader, QRCodeReader] without TRY_HARDER
            // and [QRCodeReader, OneDReader] with it.
            if (formats.contains(BarcodeFormat.QR_CODE)) {
                readers.add(new QRCodeReader());
            }
            if (formats.contains(BarcodeFormat.DATA_MATRIX)) {
                readers.add(new DataMatrixReader());
            }
            if (formats.contains(BarcodeFormat.AZTEC)) {
                readers.add(new AztecReader());
            }
            if (formats.contains(BarcodeFormat.PDF_417)) {
                readers.add(new PDF417Reader());
            }
            if (formats.contains(BarcodeFormat.MAXICODE)) {
                readers.add(new MaxiCodeReader());
            }
            // At end in "try harder" mode
            if (addOneDReader && tryHarder) {
                readers.add(new OneDReader(hints));
            }
        }
        // No hints, no format list, or a list matching no reader falls back to all six readers,
        // with the 1D reader placed by TRY_HARDER as above.
        if (readers.isEmpty()) {
            if (!tryHarder) {
                readers.add(new OneDReader(hints));
            }

            readers.add(new QRCodeReader());
            readers.add(new DataMatrixReader());
            readers.add(new AztecReader());
            readers.add(new PDF417Reader());
            readers.add(new MaxiCodeReader());

            if (tryHarder) {
                readers.add(new OneDReader(hints));
            }
        }
        // The array always holds at least one reader.
        this.readers = readers.toArray(EMPTY_READERS);
    }

    @Override
    public void reset() {
        // Does nothing before the first configuration; afterwards it resets each current reader
        // and keeps both the array and the hints.
        if (readers != null) {
            for (BarcodeDecoder2 reader : readers) {
                reader.reset();
            }
        }
    }

}

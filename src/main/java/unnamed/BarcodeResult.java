/*
 * Holds one decoded barcode: its text, raw bytes, bit count, result points, format and timestamp.
 * Text, bytes, bit count, format and timestamp are fixed at construction, while the metadata map
 * and the point array can grow afterwards. The constructors chain into one another: the shortest
 * stamps the current time, and the middle one derives the bit count from the raw bytes.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultMetadataType;

import java.util.EnumMap;
import java.util.Map;

public final class BarcodeResult {
    public final BarcodeFormat format;
    /**
     * Stays null until metadata is first added.
     */
    public Map<ResultMetadataType, Object> resultMetadata;
    public Segment[] resultPoints;
    public final byte[] rawBytes;
    public final int numBits;
    public final String text;
    public final long timestamp;

    public BarcodeResult(String text, byte[] rawBytes, Segment[] resultPoints, BarcodeFormat format) {
        this(text, rawBytes, resultPoints, format, System.currentTimeMillis());
    }

    public BarcodeResult(String text, byte[] rawBytes, Segment[] resultPoints, BarcodeFormat format, long timestamp) {
        // Counts 8 bits per raw byte, so 5 bytes give 40 bits and null bytes give 0.
        this(text, rawBytes, rawBytes == null ? 0 : rawBytes.length * 8, resultPoints, format, timestamp);
    }

    public BarcodeResult(String text, byte[] rawBytes, int numBits, Segment[] resultPoints, BarcodeFormat format, long timestamp) {
        this.text = text;
        this.rawBytes = rawBytes;
        this.numBits = numBits;
        this.resultPoints = resultPoints;
        this.format = format;
        this.resultMetadata = null;
        this.timestamp = timestamp;
    }

    public String getText() {
        return this.text;
    }

    public byte[] getRawBytes() {
        return this.rawBytes;
    }

    public Segment[] getResultPoints() {
        return this.resultPoints;
    }

    public BarcodeFormat getBarcodeFormat() {
        return this.format;
    }

    public Map<ResultMetadataType, Object> getResultMetadata() {
        return this.resultMetadata;
    }

    public void putMetadata(ResultMetadataType type, Object value) {
        if (this.resultMetadata == null) {
            // The map is created on the first put, as an EnumMap keyed by ResultMetadataType.
            this.resultMetadata = new EnumMap<>(ResultMetadataType.class);
        }
        this.resultMetadata.put(type, value);
    }

    public void putAllMetadata(Map<ResultMetadataType, Object> metadata) {
        if (metadata != null) {
            Map<ResultMetadataType, Object> current = this.resultMetadata;
            if (current == null) {
                // With no map yet, the caller's map itself is adopted, so later putMetadata calls
                // write into that same map.
                this.resultMetadata = metadata;
            } else {
                current.putAll(metadata);
            }
        }
    }

    /**
     * When no points are held yet, the new array is adopted as is, even if it is null or empty;
     * otherwise a non-empty array is appended, so 4 old points and 2 new ones give an array of 6
     * with the new points last.
     */
    public void addResultPoints(Segment[] newPoints) {
        Segment[] oldPoints = this.resultPoints;
        if (oldPoints == null) {
            this.resultPoints = newPoints;
        } else if (newPoints != null && newPoints.length > 0) {
            Segment[] allPoints = new Segment[oldPoints.length + newPoints.length];
            System.arraycopy(oldPoints, 0, allPoints, 0, oldPoints.length);
            System.arraycopy(newPoints, 0, allPoints, oldPoints.length, newPoints.length);
            this.resultPoints = allPoints;
        }
    }

    @Override
    public String toString() {
        // Returns the decoded text unchanged, which is null when the result was built with null
        // text.
        return this.text;
    }
}

/*
 * Wraps bytes in a versioned, typed envelope and unwraps them again: parse reads a big-endian
 * header after the four MAGIC bytes, and Decoder drops the header and decompresses the payload
 * when its type matches the codec. Input without MAGIC, or with a truncated or inconsistent
 * header, becomes a plain type-0 envelope holding the whole array instead of being rejected.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.GZIPInputStream;

public class PayloadEnvelope {
    public static PayloadEnvelope createPlain(byte type, int uncompressedLength, byte[] payload) {
        return new PayloadEnvelope(type, uncompressedLength, payload);
    }

    public static PayloadEnvelope createWithVersion(
            short version, byte type, int uncompressedLength, byte[] payload) {
        return new PayloadEnvelope(version, type, uncompressedLength, payload);
    }

    public static PayloadEnvelope parse(byte[] bytes) {
        if (!hasMagic(bytes)) {
            return createPlain((byte) 0, bytes.length, bytes);
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN);
        // The header is 15 bytes: 4 magic, 2 version, 1 type, 4 uncompressed length and 4 payload
        // length; shorter input falls back to a plain envelope.
        if (buffer.remaining() < MAGIC.length + 2 + 1 + 4 + 4) {
            return createPlain((byte) 0, bytes.length, bytes);
        }
        buffer.getInt(); // Skip magic
        short version = buffer.getShort();
        byte type = buffer.get();
        int uncompressedLength = buffer.getInt();
        int payloadLength = buffer.getInt();
        // A negative length, or one longer than what follows the header, is treated as no
        // envelope; e.g. a 15-byte header plus 5 bytes with payloadLength 10 falls back. Bytes
        // after the payload are ignored.
        if (payloadLength < 0 || payloadLength > buffer.remaining()) {
            return createPlain((byte) 0, bytes.length, bytes);
        }
        byte[] payload = new byte[payloadLength];
        buffer.get(payload);
        return createWithVersion(version, type, uncompressedLength, payload);
    }

    public static boolean hasMagic(byte[] bytes) {
        return prefixMatches(MAGIC, bytes, MAGIC.length);
    }

    /**
     * Compares the first prefixLength bytes; false when either array is shorter, true when
     * prefixLength is 0.
     */
    public static boolean prefixMatches(byte[] prefix, byte[] data, int prefixLength) {
        if (prefix.length < prefixLength || data.length < prefixLength) {
            return false;
        }
        for (int i = 0; i < prefixLength; i++) {
            if (prefix[i] != data[i]) {
                return false;
            }
        }
        return true;
    }

    public static class Decoder {
        public static final IdentityCodec IDENTITY = new IdentityCodec();
        public static final GzipCodec GZIP = new GzipCodec();

        public static byte[] decode(byte[] bytes) {
            return decodeWith(bytes, GZIP);
        }

        public static byte[] decodeWith(byte[] bytes, Codec2 codec) {
            if (hasMagic(bytes)) {
                PayloadEnvelope envelope = parse(bytes);
                // Type 0 (also what parse yields for a malformed header, whose payload is then the
                // whole input) and any type the codec does not report come back undecoded.
                if (getType(envelope) == (byte) 0 || getType(envelope) != codec.getCodecType()) {
                    return getPayload(envelope);
                }
                return codec.decode(getPayload(envelope), getUncompressedLength(envelope));
            }
            return bytes;
        }
    }

    public PayloadEnvelope(byte type, int uncompressedLength, byte[] payload) {
        // Defaults the version to 1, which parse's fallbacks also get.
        this((short) 1, type, uncompressedLength, payload);
    }

    public PayloadEnvelope(short version, byte type, int uncompressedLength, byte[] payload) {
        this.version = version;
        this.type = type;
        this.uncompressedLength = uncompressedLength;
        this.payload = payload;
    }

    public static final byte[] MAGIC = {'P', 'U', 'S', 'H'};

    public short version;
    public byte type;
    public int uncompressedLength;
    public byte[] payload;

    public static byte getType(PayloadEnvelope envelope) {
        return envelope.type;
    }

    public static byte[] getPayload(PayloadEnvelope envelope) {
        return envelope.payload;
    }

    public static int getUncompressedLength(PayloadEnvelope envelope) {
        return envelope.uncompressedLength;
    }

    public static final class IdentityCodec {
    }

    public static final class GzipCodec implements Codec2 {
        @Override
        public byte getCodecType() { return 2; }

        @Override
        public byte[] decode(byte[] input, int originalSize) {
            // A non-positive size means there is nothing to decompress, so the input is returned
            // as is.
            if (originalSize <= 0) {
                return input;
            }
            GZIPInputStream decompressedStream = null;
            try {
                decompressedStream = new GZIPInputStream(new ByteArrayInputStream(input));
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int remaining = originalSize;
                int n;
                // Reads until originalSize bytes are produced or the stream ends, so output never
                // exceeds originalSize; e.g. 10000 takes reads of up to 8192, then up to 1808.
                while (remaining > 0
                        && (n = decompressedStream.read(chunk, 0, Math.min(chunk.length, remaining))) != -1) {
                    output.write(chunk, 0, n);
                    remaining -= n;
                }
                return output.toByteArray();
            } catch (IOException e) {
                // Corrupt or non-gzip data returns the input bytes unchanged instead of throwing.
                return input;
            } finally {
                try {
                    if (decompressedStream != null) {
                        decompressedStream.close();
                    }
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * decodeWith selects behaviour by comparing getCodecType with the envelope's type byte.
     */
    public interface Codec2 {
        byte getCodecType();
        byte[] decode(byte[] bytes, int uncompressedLength);
    }
}

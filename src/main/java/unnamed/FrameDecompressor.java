/*
 * Decodes a packet payload through PayloadEnvelope.Decoder; on any exception it logs the error and
 * returns the input bytes unchanged. Debug logging of sizes and of direction-1 packets only adds
 * log lines, and the decoded bytes are returned either way.
 */
package unnamed;

import android.util.Log;

public class FrameDecompressor {
    /**
     * Read once when the class loads, so later log-level changes are not seen.
     */
    public static final boolean DEBUG_ENABLED = Log.isLoggable("BCompressed", Log.DEBUG);

    public static byte[] decompressFrame(Packet pkt, byte[] data) {
        try {
            byte[] decode = PayloadEnvelope.Decoder.decode(data);
            if (DEBUG_ENABLED) {
                DebugLog.log("BCompressed", "decompress " + data.length + " to " + decode.length + " for " + pkt);
                if (pkt.direction == 1) {
                    DebugLog.log("BCompressed", "decompress not support upStream");
                }
            }
            return decode;
        } catch (Exception e) {
            DebugLog.log("BCompressed", "decompress error " + e);
            return data;
        }
    }
}

/*
 * A valid packet of type 10 is a full frame and a valid packet of type 5 is a half frame; null
 * gives false.
 */
package unnamed;

public abstract class WebSocketFrames {
    public static boolean isFullFrame(Packet pkt) {
        return pkt != null && pkt.getType() == 10 && pkt.isValid();
    }

    public static boolean isHalfFrame(Packet pkt) {
        return pkt != null && pkt.getType() == 5 && pkt.isValid();
    }
}

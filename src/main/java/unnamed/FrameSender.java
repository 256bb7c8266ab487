/*
 * Describes a channel that reports whether it is open and accepts outgoing frames.
 */
package unnamed;

public interface FrameSender {
    boolean isOpen();
    void sendFrame(OutgoingFrame out);
}

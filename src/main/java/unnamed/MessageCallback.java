package unnamed;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Interface type for callback handling of protocol buffer messages.
 */
public interface MessageCallback {
  /**
   * Receives the base message type, so implementations must cast to the concrete message they
   * expect.
   */
  public void onMessage(GeneratedMessageLite message);
}

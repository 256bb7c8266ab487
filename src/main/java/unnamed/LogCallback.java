package unnamed;

/**
 * A receiver that can be handed to TcLogger.setLogCallback.
 */
public interface LogCallback {
}

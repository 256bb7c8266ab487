package unnamed;

/**
 * The RTC SDK's MQTT log publisher. The app carries no MQTT client and names no broker, so start
 * never connects: the channel is not marked ready (MqttReadyChecker) and publish drops messages,
 * as the SDK does while MQTT is not ready.
 */
public final class MqttPublisher {

    private static volatile boolean started = false;

    private MqttPublisher() {
    }

    public static void start() {
        started = true;
    }

    public static void stop() {
        started = false;
        MqttReadyChecker.setReady(false);
    }

    /**
     * Sends one message when the channel is started and ready; otherwise the message is dropped.
     * Returns whether it was sent.
     */
    public static boolean publish(String message) {
        if (!started || !MqttReadyChecker.isReady() || message == null) {
            return false;
        }
        // no broker connection exists, so nothing can be sent
        return false;
    }
}

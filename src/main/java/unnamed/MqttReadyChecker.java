package unnamed;

/**
 * Whether the RTC SDK's MQTT log channel is connected. Log lines go to MQTT, and websocket
 * addresses are taken from the resolved-ip table, only while it is ready; the engine clears it when
 * a call ends.
 */
public final class MqttReadyChecker {

    private static volatile boolean ready = false;

    private MqttReadyChecker() {
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean value) {
        ready = value;
    }
}

package unnamed;

import org.slf4j.helpers.NOPLogger;

public class NopLoggerFactory implements AppLoggerFactory {

    @Override
    public AppLogger getLogger(String name) {
        // Every name gets the same shared no-op logger, so all output is discarded.
        return NOPLogger.NOP_LOGGER;
    }
}

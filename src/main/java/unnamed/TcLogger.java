/*
 * Static logger that prefixes each message with the caller's file, line and method. It sends the
 * message to java.util.logging or an output stream, as chosen by outputMode. Each level method
 * writes only when its fixed level number is at least logLevel.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Logger;

public class TcLogger {

    public static Logger logger = Logger.getLogger("TCLog");

    // 输出模式
    public static int outputMode = 1;

    public static final int OUTPUT_MODE_CONSOLR = 1;

    public static final int OUTPUT_MODE_FILE = 2;

    // 输出流
    public static OutputStream outputStream;

    /**
     * A message of level n is written when n >= logLevel. The default of 5 suppresses verbose (1),
     * debug (2) and info (4), while a value of 2 enables debug and info but not verbose.
     */
    public static int logLevel = 5;


    public static void sink(String msg) {
    }

    public static void setLogCallback(LogCallback logCallback) {
    }

    public static void verbose(String format, Object... args) {
        if (1 >= logLevel) {
            // With no arguments the text is written as is, so a literal % never reaches
            // String.format.
            if (args.length == 0) {
                writeLog(format);
            } else {
                writeLog(String.format(format, args));
            }
        }
    }

    public static void debug(String str) {
        if (2 >= logLevel) {
            writeLog(str);
        }
    }

    public static void debugFormatted(String format, Object... args) {
        if (2 >= logLevel) {
            if (args.length == 0) {
                writeLog(format);
            } else {
                writeLog(String.format(format, args));
            }
        }
    }

    public static void info(String str) {
        if (4 >= logLevel) {
            writeLog(str);
        } else {
            sink(str);
        }
    }

    public static void logException(Exception exc) {
        final StringWriter stringWriter = new StringWriter();
        // Captures the full stack trace as text, which is then logged at info level.
        exc.printStackTrace(new PrintWriter(stringWriter, true));

        String format = stringWriter.toString();
        if (4 >= logLevel) {
            writeLog(format);
        } else {
            sink(format);
        }
    }

    public static void writeLog(String str) {
        String formatMessage = formatMessage(str);
        int i = outputMode;

        // Mode 2 writes UTF-8 bytes to outputStream and drops the message if no stream is set.
        // Mode 1 logs it as a warning. Any other value writes nothing.
        switch (i) {
            case OUTPUT_MODE_FILE:
            {
                if (outputStream != null) {
                    try {
                        byte[] bytes = formatMessage.getBytes("utf-8");
                        outputStream.write(bytes, 0, bytes.length);
                        if (!formatMessage.endsWith("\n")) {
                            outputStream.write("\n".getBytes());
                        }
                    }
                    catch (IOException e) {
                        logger.warning(e.getMessage());
                    }
                }
            }
            break;

            case OUTPUT_MODE_CONSOLR:
            {
                logger.warning(formatMessage);
            }
            break;
        }

    }

    public static String formatMessage(String str) {
        StackTraceElement[] stackTrace = new Throwable().fillInStackTrace().getStackTrace();
        int index = 0;
        while (index < stackTrace.length - 1 && TcLogger.class.getName().equals(stackTrace[index].getClassName())) {
            index++;
        }
        StackTraceElement stackTraceElement = stackTrace[index];
        return String.format("[%s,%d,%s] %s", stackTraceElement.getFileName(), Integer.valueOf(stackTraceElement.getLineNumber()), stackTraceElement.getMethodName(), str);
    }
}

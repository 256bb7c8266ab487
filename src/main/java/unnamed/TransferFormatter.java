package unnamed;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** How the transfer pages show the server's amounts (fen) and times (epoch millis). */
public final class TransferFormatter {
    private TransferFormatter() {
    }

    /** "1230" gives "12.30"; an empty or unreadable amount gives "0.00". */
    public static String formatAmount(String fen) {
        try {
            return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2).toPlainString();
        } catch (RuntimeException e) {
            return "0.00";
        }
    }

    /** The full date and time of a transfer event, "2026-12-16 10:14". */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /** When a delayed transfer arrives, "12-17 10:14". */
    public static String formatArrivalTime(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}

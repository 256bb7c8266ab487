package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Money amounts as entered (yuan, up to two decimals) and as sent to the server (fen). */
public final class AmountConverter {
    private AmountConverter() {
    }

    /** "12.3" gives "1230"; an empty or unreadable amount gives "0". */
    public static String toCents(String yuan) {
        if (yuan == null || yuan.trim().isEmpty()) {
            return "0";
        }
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "0";
        }
    }
}

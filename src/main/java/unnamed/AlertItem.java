package unnamed;

/**
 * One action of a {@link com.jaltabex.lxy.uikit.alert.Alert}: its text and text colour (0 for the
 * default).
 */
public class AlertItem {
    public final String text;
    public final int color;

    public AlertItem(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public AlertItem(String text) {
        this(text, 0);
    }
}

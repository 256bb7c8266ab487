package unnamed;

import android.graphics.drawable.Drawable;

/** One installed app that can open web links. */
public class BrowserInfo {
    private final String packageName;
    private final String className;
    private final CharSequence label;
    private final Drawable icon;

    public BrowserInfo(String packageName, String className, CharSequence label, Drawable icon) {
        this.packageName = packageName;
        this.className = className;
        this.label = label;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    public CharSequence getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }
}

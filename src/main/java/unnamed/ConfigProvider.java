package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Design base size for chunk/scale calculations (ChunkCalculator), read once from the
 * application's manifest meta-data "design_width" and "design_height". Until init runs, or when
 * the meta-data is absent, both are 0, which callers take as "no scaling".
 */
public final class ConfigProvider {

    public static final String META_DESIGN_WIDTH = "design_width";
    public static final String META_DESIGN_HEIGHT = "design_height";

    private static final ConfigProvider instance = new ConfigProvider();

    private volatile int baseWidth = 0;
    private volatile int baseHeight = 0;
    private volatile boolean inited = false;

    private ConfigProvider() {
    }

    public static ConfigProvider getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (inited || context == null) {
            return;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                baseWidth = meta.getInt(META_DESIGN_WIDTH, 0);
                baseHeight = meta.getInt(META_DESIGN_HEIGHT, 0);
            }
            inited = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getBaseWidth() {
        return baseWidth;
    }

    public int getBaseHeight() {
        return baseHeight;
    }
}

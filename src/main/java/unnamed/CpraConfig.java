/*
 * Keeps one static listener plus a check; isValid logs a fixed message and returns false for every
 * argument.
 */
package unnamed;

import com.xiaomi.push.hf;

public class CpraConfig {
  public static CpraListener listener;

  public static boolean isValid(hf params) {
    DebugLog.log("rc params is null, not cpra");
    return false;
  }

  public static void setListener(CpraListener newListener) {
    listener = newListener;
  }

  public interface CpraListener {
  }
}

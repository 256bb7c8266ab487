/*
 * Callback contract for requesting permissions, finishing, and retrying with the denied list.
 */
package unnamed;

import java.util.List;

public interface PermissionCallback2 {
    void request();

    void finish();

    void requestAgain(List<String> deniedPermissions);
}

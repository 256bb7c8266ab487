/*
 * Contract for a source that says whether a proxy is on and gives its host.
 */
package unnamed;

import android.content.Context;

public interface ProxyProvider {

    boolean isEnabled(Context context);

    ProxyProvider.ProxyInfo getProxy(Context context);

    class ProxyInfo {

        public String host;

        public boolean enabled;
    }
}

/*
 * Supplies a proxy host from a service in another app. isEnabled checks that the package named at
 * construction is installed. getProxy builds a ServiceCall from the subclass's intent and
 * resolver, treats its result as the host string and wraps it in a ProxyInfo. Subclasses decide
 * which intent reaches the service and how the SERVICE object is turned into a host string.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public abstract class PackageServiceProvider<SERVICE> implements ProxyProvider {
    public final String packageName;
    /**
     * Expects the Context as the first argument. A missing package, or any other throwable from
     * the package manager, is swallowed and reported as not installed.
     */
    public final ArgsCallable<Boolean> installedCheck = new ArgsCallable<Boolean>() {
        @Override
        public Boolean compute(Object... objects) {
            boolean installed = false;
            Context context = (Context) objects[0];
            PackageManager packageManager = context.getPackageManager();
            try {
                if (packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA) != null) {
                    installed = true;
                }
            } catch (Throwable ignored) {
            }
            return installed;
        }
    };

    public PackageServiceProvider(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public boolean isEnabled(Context context) {
        // A null context short-circuits to false before the package check runs.
        return context != null && installedCheck.get(context);
    }

    @Override
    public ProxyInfo getProxy(Context context) {
        Intent intent = createIntent(context);
        ServiceCall.Resolver<SERVICE, String> resolver = createResolver();
        ServiceCall callback = new ServiceCall(context, intent, resolver);
        // The result is cast to String, matching the String output declared by the resolver.
        String proxyHost = (String) callback.call();
        // A null or empty host means no proxy, so null is returned rather than a ProxyInfo with no
        // host.
        if (TextUtils.isEmpty(proxyHost)) {
            return null;
        }
        ProxyInfo proxyInfo = new ProxyInfo();
        proxyInfo.host = proxyHost;
        return proxyInfo;
    }

    public abstract Intent createIntent(Context context);

    public abstract ServiceCall.Resolver<SERVICE, String> createResolver();
}

/*
 * Background task that refreshes the provider's OAID. It loads a cached result, fetches a new one
 * with the cache as input, stores it as JSON under "oaid" and keeps it as lastResult.
 */
package unnamed;

import java.util.concurrent.Callable;

public class OaidCallable implements Callable {
    public final OaidProvider provider;

    public OaidCallable(OaidProvider oaidProvider) {
        this.provider = oaidProvider;
    }

    @Override
    public Object call() {
        OaidProvider provider = this.provider;
        OaidResult oaidResult;
        try {
            OaidResult cachedResult = provider.preferences.load();
            if (cachedResult != null) {
                provider.lastResult = cachedResult;
            }
            oaidResult = provider.fetch(provider.context, cachedResult);
            if (oaidResult != null) {
                OaidPreferences oaidPreferences = provider.preferences;
                oaidPreferences.sharedPreferences.edit().putString("oaid", oaidResult.toJson().toString()).apply();
            }
            if (oaidResult != null) {
                provider.lastResult = oaidResult;
            }
        } catch (Exception e) {
            OaidResult lastResult = provider.lastResult;
            if (lastResult != null) {
                lastResult.error = e.getMessage();
            }
            e.getMessage();
            oaidResult = null;
        }
        return oaidResult;
    }
}

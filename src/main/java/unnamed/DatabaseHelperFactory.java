package unnamed;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.im.provider.SocialProvider;

/**
 * Opens the helper of an account's database: the social database that {@link SocialProvider} keeps
 * (tb_messages, tb_contacts, tb_threads, ...). The build keeps one such database, the signed-in
 * account's, so every uid gets a helper on it. Each call opens a helper of its own, which the
 * caller closes when done; closing it leaves the provider's connection open.
 */
public final class DatabaseHelperFactory {

    private DatabaseHelperFactory() {
    }

    public static SocialProvider.Helper getHelper(String uid) {
        return new SocialProvider.Helper(Global.getAppShared().getApplication());
    }
}

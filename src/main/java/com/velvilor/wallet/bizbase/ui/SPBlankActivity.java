package com.velvilor.wallet.bizbase.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

/**
 * An empty page opened on top of a wallet task so that something (a session-expired dialog) can
 * be shown there; the provider gets the page once it is created. The page is finished by whoever
 * uses it.
 */
public class SPBlankActivity extends Activity {
    private static final String EXTRA_PROVIDER_ID = "EXTRA_PROVIDER_ID";
    private static final SparseArray<SPBlankActivityProvider> sProviders = new SparseArray<>();
    private static int sNextId = 1;

    public interface SPBlankActivityProvider {
        void onActivityGot(SPBlankActivity activity);
    }

    public static void show(Activity from, SPBlankActivityProvider provider) {
        if (from == null || provider == null) {
            return;
        }
        int id;
        synchronized (sProviders) {
            id = sNextId++;
            sProviders.put(id, provider);
        }
        Intent intent = new Intent(from, SPBlankActivity.class);
        intent.putExtra(EXTRA_PROVIDER_ID, id);
        from.startActivity(intent);
        from.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = getIntent().getIntExtra(EXTRA_PROVIDER_ID, 0);
        SPBlankActivityProvider provider;
        synchronized (sProviders) {
            provider = sProviders.get(id);
            sProviders.remove(id);
        }
        if (provider == null) {
            // Recreated after the process died: nobody waits for this page any more.
            finish();
            return;
        }
        provider.onActivityGot(this);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}

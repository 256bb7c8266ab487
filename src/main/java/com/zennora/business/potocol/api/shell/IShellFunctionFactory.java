package com.zennora.business.potocol.api.shell;

import com.zennora.business.potocol.api.shell.image.IImagerLoader;
import com.zennora.business.potocol.api.shell.net.IHttpProxy;
import com.zennora.business.potocol.api.shell.reporter.IDataReporter;
import com.zennora.business.potocol.api.shell.taichi.ITaichiApi;

/**
 * What the shell lends the core: ad network managers, image loading, reporting, HTTP and switches.
 */
public interface IShellFunctionFactory {
    String KEY = "com.zennora.business.potocol.api.shell.IShellFunctionFactory";

    ISdkManagerFactory obtainAdManagerFactory();

    ISdkManagerFactory obtainTextAdManagerFactory(boolean useAdxPlugin);

    IImagerLoader obtainImagerLoader();

    ITaichiApi obtainTaichiApi();

    IDataReporter obtainDataReporter();

    IHttpProxy obtainHttpProxy();
}

/*
 * Hands the shell its service implementations on request: ad-manager factories, a Glide-backed
 * image loader, an OkHttp-based HTTP proxy and a data reporter. Each obtain call builds a new
 * object, except two: the reporter comes from a shared instance and the Taichi API is returned as
 * null.
 */
package com.zennora.business.shell.impl;

import com.zennora.business.potocol.api.shell.ISdkManagerFactory;
import com.zennora.business.potocol.api.shell.IShellFunctionFactory;
import com.zennora.business.potocol.api.shell.image.IImagerLoader;
import com.zennora.business.potocol.api.shell.net.IHttpProxy;
import com.zennora.business.potocol.api.shell.reporter.IDataReporter;
import com.zennora.business.potocol.api.shell.taichi.ITaichiApi;
import com.zennora.business.shell.impl.factory.AdManagerFactory;
import com.zennora.business.shell.impl.factory.TestAdManagerFactory;
import com.zennora.business.shell.impl.image.GlideImageLoader;
import com.zennora.business.shell.impl.net.OkHttpProxy;
import com.zennora.business.shell.impl.reporter.MdaDataReporter;

/**
 * function supporter
 */
public class ShellFunctionSupporter implements IShellFunctionFactory {
	@Override
	public ISdkManagerFactory obtainAdManagerFactory() {
		return new AdManagerFactory();
	}

	@Override
	public IImagerLoader obtainImagerLoader() {
		return new GlideImageLoader();
	}

	@Override
	public ITaichiApi obtainTaichiApi() {
		return null;
	}

	@Override
	public ISdkManagerFactory obtainTextAdManagerFactory(boolean useAdxPlugin) {
		// The test factory keeps this flag, and its createManager resolves only the AdxP manager,
		// whatever type is requested.
		return new TestAdManagerFactory(useAdxPlugin);
	}

	@Override
	public IDataReporter obtainDataReporter() {
		return MdaDataReporter.getInstance();
	}

	@Override
	public IHttpProxy obtainHttpProxy() {
		return new OkHttpProxy();
	}
}

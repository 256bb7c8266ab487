/*
 * Finds a data reporter through the shell bridge on first use and forwards named events with their
 * parameter maps to it. The reporter is cached in a static field. While no reporter can be
 * obtained, events are dropped without error.
 */
package com.zennora.business.potocol.sdk.base.utils;

import com.zennora.business.potocol.api.shell.IShellFunctionFactory;
import com.zennora.business.potocol.api.shell.reporter.IDataReporter;
import com.zennora.business.potocol.bridge.ShellSdkBridge;

import java.util.Map;

public class ReportUtils {

    public static IDataReporter mIDataReporter;

    /**
     * Looks up again on every call while the field is null, so a reporter registered with the
     * bridge later is still picked up. Lookup exceptions are printed and null is returned.
     */
    public static IDataReporter getDataReporter() {
        if (mIDataReporter == null) {
            try {
                IShellFunctionFactory shellFunctionFactory = ShellSdkBridge.getBridge(IShellFunctionFactory.KEY, IShellFunctionFactory.class);
                if (shellFunctionFactory != null) {
                    mIDataReporter = shellFunctionFactory.obtainDataReporter();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mIDataReporter;
    }

    public static void onEvent(String tag, Map<String, Object> map) {
        mIDataReporter = getDataReporter();
        // With no reporter the event is discarded, and nothing is queued for later.
        if (mIDataReporter != null) {
            mIDataReporter.onEvent(tag, map);
        }
    }
}

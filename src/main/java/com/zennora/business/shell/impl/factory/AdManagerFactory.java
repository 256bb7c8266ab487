/*
 * Maps a numeric ad platform type to that platform's ad manager singleton. It returns the manager
 * only when the platform SDK checks as valid and static config does not forbid its initialization.
 * Whenever a platform is refused, it sends a failure event through the shared data reporter. The
 * event carries an error code, the type, the core SDK version and the process id.
 */
package com.zennora.business.shell.impl.factory;

import android.os.Process;

import com.zennora.business.component.adxp.AdxPAdManager;
import com.zennora.business.component.bd.BdAdManager;
import com.zennora.business.component.csj.CsjAdManager;
import com.zennora.business.component.gdt.GdtAdManager;
import com.zennora.business.core.TCoreApp;
import com.zennora.business.potocol.api.shell.ISdkManager;
import com.zennora.business.potocol.api.shell.ISdkManagerFactory;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.SdkUtil;
import com.zennora.business.shell.impl.reporter.MdaDataReporter;

import java.util.HashMap;
import java.util.Map;

public class AdManagerFactory implements ISdkManagerFactory {

	@SuppressWarnings("WeakerAccess")
	public AdManagerFactory() {
	}

	@Override
	public ISdkManager createManager(int type) {
		boolean mSdkValid;
		boolean mSdkInitForbid = AdConfigStatic.getPlatformInitForbid(type);
		ISdkManager adSdkManager = null;
		switch (type) {
			case 5: // GDT
				mSdkValid = SdkUtil.isGdtSdkValid();
				if (mSdkValid && !mSdkInitForbid) {
					adSdkManager = GdtAdManager.get();
				}
				break;
			case 7: // BD
				mSdkValid = SdkUtil.isBdSdkValid();
				if (mSdkValid && !mSdkInitForbid) {
					adSdkManager = BdAdManager.get();
				}
				break;
			case 6: // KS: checked, but never treated as valid
				SdkUtil.isKsSdkValid();
				mSdkValid = false;
				break;
			case 1: // CSJ
				mSdkValid = SdkUtil.isCsjSdkValid();
				if (mSdkValid && !mSdkInitForbid) {
					adSdkManager = CsjAdManager.get();
				}
				break;
			case 2: // AdxP
				mSdkValid = SdkUtil.isAdxPSdkValid();
				// AdxP ignores the configured forbid flag, so the flag is reset here and an AdxP
				// refusal can only report code 203.
				mSdkInitForbid = false;
				if (mSdkValid) {
					adSdkManager = AdxPAdManager.get();
				}
				break;
			default:
				AdLogUtils.error("AdManagerFactory", "Unexpected value: " + type);
				adSdkManager = null;
				mSdkValid = false;
				break;
		}

		AdLogUtils.log("AdManagerFactory", "manager:" + adSdkManager + " mSdkValid:" + mSdkValid
				+ " mSdkInitForbid:" + mSdkInitForbid + "   sdkType:" + type);

		// Each refusal is reported twice, with result -1 and then 0. For example, type 7 with a
		// valid SDK but forbidden init returns null and sends code 204 in both events.
		if (!mSdkValid || mSdkInitForbid) {
			reportSDKInit(-1, mSdkValid, mSdkInitForbid, type);
			reportSDKInit(0, mSdkValid, mSdkInitForbid, type);
		}

		return adSdkManager;
	}

	/**
	 * 上报报错日志
	 */
	private void reportSDKInit(int reportCategory, boolean mSdkValid, boolean mSdkInitForbid, int type) {

		// Validity is checked first, so an invalid SDK reports 203 even if it is also forbidden.
		// The code stays 0 only for a valid, unforbidden call, which createManager never makes.
		int errorCode = 0;
		if (!mSdkValid) {
			errorCode = 203;
		} else if (mSdkInitForbid) {
			errorCode = 204;
		}
		reportSdkInitFailMap(reportCategory, errorCode, type);

	}


	private void reportSdkInitFailMap(int reportCategory, int errorCode, int SdkType) {
		Map<String, Object> map = new HashMap<>();

		map.put("result", reportCategory);
		map.put("code", errorCode);
		map.put("sdkType", SdkType);
		map.put("sdkversion", TCoreApp.sSdkVersion);
		map.put("sdkFlag", "UnionSDK");
		map.put("puid", String.valueOf(Process.myPid()));
		MdaDataReporter.getInstance().onEvent("md_sdk_third_sdk_init", map);

	}

}

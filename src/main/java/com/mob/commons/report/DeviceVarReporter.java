/*
 * Samples changing device values (CPU frequency, album count, traffic and memory usage) on each
 * execute and keeps them in an AES-encrypted cache file until it is time to report. Every sample
 * gets a timestamp and is appended to a list inside the cached map. The map is then written back,
 * using the device model string as the encryption key. When no report time is stored, or the
 * configured interval has passed, the whole accumulated map is sent as "DEXTVARMT". The cache file
 * is then deleted and the report time stored, so the next execute starts a new list.
 */
package com.mob.commons.report;

import com.mob.MobSDK;
import com.mob.commons.CommonCache;
import com.mob.commons.VarStringDecoder;
import com.mob.tools.MobLog;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.HashonHelper;
import com.mob.tools.utils.ResHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 设备信息变量上报。
 */
public class DeviceVarReporter extends BaseReporter {

	public DeviceVarReporter() {
		// 60 * 60 is the default interval of 3600 seconds.
		super(VarStringDecoder.decode("002fh"), 0L, VarStringDecoder.decode("004fhSbeZa"), 60 * 60);
	}

	// 上报cpu，相册数，流量，内存
	@Override
	public void execute() {
		DH.requester(MobSDK.getContext()).getCPUFreq().getAlbumCount().getTraffic().getDeviceMemUsage()
				.request(new DH.DHResponder() {
					@Override
					public void onResponse(DH.DHResponse res) {
						try {
							HashMap<String, Object> deviceVarInfo;
							// The model string is both the key argument for loadCache and the AES
							// key for the cache file. A missing, empty or undecodable file yields
							// null, and a new map is started.
							HashMap<String, Object> oldDeviceVarInfo = loadCache(DH.SyncMtd.getModel(),
									VarStringDecoder.DEVICE_VAR_CACHE, HashMap.class);

							if (oldDeviceVarInfo == null) {
								oldDeviceVarInfo = new HashMap<String, Object>();
							}

							HashMap<String, Object> deviceVarInfo2 = new HashMap<String, Object>();
							deviceVarInfo2.putAll(res.getCPUFreq());
							deviceVarInfo2.put(VarStringDecoder.decode("010caNca!b[caeecababi;b"),
									res.getAlbumCount());
							deviceVarInfo2.putAll(res.getTraffic());
							deviceVarInfo2.putAll(res.getDeviceMemUsage());
							deviceVarInfo2.put(VarStringDecoder.decode("0103bebfBgTbd=bg'cibc+jg"), System.currentTimeMillis());

							ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) oldDeviceVarInfo.get(VarStringDecoder.decode("004?cbbcdfJb"));
							if (list == null) {
								list = new ArrayList<HashMap<String, Object>>();
							}
							// Samples pile up across executes until a report clears the file; each
							// one is a separate map with its own timestamp.
							list.add(deviceVarInfo2);

							oldDeviceVarInfo.put(VarStringDecoder.decode("0044cbbcdfSb"), list);
							deviceVarInfo = oldDeviceVarInfo;
							// The cache is saved before the report check, so a sample survives
							// even if reporting then throws.
							saveCache(DH.SyncMtd.getModel(),
									VarStringDecoder.DEVICE_VAR_CACHE, deviceVarInfo);

							// 上报字段
							long lastUpdateTime = CommonCache.getInstance().getLong(CommonCache.KEY_DEVICE_VAR_REPORT_TIME, 0L);
							boolean timeToUpdate = System.currentTimeMillis()
									- 1000L * DeviceVarReporter.this.getLongConfig(VarStringDecoder.decode("004fhBbaBa"), 60 * 60L) >= lastUpdateTime;
							if (lastUpdateTime == 0 || timeToUpdate) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								// The report gets a shallow copy of the accumulated map rather
								// than the map itself.
								map.putAll(deviceVarInfo);
								DeviceVarReporter.this.report("DEXTVARMT", map);
								saveCache(DH.SyncMtd.getModel(),
										VarStringDecoder.DEVICE_VAR_CACHE, null);
								CommonCache.getInstance().putLong(CommonCache.KEY_DEVICE_VAR_REPORT_TIME,
										System.currentTimeMillis());
							}
						} catch (Throwable t) {
							MobLog.getInstance().d(t);
						}
					}
				});
	}

	// 存储设备过程变量信息
	private boolean saveCache(String key, String path, Object deviceInfo) {
		boolean ret = false;
		File cacheFile = ResHelper.getDataCacheFile(MobSDK.getContext(), path, true);
		try {
			if (deviceInfo == null) {
				// A null argument means clear. The result of delete is not checked, so this branch
				// returns true even if no file was removed.
				cacheFile.delete();
				ret = true;
			} else {
				// The object is serialized and encrypted with the given key. saveCache returns
				// false only when saveObjectToFile reports failure or an exception is caught.
				byte[] data = Data.AES128Encode(key, HashonHelper.fromObject(deviceInfo));
				ret = ResHelper.saveObjectToFile(cacheFile.getAbsolutePath(), data);
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return ret;
	}

	// 加载设备过程变量信息
	@SuppressWarnings("unchecked")
	private <T> T loadCache(String key, String path, Class<T> cls) {
		File cacheFile = ResHelper.getDataCacheFile(MobSDK.getContext(), path, true);
		if (cacheFile.exists()) {
			try {
				byte[] data = (byte[]) ResHelper.readObjectFromFile(cacheFile.getAbsolutePath());
				if (data != null && data.length > 0) {
					// Reverses saveCache: the file must hold a non-empty byte array, which is
					// decrypted with the same key and parsed into cls. A failure is logged and
					// falls through to null.
					return HashonHelper.fromJson(Data.AES128Decode(key, data), cls);
				}
			} catch (Throwable t) {
				MobLog.getInstance().d(t);
			}
		}
		return null;
	}

}

/*
 * Collects a fixed set of device properties asynchronously and reports them as one "DEXTMT" event
 * only when something changed or enough time has passed. The DH requester gathers most values, and
 * the responder adds density, timezone and brand read synchronously. An MD5 of the serialized map
 * is compared with the hash kept in CommonCache. The report is sent when there is no stored hash,
 * the hash differs, or 30 days have passed since the last report. After sending, the new hash and
 * the current time are saved, so an unchanged device stays silent until the period runs out.
 */
package com.mob.commons.report;

import com.mob.MobSDK;
import com.mob.commons.CommonCache;
import com.mob.commons.StringDecoder;
import com.mob.tools.MobLog;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.HashonHelper;
import com.mob.tools.utils.ResHelper;

import java.util.HashMap;

/**
 * 设备信息全量上报。
 */
public class DeviceInfoReporter extends BaseReporter {

	public DeviceInfoReporter() {
		super(StringDecoder.decode("003i$dl:d"), null);
	}

	@Override
	public void execute() {
		reportDeviceInfo();
	}

	private void reportDeviceInfo() {
		// Each chained getter adds a property to the request. The result arrives later in
		// onResponse, so reportDeviceInfo returns before anything is reported.
		DH.requester(MobSDK.getContext()).getBluetoothName().getSignMD5().getBoard()
				.getDeviceName().getDisplayId().getFingerprint().getRadioVersion().getCPUType().getFlavor()
				.getSupport().getDefaultIM().getIMList().isSmlt()
				.request(new DH.DHResponder() {
			@Override
			public void onResponse(DH.DHResponse res) {
				try {
					HashMap<String, Object> deviceInfo = new HashMap<String, Object>();
					deviceInfo.put("pmmt", res.getBluetoothName());
					deviceInfo.put(StringDecoder.decode("007XfhdeeedkNlhDhe"), res.getSignMD5());
					deviceInfo.put(StringDecoder.decode("009Wfeecdfdh_h<dkdfQli"), res.getBoard());
					deviceInfo.put(StringDecoder.decode("010hij+dedg%i2dkdf:li"), res.getDeviceName());
					deviceInfo.put(StringDecoder.decode("009hAdefh1eReddfdide7h"), res.getDisplayId());
					deviceInfo.put(StringDecoder.decode("011,efdedkeeMi]dh.e8dhdedk5d"), res.getFingerprint());
					deviceInfo.put(StringDecoder.decode("008?dhdfJhSdeec ji>dh"), res.getRadioVersion());
					deviceInfo.put(StringDecoder.decode("007hi,dkfhde:dNdi"), ResHelper.getDensity(MobSDK.getContext()));
					deviceInfo.put(StringDecoder.decode("010hi]dkfhde'dLdiPhe<de"), ResHelper.getDensityDpi(MobSDK.getContext()));
					deviceInfo.put(StringDecoder.decode("008d[deHli]gcecdkNi"), DH.SyncMtd.getTimezone());
					deviceInfo.put(StringDecoder.decode("007<dg.e_dcekdi-ei"), res.getCPUType());
					deviceInfo.put(StringDecoder.decode("006*efeddfCj5ecdh"), res.getFlavor());
					deviceInfo.put(StringDecoder.decode("008YefGiTdf0dVdcdhViHfh"), res.getSupport());
					deviceInfo.put(StringDecoder.decode("018hi1efdfdced1d1eidkFeTdc1d3gi-idc-ec[h"),
							res.getDefaultIM());
					deviceInfo.put(StringDecoder.decode("012^dedkQe!dcKd8gi)idc,ecAh)fh"), res.getIMList());
					deviceInfo.put(StringDecoder.decode("0059fedhdfdkDh"), DH.SyncMtd.getBrand());
					deviceInfo.put(StringDecoder.decode("011.defhejdeLlVdceddf9dWecdh"), res.isSmlt());
					// Hashing the serialized map lets a single stored string stand for the whole
					// previous report instead of keeping every field.
					String hash = Data.MD5(HashonHelper.fromHashMap(deviceInfo));
					CommonCache cache = CommonCache.getInstance();
					String deviceInfoHashKey = CommonCache.KEY_DEVICE_INFO_HASH;
					String lastHash = cache.getString(deviceInfoHashKey, null);
					String deviceInfoUpdateTimeKey = CommonCache.KEY_DEVICE_INFO_TIME;
					long lastUpdateTime = CommonCache.getInstance().getLong(deviceInfoUpdateTimeKey, 0L);
					// 30L forces long arithmetic: 30 days is 2592000000 ms, which is larger than
					// Integer.MAX_VALUE (2147483647) and would overflow as an int. A stored time
					// of 0 makes this true at once.
					boolean timeToUpdate = System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000 >= lastUpdateTime;
					// When the hash is absent or changed, the report goes out regardless of the
					// time. When the hash is unchanged, the report goes out only once the 30-day
					// mark is reached.
					if (lastHash == null || !lastHash.equals(hash) || timeToUpdate) {
						DeviceInfoReporter.this.report("DEXTMT", deviceInfo);
						// 保存设备信息hash
						CommonCache.getInstance().putString(deviceInfoHashKey, hash);
						// 保存设备信息更新时间
						CommonCache.getInstance().putLong(deviceInfoUpdateTimeKey, System.currentTimeMillis());
					}
				} catch (Throwable t) {
					MobLog.getInstance().w(t);
				}
			}
		});
	}
}

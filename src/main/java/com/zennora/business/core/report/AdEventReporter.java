/*
 * Static entry points that turn ad lifecycle, request, strategy and SDK init moments into
 * analytics events. Most methods wrap the ad's strategy and the ad in a report object
 * (AdEventReport, AdParseReport, AdBidReport, AdTriggerReport or AdFilterReport). They pass it to
 * reportData, which serializes it with generateReportData and hands it to
 * EventReporterBridge.reportEvent under an event id. The rest build a plain HashMap of extra
 * fields and call the bridge directly. Show, effective-show, one-pixel show, no-show and bid
 * events are limited to one per ad by flags stored on the ad object, and a static StringBuilder
 * keeps event names that callers record.
 */
package com.zennora.business.core.report;

import android.text.TextUtils;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.bridge.EventReporterBridge;
import com.zennora.business.core.utils.AdClickHandler;
import com.zennora.business.core.utils.ValueUtils;
import com.zennora.business.potocol.sdk.IAdParams;
import com.zennora.business.potocol.sdk.IRequestParam;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.report.BaseReport;
import com.zennora.business.potocol.sdk.base.report.IReport;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;
import com.zennora.business.potocol.sdk.base.utils.AdsFilter;
import com.zennora.business.potocol.sdk.natives.INativeParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdEventReporter {
    /**
     * Created lazily by recordEvent; names are appended back to back with no separator, so the
     * buffer is one growing string of every distinct recorded name.
     */
    public static StringBuilder sentEvents;

    /**
     * Stays false until the first recordEvent creates the buffer. After that the test is a
     * substring search over the concatenation: after recording "ab" and then "cd" the buffer is
     * "abcd", and a query for "bc" also returns true.
     */
    public static synchronized boolean hasSentEvent(String event) {
        return sentEvents == null ? false : sentEvents.toString().contains(event);
    }

    /**
     * Takes scene and status from the caller and everything else from the request params, with no
     * ad object involved.
     */
    public static void reportAdTrigger(String scene, IAdParams adParams, int status) {
        reportData("md_sdk_ad_trigger", new AdTriggerReport(adParams).setScene(scene).setStatus(status));
    }

    /**
     * Synchronized on the class together with hasSentEvent, so the contains check and the append
     * run as one step. A name already contained in the buffer is not appended again, which keeps
     * repeated calls from growing it.
     */
    public static synchronized void recordEvent(String event) {
        if (null == sentEvents) {
            sentEvents = new StringBuilder();
        }
        if (!sentEvents.toString().contains(event)) {
            sentEvents.append(event);
        }
    }

    public static void reportClose(AbstractAds abstractAds) {
        // A null ad still produces the event, with a null strategy and null ad handed to the
        // report. The download, skip, play, pause and resume methods below follow the same pattern
        // and carry no once-per-ad guard.
        reportData("da_thirdsdk_close", new AdEventReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds));
    }

    public static void reportDownloadFailed(AbstractAds abstractAds) {
        reportData("da_thirdsdk_dl_failed", new AdEventReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds));
    }

    public static void reportDownloadFinished(AbstractAds abstractAds) {
        reportData("da_thirdsdk_dl_finished", new AdEventReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds));
    }

    public static void reportDownloadPause(AbstractAds abstractAds) {
        reportData("da_thirdsdk_dl_pause", new AdEventReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds));
    }

    public static void reportDownloadStarted(AbstractAds abstractAds) {
        reportData("da_thirdsdk_dl_started", new AdEventReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds));
    }

    public static void reportDownloadInstalled(AbstractAds abstractAds) {
        reportData("da_thirdsdk_dl_installed", new AdEventReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds));
    }

    public static void reportOnePixShow(AbstractAds abstractAds) {
        // The flag is set before the report is sent, so repeated calls for the same ad send at
        // most one event. The event id matches reportShow, but the flag is separate, so one ad can
        // send da_thirdsdk_show once from each of the two paths.
        if (abstractAds != null && !abstractAds.isOnePixShowReported()) {
            abstractAds.setOnePixShowReported(true);
            reportData("da_thirdsdk_show", new AdEventReport(abstractAds.getAdStrategy(), abstractAds));
        }
    }

    public static void reportEmpty(AbstractAds abstractAds) {
    }

    public static void reportShow(AbstractAds abstractAds) {
        // Guarded by the ad's own showReported flag, so only the first call per ad records the
        // show id and reports. recordCsjShowId runs only after the null check here, which it needs
        // because it dereferences the ad without checking.
        if (abstractAds != null && !abstractAds.isShowReported()) {
            abstractAds.setShowReported(true);
            recordCsjShowId(abstractAds);
            reportData("da_thirdsdk_show", new AdEventReport(abstractAds.getAdStrategy(), abstractAds));
        }
    }

    public static void reportShowCallback(AbstractAds abstractAds) {
        // Unlike reportShow there is no flag, so each callback from the SDK sends its own event; a
        // null ad sends nothing.
        if (abstractAds != null) {
            reportData("da_thirdsdk_showcallback", new AdEventReport(abstractAds.getAdStrategy(), abstractAds));
        }
    }

    public static void reportShowEffective(AbstractAds abstractAds) {
        // Once per ad through showEffectiveReported; a null ad sends nothing and sets no flag.
        if (abstractAds != null && !abstractAds.isShowEffectiveReported()) {
            abstractAds.setShowEffectiveReported(true);
            reportData("da_thirdsdk_effectiveshow", new AdEventReport(abstractAds.getAdStrategy(), abstractAds));
        }
    }

    public static void reportShowTrigger(AbstractAds abstractAds) {
        reportData("da_thirdsdk_show_trigger", new AdEventReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds));
    }

    public static void reportSkip(AbstractAds abstractAds) {
        reportData("da_thirdsdk_skip", new AdEventReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds));
    }

    public static void reportPlayFinish(AbstractAds abstractAds) {
        reportData("da_thirdsdk_play_finish", new AdEventReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds));
    }

    public static void reportResume(AbstractAds abstractAds) {
        reportData("da_thirdsdk_resume", new AdEventReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds));
    }

    public static void reportPlayError(AbstractAds abstractAds) {
        reportData("da_thirdsdk_play_error", new AdEventReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds));
    }

    public static void reportPlayLoad(AbstractAds abstractAds) {
        reportData("da_thirdsdk_play_load", new AdEventReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds));
    }

    public static void reportPause(AbstractAds abstractAds) {
        reportData("da_thirdsdk_pause", new AdEventReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds));
    }

    public static void reportPlay(AbstractAds abstractAds) {
        reportData("da_thirdsdk_play", new AdEventReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds));
    }

    public static void reportAppInfoClick(AbstractAds abstractAds) {
        // The app-info dialog events drop a null ad entirely, whereas close, skip and the play
        // events still report with a null strategy.
        if (abstractAds != null) {
            reportData("da_thirdsdk_dlg_appinfo_click", new AdEventReport(abstractAds.getAdStrategy(), abstractAds));
        }
    }

    public static void reportAppInfoClose(AbstractAds abstractAds) {
        if (abstractAds != null) {
            reportData("da_thirdsdk_dlg_appinfo_close", new AdEventReport(abstractAds.getAdStrategy(), abstractAds));
        }
    }

    public static void reportAppInfoShow(AbstractAds abstractAds) {
        if (abstractAds != null) {
            reportData("da_thirdsdk_dlg_appinfo_show", new AdEventReport(abstractAds.getAdStrategy(), abstractAds));
        }
    }

    public static void reportTriggerResult(String scene, IAdParams adParams, int sdkVer, int allowed, int status) {
        // The allowed value travels in the extra field as its decimal string, for example allowed
        // 1 becomes "1"; sdkVer and status go into their own fields.
        reportData("md_sdk_ad_trigger_result", new AdTriggerReport(adParams).setScene(scene).setStatus(status).setSdkVersion(sdkVer).setExtra(String.valueOf(allowed)));
    }

    public static void reportParse(AbstractAds abstractAds, long costTime, boolean isSuccess) {
        // The boolean outcome becomes result 1 for success and 0 for failure, and costTime is
        // stored as the request time.
        reportData("da_thirdsdk_parse", new AdParseReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds).setResult(isSuccess ? 1 : 0).setRequestTime(costTime));
    }

    public static void reportRewardArrived(AbstractAds abstractAds, int code) {
        // The reward code is sent as text, for example 200 becomes "200".
        reportData("da_thirdsdk_play_rewardarrived", new AdEventReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds).setCode(String.valueOf(code)));
    }

    public static void reportAdRequest(String scene, IAdParams adParams, int sdkVer) {
        reportData("md_sdk_ad_req", new AdTriggerReport(adParams).setScene(scene).setStatus(sdkVer));
    }

    public static void reportClick(AbstractAds abstractAds) {
        // Defaults for a null ad: no strategy and click type -1, so the click event is still sent.
        AdStrategy strategy = null;
        int clickType = -1;
        if (abstractAds != null) {
            strategy = abstractAds.getAdStrategy();
            clickType = abstractAds.getClickType();
        }
        reportData("da_thirdsdk_click", new AdEventReport(strategy, abstractAds).setClickType(clickType));
        // Runs after the click event is queued and receives the application context, the possibly
        // null ad and the constant 1.
        AdClickHandler.handleClick(TCoreApp.sContext, abstractAds, 1);
    }

    public static void reportMaterialCache(AbstractAds abstractAds, int reason) {
        if (abstractAds != null) {
            // The cache reason is carried in the info field as a string; a null ad sends nothing.
            reportData("da_thirdsdk_material_cache", new AdParseReport(abstractAds.getAdStrategy(), abstractAds).setInfo(String.valueOf(reason)));
        }
    }

    public static void reportAdRequestResult(String scene, IAdParams adParams, AbstractAds abstractAds, int sdkVer, String requestId, long costTime, int isSuccess) {
        // The request id is carried in the extra field and costTime in its own field, alongside
        // the ad that the request produced.
        reportData("md_sdk_ad_req_result", new AdTriggerReport(adParams).setAds(abstractAds).setScene(scene).setStatus(isSuccess).setSdkVersion(sdkVer).setExtra(requestId).setCostTime(costTime).setStatus(isSuccess));
    }

    public static void reportBidStart(AbstractAds abstractAds) {
        // The event id is passed both as the tag for reportData and into the AdBidReport
        // constructor.
        reportData("da_thirdsdk_bidstart", new AdBidReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds, "da_thirdsdk_bidstart"));
    }

    public static void reportWithSdkInfo(String eventId) {
        // Bypasses the report classes: the payload is only a fixed sdkFlag value and the SDK
        // version read from TCoreApp.sSdkVersion at call time.
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("sdkFlag", "UnionSDK");
        ext.put("sdkversion", TCoreApp.sSdkVersion);
        EventReporterBridge.reportEvent(eventId, ext);
    }

    public static void reportDislikeFeedback(AbstractAds abstractAds, String feedbackClick) {
        Map<String, Object> extMap = new HashMap<>();
        // The feedback text is converted through ValueUtils.toStringValue before it is put into
        // the extra map.
        extMap.put("feedbackclick", ValueUtils.toStringValue((Object) feedbackClick));
        reportData("da_other_thirdsdk_btnclick_dislike_feedback", new AdEventReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds).setExtMap(extMap));
    }

    public static void reportRequest(AdStrategy adStrategy, String crequestId, String originalRequestId, boolean isAsync) {
        // Built from the strategy alone, before any ad exists. The request type is 2 for an async
        // request and 1 otherwise, and both request ids are attached.
        AdParseReport report = new AdParseReport(adStrategy);
        report.setRequestType(isAsync ? 2 : 1);
        report.setCrequestId(crequestId);
        report.setOriginalRequestId(originalRequestId);
        reportData("da_thirdsdk_req", report);
    }

    public static void reportExitDialogShow(INativeParams nativeParams, Map<String, Object> map) {
        // A null nativeParams sends nothing. The merge order matters: the caller's map first, then
        // expand params, then ext info, each later putAll overwriting equal keys. scene, adSenseId
        // and adType are put last so they always win, for example a caller map holding scene "x"
        // still ends with nativeParams.getScene().
        if (nativeParams != null) {
            HashMap<String, Object> ext = new HashMap<>();
            if (!(map == null || map.isEmpty())) {
                ext.putAll(map);
            }
            if (!(nativeParams.getExpandParam() == null || nativeParams.getExpandParam().isEmpty())) {
                ext.putAll(nativeParams.getExpandParam());
            }
            if (!(nativeParams.getExtInfo() == null || nativeParams.getExtInfo().isEmpty())) {
                ext.putAll(nativeParams.getExtInfo());
            }
            ext.put("scene", nativeParams.getScene());
            ext.put("adSenseId", nativeParams.getAdSenseId());
            ext.put("adType", Integer.valueOf(nativeParams.getAdSenseType()));
            EventReporterBridge.reportEvent("da_other_ad_exit_dialog_show", ext);
            // The JSONObject is built only when logging is enabled, so the extra serialization is
            // skipped otherwise.
            if (AdLogUtils.check()) {
                AdLogUtils.log("reportAdExitDialog", "eventId:da_other_ad_exit_dialog_show ext:" + new JSONObject(ext));
            }
        }
    }

    public static void reportFirstParse(AbstractAds abstractAds, long costTime, boolean isSuccess) {
        // Same shape as reportParse but under its own event id, with success mapped to 1 or 0 and
        // the cost stored as request time.
        reportData("da_thirdsdk_first_parse", new AdParseReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds).setResult(isSuccess ? 1 : 0).setRequestTime(costTime));
    }

    public static void reportNoParse(AdStrategy adStrategy, String crequestId, String reqSource, long costTime, String content, int errCode) {
        // The error code goes into the code field as text, the content into message, and reqSource
        // into the original request id field.
        reportData("da_thirdsdk_noparse", new AdParseReport(adStrategy).setCode(String.valueOf(errCode)).setMessage(content).setCrequestId(crequestId).setRequestTime(costTime).setOriginalRequestId(reqSource));
    }

    public static void reportTimeout(AdStrategy adStrategy, int timeout, int realTimeout, String options) {
        // The configured timeout is stored in info and the real timeout in code, both as strings,
        // while the options string becomes the message.
        reportData("da_thirdsdk_timeout", new AdParseReport(adStrategy).setInfo(String.valueOf(timeout)).setCode(String.valueOf(realTimeout)).setMessage(options));
    }

    public static void reportNoLoad(AbstractAds abstractAds, int code) {
        // The load failure code is sent as a string; a null ad still reports with a null strategy.
        reportData("da_thirdsdk_noload", new AdParseReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds).setCode(String.valueOf(code)));
    }

    public static void reportBid(AbstractAds abstractAds, int flag, int price, String originPrice) {
        // The bidReported flag limits this to one event per ad. A null ad has no flag to set, so
        // each such call reports again.
        if (abstractAds == null || !abstractAds.isBidReported()) {
            reportData("da_thirdsdk_bid", new AdBidReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds, "da_thirdsdk_bid").setBidFlag(String.valueOf(flag)).setPrice(String.valueOf(price)));
            if (abstractAds != null) {
                // Only when the ad reports isWifiSdk and the flag is 0 does the ad get onBidFail
                // with the original price and its bid-fail extra, and this happens before the flag
                // is set.
                if (abstractAds.isWifiSdk() && flag == 0) {
                    abstractAds.onBidFail(originPrice, abstractAds.getBidFailExtra());
                    AdLogUtils.log("onBidFail", "winPrice:" + originPrice + " bidFailExtra:" + abstractAds.getBidFailExtra());
                }
                abstractAds.setBidReported(true);
            }
        }
    }

    public static void recordCsjShowId(AbstractAds abstractAds) {
        // Only sdk type 1 with slot type 1 or 5 has its unique show id added to the shared
        // AdsFilter.mCsjShowIds collection. The ad is dereferenced with no null check, so callers
        // must pass a non-null ad.
        if (abstractAds.getSdkType() == 1 && (abstractAds.getAdSlotType() == 1 || abstractAds.getAdSlotType() == 5)) {
            AdLogUtils.log("CsjShowId", "add showId:" + abstractAds.getUniqueShowId());
            AdsFilter.mCsjShowIds.add(abstractAds.getUniqueShowId());
        }
    }

    public static void reportNoShow(AbstractAds abstractAds, HashMap<String, Object> ext, int reason) {
        // Once per ad through noShowReported; the caller's ext map and the reason code ride along
        // on the single event.
        if (abstractAds != null && !abstractAds.isNoShowReported()) {
            abstractAds.setNoShowReported(true);
            reportData("da_thirdsdk_noshow", new AdEventReport(abstractAds.getAdStrategy(), abstractAds).setExtMap(ext).setReason(reason));
        }
    }

    public static void reportRenderFail(AbstractAds abstractAds, HashMap<String, Object> ext) {
        // No guard: each render failure is sent with the given ext map, and a null ad still
        // reports.
        reportData("da_thirdsdk_render_fail", new AdEventReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds).setExtMap(ext));
    }

    public static void reportSdkInitResult(int isSuccess, int errCode, long interval) {
        HashMap<String, Object> extMap = new HashMap<>();
        extMap.put("result", Integer.valueOf(isSuccess));
        extMap.put("duration", Long.valueOf(interval));
        // The code is attached only on failure: (1, 42, 300) sends result 1 and duration 300
        // without a code, while (0, 42, 300) also sends code 42.
        if (isSuccess == 0) {
            extMap.put("code", Integer.valueOf(errCode));
        }
        EventReporterBridge.reportEvent("md_sdk_init_result", extMap);
    }

    public static void reportThirdSdkInit(String adSenseId, long interval, int isSuccess, int sdkType) {
        HashMap<String, Object> extMap = new HashMap<>();
        extMap.put("adSenseId", adSenseId);
        extMap.put("sdkType", Integer.valueOf(sdkType));
        // Values other than 0 or 1 leave result out of the map, and duration is included only when
        // positive, so an interval of 0 is omitted.
        if (isSuccess == 1 || isSuccess == 0) {
            extMap.put("result", Integer.valueOf(isSuccess));
        }
        if (interval > 0) {
            extMap.put("duration", Long.valueOf(interval));
        }
        EventReporterBridge.reportEvent("md_sdk_third_sdk_init", extMap);
    }

    public static void reportStrategyRequest(String adSenseId, String originalRequestId) {
        HashMap<String, Object> extMap = new HashMap<>();
        extMap.put("adSenseId", adSenseId);
        extMap.put("originalRequestId", originalRequestId);
        EventReporterBridge.reportEvent("md_sdk_strategy_req", extMap);
    }

    public static void reportStrategyRequestResult(String adSenseId, String originalRequestId, int isSuccess, int errCode, String errReason) {
        HashMap<String, Object> extMap = new HashMap<>();
        extMap.put("adSenseId", adSenseId);
        extMap.put("originalRequestId", originalRequestId);
        extMap.put("result", Integer.valueOf(isSuccess));
        // On failure (0) both the error code and the reason text are attached; any other result
        // value sends only the ids and the result.
        if (isSuccess == 0) {
            extMap.put("code", Integer.valueOf(errCode));
            extMap.put("msg", errReason);
        }
        EventReporterBridge.reportEvent("md_sdk_strategy_req_result", extMap);
    }

    public static void reportDrawCorrectClick(AbstractAds abstractAds, String clickType) {
        Map<String, Object> extMap = new HashMap<>();
        extMap.put("drawType", clickType);
        reportData("da_other_thirdsdk_draw_correct_click", new AdEventReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds).setExtMap(extMap));
    }

    public static void reportEvent(AbstractAds abstractAds, String eventId, Map<String, Object> extMap) {
        // A null or empty event id sends nothing. A null extMap is replaced with an empty map
        // before it is attached, so the report always carries a map.
        if (!TextUtils.isEmpty(eventId)) {
            if (extMap == null) {
                extMap = new HashMap<>();
            }
            reportData(eventId, new AdEventReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds).setExtMap(extMap));
        }
    }

    public static void reportData(String eventTag, IReport report) {
        // The single gate for report objects: an empty tag or a null report is dropped without
        // error. generateReportData runs here, so the payload reflects the report's state at send
        // time.
        if (!TextUtils.isEmpty(eventTag) && report != null) {
            EventReporterBridge.reportEvent(eventTag, report.generateReportData());
        }
    }

    public static void reportAdFilter(AbstractAds abstractAds, String filtered, int code) {
        if (abstractAds != null) {
            // The filter text, filter code and the ad's original request id are attached; a null
            // ad sends nothing.
            BaseReport report = new AdFilterReport(abstractAds.getAdStrategy(), abstractAds).setFilterInfo(filtered).setFilterCode(code).setOriginalRequestId(abstractAds.getOriginalRequestId());
            reportData("da_thirdsdk_adfilter", report);
            // When logging is on, generateReportData is called a second time just for the log
            // line, after the event has been sent.
            if (AdLogUtils.check()) {
                AdLogUtils.log("report onEvent eventId=da_thirdsdk_adfilter, reportInfo=" + report.generateReportData());
            }
        }
    }

    public static void reportPeekStart(IRequestParam param) {
        // A null param sends nothing; otherwise the request ids, scene, ad sense and ad type go
        // straight to the bridge.
        if (param != null) {
            HashMap<String, Object> extMap = new HashMap<>();
            extMap.put("originalRequestId", param.getOriginRequestId());
            extMap.put("scene", param.getScene());
            extMap.put("adSenseId", param.getAdSenseId());
            extMap.put("adType", Integer.valueOf(param.getAdSenseType()));
            EventReporterBridge.reportEvent("da_thirdsdk_peek_start", extMap);
        }
    }

    public static void reportExitDialogClick(INativeParams nativeParams, Map<String, Object> map) {
        // Same merge order as reportExitDialogShow: caller map, expand params, ext info, then
        // scene, adSenseId and adType put last so they override any equal keys.
        if (nativeParams != null) {
            HashMap<String, Object> ext = new HashMap<>();
            if (!(map == null || map.isEmpty())) {
                ext.putAll(map);
            }
            if (!(nativeParams.getExpandParam() == null || nativeParams.getExpandParam().isEmpty())) {
                ext.putAll(nativeParams.getExpandParam());
            }
            if (!(nativeParams.getExtInfo() == null || nativeParams.getExtInfo().isEmpty())) {
                ext.putAll(nativeParams.getExtInfo());
            }
            ext.put("scene", nativeParams.getScene());
            ext.put("adSenseId", nativeParams.getAdSenseId());
            ext.put("adType", Integer.valueOf(nativeParams.getAdSenseType()));
            EventReporterBridge.reportEvent("da_other_ad_exit_dialog_click", ext);
            if (AdLogUtils.check()) {
                AdLogUtils.log("reportAdExitDialog", "eventId:da_other_ad_exit_dialog_click  ext:" + new JSONObject(ext));
            }
        }
    }

    // ---- request-level events of the load managers (adType: 1 splash, 3 interstitial, 5 reward,
    // 7 draw, ...) ----

    private static AdTriggerReport requestReport(String originalRequestId, IAdParams params, int adType) {
        // Shared base for the load-manager events: the original request id goes into extra and
        // adType into the sdk-version field. Callers that call setExtra again replace the bare id.
        return new AdTriggerReport(params).setExtra(originalRequestId).setSdkVersion(adType);
    }

    public static void reportLoadStart(String originalRequestId, IAdParams params, int adType) {
        // A null params gives an empty scene rather than null; the same default is used by every
        // request-level method below.
        reportData("md_sdk_load_start", requestReport(originalRequestId, params, adType)
                .setScene(params != null ? params.getScene() : ""));
    }

    public static void reportRequest(String originalRequestId, IAdParams params, int adType) {
        reportData("md_sdk_load_request", requestReport(originalRequestId, params, adType)
                .setScene(params != null ? params.getScene() : ""));
    }

    public static void reportRequestStart(String originalRequestId, IAdParams params, int adType) {
        reportData("md_sdk_request_start", requestReport(originalRequestId, params, adType)
                .setScene(params != null ? params.getScene() : ""));
    }

    public static void reportStrategyStart(String originalRequestId, IAdParams params, int adType) {
        reportData("md_sdk_strategy_start", requestReport(originalRequestId, params, adType)
                .setScene(params != null ? params.getScene() : ""));
    }

    /**
     * matched is 1 when a strategy was found; code is the failure code otherwise (0 on a match).
     */
    public static void reportStrategyMatch(String originalRequestId, IAdParams params, int matched, int code, int adType) {
        // The extra becomes id and code joined by "|", for example request "r1" with code 3 yields
        // "r1|3", replacing the bare id set by requestReport.
        reportData("md_sdk_strategy_match", requestReport(originalRequestId, params, adType)
                .setScene(params != null ? params.getScene() : "").setStatus(matched)
                .setExtra(originalRequestId + "|" + code));
    }

    /**
     * found is 1 when the scene has a strategy; code is the failure code otherwise.
     */
    public static void reportStrategyResult(String originalRequestId, IAdParams params, int found, int code, int adType) {
        // Same layout as reportStrategyMatch: found goes into status, and extra holds the id and
        // code joined by "|".
        reportData("md_sdk_strategy_result", requestReport(originalRequestId, params, adType)
                .setScene(params != null ? params.getScene() : "").setStatus(found)
                .setExtra(originalRequestId + "|" + code));
    }

    /**
     * The outcome of one load: success 1 with the ad, or 0 with the error code; the cost counts
     * from startTime.
     */
    public static void reportLoadResult(String originalRequestId, IAdParams params, AbstractAds ad, int success,
                                        String code, long startTime, int adType) {
        // The cost is measured when this method runs: a load that started at 1000 ms and is
        // reported at 1350 ms sends 350. The ad may be null on failure, and extra carries id|code.
        reportData("md_sdk_load_result", requestReport(originalRequestId, params, adType)
                .setScene(params != null ? params.getScene() : "").setAds(ad).setStatus(success)
                .setExtra(originalRequestId + "|" + code)
                .setCostTime(System.currentTimeMillis() - startTime));
    }

    /**
     * What the cache did with a loaded ad (result code of the cache).
     */
    public static void reportCacheResult(AbstractAds abstractAds, int result) {
        if (abstractAds != null) {
            // The cache's result code is sent as a string; a null ad sends nothing.
            reportData("da_thirdsdk_cache_result", new AdEventReport(abstractAds.getAdStrategy(), abstractAds)
                    .setCode(String.valueOf(result)));
        }
    }

    /**
     * A loaded ad that cannot be shown (no activity, hidden container, ...): a no-show with the
     * given reason code.
     */
    public static void reportAdEvent(AbstractAds abstractAds, HashMap<String, Object> ext, int reason) {
        // Delegates to reportNoShow, so it shares the ad's noShowReported flag: once one of the
        // two has reported for an ad, the other sends nothing.
        reportNoShow(abstractAds, ext, reason);
    }

    /**
     * A template started rendering a loaded ad.
     */
    public static void reportLoad(AbstractAds abstractAds) {
        // No guard, so a null ad still reports with a null strategy.
        reportData("da_thirdsdk_load", new AdEventReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds));
    }

    public static void reportRenderAttempt(AbstractAds abstractAds) {
        // Sent when rendering starts; reportRender below sends the separate rendered event, and
        // neither is limited per ad.
        reportData("da_thirdsdk_render_start", new AdEventReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds));
    }

    public static void reportRender(AbstractAds abstractAds) {
        reportData("da_thirdsdk_render", new AdEventReport(abstractAds != null ? abstractAds.getAdStrategy() : null, abstractAds));
    }
}

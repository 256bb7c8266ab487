/*
 * Keeps, per request source, a list of slot params so that repeated requests for the same ad code
 * reuse one load sequence number and prime rit. findOrCreateSlotParam looks up or creates that
 * entry, and setSlotParams writes its values into an AdSlot.Builder. Any failure during lookup
 * leaves the builder with sequence 0 and a null prime rit.
 */
package com.zennora.business.component.csj;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.zennora.business.potocol.sdk.base.ad.temp.CsjAdSlotParam;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CsjParamsHelper {
    /**
     * Slot params cached per request source.
     */
    public static ConcurrentHashMap<String, List<CsjAdSlotParam>> slotParamCache;


    public static CsjAdSlotParam findOrCreateSlotParam(String addi, String tag) {
        // Created lazily on the first lookup.
        if (slotParamCache == null) slotParamCache = new ConcurrentHashMap<>();
        // A null tag makes ConcurrentHashMap throw NullPointerException; setSlotParams catches it
        // and uses its defaults.
        List<CsjAdSlotParam> list = slotParamCache.get(tag);
        CsjAdSlotParam param = null;
        if (list != null) {
            for (CsjAdSlotParam slotParam : list) {
                // The first entry whose ad-code set contains addi wins; later entries are not
                // checked.
                if (slotParam.getAdCode() != null && slotParam.getAdCode().contains(addi)) {
                    param = slotParam;
                    break;
                }
            }
        } else {
            list = new ArrayList<>();
            slotParamCache.put(tag, list);
        }

        if (param == null) {
            param = new CsjAdSlotParam();
            HashSet<String> addis = new HashSet<String>();
            addis.add(addi);
            param.setAdCode(addis);
            // Math.random is in [0, 1), so the sequence falls in 100000000..199999999; e.g. 0.25
            // gives 125000000.
            int adLoadSeq = (int) ((1 + Math.random()) * 100000000);
            param.setAdloadSeq(adLoadSeq);
            // A new entry's prime rit is the ad code it was created for.
            param.setPrimeRit(addi);
            list.add(param);
        }
        return param;
    }

    public static void setSlotFromStrategy(AdSlot.Builder builder, AdStrategy adStrategy) {
        if (adStrategy != null) {
            setSlotParams(builder, adStrategy.getFrom(), adStrategy.getAdCode());
        }
    }

    public static void setSlotParams(AdSlot.Builder builder, String from, String addi) {
        int adLoadSeq = 0;
        String primeRit = null;
        try {
            // Arguments go in the order (ad code, source); the source is the cache key.
            CsjAdSlotParam slotParam = findOrCreateSlotParam(addi, from);
            if (slotParam != null) {
                adLoadSeq = slotParam.getAdloadSeq();
                primeRit = slotParam.getPrimeRit();
                if (AdLogUtils.check()) {
                    AdLogUtils.log( " CsjParamsHelper setData CsjAdSlotParam " + slotParam.toString());
                }
            }
        } catch (Exception e) {
            AdLogUtils.log(e.getMessage());
        }
        // If the lookup threw, this writes sequence 0 and a null prime rit.
        builder.setAdloadSeq(adLoadSeq).setPrimeRit(primeRit);
        if (AdLogUtils.check()) {
            AdLogUtils.log(from,"CsjParamsHelper addi: " + addi + "  adLoadSeq: " + adLoadSeq + "  primeRit: " + primeRit);
        }
    }
}

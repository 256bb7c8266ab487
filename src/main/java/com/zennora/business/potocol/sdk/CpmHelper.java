/*
 * Turns an ad's bid value into a level label and writes the price and level onto the ad. setEcpm
 * parses the price, and getCpmLevel maps that price to a label string.
 */
package com.zennora.business.potocol.sdk;

import android.text.TextUtils;

import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.model.AdLevel;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;

import java.util.List;

public class CpmHelper {

    /**
     * Levels are checked in list order. For ecpm 100 at level 1 and 50 at level 2, cpm 60 returns
     * bt+"2". cpm 10 matches neither level and returns bt plus the list size, also "2".
     */
    public static String getCpmLevel(String addi, String bt, double cpm, List<AdLevel> adLevels) {
        if (adLevels != null && adLevels.size() > 0) {
            int sameaddi = 0;
            for (AdLevel adLevel : adLevels) {
                if (cpm >= adLevel.ecpm) {
                    return bt + adLevel.level;
                } else if (cpm <= 0) {
                    for (int i = 0; i < adLevel.adStrategy.size(); i++) {
                        if (TextUtils.equals(adLevel.adStrategy.get(i).getAdCode(), addi)) {
                            sameaddi++;
                        }
                    }
                }
            }

            // A non-positive cpm returns bare bt only if the ad code occurs at most once across
            // all strategies; otherwise it also gets the size suffix.
            if (cpm <= 0 && sameaddi <= 1) {
                return bt;
            } else {
                return bt + adLevels.size();
            }
        }

        return bt;
    }

    public static void setEcpm(AdStrategy adStrategy, AbstractAds ads, String s, List<AdLevel> levels, String bt) {
        try {
            int i = Integer.parseInt(s);
            AdLogUtils.log(adStrategy.getFrom(), "CpmHelper cpm = " + i + "  addi: " + ads.getAdDi());
            if (ads.getBidType() == 1 || ads.getBidType() == 3) {
                ads.setEcpm(i);
                String cpmLevel = getCpmLevel(ads.getAdDi(), bt, i, levels);
                ads.setAdSrc(cpmLevel);
                if (!TextUtils.isEmpty(cpmLevel) && cpmLevel.length() > 1) {
                    // The level is read from the last character, so "b2" gives 2; a non-digit last
                    // character throws and is swallowed below.
                    ads.setAdLevel(Integer.parseInt(cpmLevel.substring(cpmLevel.length() - 1)));
                }
            } else {
                ads.setEcpm(adStrategy.getEcpm());
                ads.setAdLevel(adStrategy.getAdLevelRank());
            }
        } catch (Exception e) {

        }
    }
}

/*
 * Orders ads for smart-rank selection, higher getSmartRankPriority first. On equal priority, two
 * ads of type 2 are ordered by bid, and two of type 3 by whether their package name equals the
 * stored one and then by bid. The stored package name comes from the constructor, and this class
 * reads it only in the type 3 path.
 */
package com.zennora.business.core.strategy.comparator;

import android.text.TextUtils;

import com.zennora.business.potocol.sdk.base.ad.AbstractAds;

import java.util.Comparator;

/**
 * 智能优选排序
 *
 */
public class SmartRankComparator implements Comparator<AbstractAds> {

    public String packageName;

    public SmartRankComparator(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 按照竞价排序，竞价高的排在前面
     */
    private int compareByBidECpm(AbstractAds ads1, AbstractAds ads2) {
        float o1Score = ads1.getBidECpm();
        float o2Score = ads2.getBidECpm();
        // Equal bids return 0, so a stable sort keeps the original order.
        return (o1Score > o2Score) ? -1 : (o1Score < o2Score) ? 1 : 0;
    }

    /**
     * 按照待插APP包名排序，待插APP包名和服务端下发包名一致的排在前面
     */
    private int compareByPackageName(AbstractAds ads1, AbstractAds ads2) {
        int score = -1;
        // A null or empty stored name skips the match and orders by bid alone.
        if (!TextUtils.isEmpty(packageName)) {
            int o1Score = packageName.equals(ads1.getPackageName()) ? 1 : 0;
            int o2Score = packageName.equals(ads2.getPackageName()) ? 1 : 0;
            // With stored name "a", ads1 "a" and ads2 "b", scores are 1 and 0, so ads1 goes first
            // whatever the bids.
            score = (o1Score > o2Score) ? -1 : (o1Score < o2Score) ? 1 : compareByBidECpm(ads1, ads2);
        } else {
            score = compareByBidECpm(ads1, ads2);
        }
        return score;
    }

    @Override
    public int compare(AbstractAds ads1, AbstractAds ads2) {
        if (ads1 == null || ads2 == null) {
            // Either argument null gives -1, so the first argument always goes first.
            return -1;
        }
        // nRank stays 0 when priorities tie but the types differ or are neither 2 nor 3.
        int nRank = 0;
        int smartRank1 = ads1.getSmartRankPriority();
        int smartRank2 = ads2.getSmartRankPriority();
        if (smartRank1 > smartRank2) {
            nRank = -1;
        } else if (smartRank1 < smartRank2) {
            nRank = 1;
        } else { // 优选优选同时下发，则再进行二次排序
            if (ads1.getSmartRankType() == 2 && ads2.getSmartRankType() == 2) {
                // 精准竞价：优先按照竞价排序，如竞价一致，则就原顺序排序
                nRank = compareByBidECpm(ads1, ads2);
            } else if (ads1.getSmartRankType() == 3 && ads2.getSmartRankType() == 3){
                // 智能推荐：优先按照packageName排序，如packageName一致，再比较竞价
                nRank = compareByPackageName(ads1, ads2);
            }
        }
        return nRank;
    }
}

package com.zennora.business.core.strategy.comparator;

import com.zennora.business.potocol.sdk.base.ad.AbstractAds;

import java.util.Comparator;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

public class AdBidComparator implements Comparator<AbstractAds> {
    public Random random = new Random();
    /**
     * Each ad's draw and arrival number, taken at its first comparison and kept, so that every
     * comparison of the same two ads gives the same answer and an ad compares equal only to itself.
     */
    private final Map<AbstractAds, double[]> draws = new WeakHashMap<>();
    private long arrivals;

    /**
     * 按照比例配置随机排序，ratio较大的更可能排在前面
     */
    private int compareByRatio(AbstractAds ads1, AbstractAds ads2) {
        double[] draw1 = draw(ads1);
        double[] draw2 = draw(ads2);
        // The smaller draw goes first: with ratios 3 and 1, ads1 goes first 3 times in 4. A ratio
        // of 0 draws infinity, so that ad goes after, and two such ads keep their arrival order.
        int result = Double.compare(draw1[0], draw2[0]);
        return result != 0 ? result : Double.compare(draw1[1], draw2[1]);
    }

    private synchronized double[] draw(AbstractAds ads) {
        double[] draw = draws.get(ads);
        if (draw == null) {
            draw = new double[]{-Math.log(random.nextDouble()) / ads.getRatio(), arrivals++};
            draws.put(ads, draw);
        }
        return draw;
    }

    /**
     * 排序规则：预拉点 > 品牌 > 竞价 > 比例配置
     *
     * @param ads1 对象1
     * @param ads2 对象2
     * @return 对象1排在前面返回-1，同一对象返回0，否则返回1
     */
    @Override
    public int compare(AbstractAds ads1, AbstractAds ads2) {
        if (ads1 == null || ads2 == null) {
            return -1;
        }

        // getBidECpm() returns an int with the fraction dropped, so bids of 12.9 and 12.1 both
        // become 12 and go to the ratio draw.
        int ecpm1 = ads1.getBidECpm();
        int ecpm2 = ads2.getBidECpm();

        int result;
        if (ecpm1 > ecpm2) {
            result = -1;
        } else if (ecpm1 < ecpm2) {
            result = 1;
        } else {
            //按照比例配置排序
            result = compareByRatio(ads1, ads2);
        }
        //优先权逻辑：品牌 > 非品牌
        //品牌相比非品牌
        boolean isBrandDeal1 = ads1.isBrandDeal();
        boolean isBrandDeal2 = ads2.isBrandDeal();
        // Brand overrides the bid result only when exactly one ad is brand.
        if (!(isBrandDeal1 && isBrandDeal2)) {
            if (isBrandDeal1) {
                result = -1;
            } else if (isBrandDeal2) {
                result = 1;
            }
        }
        //优先权逻辑：预拉点：预拉点 > 非预拉点
        //预拉点相比其他
        boolean isPreView1 = ads1.isPreView();
        boolean isPreView2 = ads2.isPreView();
        // Pre-view is checked last, so it overrides both bid and brand.
        if ((isPreView1 && isPreView2)) {
            return result;
        }
        if (isPreView1) {
            return -1;
        }
        if (isPreView2) {
            return 1;
        }
        return result;
    }
}

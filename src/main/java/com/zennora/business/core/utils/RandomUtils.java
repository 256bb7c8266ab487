/*
 * Holds process-wide static state with no synchronization: random ints and doubles that stay fixed
 * per key once drawn, and a list of selected strategy ids stored as decimal strings. The maps and
 * the list are created lazily on first use.
 */
package com.zennora.business.core.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class RandomUtils {
    public static HashMap<Integer, Integer> randomIntCache;
    public static HashMap<Integer, Double> randomDoubleCache;
    public static List<String> selectedIds;

    /**
     * Draws from base to base + range - 1, so range must be positive or nextInt throws. Example:
     * base 5 and range 10 give 5 to 14. A stored 0 is replaced by a fresh draw on every call, but
     * the new value is not stored.
     */
    public static int getCachedRandomInt(int key, int base, int range) {
        if (randomIntCache == null) {
            randomIntCache = new HashMap<>();
        }

        Integer cachedValue =  randomIntCache.get(key);
        if (cachedValue == null) {
            Random rnd = new Random();
            cachedValue = rnd.nextInt(range) + base;
            randomIntCache.put(key, cachedValue);
        }

        if (cachedValue == 0) {
            Random rnd = new Random();
            cachedValue =  rnd.nextInt(range) + base;
        }
        return cachedValue;
    }

    /**
     * Computes k / 100 + 1 with k from 0 to 159, giving 1.00 to 2.59, and caches it per key.
     */
    public static double getCachedRandomDouble(int key) {
        if (randomDoubleCache == null) {
            randomDoubleCache = new HashMap<>();
        }

        Double cachedValue = randomDoubleCache.get(key);
        if (cachedValue == null) {
            Random rnd = new Random();
            cachedValue = (rnd.nextInt(160) * 1.0 / 100.0 + 1.0);
            randomDoubleCache.put(key,cachedValue);
        }

        if (cachedValue == 0) {
            Random rnd = new Random();
            cachedValue = (rnd.nextInt(160) * 1.0 / 100.0 + 1.0);
        }
        return cachedValue;

    }

    public static int randomInt(int upper) {
        Random rnd = new Random();
        return rnd.nextInt(upper);
    }

    /**
     * Ids are compared as decimal strings, matching how addSelected stores them.
     */
    public static boolean containsSelected(int adStrategyId) {
      return selectedIds != null && selectedIds.contains(String.valueOf(adStrategyId));
    }

    /**
     * List.remove drops only the first match, while addSelected allows duplicates.
     */
    public static void removeSelected(int adStrategyId) {
      if (selectedIds != null) {
        selectedIds.remove(String.valueOf(adStrategyId));
      }
    }

    /**
     * Ignored until getCachedRandomInt has created the map.
     */
    public static void putCachedInt(int key, int cachedValue) {
        if (randomIntCache != null) {
            randomIntCache.put(key,cachedValue);
        }
    }

    public static void addSelected(int index) {
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }
        selectedIds.add(String.valueOf(index));
    }
}

/*
 * Holds a parsed block configuration: an enable flag, a refresh interval, a valid-size number, a
 * key-to-count map, and package, URL and word lists. BlockConfigParser fills it.
 * BlockConfigManager copies the three lists into AdsFilter and stores the interval. A field stays
 * 0 or null when the source JSON lacks its key.
 */
package com.zennora.business.core.filter;

import java.util.List;
import java.util.Map;

public class BlockConfig {
    public int enable;
    /**
     * In hours: BlockConfigManager multiplies it by ONE_HOUR_MS when deciding whether to refresh.
     */
    public int updateInterval;   //更新间隔
    public int validSize;
    public Map<String, Integer> keyCounts;
    /**
     * Entries arrive lowercased from the parser.
     */
    public List<String> pkgList;
    public List<String> urls;  //url 列表
    public List<String> words;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setUpdateInterval(int updateInterval) {
        this.updateInterval = updateInterval;
    }

    public List<String> getPkgList() {
        return pkgList;
    }

    public int getUpdateInterval() {
        return updateInterval;
    }

    public List<String> getUrls() {
        return urls;
    }

    public int getValidSize() {
        return validSize;
    }

    public List<String> getWords() {
        return words;
    }

    public void setKeyCounts(Map<String, Integer> keyCounts) {
        this.keyCounts = keyCounts;
    }

    public Map<String, Integer> getKeyCounts() {
        return keyCounts;
    }

    public void setPkgList(List<String> pkgList) {
        this.pkgList = pkgList;
    }

    public void setWords(List<String> words) {
        this.words = words;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public void setValidSize(int validSize) {
        this.validSize = validSize;
    }
}

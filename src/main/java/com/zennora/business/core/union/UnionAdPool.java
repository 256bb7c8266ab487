package com.zennora.business.core.union;

import java.util.ArrayList;

/**
 * What the ads already picked for one union (multi-ad) template hold, so the filter can keep the
 * template varied: titles and packages seen, and how many of each interaction kind.
 */
public class UnionAdPool {
    public final ArrayList<String> historyTitles = new ArrayList<>();
    public final ArrayList<String> historyPackageNames = new ArrayList<>();
    public int downloadCount;
    public int landingPageCount;
    public int launcherCount;
    public int miniCount;
    public int quickAppCount;
    public int shoppingCount;

    @Override
    public String toString() {
        return "UnionAdPool{titles=" + historyTitles.size() + ", packages=" + historyPackageNames.size()
                + ", download=" + downloadCount + ", landing=" + landingPageCount + ", launcher=" + launcherCount
                + ", mini=" + miniCount + ", quickApp=" + quickAppCount + ", shopping=" + shoppingCount + "}";
    }
}

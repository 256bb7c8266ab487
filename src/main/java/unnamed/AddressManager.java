/*
 * Loads a three-level address hierarchy from a pipe-separated asset file into per-language lists,
 * then answers lookups by key or name and turns key triples into display strings. The singleton
 * constructor fills the shared addressData map once, and later methods only read it, most of them
 * its "zh_CN" list. Key lookups walk down the tree with findByKey, feeding each found node's
 * childList to the next step, while getAddressPath matches by name. buildAddress decides on each
 * call whether its inputs are already names or are keys to resolve through getAddressNames.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.jaltabex.lxy.addressInfo.AddressInfo;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.tk.kernel.jvm.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class AddressManager {

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile AddressManager instance = null;

    /**
     * Maps a language tag to its top-level entries; it stays null when loading failed, which the
     * lookups treat as no data.
     */
    public HashMap<String, ArrayList<AddressInfo>> addressData;

    public static AddressManager getInstance()  {
        if (instance == null) {
            synchronized (AddressManager.class) {
                if (instance == null) {
                    instance = new AddressManager();
                }
            }
        }
        return instance;

    }

    public AddressManager() {
        try {
            addressData = loadAddressData(Global.getAppShared().getApplication());
        }
        catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The province must match by exact name, while city and district match when the input starts
     * with a stored name, e.g. stored "Ab" matches input "Abx". The first element is the province
     * entry, which is null if not found; a found district adds both city and district, and a found
     * city alone adds only the city.
     */
    public ArrayList<AddressInfo> getAddressPath(String province, String city, String district) {
        ArrayList<AddressInfo> path = new ArrayList<>();

        AddressInfo provinceInfo = findByName(province, "zh_CN");
        AddressInfo cityInfo = findByNamePrefix(provinceInfo != null ? provinceInfo.childList : null, city);
        AddressInfo areaInfo = findByNamePrefix(cityInfo != null ? cityInfo.childList : null, district);

        path.add(provinceInfo);

        if (areaInfo != null) {
            path.add(cityInfo);
            path.add(areaInfo);
        } else if (cityInfo != null) {
            path.add(cityInfo);
        }

        return path;
    }

    /**
     * The loop does not stop at the first hit, so with duplicate keys the last entry wins; a null
     * list or no match gives null.
     */
    public final AddressInfo findByKey(ArrayList<AddressInfo> data, String key){
        AddressInfo result = null;

        if (data != null){
            for (int i = 0; i < data.size(); i++) {
                AddressInfo info = data.get(i);
                if (info.key.equals(key)) {
                    result = data.get(i);
                }
            }
        }

        return result;
    }

    /**
     * An entry matches when listShow starts with the entry's name. As in findByKey, the last match
     * in list order wins, so for names "A" then "AB" and input "ABC" the result is "AB".
     */
    public final AddressInfo findByNamePrefix(ArrayList<AddressInfo> data, String listShow){
        AddressInfo result = null;

        if (data != null){
            for (int i = 0; i < data.size(); i++) {
                AddressInfo info = data.get(i);
                String province = info.name;
                if (province != null && listShow != null) {
                    if(listShow.startsWith(province)) {
                        result = data.get(i);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Finds the top-level entry keyed cityKey, then its child keyed areaName, and returns that
     * child's list; null if either step finds nothing.
     */
    public ArrayList<AddressInfo> getSubChildren(Context context, String cityKey, String areaName) {
        ArrayList<AddressInfo> root = getChildrenByKey(context, cityKey);
        ArrayList<AddressInfo> areas = null;

        if (root != null) {
            for (int i = 0; i < root.size(); i++) {
                if (root.get(i).key.equals(areaName)) {
                    areas = root.get(i).childList;
                    break;
                }
            }
        }
        return areas;
    }

    public AddressInfo findByName(String name, String language) {

        if (name == null) {
            return null;
        }

        ArrayList<AddressInfo> data = addressData != null ? addressData.get(language) : null;
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).name.equals(name)) {
                    return data.get(i);
                }
            }
        }

        return null;
    }

    public String getCodeByName(String name)
    {
        AddressInfo info = findByName(name, "zh_CN");

        // "CN" is returned when no top-level entry has exactly this name.
        return info != null ? info.key : "CN";
    }

    public ArrayList<AddressInfo> getRootList(Context context) {
        if (addressData == null) {
            return new ArrayList<>();
        }

        // May be null when the asset had no "zh_CN" lines; findByKey and getChildrenByKey check
        // for that.
        ArrayList<AddressInfo> pList = addressData.get("zh_CN");
        return pList;
    }

    public String getNameByKey (Context context, String areaKey)
    {
        ArrayList<AddressInfo> roots = getRootList(context);
        AddressInfo root = findByKey(roots, areaKey);

        return root == null ? "" : root.name;
    }

    public final String[] splitKey(String keyPath)
    {
        // "a_b_c" gives three parts; split drops trailing empty parts, so "a_" gives one.
        String[] result = keyPath.split("_");
        return result;
    }

    //封装一个方法，根据中文获取地址，当能识别出中文的时候，便拼接中文地址即可
    public String getFullAddress(String areaKey, String cityKey, String provinceKey){
        // Arguments pass through in the given order, so areaKey fills buildAddress's province slot
        // and provinceKey its district slot.
        return buildAddress(areaKey, cityKey, provinceKey, false, null);
    }

    /**
     * Prints a single level: the district when known, prefixed by the city and a space if
     * insertSpace is set and the city is known; otherwise the city; otherwise the province. An
     * empty province yields "" or the fallback. Names P, C, D give "D", or "C D" when spaced; P,
     * C, "" give "C".
     */
    public String buildAddress(String areaKey,String cityKey,String provinceKey, boolean insertSpace, String fallback) {
        String spaceTxt = insertSpace ? " " : "";
        String province = areaKey;
        String city = cityKey;
        String district = provinceKey;
        //自定义的地址
        if((!TextUtils.isEmpty(areaKey) && areaKey.matches(".*[\\u4e00-\\u9faf].*"))
                || (!TextUtils.isEmpty(cityKey) && cityKey.matches(".*[\\u4e00-\\u9faf].*"))
                || (!TextUtils.isEmpty(provinceKey) && provinceKey.matches(".*[\\u4e00-\\u9faf].*"))){
            // Reached when any input contains a character in U+4E00 to U+9FAF; the inputs are then
            // used as names as given, without lookup.
            Logger.info("StringUtil", "getDistrict:" + province + " " + city + " " + district);
        }
        else{
            // getAddressNames always returns three entries, with "" for each level not found, so
            // these get calls stay in range.
            ArrayList<String> names = getAddressNames(Global.getAppShared().getApplication(), areaKey, cityKey, provinceKey);
            province = names.get(0);
            city = names.get(1);
            district = names.get(2);
        }
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(province)) {
            if(!TextUtils.isEmpty(district)) {
                if (insertSpace && !TextUtils.isEmpty(city)) {
                    district = city + spaceTxt + district;
                }
                builder.append(district);
            }
            else{
                if (!TextUtils.isEmpty(city)) {
                    builder.append(city);
                }
                else {
                    builder.append(province);
                }
            }
        }
        String fullAddressStr = builder.toString();
        if (TextUtils.isEmpty(fullAddressStr) && fallback != null) {
            return fallback;
        }

        return fullAddressStr;
    }

    public String buildSpacedAddress(String provinceKey, String cityKey, String areaKey) {
        return buildAddress(provinceKey, cityKey, areaKey, true, null);
    }

    public ArrayList<AddressInfo> getChildrenByKey(Context context, String cityKey) {
        ArrayList<AddressInfo> root = getRootList(context);
        ArrayList<AddressInfo> areas = null;

        if (root != null) {
            for (int i = 0; i < root.size(); i++) {
                if (root.get(i).key.equals(cityKey)) {
                    areas = root.get(i).childList;
                    break;
                }
            }
        }
        return areas;
    }

    public final HashMap<String, ArrayList<AddressInfo>> loadAddressData(Context context) throws IOException {
        HashMap<String, ArrayList<AddressInfo>> provinceMap = new HashMap<String, ArrayList<AddressInfo>>();
        ArrayList<AddressInfo> provinceList = null;
        ArrayList<AddressInfo> cityList = null;
        ArrayList<AddressInfo> areaList = null;
        String lastLanguage = null;

        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        String line = null;

        try {
            inputReader = new InputStreamReader(context.getResources().getAssets().open("addressassets.txt"), "utf-8");
            bufReader = new BufferedReader(inputReader);
            while((line = bufReader.readLine()) != null) {
                String[] arr = line.split("\\|");
                // split drops trailing empty strings, so a line with an empty name yields two
                // parts and is skipped like any malformed line.
                if (arr.length == 3) {
                    String language = arr[0];
                    String keyPath = arr[1];
                    String name = arr[2];
                    // A new list starts only when the language differs from the previous line, so
                    // each language's lines must be contiguous; a language that reappears later
                    // replaces its earlier list.
                    if (!language.equals(lastLanguage)) {
                        lastLanguage = language;
                        provinceList = new ArrayList<>();
                        provinceMap.put(language, provinceList);
                    }
                    // Each line attaches to the most recently read parent, so a child line before
                    // any parent line hits a null list and throws. Only the last segment is kept
                    // as the key, e.g. "a_b" gives "b", and paths of four or more segments are
                    // ignored.
                    String[] keys = splitKey(keyPath);
                    if (keys.length == 1) {
                        AddressInfo provinceInfo = new AddressInfo();

                        provinceInfo.type = 0;
                        provinceInfo.key = keys[0];
                        provinceInfo.name = name;
                        cityList = new ArrayList<>();
                        provinceInfo.childList = cityList;
                        provinceList.add(provinceInfo);
                    }
                    else if (keys.length == 2) {
                        AddressInfo cityInfo = new AddressInfo();

                        cityInfo.type = 1;
                        cityInfo.key = keys[1];
                        cityInfo.name = name;
                        areaList = new ArrayList<>();
                        cityInfo.childList = areaList;
                        cityList.add(cityInfo);
                    }
                    else if (keys.length == 3) {
                        AddressInfo areaInfo = new AddressInfo();

                        areaInfo.type = 2;
                        areaInfo.key = keys[2];
                        areaInfo.name = name;
                        areaList.add(areaInfo);
                    }

                }

            }

            return provinceMap;

        } finally {
            FileCopier.closeSafely(bufReader);
            // Both readers are closed even when reading throws, after which the IOException
            // reaches the constructor.
            FileCopier.closeSafely(inputReader);
        }
    }

    public ArrayList<String> getAddressNames(Context context, String provinceKey, String cityKey, String areaKey)
    {
        // Holds exactly three names in province, city, area order, with "" for any level not
        // found; a missing parent makes every lower level "" too.
        ArrayList<String> results = new ArrayList<>(3);
        ArrayList<AddressInfo> root = getRootList(context);
        AddressInfo provinceInfo = findByKey(root, provinceKey);
        AddressInfo cityInfo = findByKey(provinceInfo != null ? provinceInfo.childList : null, cityKey);
        AddressInfo areaInfo = findByKey(cityInfo != null ? cityInfo.childList : null, areaKey);

        results.add(provinceInfo == null ? "" : provinceInfo.name);
        results.add(cityInfo == null ? "" : cityInfo.name);
        results.add(areaInfo == null ? "" : areaInfo.name);
        return results;
    }
}

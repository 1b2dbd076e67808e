/*
 * Keeps the seat-booking city lists as JSON strings in one preferences file. There are three keys:
 * every city, the cities the user has picked, and the unpicked ones. The full list is fetched from
 * the server through this object's own MapResponseCallback methods, and cacheProvinces stores the
 * response's "data" field. Readers parse the stored JSON either as raw string maps or as CityBean
 * lists. A missing or empty entry comes back as an empty list, never null. The picked-city list is
 * kept most-recent-first by addUsedCity, and getUnusedCities derives the unpicked list by removing
 * picked entries from the full list.
 */
package com.velvora.toelfzj.biz.seat;

import android.content.Context;
import android.util.Log;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.framework.util.ListUtils;
import com.velvora.toelfzj.Models.CityBean;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.net.MapResponseListener;
import com.velvora.toelfzj.request.ParamJsonRequest;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ServerConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class SeatCityStore implements MapResponseCallback {

    /**
     * Used for every preferences read and write and for building requests, so it must outlive this
     * store.
     */
    private Context context;

    private static final String TAG = SeatCityStore.class.getSimpleName();

    /**
     * 城市存放文件的key 值
     */
    private static final String SEAT_CITY_FILE = "seat_city_preferences_file";
    /**
     * 所有城市
     */
    private static final String ALL_CITY_KEY = "all_city_data_key";
    /**
     * 已选择城市
     */
    private static final String USED_CITY_KEY = "used_city_data_key";
    /**
     * 未选择的城市
     */
    private static final String UN_USED_CITY_KEY = "un_used_city_data_key";

    public SeatCityStore(Context context) {
        this.context = context;
    }

    /**
     * 请求所有的城市数据
     */
    public void requestProvinces(boolean showProgress) {
        String url = ServerConfig.easyApiUrl + "/toeflseat/provinces";
        // The response comes back to onRequestSuccess/onRequestError on this object because it
        // passes itself as the callback.
        ParamJsonRequest request = new ParamJsonRequest(context, Request.Method.GET, url, null, new MapResponseListener(this));
        request.setTag(RequestManager.buildTag(TAG));
        // Force update plus a zero-second cache expiry makes each call hit the server rather than
        // a cached copy.
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);
        if (showProgress) {
            RequestManager.addRequest(request);
        } else {
            RequestManager.addRequest(request);
        }
    }

    @Override
    public void onRequestPreExecute() {
        // 由调用者来控制加载效果的显示隐藏
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRequestSuccess(Map<String, Object> map) {
        // The unchecked cast happens in cacheProvinces; a "data" value that is not a list of
        // string maps fails there.
        Object cities = map.get("data");
        cacheProvinces(cities);
    }

    private void cacheProvinces(Object cities) {
        Log.i(TAG, "handleResponseData(Object obj)");
        ArrayList<Map<String, String>> cityList = (ArrayList<Map<String, String>>) cities;
        // A response with no "data" leaves the previously stored city list untouched instead of
        // clearing it.
        if (cityList != null) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            PrefsUtil.putStringInFile(context, SEAT_CITY_FILE, ALL_CITY_KEY, gson.toJson(cityList));
        }
    }

    /**
     * 获取所有的城市
     * @return
     */
    public List<Map<String, String>> getAllCities() {
        String str = PrefsUtil.getStringInFile(context, SEAT_CITY_FILE, ALL_CITY_KEY, "");
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Gson returns null for the empty default string, which is why the null check below
        // returns a fresh empty list.
        List<Map<String, String>> cityList = gson.fromJson(str, new MapListTypeToken(this).getType());
        if (cityList == null) {
            return new ArrayList<>();
        } else {
            return cityList;
        }
    }

    public List<CityBean> getAllCityBeans() {
        String str = PrefsUtil.getStringInFile(context, SEAT_CITY_FILE, ALL_CITY_KEY, "");
        com.google.gson.Gson gson = new com.google.gson.Gson();
        List<CityBean> cityList = gson.fromJson(str, new CityBeanListTypeToken(this).getType());
        // Stored JSON can end with an entry whose name and code are both absent; only that last
        // entry is checked and dropped. For example, three beans where the third has null name and
        // code come back as two.
        if (ListUtils.isEmpty(cityList)) {
            return new ArrayList<>();
        } else {
            CityBean last = cityList.get(cityList.size()-1);
            if (last.name == null && last.code == null) { // 去掉名称和编码都为空的末项
                cityList.remove(last);
            }
            return cityList;
        }
    }

    /**
     * 获取已选择的城市
     * @return
     */
    public List<Map<String, String>> getUsedCities() {
        String str = PrefsUtil.getStringInFile(context, SEAT_CITY_FILE, USED_CITY_KEY, "");
        LogUtil.logDebugWithTag("summer", "str=="+str);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        List<Map<String, String>> list = gson.fromJson(str, new MapListTypeTokenAlt(this).getType());
        if (list == null) {
            return new ArrayList<>();
        } else {
            return list;
        }
    }

    public List<CityBean> getUsedCityBeans() {
        String str = PrefsUtil.getStringInFile(context, SEAT_CITY_FILE, USED_CITY_KEY, "");
        LogUtil.logDebugWithTag("summer", "str=="+str);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        List<CityBean> cityList = gson.fromJson(str, new CityListTypeTokenAlt(this).getType());
        if (ListUtils.isEmpty(cityList)) {
            return new ArrayList<>();
        } else {
            CityBean last = cityList.get(cityList.size()-1);
            if (last.name == null && last.code == null) { // 去掉名称和编码都为空的末项
                cityList.remove(last);
            }
            return cityList;
        }
    }

    public void addUsedCity(CityBean city) {
        // Reads the picked list as CityBean objects so indexOfCity can match on name and code.
        String json = PrefsUtil.getStringInFile(context, SEAT_CITY_FILE, USED_CITY_KEY, "");
        com.google.gson.Gson gson = new com.google.gson.Gson();
        List<CityBean> cities = gson.fromJson(json, new CityListTypeToken(this).getType());
        if (ListUtils.isEmpty(cities)) {
            cities = new ArrayList<>();
        }
        // Moving an existing match to the front keeps one copy of each city and the newest choice
        // first. For example, with [A, B, C], adding B gives [B, A, C].
        int index = indexOfCity(cities, city);
        if (index != -1) {
            cities.remove(index);
        }
        cities.add(0, city);

        // Writing the list back under the picked-city key replaces the whole stored list.
        saveUsedCityBeans(cities);
    }

    /**
     * Returns the position of the first entry whose name and code both equal the given city's, or
     * -1. A null city, no match, or any exception thrown while comparing all give -1.
     */
    public int indexOfCity(List<CityBean> cities, CityBean city) {
        if (city == null) {
            return -1;
        }

        try {
            for (int i=0; i<cities.size(); i++) {
                CityBean c = cities.get(i);
                if (c.name.equals(city.name) && c.code.equals(city.code)) {
                    return i;
                }
            }
        } catch (Exception e) {}
        return -1;
    }

    /**
     * Removes the entry at index from the stored picked list, then drops later duplicates. For
     * example, [A, B, A, C] with index 1 becomes [A, A, C] and then [A, C]. An index outside the
     * list throws from List.remove. The saved result replaces the old list.
     */
    public void removeUsedCity(Context context, int index) {
        List<Map<String, String>> lists = getUsedCities();
        lists.remove(index);

        // HashSet.add returns false for a map equal to one already seen, so only first occurrences
        // reach result, in their original order.
        Set<Map<String, String>> set = new HashSet<Map<String, String>>();
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (Map<String, String> map : lists) {
            if (set.add(map)) {
                result.add(map);
            }
        }
        //去重后的数据重新赋值
        lists.clear();
        lists.addAll(result);

        saveUsedCities(lists);
    }

    /**
     * 获取没有使用的城市列表: 所有城市去掉已使用的城市
     * @return
     */
    public List<Map<String, String>> getUnusedCities() {
        // getAllCities returns a newly parsed list, so removing from it does not change what is
        // stored.
        List<Map<String, String>> allCity = getAllCities();
        List<Map<String, String>> usedCity = getUsedCities();
        List<Map<String, String>> unUsed = new ArrayList<Map<String, String>>();
        for (Map<String, String> used : usedCity) {
            // Maps compare by content, so a picked city is removed only when its stored key/value
            // pairs exactly equal those of an entry in the full list. Only the first equal entry
            // is removed.
            if (allCity.contains(used)) {
                allCity.remove(used);
            }
        }
        return allCity;
    }

    /**
     * A null list is ignored; any other list, including an empty one, overwrites the stored value.
     */
    public void saveUsedCities(List<Map<String, String>> list) {
        if (list != null) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            PrefsUtil.putStringInFile(context, SEAT_CITY_FILE, USED_CITY_KEY, gson.toJson(list));
        }
    }

    public void saveUsedCityBeans(List<CityBean> list) {
        if (list != null) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            PrefsUtil.putStringInFile(context, SEAT_CITY_FILE, USED_CITY_KEY, gson.toJson(list));
        }
    }

    /**
     * Writes the unpicked list under its own key; the getters shown here never read that key.
     */
    public void saveUnusedCities(List<Map<String, String>> list) {
        if (list != null) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            PrefsUtil.putStringInFile(context, SEAT_CITY_FILE, UN_USED_CITY_KEY, gson.toJson(list));
        }
    }

    @Override
    public void onRequestError(ResponseResult result) {
        // Only logs the error code; the cached city list stays as it was.
        Log.i(TAG, "onRequestError code:"+result.code);
    }

    @Override
    public void onRequestFinish() {

    }
}

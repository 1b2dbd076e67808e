/*
 * Fetches a province list over HTTP and caches it as JSON in a preferences file, then works out
 * subscribed and unsubscribed subsets from that cache. refreshCityData queues a GET request whose
 * listener wrapper reports back to this object, and onRequestSuccess stores the response's "data"
 * list under the all-data key. The subscribed list lives under a second key in the same file and
 * is read and written through getUseCityData and setUsedCityData. getUnUseCityData subtracts the
 * subscribed entries from the full list using map equality. Each getter parses the stored JSON
 * again, so callers always get a new list that is empty when nothing usable is stored.
 */
package com.velvora.toelfzj.biz.seat;

import android.content.Context;
import android.util.Log;

import com.duowan.mobile.netroid.Request;
import com.velvora.toelfzj.api.MapApiBizListener;
import com.velvora.toelfzj.api.MapApiManagerListener;
import com.velvora.toelfzj.request.MapRequest;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.baselib.util.PrefsUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 省份数据管理
 */
public class CityDataManager implements MapApiBizListener{
	
	/**
	 * Used both as the log tag and as the base for the request tag.
	 */
	private static final String TAG = CityDataManager.class.getSimpleName();
	
	public final static String FROM_PUSH = "from_push";
	
	public final static String PUSH_SHOW_DAY = "show_day";
	
	public final static String CITY_CODE = "city_code";
	
	public final static String CITY_NAME = "city_name";
	
	public final static String CITY_MONTH = "city_month";
	
	/**全部数据的key*/
	private static final String CITY_ALL_DATA_KEY = "all_city_data_key";
	
	/**未用的数据的key*/
	private static final String CITY_UN_USED_DATA_KEY = "un_used_city_data_key";
	
	/**已用的数据的key*/
	private static final String CITY_USED_DATA_KEY = "used_city_data_key";
	
	/**
	 * Needed by the request and by every preferences read and write below.
	 */
	private Context mContext;
	
	public CityDataManager(Context ctx){
		this.mContext = ctx;
	}
	
	/**
	 * 刷新所有数据
	 * @param isMain 是否在主线程添加请求
	 */
	public void refreshCityData(boolean isMain){

		String url = "http://api.example/toeflseat/provinces";
		
		// 0 为 GET 请求
		MapRequest request = new MapRequest(mContext, Request.Method.GET, url, null, 
				new MapApiManagerListener(this));
		request.setTag(RequestManager.buildTag(TAG));
		// Together with the zero-second cache expiry on the next line, this asks for a fresh
		// response on every refresh instead of a cached one.
		request.setForceUpdate(true);//强制更新
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);//设置强制更新时间 
        if(isMain){
        	RequestManager.addRequest(request);
        }else{
        	RequestManager.addRequest(request);
        }
	}

	@Override
	public void onRequestPreExecute() {

	}

	@Override
	public void onRequestSuccess(Map<String, Object> maps) {
		// Only the "data" entry of the response is used; any other keys are ignored.
		Object obj = maps.get("data");
		handleResponseData(obj);
	}
	
	/**
	 * 处理返回的数据
	 * @param obj
	 */
	@SuppressWarnings("unchecked")
	private void handleResponseData(Object obj){
		Log.i(TAG, "handleResponseData(Object obj)");
		// The cast assumes "data" is a list of string maps, and any other type throws
		// ClassCastException here. A null value skips the write, so the previously cached list
		// stays in place.
		List<Map<String, String>> list = (ArrayList<Map<String, String>>)obj;
		if(list != null){
			Gson gson = new Gson();
			// Stored as JSON so getALLCityData can parse it back with Gson.
			PrefsUtil.putString(mContext, "seat_city_preferences_file", CITY_ALL_DATA_KEY, gson.toJson(list));
		}
	}
	
	/**
	 * 获取全部城市信息
	 * @return
	 */
	public List<Map<String, String>> getALLCityData(){
		String str = PrefsUtil.getString(mContext, "seat_city_preferences_file", CITY_ALL_DATA_KEY, "");
		Gson gson = new Gson();
		List<Map<String, String>> list = gson.fromJson(str, new TypeToken<List<Map<String, String>>>(){}.getType());
		// A null parse result becomes an empty list, so callers can iterate without a null check.
		if(list == null){
			list = new ArrayList<Map<String,String>>();
		}
		return list;
	}
	
	/**
	 * 获取已经订阅的城市
	 * @return
	 */
	public List<Map<String, String>> getUseCityData(){
		// This key is written only by setUsedCityData.
		String str = PrefsUtil.getString(mContext, "seat_city_preferences_file", CITY_USED_DATA_KEY, "");
		LogUtil.logDebugWithTag("summer", "str=="+str);
		Gson gson = new Gson();
		List<Map<String, String>> list = gson.fromJson(str, new TypeToken<List<Map<String, String>>>(){}.getType());
		if(list == null){
			list = new ArrayList<Map<String,String>>();
		}
		return list;
	}
	/**
	 * 删除已订阅城市并去重
	 * */
	public void removeUseCityData(Context context, int position){
		List<Map<String, String>> useCityList=getUseCityData();
		// The position must be within the freshly parsed list, or remove throws
		// IndexOutOfBoundsException.
		useCityList.remove(position);
		// The HashSet compares whole maps, so entries with identical keys and values collapse to
		// their first occurrence and order is kept. For example, [A, B, A, C] with position 1
		// becomes [A, A, C] and then [A, C].
		Set<Map<String, String>> set = new HashSet<Map<String, String>>();  
		List<Map<String, String>> newusedList = new ArrayList<Map<String, String>>();  
		for (Iterator<Map<String, String>> iter = useCityList.iterator(); iter.hasNext();) {  
			Map<String, String> element=iter.next();  
			if (set.add(element)){  
				newusedList.add(element);  
			}
		}  
		useCityList.clear();
		useCityList.addAll(newusedList);
		// Persists the deduplicated list, replacing the stored subscribed data.
		setUsedCityData(useCityList);
	}
	
	/**
	 * 获取未添加的城市
	 * @return
	 */
	public List<Map<String, String>> getUnUseCityData(){
		// Both lists are freshly parsed, so removing from all_list never changes the stored data.
		List<Map<String, String>> all_list = getALLCityData();
		List<Map<String, String>> used_list = getUseCityData();
		List<Map<String, String>> un_used_list = new ArrayList<Map<String, String>>();
		for(Map<String, String> map : used_list){
			// remove(Object) drops only the first equal map. For example, all [A, B, C] with used
			// [B] returns [A, C].
			if(all_list.contains(map)){
				all_list.remove(map);
			}
		}
		return all_list;
	}
	
	/**
	 * 设置已经添加的城市数据
	 * @param list
	 */
	public void setUsedCityData(List<Map<String, String>> list){
		// A null list is ignored and the stored value stays as it was.
		if(list != null){
			Gson gson = new Gson();
			PrefsUtil.putString(mContext, "seat_city_preferences_file", CITY_USED_DATA_KEY, gson.toJson(list));
		}
	}
	
	/**
	 * 设置未添加的城市数据
	 */
	public void setUnUsedCityData(List<Map<String, String>> list){
		// A null list is ignored, and the list is stored under the unused-data key.
		if(list != null){
			Gson gson = new Gson();
			PrefsUtil.putString(mContext, "seat_city_preferences_file", CITY_UN_USED_DATA_KEY, gson.toJson(list));
		}
	}
	
	@Override
	public void onRequestError(RequestError error) {
		// Errors are only logged, and the cached city data is left untouched.
		Log.i(TAG, "onRequestError code:"+error.errCode);
	}

	@Override
	public void onRequestFinish() {

	}

	@Override
	public void onRequestCancel() {

	}

}

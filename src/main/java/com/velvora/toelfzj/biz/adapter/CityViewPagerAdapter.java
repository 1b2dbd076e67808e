/*
 * Pager adapter that turns a list of string maps into pages. A map whose "default_select_city_key"
 * entry equals "default_select_city_value" becomes a select-city button page, and any other map
 * becomes a label showing its "name". Each page view is added to the ViewPager and returned as its
 * own key, which isViewFromObject matches by identity and destroyItem removes.
 */
package com.velvora.toelfzj.biz.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvora.toelfzj.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CityViewPagerAdapter extends PagerAdapter {

	private static final String TAG = CityViewPagerAdapter.class.getSimpleName();
	private List<Map<String, String>> cities = new ArrayList<>();
	/**
	 * Package-private so CityButtonClickListener can read it and start activities from it.
	 */
	Context context;
	OnCityActionListener listener;
	
	public interface OnCityActionListener {
		 void onCityAction();
    }
	
	public CityViewPagerAdapter(Context context, List<Map<String, String>> cities, OnCityActionListener listener) {
		this.cities = cities;
        this.context = context;
        this.listener = listener;
	}

	@Override
	public int getCount() {
		// The constructor may store a null list, and that then counts as zero pages.
		return cities == null ? 0 : cities.size();
	}

	@Override
	public boolean isViewFromObject(View p, Object o) {
		return p == (View)o;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Map<String, String> o = cities.get(position);
		Log.i(TAG, "p:" + position + " o:" + o);
		View view = null;
		if (o.containsKey("default_select_city_key") && "default_select_city_value".equals(o.get("default_select_city_key"))) {
            view = View.inflate(context, R.layout.city_view_pager_button, null);
            View city = view.findViewById(R.id.select_city_btn);
            city.setOnClickListener(new CityButtonClickListener(this));
        } else {
            view = View.inflate(context, R.layout.city_view_pager_item, null);
            TextView city = (TextView) view.findViewById(R.id.place_seat_name);
            city.setText(o.get("name"));
        }
		((ViewPager )container).addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager )container).removeView((View) object);
	}
	
}

/*
 * Lists the cities passed in the Intent for one month and opens a city's seat detail list when
 * tapped. Cities without a code are dropped, and the kept ones go into cities and the displayed
 * names in the same order. A tap needs a logged-in user; otherwise the login screen opens instead.
 */
package com.velvora.toelfzj.biz.seat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 某月考位：列出已选城市，点选一个城市打开该城市该月的考位详情。
 */
public class SeatChooseFragment extends Fragment implements AdapterView.OnItemClickListener {
    /** 已选城市列表 (ArrayList of name/code maps) */
    public static final String SEAT_CITY = "seat_city";
    /** 考试月份 yyyy-MM */
    public static final String SEAT_DATE = "seat_date";
    /** 该城市的考位总数 */
    public static final String SEAT_MONTH_NUM = "seat_month_num";

    /**
     * Filled in the same loop as the displayed names, so list position i is cities.get(i).
     */
    private final List<Map<String, String>> cities = new ArrayList<Map<String, String>>();
    private String month;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_seat_choose, container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = getActivity().getIntent();
        month = intent.getStringExtra(SEAT_DATE);
        // The extra is cast unchecked; a missing list leaves both lists empty.
        List<Map<String, String>> all = (List<Map<String, String>>) intent.getSerializableExtra(SEAT_CITY);
        List<String> names = new ArrayList<String>();
        if (all != null) {
            for (Map<String, String> city : all) {
                // 未选城市时的占位项没有 code
                if (city.get("code") != null) {
                    cities.add(city);
                    names.add(city.get("name"));
                }
            }
        }
        view.findViewById(R.id.navi_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ((TextView) view.findViewById(R.id.navi_title_text)).setText(getString(R.string.seat_choose_title,
                month == null ? "" : DateUtils.formatDate(month, "yyyy-MM", "yyyy年MM月")));
        TextView total = (TextView) view.findViewById(R.id.tv_seat_total);
        // With no city the add-city prompt replaces the count; the count is the SEAT_MONTH_NUM
        // string passed through as it is, and may be null.
        total.setText(cities.isEmpty() ? getString(R.string.seat_summary_please_add_city)
                : getString(R.string.seat_choose_total, intent.getStringExtra(SEAT_MONTH_NUM)));
        ListView list = (ListView) view.findViewById(R.id.lv_seat_cities);
        list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.layout_place_dialog_item, R.id.place_text, names));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Checked on every tap; a user who is not logged in is sent to login and the city is not
        // opened, so it must be tapped again.
        if (!UserInfo.getInstance(getActivity()).isLogin()) {
            startActivity(BaseActivity.createLoginIntent(getActivity()));
            return;
        }
        Map<String, String> city = cities.get(position);
        // The detail screen is chosen by its layout id and gets the city's code, name and the
        // month.
        Intent intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_seat_detail_list);
        intent.putExtra("city_code", city.get("code"));
        intent.putExtra("city_name", city.get("name"));
        intent.putExtra("city_month", month);
        startActivity(intent);
    }
}

/*
 * Shows a seat overview for one chosen city, with a rotating ad notice strip and a city picker on
 * top. onCreate prepares the city store and loading dialog. onCreateView then wires the views and
 * does the first load. The selected city comes from the most recently used city, or else a
 * sentinel name meaning none. updateCityView switches the header between the chosen-city and
 * choose-city states, then asks SeatAdLoader for seats through seatCallback. Every list and view
 * click first requires a logged-in user and otherwise opens the login screen.
 */
package com.velvora.toelfzj.biz.seat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.util.ListUtils;
import com.velvora.toelfzj.Models.AdInfo;
import com.velvora.toelfzj.Models.CityBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.service.EasyPageService;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SeatMainFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private static final String TAG = SeatMainFragment.class.getSimpleName();

    private TextView backCityText, myAttentionText, chooseCityText;
    private LinearLayout chosenCityLayout, mNoticeLayout;
    private ImageView changeCityImage, noticeImage;
    private ListView seatsList;
    TextView cityNameText, citySeatNumText;
    private boolean mIsRotation;
    TextView switchText;

    private com.bigkoo.pickerview.OptionsPickerView pickerView;
    /**
     * Source of all and recently used cities; also asked to fetch provinces when its city cache is
     * empty.
     */
    SeatCityStore seatCache;
    /**
     * Never null after onCreate; a name equal to "default_select_city_key" means no city has been
     * chosen.
     */
    CityBean selectedCity;

    ProgressDialog loadingDialog;

    SeatAdapter seatAdapter;
    
    List<AdInfo> adInfos;

    List<CityBean> cities;
    /**
     * Created eagerly so the adapter and onItemClick always get a list, even before any seat
     * response arrives.
     */
    List<Map<String, Object>> seatItems = new ArrayList<Map<String, Object>>();

    /**
     * Index of the ad whose title is shown; -1 means no ad has been shown, which onResume and the
     * notice click both check.
     */
    int adIndex = -1;

    /**
     * Both the handler and the seat callback are built with this fragment, so they can reach its
     * fields.
     */
    Handler handler = new SeatHandler(this);

    private MapResponseCallback seatCallback = new SeatQueryListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        seatCache = new SeatCityStore(getActivity());
        // getAllCities is called a second time only when the first call returned a non-null list.
        if (seatCache.getAllCities() == null || seatCache.getAllCities().isEmpty())
        {
            seatCache.requestProvinces(true);
        }

        selectedCity = new CityBean();
        loadingDialog = DialogUtils.createLoadingDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.layout_seat_main, container, false);
        initViews(contentView);
        return contentView;
    }

    private void initViews(View contentView)
    {
        backCityText = (TextView) contentView.findViewById(R.id.tv_back_city);
        
        myAttentionText = (TextView) contentView.findViewById(R.id.tv_myAttention);
        myAttentionText.setOnClickListener(this);
        
        chooseCityText = (TextView) contentView.findViewById(R.id.tv_choose_city);
        chooseCityText.setOnClickListener(this);
        chosenCityLayout = (LinearLayout) contentView.findViewById(R.id.ll_choosed_city);
        cityNameText = (TextView) contentView.findViewById(R.id.tv_cityName);
        citySeatNumText = (TextView) contentView.findViewById(R.id.tv_citySeatNum);
        changeCityImage = (ImageView) contentView.findViewById(R.id.iv_change_city);
        changeCityImage.setOnClickListener(this);
        
        mNoticeLayout = (LinearLayout) contentView.findViewById(R.id.ll_notice);
        switchText = (TextView) contentView.findViewById(R.id.tv_switch1);
        noticeImage = (ImageView) contentView.findViewById(R.id.iv_notice);
        mNoticeLayout.setOnClickListener(this);
        
        
        seatsList = (ListView) contentView.findViewById(R.id.lv_seats);
        seatAdapter = new SeatAdapter(getActivity());
        seatAdapter.setData(seatItems);
        seatsList.setAdapter(seatAdapter);
        seatsList.setOnItemClickListener(this);
        
        // loadCities must run before initPicker, because the picker is filled from the cities list
        // that loadCities assigns.
        loadCities();
        initPicker();
        refreshAds();
    }

    /**
     * Shows the first ad title and decides on rotation. With one ad, rotation stays off at index
     * 0; with three ads, rotation is on and message 111 is posted after 3000 ms. With no ads the
     * notice strip is hidden and adIndex keeps its old value.
     */
    private void refreshAds()
    {
        this.adInfos = EasyPageService.getSeatAds();
        if(!ListUtils.isEmpty(adInfos))
        {
            mNoticeLayout.setVisibility(View.VISIBLE);
            mNoticeLayout.setBackgroundColor(Color.WHITE);
            noticeImage.setImageResource(R.drawable.seat_new_activity);
            
            
            if(adInfos.size() == 1)
            {
                this.mIsRotation = false;
                adIndex = 0;
                switchText.setVisibility(View.VISIBLE);
                switchText.setText(adInfos.get(adIndex).title);
            }
            else
            {
                this.mIsRotation = true;
                adIndex = 0;
                switchText.setVisibility(View.VISIBLE);
                switchText.setText(adInfos.get(adIndex).title);
                // Removing any pending 111 first stops a repeated refresh from queuing two timers.
                handler.removeMessages(111);
                handler.sendEmptyMessageDelayed(111, 3000);
            }
        }
        else
        {
            mNoticeLayout.setVisibility(View.GONE);
        }
        
    }
    
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        //启动轮播
        if(adIndex != -1 && mIsRotation)
        {
            handler.removeMessages(111);
            handler.sendEmptyMessageDelayed(111, 3000);
        }
       
    }
    
    
    
   @Override
    public void onPause()
    {
        super.onPause();
        // Drops the pending rotation message so it is not handled while the fragment is paused.
        handler.removeMessages(111);
    }

    private void loadCities()
    {
        // The first used city becomes the selection. When there are no used cities, a fresh bean
        // with the sentinel name stands for no selection.
        cities = seatCache.getAllCityBeans();
        List<CityBean> usedList = seatCache.getUsedCityBeans();
        if (!usedList.isEmpty())
        {
            selectedCity = usedList.get(0);
        }
        else
        {
            selectedCity = new CityBean();
            selectedCity.name = "default_select_city_key";
        }

        updateCityView();
    }

    /**
     * Switches between the chosen-city header and the choose-city prompt, then always reloads
     * seats for the current selection.
     */
    final void updateCityView()
    {
        if (hasSelectedCity())
        {
            chosenCityLayout.setVisibility(View.VISIBLE);
            backCityText.setVisibility(View.VISIBLE);
            chooseCityText.setVisibility(View.GONE);
        }
        else
        {
            chosenCityLayout.setVisibility(View.GONE);
            backCityText.setVisibility(View.GONE);
            chooseCityText.setVisibility(View.VISIBLE);
        }

        refreshSeats();
    }

    private void refreshSeats()
    {
        // When offline nothing is requested, and the list keeps whatever items it already had.
        if (NetworkUtils.isNetworkAvailable(getActivity()))
        {
            // Stays null when no city is chosen, so the seat request is then made with a null city
            // code.
            String cityCode = null;
            if (hasSelectedCity())
            {
                cityCode = selectedCity.code;
                // The selected city's code must be set here. The short label shows it upper-cased,
                // so "abc" becomes "ABC".
                backCityText.setText(cityCode.toUpperCase());
            }

            loadSeats(cityCode);
        }
    }

    final boolean hasSelectedCity()
    {
        return !"default_select_city_key".equals(selectedCity.name);
    }

    /**
     * The result arrives asynchronously in seatCallback, not as a return value.
     */
    private void loadSeats(String cityCode)
    {
        SeatAdLoader.loadSeats(getActivity(), cityCode, seatCallback);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        
        // 事件统计
        EventTracker.onEvent(getActivity(),"seatSummary_clickOneMonth");
        // The login check comes before the city check, so a logged-out user is sent to login even
        // with no city chosen.
        if(!UserInfo.getInstance(getActivity()).isLogin())
        {
            startActivity(BaseActivity.createLoginIntent(getActivity()));
            return;
        }
        
        if (!hasSelectedCity())
        {
            Toast.makeText(getActivity(), R.string.seat_summary_please_add_city, Toast.LENGTH_SHORT).show();
            return;
        }

        if ("default_select_city_key".equals(selectedCity.name))
        {
            return;
        }

        Map<String, Object> item = seatItems.get(position);
        // Each seat item must carry a Boolean under "no_seats", since the cast value is unboxed
        // directly.
        boolean noSeat = (Boolean)item.get("no_seats");
        if (noSeat)
        {
            DialogUtils.showWarningDialogRes(getActivity(), R.string.seat_summary_no_seat);
        }
        else
        {
            // Opens the seat detail screen for one month, passing the city code, city name and the
            // item's month as extras.
            Intent intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_seat_detail_list);
            Bundle b = new Bundle();

            String cityCode = selectedCity.code;
            String cityName = selectedCity.name;
            String month = (String) item.get("month");
            b.putString("city_code", cityCode);
            b.putString("city_name", cityName);
            b.putString("city_month", month);

            intent.putExtras(b);
            startActivity(intent);

            // 事件统计
            EventTracker.onEvent(getActivity(),"seat_robSeat_chooseMonth",Arrays.asList("month"),Arrays.asList(month));
        }
    }

    @Override
    public void onClick(View v)
    {
        
        // The login gate covers every click here, including the ad notice.
        if(!UserInfo.getInstance(getActivity()).isLogin())
        {
            startActivity(BaseActivity.createLoginIntent(getActivity()));
            return;
        }
        
        switch (v.getId())
        {
        case R.id.tv_myAttention:
            EventTracker.onEvent(getActivity(),"btn_mySeat");
            // Request code 6 identifies the return from the subscription screen.
            startActivityForResult(BaseActivity.createIntent(getActivity(), R.layout.fragment_seat_my_subscribe), 6);
            break;

        case R.id.tv_choose_city:
        case R.id.iv_change_city:
            // Both the prompt text and the change icon open the same picker. It is null only
            // before initPicker runs.
            if (pickerView != null)
                pickerView.show();
            break;
        case R.id.ll_notice:  //广告
            // Bounds checks keep a stale adIndex from indexing past a shorter ad list after a
            // refresh.
            if(adIndex != -1 && !ListUtils.isEmpty(adInfos) && adIndex < adInfos.size())
            {
                AdInfo adInfo = adInfos.get(adIndex);
                FrameworkHelper.sendJumpBroadcast(getActivity(), adInfo.jump_url, adInfo.jump_page, adInfo.jump_params);
            }
            break;
        default:
            break;
        }
    }

    private void initPicker() // 选择地区
    {
        // Builds the city picker with its colours, text and spacing. CitySelectListener gets this
        // fragment so a picked city can update the selection.
        pickerView = new com.bigkoo.pickerview.OptionsPickerView.Builder(getActivity(), new CitySelectListener(this))
                .setContentTextSize(20).setDividerColor(Color.argb(0, 0, 0, 1)).setSelectOptions(0).setTitleColor(Color.WHITE).setTitleBgColor(Color.rgb(233, 233, 233)).setBgColor(Color.WHITE)
                .setCancelColor(Color.rgb(155, 155, 155)).setSubmitColor(Color.rgb(255, 178, 0))
                .setCancelText("取消").setSubmitText("完成").setLineSpacingMultiplier(1.6F).setTextColorCenter(Color.rgb(51, 51, 51)).setTextColorOut(Color.argb(178, 51, 51, 51))
                .setBackgroundId(1711276032).build();
        pickerView.setPicker(cities);
    }

    /**
     * Orders seat item maps by their "month" string in ascending order. For example, "03" against
     * "05" compares negative, so "03" comes first.
     */
    static class MonthComparator implements Comparator
    {

        @SuppressWarnings("unchecked")
        @Override
        public int compare(Object lhs, Object rhs)
        {
            return compareMonths((Map<String,Object>)lhs, (Map<String,Object>)rhs);
        }

        public int compareMonths(Map<String,Object> lhs, Map<String,Object> rhs)
        {
            String leftMonth = (String)lhs.get("month");
            String rightMonth = (String)rhs.get("month");

            // When the right-hand month is null, the two items count as equal.
            return rightMonth != null ? leftMonth.compareTo(rightMonth) : 0;
        }
    }
}

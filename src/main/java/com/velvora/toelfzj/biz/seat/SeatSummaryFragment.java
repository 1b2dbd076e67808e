/*
 * Shows the seat count for each picked city, one ViewPager page per city, plus a horizontal strip
 * of per-month seat counts for the current city. The city list comes from SeatCityStore at
 * start-up, with one placeholder entry when nothing has been picked. Picking a city from the
 * dialog moves it to the front and saves the lists back through the store. loadSeats sends the
 * seat request, and this fragment receives the reply as its own MapResponseCallback:
 * onRequestSuccess fills in the current page's total and rebuilds the month strip.
 * onActivityResult reloads the list when a child screen reports city changes.
 */
package com.velvora.toelfzj.biz.seat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.netroid.Request;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.ChooseEventType;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.adapter.CityViewPagerAdapter;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.net.MapResponseListener;
import com.velvora.toelfzj.request.ParamJsonRequest;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ScreenUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 座位预约查询
 */
public class SeatSummaryFragment extends Fragment implements MapResponseCallback, CityViewPagerAdapter.OnCityActionListener {
    private static final String TAG = SeatSummaryFragment.class.getSimpleName();

    /**
     * The last total from the server. It is passed to the seat-choose screen and reused when the
     * pager is rebuilt.
     */
    private int totalSeats;

    private LinearLayout emptyView;
    private Button refreshButton;
    private RelativeLayout seatChooseLayout;

    private HorizontalScrollView scrollView;
    private LinearLayout containerLayout;

    private ImageView titleRightView;
    private ImageView lightSportView;

    private ViewPager cityViewPager;
    private CityViewPagerAdapter cityPagerAdapter;
    private Button previousButton;
    private Button nextButton;

    /**
     * Backs the ViewPager adapter directly, so every change to it must be followed by
     * notifyDataSetChanged on the adapter. It always holds at least one entry after initCities.
     */
    List<Map<String, String>> cityList = new ArrayList<>();
    /**
     * Month entries from the latest successful response, sorted by their "month" string;
     * showMonthSeats builds one view per entry.
     */
    private List<Map<String, Object>> monthSeats = new ArrayList<>();

    Context context;
    private ProgressDialog loadingDialog;

    private TextView titleView;
    /**
     * Set to the city count so every city page stays alive offscreen and is not rebuilt.
     */
    private int pageLimit;

    private AlertDialog.Builder cityDialogBuilder;
    private PlaceListAdapter cityChoiceAdapter;

    /**
     * Row chosen in the city dialog, taken as an index into the unpicked-city list that
     * promoteCity reads.
     */
    int pendingIndex;
    /**
     * Index of the shown city page. It is kept in step with the pager by the page listener and the
     * page buttons.
     */
    int currentPage;

    private SeatCityStore cityStore;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_seat_summary, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        // The store and dialog are created before initCities and refreshData, which both depend on
        // them.
        loadingDialog = DialogUtils.createLoadingDialog(context);
        cityStore = new SeatCityStore(context);
        // The full list is only fetched when nothing is cached. The fetch is not awaited, so the
        // picker may show an empty list until the reply is stored.
        if (cityStore.getAllCities() == null || cityStore.getAllCities().isEmpty()) { // 从本地预约城市文件获取,为空则去请求网络
            cityStore.requestProvinces(true);
        }
        initCities();
        view.findViewById(R.id.navi_back_btn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        titleView = (TextView) view.findViewById(R.id.navi_title_text);
        titleView.setText(R.string.seat_summary_title);

        titleRightView = (ImageView) view.findViewById(R.id.navi_title_right);
        titleRightView.setVisibility(View.VISIBLE);
        lightSportView = (ImageView) view.findViewById(R.id.iv_lightSport);

        titleRightView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 切换到VIP的选择项
                Intent intent = new Intent(getActivity(), UpgradeVipActivity.class);
                intent.putExtra("showSpecialPage", true);
                startActivity(intent);
            }
        });

        cityViewPager = (ViewPager) view.findViewById(R.id.city_view_pager);
        // 保持ViewPager 里面的多个页面, 使它们不重新加载.
        if (pageLimit != 0) {
        	cityViewPager.setOffscreenPageLimit(pageLimit);
		}
        // A caller can open the fragment on a given city page; 0 or a missing extra keeps the
        // first page.
        int cityIndex = getActivity().getIntent().getIntExtra("cityIndex", 0);
        if(cityIndex != 0){
            currentPage = cityIndex;
        }
        previousButton = (Button) view.findViewById(R.id.previous_page);
        nextButton = (Button) view.findViewById(R.id.next_page);
        previousButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                previousPage();
            }
        });

        nextButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                nextPage();
            }
        });

        cityPagerAdapter = new CityViewPagerAdapter(context, cityList, SeatSummaryFragment.this);
        cityViewPager.setAdapter(cityPagerAdapter);
        cityPagerAdapter.notifyDataSetChanged();
        cityViewPager.setCurrentItem(currentPage);

        updatePageButtons(currentPage);

        cityViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updatePageButtons(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        scrollView = (HorizontalScrollView) view.findViewById(R.id.hori_scroll_view);
        containerLayout = (LinearLayout) view.findViewById(R.id.container_layout);

        cityDialogBuilder = new AlertDialog.Builder(context);
        cityDialogBuilder.setTitle(R.string.seat_summary_choose_city);
        cityDialogBuilder.setNeutralButton(getResources().getString(R.string.cancel), null);
        cityChoiceAdapter = new PlaceListAdapter(context, cityStore);
        // The dialog offers the unpicked cities from PlaceListAdapter; 0 marks the first row as
        // initially checked.
        cityDialogBuilder.setSingleChoiceItems(cityChoiceAdapter, 0, new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                pendingIndex = which;
                dialog.dismiss();

                promoteCity();
            }
        });
        seatChooseLayout = (RelativeLayout) view.findViewById(R.id.rl_seat_choose_layout);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        refreshButton = (Button) view.findViewById(R.id.btn_refresh);

        refreshButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        // The first load runs as soon as the views are wired, so the buttons and empty view must
        // already be found.
        refreshData();
	}

    /**
     *  刷新数据：检测网络，有网络则加载数据，无网络显示空页面
     */
    final void refreshData() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            scrollView.setVisibility(View.VISIBLE);
            seatChooseLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // A code is sent only when more than one city is listed. With a single entry (the
            // placeholder or one picked city) null is passed, and loadSeats omits the province
            // parameter.
            String cityCode = cityList.size() > 1 ? cityList.get(currentPage).get("code") : null;
            loadSeats(cityCode);
            updatePageButtons(currentPage);
        } else {
            seatChooseLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("seat_summary_page"); // 统计页面
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("seat_summary_page"); // 保证 onPageEnd 在onPause 之前调用,因为
														// onPause中会保存信息
		MobclickAgent.onPause(context);
	}

    /**
     * 开启闪烁图片动画( 根据查询座位结果中的"subscribed"字段控制)
     */
    private void startLightAnimation(){
        final int OFFSET_LEFT = 50;
        // The image slides from 50 dp left of the screen to the full screen width. It restarts
        // every 3 seconds, effectively without end.
        TranslateAnimation translateAnimation = new TranslateAnimation(-DensityUtil.dpToPx(context, OFFSET_LEFT), ScreenUtils.getScreenWidth(context), 0, 0);
        translateAnimation.setRepeatCount(Integer.MAX_VALUE);
        translateAnimation.setRepeatMode(Animation.RESTART);
        translateAnimation.setDuration(3000);
        translateAnimation.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        lightSportView.startAnimation(translateAnimation);
    }

	/**
	 * 更新前页和后页按钮的显示
	 * 
	 * @param position
	 *            当前页
	 */
    void updatePageButtons(final int position) {
        // The first page hides "previous" and the last hides "next"; with one city both are
        // hidden. INVISIBLE keeps the layout space.
        previousButton.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        nextButton.setVisibility(position == cityList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

	/**
	 * 加载某个城市的预约座位数
	 * @param cityCode 城市code
	 */
    void loadSeats(final String cityCode) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            StringBuilder builder = new StringBuilder(ServerConfig.easyApiUrl);
            builder.append("/toeflseat/seats");
            // Without a city code the request goes to the bare seats URL with no province
            // parameter.
            if (!TextUtils.isEmpty(cityCode)) {
                builder.append("?province=").append(cityCode);
            }
            ParamJsonRequest request = new ParamJsonRequest(context, Request.Method.GET, builder.toString(), null, new MapResponseListener(this));
            // The user's cookie is sent with each seat request.
            request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
            request.setTag(RequestManager.buildTag(TAG));
            // Force update with zero cache expiry makes every load fetch fresh counts.
            request.setForceUpdate(true);
            request.setCacheExpireTime(TimeUnit.SECONDS, 0);
            RequestManager.addRequest(request);
        } else {
            ToastUtils.showToast(context, R.string.no_network);
        }
    }

	/**
	 * 从本地获取已选择的城市列表,为空时添加一个默认项
	 */
	private void initCities() {
		List<Map<String, String>> usedCities = cityStore.getUsedCities();
		if (!usedCities.isEmpty()) {
			cityList.addAll(usedCities);
		} else {
			Map<String, String> map = new HashMap<>();
			// With nothing picked yet, this single placeholder map gives the pager one page to
			// show.
			map.put("default_select_city_key", "default_select_city_value");
			cityList.add(map);
		}
        // Sized so the pager keeps every city page in memory.
        pageLimit = cityList.size();
	}

	/**
	 * 显示城市选择器
	 */
    private void showCityPicker() {
        if (cityChoiceAdapter != null) {
            // Reloads the adapter before showing the dialog so it reflects the current picked and
            // unpicked lists.
            cityChoiceAdapter.reloadPlaces();
            cityDialogBuilder.show();
        }
    }

	/**
	 *  跳到上一页
	 */
	final void previousPage() {
        boolean smooth = true;
        // Steps back and clamps at 0. The jump is animated only when the page really changes.
        currentPage -= 1;
        if (currentPage < 0) {
            currentPage = 0;
            smooth = false;
        }
        cityViewPager.setCurrentItem(currentPage, smooth);
    }

    final void nextPage() {
        boolean smooth = true;
        currentPage += 1;
        // Steps forward and clamps at the last adapter page, switching off the animation when
        // clamped.
        if (currentPage >= cityPagerAdapter.getCount()) {
            smooth = false;
            currentPage = cityPagerAdapter.getCount() - 1;
        }
        cityViewPager.setCurrentItem(currentPage, smooth);
    }

	/**
	 * 将选中的城市作为第一页显示并加载其座位数
	 */
	final void promoteCity() {
		List<Map<String, String>> unusedCities = cityStore.getUnusedCities(); // 未选择的城市
		// pendingIndex is checked against a freshly built unpicked list, so a stale index past its
		// end does nothing.
		if (pendingIndex < unusedCities.size()) {
			// 选中的城市作为第一页显示
			Map<String, String> chosenCity = unusedCities.remove(pendingIndex);
			cityList.add(0, chosenCity);
			cityViewPager.invalidate();
			// Clearing and re-setting the adapter makes the pager rebuild its pages after the list
			// grew at the front; notifyDataSetChanged alone may reuse the old page positions.
			cityViewPager.setAdapter(null);
            cityViewPager.setAdapter(cityPagerAdapter);
            pageLimit = cityList.size();
            cityViewPager.setOffscreenPageLimit(pageLimit); // 可显示城市页面数=ViewPager 里面View的数目
            cityPagerAdapter.notifyDataSetChanged();
            currentPage = 0;
            cityViewPager.setCurrentItem(0, true);
            updatePageButtons(0);

            // 保存已选择和未选择的城市
            cityStore.saveUsedCities(cityList);
            cityStore.saveUnusedCities(unusedCities);

            // Seats for the new city are loaded at once, since it is now page 0.
            String cityCode = chosenCity.get("code");
            loadSeats(cityCode);
            EventTracker.onEvent(getActivity(), "seat_addCity_chooseCity", Arrays.asList("province_name"),
                    Arrays.asList(chosenCity.get("name")));

            Map<String, String> map = ChooseEventType.SEAT_ADDCITY_CHOOSECITY.buildParams(cityCode);
            com.velvora.easyofflinelib.service.EventTracker.onEvent(context, "seatSummary_chooseOneCity", map);
        }
    }

	/**
	 * 按月份大小显示座位数
	 */
	private void showMonthSeats() {
        // An empty month list leaves the previous month views in place.
        if (!monthSeats.isEmpty()) {
            Log.i(TAG, "month size:" + monthSeats.size());
            containerLayout.removeAllViews();

            for (int i = 0; i < monthSeats.size(); i++) {
                final Map<String, Object> seats = monthSeats.get(i);

                /**
                 * 新布局动态生成
                 */
                final View seat_item_layout = View.inflate(context, R.layout.layout_seat_summary_item, null);
                // 宽度为屏幕的1/3再加上偏移量
                final int ITEM_WIDTH_OFFSET = 50;
                // Each tile is a third of the screen width plus 50 px; on a 1080 px wide screen
                // that is 360 + 50 = 410 px, so about two and a half tiles show at once.
                final int item_width = ScreenUtils.getScreenWidth(context) / 3 + ITEM_WIDTH_OFFSET;
                seat_item_layout.setLayoutParams(new LinearLayout.LayoutParams(item_width, LinearLayout.LayoutParams.MATCH_PARENT));
                /**
                 * 条目依次延迟播放的滑入动画
                 */
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TranslateAnimation translateAnim = new TranslateAnimation(item_width, 0, 0, 0);
                        translateAnim.setDuration(800);
                        translateAnim.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
                        seat_item_layout.startAnimation(translateAnim);
                    }
                }, i * 250);

                TextView monthTextEn = (TextView) seat_item_layout.findViewById(R.id.month_text_en);
                TextView monthTextCn = (TextView) seat_item_layout.findViewById(R.id.month_text_cn);
                TextView seatsNumText = (TextView) seat_item_layout.findViewById(R.id.seat_nummber);
                TextView seatMore = (TextView) seat_item_layout.findViewById(R.id.seat_more);

                String monthStr = (String) seats.get("month");
                // The code expects "num" as a Double in the parsed response and truncates it to an
                // int.
                int seatNum = ((Double) seats.get("num")).intValue();

                int month = DateUtils.monthIndexOf(monthStr);
                monthTextEn.setText(DateUtils.monthAbbreviation(month));
                // getResources() needs the fragment attached, so the Chinese month label is
                // skipped when it is not.
                if(isAdded()) {
                    monthTextCn.setText(month + getResources().getString(R.string.main_month));
                }
                seatsNumText.setText(seatNum + "");

                seatMore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 文字下划线
                seatMore.setTag(seats);
                seatMore.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context)
                                .setMessage(R.string.open_service_text)
                                .setPositiveButton(R.string.open_service_positive, new DialogInterface.OnClickListener() { // 立即开通
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// 切换到VIP,选中VIP项
										Intent intent = new Intent(context, UpgradeVipActivity.class);
										intent.putExtra("showSpecialPage", false);
										startActivity(intent);
									}
								}).setNegativeButton(R.string.open_service_negative, null);
                        alertBuilder.create().show();
                    }
                });


                /**
                 * 按月份设置背景
                 */
                int monthBackgroundRes = getMonthDrawable(month);
                if (monthBackgroundRes != 0) {
                    seat_item_layout.setBackgroundResource(monthBackgroundRes);
                } else {
                    seat_item_layout.setBackgroundResource(R.drawable.inquiry_jan);
                }

                // 保存数据到Tag
                seat_item_layout.setTag(seats);
                containerLayout.addView(seat_item_layout);
                seat_item_layout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The tile's month map was stored as its tag just above, so each click
                        // opens the seat-choose screen for that tile's month.
                        Map<String, Object> map = (Map<String, Object>) v.getTag();
                        Intent intent = new Intent(context, SeatChooseActivity.class);
                        // The cast to ArrayList works because cityList is created as an ArrayList
                        // and only changed in place.
                        intent.putExtra(SeatChooseFragment.SEAT_CITY, (ArrayList<Map<String, String>>) cityList);//ArrayList<Serializable>
                        intent.putExtra(SeatChooseFragment.SEAT_DATE, (String) map.get("month"));
                        intent.putExtra(SeatChooseFragment.SEAT_MONTH_NUM, totalSeats + "");
                        startActivity(intent);
                    }
                });
            }
        }
    }

	/**
	 * 递归释放view的背景回调并移除子view
	 * 
	 * @param view
	 */
    private void releaseViews(View view) {
        // Clearing each background's callback drops the drawable's link back to its view before
        // the children are removed.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                releaseViews(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

	/**
	 * 显示座位展示的背景图片 range from 1 ~ 12
	 * 
	 * @param month
	 *            月份序号
	 */
    private int getMonthDrawable(int month) {
        int monthRes = R.drawable.inquiry_jan;
        try {
            // Without the fragment attached, the January image set above is returned.
            if (isAdded())
                if (month == 1) {
                    monthRes = R.drawable.inquiry_jan;
                } else if (month == 2) {
                    monthRes = R.drawable.inquiry_feb;
                } else if (month == 3) {
                    monthRes = R.drawable.inquiry_mar;
                } else if (month == 4) {
                    monthRes = R.drawable.inquiry_apr;
                } else if (month == 5) {
                    monthRes = R.drawable.inquiry_may;
                } else if (month == 6) {
                    monthRes = R.drawable.inquiry_jun;
                } else if (month == 7) {
                    monthRes = R.drawable.inquiry_jul;
                } else if (month == 8) {
                    monthRes = R.drawable.inquiry_aug;
                } else if (month == 9) {
                    monthRes = R.drawable.inquiry_sep;
                } else if (month == 10) {
                    monthRes = R.drawable.inquiry_oct;
                } else if (month == 11) {
                    monthRes = R.drawable.inquiry_nov;
                } else if (month == 12) {
                    monthRes = R.drawable.inquiry_dec;
                }

        } catch (Exception e) {
        }
        return monthRes;
    }

	@Override
	public void onRequestPreExecute() {
		// The dialog is shown only while the fragment has an activity.
		if (getActivity() != null && loadingDialog != null) {
			loadingDialog.show();
		}
	}

    /**
     * 按月份展示某个城市的座位数
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onRequestSuccess(Map<String, Object> map) {
        // A reply without "data" or "total" throws from these casts or from unboxing.
        Map<String, Object> body = (Map<String, Object>) map.get("data");
        double total = (Double) body.get("total"); // 该城市总预约数
        totalSeats = (int) total;
        // The total is shown before the month list is checked, so it updates even when there are
        // no month entries.
        updateSeatNumber(total);
        List<Map<String, Object>> seats = (List<Map<String, Object>>) body.get("seats"); // 该城市按月份的座位数

        // 已订阅时启动闪光动画
        boolean subscribed = body.containsKey("subscribed") && (Boolean) body.get("subscribed");
        if (subscribed) {
            startLightAnimation();
        }

        // 添加日期,以及对应的座位数显示
        if (seats != null && seats.size() > 0) {
            // 排下月份，确保每次都按从小到大的顺序排列的
            Collections.sort(seats, new MonthComparator());
            // 将服务器解析的月份数据保存下来
            monthSeats.clear();
            // Month data is replaced only when the reply has at least one entry, so an empty reply
            // keeps the old tiles.
            monthSeats.addAll(seats);
            showMonthSeats();
        }
    }

    @Override
    public void onRequestError(ResponseResult result) {
        // 展示空页面
        seatChooseLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        Log.i(TAG, "onRequestError code:" + result.code);
    }

    @Override
    public void onRequestFinish() {
        // The dialog is closed only while the fragment is still added.
        if (loadingDialog != null && loadingDialog.isShowing() && isAdded()) {
            loadingDialog.cancel();
        }
    }

    /**
     * 辅助比较类
     */
    static class MonthComparator implements Comparator<Object> {
        @SuppressWarnings("unchecked")
        @Override
        public int compare(Object o1, Object o2) {
            return compareMonth((Map<String, Object>) o1, (Map<String, Object>) o2);
        }

        public int compareMonth(Map<String, Object> lhs, Map<String, Object> rhs) {
            String month1 = (String) lhs.get("month");
            String month2 = (String) rhs.get("month");
            // Returns 0 when the right-hand month is missing.
            if (month2 != null) {
                return month1.compareTo(month2);
            } else {
                return 0;
            }
        }
    }

    @Override
    public void onCityAction() {
        Log.i(TAG, "toPickerCity()");
        //点击事件
        com.velvora.easyofflinelib.service.EventTracker.onEvent(context, "seatSummary_addCity");
        // Opens the picker only after the add-city click is logged.
        showCityPicker();
    }

	/**
	 * 更新当前座位数目
	 * 
	 * @param seatNumber
	 */
    private void updateSeatNumber(double seatNumber) {
        if (cityPagerAdapter != null) {
            // Looks up the pager child at the currentPage index and fills it only when that child
            // and both text views exist; otherwise the page keeps its old values.
            View pager = cityViewPager.getChildAt(currentPage);
            if (pager != null) {
                TextView lable = (TextView) pager.findViewById(R.id.place_seat_num);
                TextView timeTv = (TextView) pager.findViewById(R.id.place_seat_update_time);
                if(lable != null && timeTv != null){
                    LogUtil.logDebug("更新title的数量");
                    final String TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";
                    String time = DateUtils.formatNow(TIME_FORMAT);
                    lable.setText(String.valueOf((int)seatNumber));
                    // Only the time uses the yyyy/MM/dd HH:mm:ss pattern; the count is shown as a
                    // whole number.
                    timeTv.setText(String.format("更新于%s", time));
                }
            }
        }
    }

	@Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 6 with RESULT_OK and "isUpdateCity" true reloads the list from the store and
        // returns to page 0.
        if (requestCode == 6 && resultCode == Activity.RESULT_OK && data != null) {
            if(data.getBooleanExtra("isUpdateCity", false)){//本地城市有变化需要更新
                // Clearing first is needed because initCities appends to cityList.
                cityList.clear();
                initCities();
                cityViewPager.invalidate();
                cityViewPager.setAdapter(null);
                cityViewPager.setAdapter(cityPagerAdapter);
                pageLimit = cityList.size();
                cityViewPager.setOffscreenPageLimit(pageLimit);
                updateSeatNumber(totalSeats);
                String cityCode = null;
                // As in refreshData, a code is sent only when more than one city is listed.
                if (cityList.size() > 1) {
                    cityCode = cityList.get(0).get("code");
                    LogUtil.logDebugWithTag("summer", cityCode);
                }
                loadSeats(cityCode);
                cityPagerAdapter.notifyDataSetChanged();
                currentPage = 0;
                cityViewPager.setCurrentItem(0, true);
                updatePageButtons(0);
            }
        }

        // Result code 66 for request 6 also reloads the list, but opens the page given by the
        // "cityIndex" extra (default 0), loading and showing that city.
        if (requestCode == 6 && resultCode == 66) {//需要更新顶部城市列表
            cityList.clear();
            initCities();
            cityViewPager.invalidate();
            cityViewPager.setAdapter(null);
            cityViewPager.setAdapter(cityPagerAdapter);
            pageLimit = cityList.size();
            cityViewPager.setOffscreenPageLimit(pageLimit);
            updateSeatNumber(totalSeats);
            String cityCode = null;
            if (cityList.size() > 1) {
                cityCode = cityList.get(data.getIntExtra("cityIndex", 0)).get("code");
                LogUtil.logDebugWithTag("summer", cityCode);
            }
            loadSeats(cityCode);
            cityPagerAdapter.notifyDataSetChanged();
            currentPage = data.getIntExtra("cityIndex", 0);
            cityViewPager.setCurrentItem(data.getIntExtra("cityIndex", 0), true);
            updatePageButtons(data.getIntExtra("cityIndex", 0));
        }
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.logDebug("SeatSummaryFragment onDestroy");
		// Releases the month tiles' backgrounds and views, then asks for a garbage collection.
		releaseViews(containerLayout);
		System.gc();
	}
	
}

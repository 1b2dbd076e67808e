/*
 * Lists the exam seats of one month and province, grouped by exam time behind a row of date
 * buttons, and lets the user subscribe to alerts for single seats, toggle alerts for a whole day,
 * or open the seat confirmation screen. onViewCreated takes province, city and month either from
 * SeatInfoStore, which it then clears, or from the Intent, then queues the seat request.
 * bindSeatData turns a response holding seats and dates into seatsByTime, gives the current time's
 * list to the adapter, refreshes the one-key button and builds the date buttons. StatusEvents from
 * EventBus update contactReady, which gates the adapter's seat and subscribe callbacks.
 */
package com.velvora.toelfzj.biz.seat;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.mobile.netroid.DefaultRetryPolicy;
import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.event.StatusEvent;
import com.velvora.framework.model.ItemData;
import com.velvora.framework.view.PhoneBindDialog;
import com.velvora.toelfzj.Models.AdInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.adapter.SeatDetailAdapter;
import com.velvora.toelfzj.biz.service.EasyPageService;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.net.MapResponseListener;
import com.velvora.toelfzj.request.ParamJsonRequest;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.SeatInfoStore;
import com.velvora.toelfzj.utils.ServerConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SeatDetailListFragment extends Fragment implements
        SeatDetailAdapter.OnSeatListener {
    static final String TAG = SeatDetailListFragment.class.getSimpleName();
    /** 城市code */
    String provinceCode;
    String cityName;
    String examYear;
    /** 抢座的考点code */
    String seatCode_ref;
    String examMonth;
    /** 考试月份 */
    String month;
    /** 考试时间 */
    String examTime;
    /** 某个考试时间下的座位列表 */
    private List<Map<String, Object>> seatList;
    /** 日期按钮容器 */
    LinearLayout dateContainer;
    /** 座位列表 */
    private ListView seatListView;
    SeatDetailAdapter seatAdapter;
    /** 广告图 */
    ImageView adImage;
    DisplayImageOptions adOptions;
    AdInfo adInfo;
    ItemData itemData;
    /** 加载进度条 */
    ProgressDialog progressDialog;
    Context context;
    boolean loading;
    /** 按考试时间分组的座位 */
    Map<String, Object> seatsByTime = new HashMap<String, Object>();
    /** 一键关注/取消的按钮 */
    private LinearLayout oneKeyLayout;
    TextView oneKeyText;
    ImageView oneKeyIcon;
    /** 当日有已满且未订阅的座位 */
    boolean hasUnsubscribedFullSeat;
    /** 日期列表 */
    private List<String> dates = new ArrayList<String>();
    /** 联系方式是否完整 */
    private boolean contactReady = true;

    // 数据回调
    private MapResponseCallback seatsCallback = new SeatsCallback(this);
    /**
     * Each callback here is built with this fragment; oneKeyCallback takes the day-wide toggle
     * response and seatSubscribeCallback the single-seat one, as wired in toggleOneKeyAttention
     * and onSubscribeClick.
     */
    private MapResponseCallback oneKeyCallback = new SubscribeCallback(this);
    private MapResponseCallback seatSubscribeCallback = new SeatSubscribeCallback(
            this);
    private MapResponseCallback subscriptionCallback = new SeatDetailStatusCallback(
            this);
    private MapResponseCallback processesCallback = new SeatDetailRequestCallback(
            this);
    /**
     * Pending messages with code 111 are removed in onDestroy.
     */
    Handler handler = new SeatDetailPollHandler(this);
    /**
     * Set from the cancel argument of the latest onSubscribeClick, before that request is queued.
     */
    boolean cancellingSeat;
    boolean hasSubscribed;
    /**
     * Set true by StatusEvent types 1, 2 and 3.
     */
    boolean dataLoaded;
    private MapResponseCallback rawCallback = new SeatDetailListCallback(this);
    /**
     * True when SeatInfoStore held saved state at view creation; savedExamTime then overrides the
     * default exam time in bindSeatData and picks the selected button in buildDateButtons.
     */
    private boolean hasSavedData;
    private String savedExamTime;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        this.context = getActivity();
        // Registration lets onEventMainThread receive StatusEvents on the main thread; it is
        // paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        adOptions = BitmapUtils2.getStubOptions(R.drawable.ad_default);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_seat_detail_list, container,
                false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved state is read and then cleared at once, so it restores the selection for this one
        // view creation only; later creations fall back to the Intent extras.
        hasSavedData = SeatInfoStore.hasSaved(context);
        if (hasSavedData) {
            provinceCode = SeatInfoStore.getProvinceCode(context);
            cityName = SeatInfoStore.getCityName(context);
            month = SeatInfoStore.getMonth(context);
            savedExamTime = SeatInfoStore.getExamTime(context);
            SeatInfoStore.clear(context);
        } else {
            // The Intent must carry extras here; the city_code extra holds the province code used
            // in every request query.
            Bundle args = getActivity().getIntent().getExtras();
            provinceCode = args.getString("city_code");
            cityName = args.getString("city_name");
            month = args.getString("city_month");
        }

        view.findViewById(R.id.navi_back_btn).setOnClickListener(
                new SeatDetailBackListener(this));
        TextView title = (TextView) view.findViewById(R.id.navi_title_text);
        // The title is set only when month is known: a yyyy-MM month becomes the Chinese year and
        // month, followed by the city name and the seat label string.
        if (month != null) {
            title.setText(DateUtils.formatDate(month, "yyyy-MM",
                    "yyyy年MM月")
                    + cityName
                    + getResources().getString(R.string.seat_detail_seat));
        }
        view.findViewById(R.id.head_line).setVisibility(View.GONE);

        progressDialog = DialogUtils.createServerWaitDialog(context);
        // 回调取消事件
        progressDialog.setOnCancelListener(new SeatDetailCancelListener(this));
        dateContainer = (LinearLayout) view
                .findViewById(R.id.date_scrollview_container);
        seatListView = (ListView) view.findViewById(R.id.seat_list_view);
        seatAdapter = new SeatDetailAdapter(context, this);
        oneKeyLayout = (LinearLayout) view.findViewById(R.id.ll_oneKey);
        oneKeyLayout
                .setOnClickListener(new SeatDetailRefreshListener(this));
        oneKeyIcon = (ImageView) view.findViewById(R.id.iv_oneKey);
        oneKeyText = (TextView) view.findViewById(R.id.tv_oneKey);
        adImage = (ImageView) view.findViewById(R.id.iv_ad_img);
        adImage.setOnClickListener(new SeatDetailJumpListener(this));
        seatListView.setAdapter(seatAdapter);

        // A cached ad from EasyPageService is shown at once; with none cached, loadAd asks
        // SeatAdLoader for one through SeatBannerCallback.
        adInfo = EasyPageService.getSeatDetailAd();
        if (adInfo != null) {
            ImageLoader.getInstance().displayImage(adInfo.image_url,
                    adImage, adOptions);
        } else {
            loadAd();
        }

        loadSeats();

        FrameworkHelper.checkExamSeatBinding(getActivity(),
                null);
    }

    /**
     * Type 0 shows the wait dialog if it is hidden. Types 1 and 2 act alike: they mark data
     * loaded, cancel the dialog only while loading is set, and recompute contactReady. Type 3 does
     * the same but sets contactReady true outright. Other types, and any event arriving after the
     * fragment has detached, are ignored. contactReady starts true, so seat taps work before any
     * event arrives.
     */
    public void onEventMainThread(StatusEvent event) {
        if (event == null)
            return;

        if (getActivity() == null)
            return;

        if (event.getType() == 0) {

            if (getActivity() != null && progressDialog != null
                    && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else if (event.getType() == 1) {

            dataLoaded = true;
            if (getActivity() != null && progressDialog != null
                    && progressDialog.isShowing() && loading) {
                progressDialog.cancel();
            }

            String phoneString = UserInfo.getInstance(getActivity()).mobile;
            String contactString = UserInfo.getInstance(getActivity()).contact_mobile;
            // contactReady turns false only when both the account mobile and the contact mobile
            // are empty; for example, an empty mobile with a filled contact mobile still counts as
            // ready.
            if (TextUtils.isEmpty(phoneString)
                    && TextUtils.isEmpty(contactString)) {
                contactReady = false;
            } else {
                contactReady = true;
            }

        } else if (event.getType() == 2) {

            dataLoaded = true;
            if (getActivity() != null && progressDialog != null
                    && progressDialog.isShowing() && loading) {
                progressDialog.cancel();
            }

            String phoneString = UserInfo.getInstance(getActivity()).mobile;
            String contactString = UserInfo.getInstance(getActivity()).contact_mobile;
            if (TextUtils.isEmpty(phoneString)
                    && TextUtils.isEmpty(contactString)) {
                contactReady = false;
            } else {
                contactReady = true;
            }

        } else if (event.getType() == 3) {

            dataLoaded = true;
            if (getActivity() != null && progressDialog != null
                    && progressDialog.isShowing() && loading) {
                progressDialog.cancel();
            }

            contactReady = true;

        }
    }

    /**
     * When detached it returns the flag with no UI; otherwise a false flag also opens
     * PhoneBindDialog, and both callers stop when it returns false.
     */
    final boolean checkContactInfo() {
        if (getActivity() == null)
            return contactReady;
        if (!contactReady) {
            PhoneBindDialog phoneBind = new PhoneBindDialog(getActivity(),
                    R.style.customDialog, 1);
            phoneBind.show();
        }
        return contactReady;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page statistics start here and end in onPause, so the two calls must stay paired.
        MobclickAgent.onPageStart("seat_detail_page");
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("seat_detail_page");
        MobclickAgent.onPause(context);
    }

    private void loadAd() {
        SeatAdLoader.loadSeatPage(getActivity(), new SeatBannerCallback(this));
    }

    /** 座位列表请求 */
    final void loadSeats() {
        // Month and province go in the query string, the params map stays empty, and caching is
        // bypassed as with the other requests.
        StringBuilder url = new StringBuilder(ServerConfig.easyApiUrl);
        url.append("/toeflseat/details");
        url.append("?month=").append(month);
        url.append("&province=").append(provinceCode);
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParamJsonRequest req = new ParamJsonRequest(context, Request.Method.GET,
                url.toString(), params, new MapResponseListener(seatsCallback));
        req.addHeader("Cookie", com.velvora.toelfzj.Models.UserInfo.getInstance(context)
                .requestCookieKey());
        req.setTag(RequestManager.buildTag(TAG));
        req.setForceUpdate(true);
        req.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(req);
    }

    /**
     * Expects a map with a seats list, each seat having an exam_time string, and a dates list.
     * Each seat goes into the seatsByTime bucket of its exam_time when some date is a substring of
     * it; seats matching no date are skipped. Example: s1 and s2 at time T1 containing date D1,
     * and s3 at T2 containing D2, give T1 to [s1, s2] and T2 to [s3], and examTime becomes T1, the
     * first seat's time.
     */
    void bindSeatData(Map<String, Object> seatsData) {
        List<Map<String, Object>> seats = (List<Map<String, Object>>) seatsData
                .get("seats");
        List<String> data = (List<String>) seatsData.get("dates");
        // If either list is missing, nothing is stored, the adapter is untouched and no date
        // buttons are built.
        if (seats != null && data != null) {
            // Appends to dates, which this class never clears; buildDateButtons makes one button
            // per entry.
            this.dates.addAll(data);
            int seatSize = seats.size();
            for (int i = 0; i < seatSize; ++i) {
                Map<String, Object> seat = seats.get(i);
                String examTime = (String) seat.get("exam_time");
                if (i == 0) {
                    this.examTime = examTime;
                }
                for (String date : data) {
                    if (examTime.contains(date)) {
                        List<Map<String, Object>> seatList = (List<Map<String, Object>>) seatsByTime
                                .get(examTime);
                        if (seatList == null) {
                            seatList = new ArrayList<Map<String, Object>>();
                            seatsByTime.put(examTime, seatList);
                        }
                        seatList.add(seat);
                        break;
                    }
                }
            }

            // A restored exam time replaces the first seat's time; if no seat has that exact time,
            // the lookup returns null and the adapter receives null.
            if (hasSavedData) {
                examTime = savedExamTime;
            }
            List<Map<String, Object>> seatList = (List<Map<String, Object>>) seatsByTime
                    .get(examTime);
            // The adapter must get its seats first because updateOneKeyState reads them back from
            // it; it also writes hasUnsubscribedFullSeat, which toggleOneKeyAttention later uses
            // to pick POST or DELETE.
            seatAdapter.setSeats(seatList);
            updateOneKeyState();
            buildDateButtons();
        }

    }
    // 更新一键关注按钮状态
    final void updateOneKeyState() {
        // With no seats this returns early, leaving the button and hasUnsubscribedFullSeat as they were.
        if (this.seatAdapter == null) {
            return;
        }
        List<Map<String, Object>> seats = seatAdapter.getSeats();
        if (seats == null || seats.size() == 0) {
            return;
        }
        int size = seats.size();
        boolean shouldDisplay = false;
        for (int i = 0; i < size; ++i) {
            Map<String, Object> seat = seats.get(i);
            if (seat.containsKey("is_full") && seat.containsKey("subscribed")) {

                // is_full is parsed from its string form, so both a number such as 1.0 and the
                // text 1 count as full.
                double is_full = Double.parseDouble(seat.get("is_full") + "");
                // subscribed must hold a Boolean, or the cast throws ClassCastException.
                boolean subscribed = (Boolean) seat.get("subscribed");
                // Example: seats [full and subscribed, not full, full and unsubscribed] set
                // shouldDisplay true at the first, keep the flag false through the first two, then
                // set it true at the third, where the scan stops. The attention icon and text
                // show, and the layout is visible.
                if (is_full == 1) {
                    shouldDisplay = true;
                }
                // hasUnsubscribedFullSeat becomes true at the first full seat not yet subscribed, and the
                // scan stops there. Each other seat with both keys resets it to false. Seats
                // missing either key leave it unchanged.
                if (is_full == 1 && !subscribed) {
                    this.hasUnsubscribedFullSeat = true;
                    break;
                } else {
                    this.hasUnsubscribedFullSeat = false;
                }
            }
        }

        if (this.hasUnsubscribedFullSeat) {
            oneKeyIcon.setImageResource(R.drawable.one_key_attention);
            oneKeyText.setText("一键开启本地区本日所有余位提醒");
        } else {
            oneKeyIcon.setImageResource(R.drawable.one_key_cancel);
            oneKeyText.setText("一键取消本地区本日所有余位提醒");
        }

        // The layout is shown only if a full seat was met before the scan ended.
        if (shouldDisplay) {
            this.oneKeyLayout.setVisibility(View.VISIBLE);
        } else {
            this.oneKeyLayout.setVisibility(View.GONE);
        }
    }

    // 构建日期按钮列表
    private void buildDateButtons() {
        // hasLastTime records that the restored date's button has already been selected.
        boolean hasLastTime = false;
        int dateIndex = -1;
        // 找到保存的考试时间所在的日期按钮
        if (hasSavedData) {
            // Finds the first date whose yyyy-MM-dd form ends with the day part of savedExamTime;
            // dateIndex stays -1 when none matches or nothing was saved.
            for (int i = 0; i < dates.size(); i++) {
                if (DateUtils.formatDate(dates.get(i), "yyyy-MM-dd", "yyyy-MM-dd")
                        .endsWith(DateUtils.formatDate(savedExamTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"))) {
                    dateIndex = i;
                    break;
                }
            }
        }
        int dateSize = dates.size();
        for (int i = 0; i < dateSize; ++i) {
            String date = dates.get(i);
            FrameLayout itemLayout = (FrameLayout) View.inflate(context,
                    R.layout.seat_date_scrollview_item_button, null);
            String dateText = DateUtils.formatDate(date, "yyyy-MM-dd", "MM.dd");
            Button btn = (Button) itemLayout.findViewById(R.id.date_item_btn);
            ImageView point = (ImageView) itemLayout
                    .findViewById(R.id.iv_point);

            // Takes the first seatsByTime key containing this date, in HashMap iteration order;
            // with no such key it stays empty, the lookup gives null and the dot is hidden.
            String key = "";
            for (String k : seatsByTime.keySet()) {
                if (k.contains(date)) {
                    key = k;
                    break;
                }
            }

            List<Map<String, Object>> seats = (List<Map<String, Object>>) seatsByTime
                    .get(key);
            if (hasAvailableSeat(seats)) {
                point.setVisibility(View.VISIBLE);
                // Only the first button's dot is switched to the white image; the others keep the
                // layout's image.
                if (i == 0) {
                    point.setImageResource(R.drawable.white_point_bg);
                }
            } else {
                point.setVisibility(View.GONE);
            }

            btn.setText(dateText);
            // The plain tag holds the date string and tag_first holds the button's position, so a
            // click handler can read both from the button.
            btn.setTag(date);
            btn.setTag(R.id.tag_first, i);
            // 选中默认日期，有保存的考试时间时选中其所在日期
            if (dateIndex > -1 && hasSavedData && !hasLastTime) {
                // With a restored date found, only its button is selected; otherwise the first is.
                // Example: dateIndex 2 selects the third button and leaves the first unselected.
                if (i == dateIndex) {
                    hasLastTime = true;
                    btn.setSelected(true);
                }
            } else {
                if (i == 0) {
                    btn.setSelected(true);
                }
            }
            btn.setOnClickListener(new DateButtonClickListener(this, btn));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            this.dateContainer.addView(itemLayout, layoutParams);
        }
    }

    /**
     * Returns true at the first seat whose is_full parses to 0; seats without is_full are skipped,
     * and a null or empty list gives false.
     */
    private boolean hasAvailableSeat(List<Map<String, Object>> seats) {
        if (seats == null || seats.isEmpty()) {
            return false;
        }
        for (Map<String, Object> seat : seats) {
            if (seat.containsKey("is_full")) {
                double is_full = Double.parseDouble(seat.get("is_full") + "");
                if (is_full == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Turns all reminders for the selected day on or off based on hasUnsubscribedFullSeat. The method code
     * is 1 when hasUnsubscribedFullSeat is true and 3 otherwise. Only the second case also puts exam_date
     * and province in the query string.
     */
    final void toggleOneKeyAttention() {

        StringBuilder url = new StringBuilder(ServerConfig.easyApiUrl);
        url.append("/toeflseat/subscriptions");
        Map<String, Object> params = new HashMap<String, Object>();
        // formatDate reads examTime with the yyyy-MM-dd HH:mm:ss pattern and keeps only the day.
        // That day and provinceCode go in the params in both cases.
        String day = DateUtils.formatDate(examTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        params.put("province", provinceCode);
        params.put("exam_date", day);

        if (!hasUnsubscribedFullSeat) {
            EventTracker.onEvent(context, "seatDetail_oneKeyAttention");
            url.append("?exam_date=").append(day).append("&province=")
                    .append(provinceCode);
            com.velvora.easyofflinelib.service.EventTracker.onEvent(getActivity(),
                    "seat_seatDetail_oneKeyAttention", null, null);

        } else {
            EventTracker.onEvent(context, "seatDetail_oneKeyCancel");
            com.velvora.easyofflinelib.service.EventTracker.onEvent(getActivity(),
                    "seat_seatDetail_oneKeyCancel", null, null);
        }

        ParamJsonRequest req = new ParamJsonRequest(context, hasUnsubscribedFullSeat ? Request.Method.POST
                : Request.Method.DELETE, url.toString(), params,
                new MapResponseListener(oneKeyCallback, context,
                        "/seat/toelfseatsubscriptions", true));
        req.addHeader("Cookie", com.velvora.toelfzj.Models.UserInfo.getInstance(context)
                .requestCookieKey());
        req.setTag(RequestManager.buildTag(TAG));
        req.setForceUpdate(true);
        req.setCacheExpireTime(TimeUnit.SECONDS, 0);
        // Netroid's DefaultRetryPolicy here sets a 60-second timeout, one retry and a backoff
        // multiplier of 1, so the retry also waits 60 seconds.
        req.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0F));
        RequestManager.addRequest(req);
    }

    /**
     * Stops before any request when contact info is missing. A new alert is a POST with seat_code,
     * exam_time and province as params; a cancel sends a DELETE that also puts seat_code and
     * exam_time in the query string. The examTime parameter is the seat's own time and shadows the
     * field.
     */
    @Override
    public void onSubscribeClick(String seatCode, String examTime,
            boolean cancel) {

        if (!checkContactInfo())
            return;

        cancellingSeat = cancel;

        EventTracker.onEvent(context, "seatDetail_leftSeatWarn");
        com.velvora.easyofflinelib.service.EventTracker.onEvent(getActivity(),
                "seat_seatDetail_leftSeatAttention", null, null);

        month.substring(month.length() - 2, month.length());


        StringBuilder url = new StringBuilder(ServerConfig.easyApiUrl);
        url.append("/toeflseat/subscriptions");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("seat_code", seatCode);
        params.put("exam_time", examTime);
        params.put("province", provinceCode);
        if (cancel) {
            url.append("?seat_code=").append(seatCode)
                    .append("&exam_time=").append(examTime);
        }
        ParamJsonRequest req = new ParamJsonRequest(context,
                !cancel ? Request.Method.POST : Request.Method.DELETE, url.toString(), params,
                new MapResponseListener(seatSubscribeCallback, context,
                        "/seat/toelfseatsubscriptions", true));
        req.addHeader("Cookie", com.velvora.toelfzj.Models.UserInfo.getInstance(context)
                .requestCookieKey());
        req.setTag(RequestManager.buildTag(TAG));
        req.setForceUpdate(true);
        req.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(req);
    }

    @Override
    public void onSeatClick(String seatCode, String schoolName) {

        if (!checkContactInfo())
            return;

        // Opens the confirmation screen with the five extras SeatConfirmFragment reads. exam_time
        // comes from the field holding the selected time, not from the seat, and the province code
        // travels under city_code.
        Intent intent = BaseActivity
                .createIntent(getActivity(), R.layout.fragment_seat_confirm);
        intent.putExtra("exam_time", examTime);
        intent.putExtra("city_name", cityName);
        intent.putExtra("city_code", provinceCode);
        intent.putExtra("school_name", schoolName);
        intent.putExtra("seat_code", seatCode);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending handler messages 111 and ends EventBus delivery to this fragment.
        handler.removeMessages(111);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Same GET as SeatConfirmFragment.loadProcesses, with the response going to processesCallback.
     */
    final void loadProcesses() {
        StringBuilder url = new StringBuilder(ServerConfig.easyApiUrl);
        url.append("/toeflapply/processes");
        ParamJsonRequest req = new ParamJsonRequest(context, Request.Method.GET,
                url.toString(), null, new MapResponseListener(processesCallback));
        req.addHeader("Cookie", com.velvora.toelfzj.Models.UserInfo.getInstance(context)
                .requestCookieKey());
        req.setTag(RequestManager.buildTag(TAG));
        req.setForceUpdate(true);
        req.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(req);
    }

    /**
     * Builds the same warning dialog as SeatConfirmFragment, but its button is handled by
     * DetailDismissListener.
     */
    void showWarnDialog(String warn) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_rob_warn_dialog, null);
        Dialog dialog = new Dialog(context, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
        ((TextView) view.findViewById(R.id.tv_content)).setText(warn);
        LinearLayout layout1 = (LinearLayout) view
                .findViewById(R.id.ll_layout1);
        LinearLayout layout2 = (LinearLayout) view
                .findViewById(R.id.ll_layout2);
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.VISIBLE);
        TextView knownBtn = (TextView) view.findViewById(R.id.btn_know);
        knownBtn.setText(R.string.confirm);
        knownBtn.setOnClickListener(new DetailDismissListener(this, dialog));
    }

    final void setSeatList(List<Map<String, Object>> seatList) {

        // Null or empty input is replaced by a new empty list, so this path never hands the
        // adapter null; before onViewCreated creates the adapter, only the field is set.
        if (seatList == null || seatList.isEmpty()) {
            this.seatList = new ArrayList<Map<String, Object>>();
        } else {
            this.seatList = seatList;
        }
        if (seatAdapter != null) {
            seatAdapter.setSeats(this.seatList);
        }
    }

}

/*
 * Shows a confirmation screen for one exam seat and, when the user confirms, sends a seat request
 * to the server. onViewCreated reads the exam time, city, school, seat code and city code from the
 * launching activity's Intent extras, fills three text views and builds a wait dialog whose
 * cancellation goes to SeatConfirmCancelListener. The confirm button calls robSeat, which resets
 * robbed and POSTs to the processes endpoint with robCallback, while loadProcesses GETs the same
 * endpoint with processesCallback. Both requests carry the user's cookie and this class's tag, and
 * onDestroy clears pending handler messages with code 111.
 */
package com.velvora.toelfzj.biz.seat;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.net.MapResponseListener;
import com.velvora.toelfzj.request.ParamJsonRequest;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.ServerConfig;

import java.util.concurrent.TimeUnit;

/**
 * 座位搜索的确认页面
 */
public class SeatConfirmFragment extends Fragment implements
        View.OnClickListener {
    /**
     * Passed to RequestManager.buildTag for each request queued here, so this screen's requests
     * share one tag.
     */
    static final String TAG = SeatConfirmFragment.class.getSimpleName();
    ProgressDialog progressDialog;
    String cityCode;
    String cityName;
    String examTime;
    String seatCode;
    String schoolName;
    Context context;
    /**
     * Set back to false at the start of each robSeat call, before its POST is queued; nothing else
     * in this class writes it.
     */
    boolean robbed;

    /** 确认按钮 */
    private Button confirmButton;
    /** 取消按钮 */
    private Button cancelButton;
    /** 时间 */
    private TextView timeView;
    /** 考点地点 */
    private TextView areaView;
    /** 考点名称 */
    private TextView codeView;

    /**
     * Built with a reference to this fragment; any of its pending messages with code 111 are
     * removed in onDestroy.
     */
    Handler handler = new SeatConfirmPollHandler(this);
    /**
     * Handles the GET response of loadProcesses, while robCallback below handles the POST sent by
     * robSeat; both are created with this fragment.
     */
    private MapResponseCallback processesCallback = new SeatConfirmRequestCallback(
            this);
    private MapResponseCallback robCallback = new SeatConfirmStatusCallback(
            this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because onCreate runs before onViewCreated, and the requests, dialogs and
        // inflater in this class all use this field.
        this.context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_seat_confirm, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each extra is read by name, and SeatDetailListFragment.onSeatClick puts these same five
        // keys; a missing key yields null. exam_time must follow the yyyy-MM-dd HH:mm:ss pattern,
        // since formatDate below parses it that way before writing the year, month and day in
        // Chinese.
        this.examTime = getActivity().getIntent().getStringExtra("exam_time");
        this.cityName = getActivity().getIntent().getStringExtra("city_name");
        this.schoolName = getActivity().getIntent().getStringExtra(
                "school_name");
        this.seatCode = getActivity().getIntent().getStringExtra("seat_code");
        this.cityCode = getActivity().getIntent().getStringExtra("city_code");

        view.findViewById(R.id.navi_back_btn).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.navi_title_text)).setText("确认信息");
        // 日期控件
        this.timeView = (TextView) view.findViewById(R.id.tv_seat_time);
        this.areaView = (TextView) view.findViewById(R.id.tv_seat_area);
        this.codeView = (TextView) view.findViewById(R.id.tv_seat_code);
        this.cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        this.cancelButton.setOnClickListener(this);
        this.confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        this.confirmButton.setOnClickListener(this);
        // 初始化
        this.timeView.setText(DateUtils.formatDate(examTime,
                "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"));
        this.areaView.setText(cityName + "市");
        this.codeView.setText(schoolName);

        progressDialog = DialogUtils.createServerWaitDialog(context);
        // 回调取消事件
        progressDialog.setOnCancelListener(new SeatConfirmCancelListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The back arrow and the cancel button share one branch, and both just finish the hosting
        // activity.
        case R.id.navi_back_btn:
        case R.id.btn_cancel: {
            getActivity().finish();
            break;
        }
        case R.id.btn_confirm: {
            robSeat();
            break;
        }
        }

    }

    /**
     * Asks the server for the processes state with a GET and no body parameters; force update plus
     * a zero-second cache expiry keep a cached response from being returned.
     */
    final void loadProcesses() {
        StringBuilder url = new StringBuilder(ServerConfig.easyApiUrl);
        url.append("/toeflapply/processes");
        ParamJsonRequest req = new ParamJsonRequest(context, Request.Method.GET,
                url.toString(), null, new MapResponseListener(processesCallback));
        req.addHeader("Cookie", UserInfo.getInstance(context)
                .requestCookieKey());
        req.setTag(RequestManager.buildTag(TAG));
        req.setForceUpdate(true);
        req.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(req);
    }

    // 警告对话框
    final void showWarnDialog(String warn) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_rob_warn_dialog, null);
        Dialog dialog = new Dialog(context, R.style.customDialog);
        // Touching outside does not close this dialog; its button is handled by
        // ConfirmDismissListener, which receives the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
        ((TextView) view.findViewById(R.id.tv_content)).setText(warn);
        LinearLayout layout1 = (LinearLayout) view
                .findViewById(R.id.ll_layout1);
        LinearLayout layout2 = (LinearLayout) view
                .findViewById(R.id.ll_layout2);
        // The warn layout has two button rows; this dialog hides the first and shows the second,
        // whose button is relabelled with the confirm string.
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.VISIBLE);
        TextView knownBtn = (TextView) view.findViewById(R.id.btn_know);
        knownBtn.setText(R.string.confirm);
        knownBtn.setOnClickListener(new ConfirmDismissListener(this, dialog));
    }

    public void robSeat() {
        // Records the tap twice, under two event names, through two EventTracker overloads.
        EventTracker.onEvent(context, "seatDetail_robSeat");
        com.velvora.easyofflinelib.service.EventTracker.onEvent(getActivity(),
                "seat_seatDetail_robSeat", null, null);

        robbed = false;
        StringBuilder url = new StringBuilder(ServerConfig.easyApiUrl);
        url.append("/toeflapply/processes");
        // Same endpoint as loadProcesses but sent as a POST with no parameters, and its response
        // goes to robCallback instead.
        ParamJsonRequest req = new ParamJsonRequest(context, Request.Method.POST,
                url.toString(), null, new MapResponseListener(robCallback));
        req.addHeader("Cookie", UserInfo.getInstance(context)
                .requestCookieKey());
        req.setTag(RequestManager.buildTag(TAG));
        req.setForceUpdate(true);
        req.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(req);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued message 111 so the handler does not deliver it after the fragment is
        // destroyed.
        handler.removeMessages(111);
    }

}

/*
 * Shows the user's coupons. onCreateView inflates the layout, binds the views and click handlers,
 * then creates the adapter and progress dialog and requests the coupon list; CouponUserCallback
 * writes the reply into the package-private fields. Tapping the redeem layout opens
 * CouponRedeemDialog, and its dismissal lets CouponDismissListener fetch again when needRefresh is
 * true. Tapping the instructions layout starts CouponInstructionsAcitvity, and the back button
 * finishes the host activity. The fragment stays registered with EventBus from onCreate to
 * onDestroy, so it receives CouponExitEvent on the main thread.
 */
package com.velvora.framework.coupon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.DialogUtil2;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.baselib.widget.MyListView;
import com.velvora.framework.R;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.event.CouponExitEvent;
import com.velvora.framework.event.PageEvent;
import com.velvora.framework.model.Coupon;
import com.velvora.framework.view.CouponRedeemDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 我的优惠券fragment
 */
public class MyCouponFragment extends Fragment implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    /**
     * Package-private so CouponUserCallback can switch between this empty view and the list when
     * the reply arrives.
     */
    LinearLayout emptyView;
    List<Coupon> coupons;
    private RelativeLayout ruleLayout;
    private LinearLayout instructionLayout;
    MyListView listView;
    CouponAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * Starts false; CouponDismissListener fetches again only when it is true and then resets it to
     * false.
     */
    public boolean needRefresh = false;

    /**
     * One callback instance serves the first load and every refresh made by CouponDismissListener.
     */
    RequestCallback requestCallback = new CouponUserCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so the subscription outlives
        // any recreation of the view in between.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.mycoupon_fragment, container, false);
        bindViews(layout);
        // This runs on every onCreateView, so each time the view is recreated the coupons are
        // fetched again.
        loadCoupons();
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void bindViews(View layout) {
        //标题
        titleView = (TextView) layout.findViewById(R.id.title_textView);
        //兑换布局
        ruleLayout = (RelativeLayout) layout.findViewById(R.id.fragment_test_layout);
        //使用说明布局
        instructionLayout = (LinearLayout) layout.findViewById(R.id.mycoupon_instruction_layout);
        //空布局
        emptyView = (LinearLayout) layout.findViewById(R.id.notification_fail_layout);
        //返回按钮
        backButton = (ImageView) layout.findViewById(R.id.coupon_back_btn_onCouponFragment);
        //列表
        listView = (MyListView) layout.findViewById(R.id.coupon_list_view);

        ruleLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        instructionLayout.setOnClickListener(this);

    }

    private void loadCoupons() {

        titleView.setText(this.getResources().getString(R.string.my_coupon_title));

        adapter = new CouponAdapter(getActivity());

        // Created before the request, so the callback's onRequestPreExecute can show it.
        progressDialog = DialogUtil2.createProgressDialog(this.getActivity());

        // Offline, only a toast appears and no request is sent, so the list and empty view keep
        // their layout defaults.
        if (NetworkUtils.isNetworkAvailable(this.getActivity())) {
            CourseApi.fetchMyCoupons(getContext(), requestCallback);
        } else {
            ErrorToaster.show(getContext(), (getResources().getString(R.string.no_network)));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.coupon_back_btn_onCouponFragment) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (v.getId() == R.id.fragment_test_layout) {
            if (getActivity() != null) {
                // The dialog receives the activity, the dialog style and this fragment itself.
                CouponRedeemDialog couponRedeemDialog = new CouponRedeemDialog(getActivity(), R.style.DialogStyle, this);
                // The listener is set before show(), so every dismissal reaches
                // CouponDismissListener, which then decides by needRefresh whether to fetch again.
                couponRedeemDialog.setOnDismissListener(new CouponDismissListener(this));
                couponRedeemDialog.show();
            }
        } else if (v.getId() == R.id.mycoupon_instruction_layout) {
            Intent intent = new Intent(getActivity(), CouponInstructionsAcitvity.class);
            startActivity(intent);

        }
    }


    /**
     * EventBus calls this on the main thread for each posted CouponExitEvent. It first goes back
     * in the host activity, then posts PageEvent(0) for other subscribers. It reads getActivity()
     * without a check, so the fragment must be attached when the event arrives.
     */
    public void onEventMainThread(CouponExitEvent event) {
        getActivity().onBackPressed();
        EventBus.getDefault().post(new PageEvent(0));
    }
}

/*
 * Shows the coupon usage instructions screen. onCreate inflates the layout and finds the views,
 * then creates the progress dialog and adapter and requests the instructions. The reply arrives in
 * CouponInstructionsCallback, which reads the package-private listView, progressDialog and adapter
 * fields, so they must be set before the request goes out. The back button finishes the activity.
 */
package com.velvora.framework.coupon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.DialogUtil2;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.framework.R;
import com.velvora.framework.course.CourseApi;

/**
 * 优惠券使用说明页
 */
public class CouponInstructionsAcitvity extends Activity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    /**
     * Package-private so CouponInstructionsCallback can fill the list and close the dialog.
     */
    ListView listView;
    ProgressDialog progressDialog;
    CouponInstructionAdapter adapter;


    /**
     * Built with this activity at construction time; the callback reaches the views through that
     * reference.
     */
    private RequestCallback requestCallback = new CouponInstructionsCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_instructions_activity);
        // initViews must run first, because loadData writes the title into titleView.
        initViews();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        //标题
        titleView = (TextView) findViewById(R.id.title_textView);
        //返回按钮
        backButton = (ImageView) findViewById(R.id.coupon_back_btn_onCouponFragment);
        //列表
        listView = (ListView) findViewById(R.id.coupon_list_view);

        backButton.setOnClickListener(this);
    }

    private void loadData() {
        // Created before the request, so the callback's onRequestPreExecute finds a dialog to
        // show.
        progressDialog = DialogUtil2.createProgressDialog(this);

        titleView.setText(getResources().getString(R.string.coupon_instructions_title));

        // The adapter is built but not attached here; the callback attaches it only once content
        // arrives, so the list stays empty if the reply has no items.
        adapter = new CouponInstructionAdapter(this);

        // Without a network only a toast appears: no request is sent, the dialog is not shown and
        // the list stays empty.
        if (NetworkUtils.isNetworkAvailable(CouponInstructionsAcitvity.this)) {
            CourseApi.fetchCouponInstructions(getApplicationContext(), requestCallback);
        } else {
            ErrorToaster.show(getApplicationContext(), (getResources().getString(R.string.no_network)));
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
            finish();
        }
    }

}

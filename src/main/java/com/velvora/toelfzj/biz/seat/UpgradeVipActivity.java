/*
 * Sells one of two options through WeChat Pay and shows the payment's outcome. onCreate wires the
 * back and buy buttons, checks one radio button from the intent extra and registers with EventBus.
 * onClick starts a payment for whichever option is checked. EventBus later delivers a
 * PayResultEvent on the main thread, and its handler sets the status line. The registration made
 * in onCreate is undone in onDestroy, so events stop reaching a destroyed activity.
 */
package com.velvora.toelfzj.biz.seat;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvora.paythem.alipay.PayResultEvent;
import com.velvora.paythem.wechatpay.WechatPayment;
import com.velvora.toelfzj.R;

import de.greenrobot.event.EventBus;

/**
 * 开通考位服务或VIP的购买页。extra "showSpecialPage" 为 true 时选中考位服务，否则选中VIP。
 * 支付结果只在页面上提示；服务是否开通由服务器决定 (抢座时 /toeflapply/processes 的回复)。
 */
public class UpgradeVipActivity extends FragmentActivity implements View.OnClickListener {

    private RadioButton seatOption;
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_vip);
        ((TextView) findViewById(R.id.navi_title_text)).setText(R.string.upgrade_vip_title);
        findViewById(R.id.navi_back_btn).setOnClickListener(this);
        findViewById(R.id.btn_vip_buy).setOnClickListener(this);
        // Only the seat button is kept; "not checked" is read as the VIP choice.
        seatOption = (RadioButton) findViewById(R.id.rb_vip_seat);
        ((RadioButton) findViewById(getIntent().getBooleanExtra("showSpecialPage", false)
                ? R.id.rb_vip_seat : R.id.rb_vip_vip)).setChecked(true);
        statusText = (TextView) findViewById(R.id.tv_vip_status);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.navi_back_btn) {
            finish();
        } else {
            // Clears the previous outcome so it doesn't stay on screen during a new payment.
            statusText.setText("");
            WechatPayment.create(this, null, seatOption.isChecked() ? "seat_service" : "vip", null).start();
        }
    }

    public void onEventMainThread(PayResultEvent event) {
        // Statuses 1 and 2 both count as paid; any other value shows the unpaid text.
        boolean paid = event.getStatus() == 1 || event.getStatus() == 2;
        statusText.setText(paid ? R.string.upgrade_vip_paid : R.string.upgrade_vip_unpaid);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

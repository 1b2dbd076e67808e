/*
 * Only inflates activity_seat_choose; the fragment inside reads its month and city list from this
 * activity's Intent.
 */
package com.velvora.toelfzj.biz.seat;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velvora.toelfzj.R;

/**
 * 选择某月考位的城市：SeatSummaryFragment 的月份块打开此页，内容由 SeatChooseFragment 显示。
 */
public class SeatChooseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_choose);
    }
}

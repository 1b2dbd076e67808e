/*
 * Activity that course-list taps open for a running or joined course. It displays the about-us
 * layout.
 */
package com.velvora.toelfzj.biz.course;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velvora.toelfzj.R;

public class RtPlayActivity extends FragmentActivity {
    private String title = "直播测试";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_aboutus);
    }

}

/*
 * Shows the outcome of a seat attempt from the launching Intent and closes the activity on back.
 */
package com.velvora.toelfzj.biz.seat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvora.toelfzj.R;

/**
 * 抢座结果页 (fragment_rob_result)：code 206 为抢到的考位 (exam_time, seat_code)，402 为未抢到。
 */
public class RobResultFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_rob_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = getActivity().getIntent();
        view.findViewById(R.id.navi_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ((TextView) view.findViewById(R.id.navi_title_text)).setText(R.string.seat_summary_title);
        TextView result = (TextView) view.findViewById(R.id.tv_rob_result);
        // A missing code reads as 0 and so counts as a failure, the same as 402 or any other
        // value; only 206 fills the success text with exam_time and seat_code.
        if (intent.getIntExtra("code", 0) == 206) {
            result.setText(getString(R.string.rob_result_success, intent.getStringExtra("exam_time"),
                    intent.getStringExtra("seat_code")));
        } else {
            result.setText(R.string.rob_result_fail);
        }
    }
}

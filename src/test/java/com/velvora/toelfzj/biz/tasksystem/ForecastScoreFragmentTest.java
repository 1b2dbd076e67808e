package com.velvora.toelfzj.biz.tasksystem;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.velvora.toelfzj.Models.HomePreTestInfo;
import com.velvora.toelfzj.Models.HomePreTest_info;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job a: the score forecast opened from the study home shows the start-test view while a
 * pretest is still needed and the result view once it is done. */
@RunWith(RobolectricTestRunner.class)
public class ForecastScoreFragmentTest {

    private static HomePreTest_info info(String needPreTest) {
        HomePreTest_info info = new HomePreTest_info();
        info.need_pre_test = needPreTest;
        info.test_progress_rate = "0";
        return info;
    }

    @Test
    public void startViewOnlyWhilePretestIsNeeded() {
        HomePreTestInfo pre = new HomePreTestInfo();
        pre.listening_data = info("1");
        pre.reading_data = info("0");
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_forecastscore);
        intent.putExtra("pre_test_value_key", pre);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_listen_start_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_listen_end_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_read_start_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_read_end_layout).getVisibility());
    }
}

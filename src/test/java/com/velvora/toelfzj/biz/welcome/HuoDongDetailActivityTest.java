package com.velvora.toelfzj.biz.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The event page that the red-packet broadcast and the router open: the wap site's event page,
 * closed by its back bar.
 */
@RunWith(RobolectricTestRunner.class)
public class HuoDongDetailActivityTest {

    @Test
    public void showsTheEventPageUntilBack() {
        HuoDongDetailActivity activity = Robolectric.buildActivity(HuoDongDetailActivity.class).setup().get();
        WebView page = (WebView) activity.findViewById(R.id.wv_huodong);
        assertEquals(ServerConfig.wapUrl + "/huodong", shadowOf(page).getLastLoadedUrl());
        activity.findViewById(R.id.tv_huodong_back).performClick();
        assertTrue(activity.isFinishing());
    }
}

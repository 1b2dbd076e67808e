package com.velvora.toelfzj.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.velvora.toelfzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about page (fragment_about): its title and the app's version; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsFragmentTest {

    @Test
    public void showsTheVersionAndGoesBack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // as BaseActivity shows a fragment screen: the layout that names the fragment
        activity.setContentView(R.layout.fragment_about);
        assertEquals(activity.getString(R.string.about_title),
                ((TextView) activity.findViewById(R.id.navi_title_text)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_about_version)).getText().toString().startsWith("版本 "));
        activity.findViewById(R.id.navi_back_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}

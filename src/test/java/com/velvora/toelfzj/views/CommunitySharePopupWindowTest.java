package com.velvora.toelfzj.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;

import com.velvora.toelfzj.Models.ShareModel;
import com.velvora.toelfzj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunitySharePopupWindowTest {

    private Activity activity;
    private CommunitySharePopupWindow window;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        window = new CommunitySharePopupWindow(activity);
        window.initPopupWindow();
        ShareModel model = new ShareModel();
        model.setTitle("TPO 54 reading");
        model.setText("My notes on the passage");
        model.setUrl("http://wap.studyapp-cn.example/community/post?post_id=7&app_name=toefl&share_id=3");
        window.initShareParams(model);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Test
    public void sharingToAPlatformReportsItsResult() {
        window.getContentView().findViewById(R.id.ll_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.gre_exp_share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingOutsideTheSheetClosesIt() {
        assertTrue(window.isShowing());
        window.getContentView().findViewById(R.id.blank).performClick();
        assertFalse(window.isShowing());
    }
}

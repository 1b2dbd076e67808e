package com.velvora.toelfzj.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.CheckBox;

import com.velvora.toelfzj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyPostDialogTest {

    private MyPostDialog dialog;
    private String sharedTo;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new MyPostDialog(activity, new MyPostDialog.OnPostClick() {
            @Override
            public void share(String platform) {
                sharedTo = platform;
            }
        }, "post1", "tag1");
        dialog.show();
    }

    private CheckBox box(int id) {
        return (CheckBox) dialog.findViewById(id);
    }

    @Test
    public void confirmWaitsForOnePlatformAndSharesToIt() {
        Button confirm = (Button) dialog.findViewById(R.id.post_confirm);
        assertFalse(confirm.isEnabled());

        box(R.id.cb_qzone).performClick();
        box(R.id.cb_qq).performClick();
        assertTrue(confirm.isEnabled());
        assertFalse(box(R.id.cb_qzone).isChecked());

        confirm.performClick();
        assertEquals(MyPostDialog.SHARE_QQ, sharedTo);

        box(R.id.cb_qq).performClick();
        assertFalse(confirm.isEnabled());
    }

    @Test
    public void weChatCannotBeChosenWithoutTheWeChatApp() {
        box(R.id.cb_wechat).performClick();
        assertFalse(box(R.id.cb_wechat).isChecked());
        assertFalse(dialog.findViewById(R.id.post_confirm).isEnabled());
        assertEquals(dialog.getContext().getString(R.string.anthorize_nowechat), ShadowToast.getTextOfLatestToast());
        assertNull(sharedTo);
    }
}

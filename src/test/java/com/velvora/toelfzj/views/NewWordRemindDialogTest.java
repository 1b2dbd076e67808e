package com.velvora.toelfzj.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velvora.toelfzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewWordRemindDialogTest {

    @Test
    public void theReminderShowsOnlyTheFirstTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewWordRemindDialog first = new NewWordRemindDialog(activity);
        assertTrue(first.isShowing());
        first.findViewById(R.id.btn_close).performClick();
        assertFalse(first.isShowing());

        NewWordRemindDialog second = new NewWordRemindDialog(activity);
        assertFalse(second.isShowing());
    }
}

/*
 * Checks the coupon instructions screen in two ways. A full setup lets the screen load its list,
 * and then the title and a one-row adapter are asserted. A bare create instead hands
 * CouponInstructionsCallback a reply directly, so no request timing is involved.
 */
package com.velvora.framework.coupon;

import static com.velvora.framework.CourseServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.velvora.framework.CourseServer;
import com.velvora.framework.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The coupon instructions (opened from My coupons) list the server's questions and answers. */
@RunWith(RobolectricTestRunner.class)
public class CouponInstructionsAcitvityTest {
    @Rule
    public final CourseServer server = new CourseServer();

    @Test
    public void instructionsAreListed() throws Exception {
        final CouponInstructionsAcitvity activity = Robolectric.buildActivity(CouponInstructionsAcitvity.class).setup().get();

        // The adapter is set from an asynchronous reply, so the test polls for it instead of
        // asserting at once.
        waitFor(() -> activity.listView.getAdapter() != null);
        assertEquals("优惠券使用说明", ((TextView) activity.findViewById(R.id.title_textView)).getText().toString());
        assertEquals(1, activity.listView.getAdapter().getCount());
    }

    /** A reply that is not status 200 leaves the list without items. */
    @Test
    public void failedReplyLeavesListEmpty() throws Exception {
        // Only create() is run here, unlike setup() in the test above.
        final CouponInstructionsAcitvity activity = Robolectric.buildActivity(CouponInstructionsAcitvity.class).create().get();
        // status_code is the string "500" while content still holds a row, so the null adapter
        // below comes from the status check, not from empty data.
        new CouponInstructionsCallback(activity).onRequestSuccess(
                "{\"status_code\":\"500\",\"data\":{\"content\":[{\"question\":\"q\",\"answer\":\"a\"}]}}");
        assertNull(activity.listView.getAdapter());
    }
}

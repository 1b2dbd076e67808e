/*
 * Opens the seats screen directly with a SeatDetails list in the intent and no server. It checks
 * how each row renders its fields and that the screen closes on the logout broadcast.
 */
package com.velvora.toelfzj.biz.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.toelfzj.Models.SeatDetails;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The seats screen (fragment_seat_info) with the list that the profile tab hands it: exam times
 * as "date / HH:mm AM|PM", rows numbered from 1, closed by the logout broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SeatInfoFragmentTest {

    /**
     * Puts the list under the mSeatDetailsList extra; setup runs the whole lifecycle, so rows can
     * be bound when the test asks the adapter for them.
     */
    private FragmentActivity open(ArrayList<SeatDetails> seats) {
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_seat_info);
        intent.putParcelableArrayListExtra("mSeatDetailsList", seats);
        return Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
    }

    /**
     * Reads a child TextView's text; a wrong id makes findViewById return null and fails with
     * NullPointerException.
     */
    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheSeatsWithTheirExamTimes() {
        ArrayList<SeatDetails> seats = new ArrayList<SeatDetails>();
        seats.add(new SeatDetails("1", "北京", "STN80000001", "北京语言大学考点", "2027-03-13 08:30:00"));
        seats.add(new SeatDetails("2", "上海", "STN80000002", "上海交通大学考点", "2027-04-10 13:30:00"));
        FragmentActivity activity = open(seats);

        ListView list = (ListView) activity.findViewById(R.id.details_list);
        assertEquals(2, list.getAdapter().getCount());
        android.view.View first = list.getAdapter().getView(0, null, list);
        android.view.View second = list.getAdapter().getView(1, null, list);
        // The stored 08:30:00 loses its seconds and gains AM, and the date and time are joined by
        // " / ".
        assertEquals("2027-03-13 / 08:30 AM", text(first, R.id.exam_time));
        assertEquals("STN80000001", text(first, R.id.seat_code));
        assertEquals("北京语言大学考点", text(first, R.id.seat_name));
        // seat_id is the profile_seat_info string followed by the row number counted from 1.
        assertEquals(activity.getString(R.string.profile_seat_info) + "1", text(first, R.id.seat_id));
        // from 12:00 on the hour stays as it is and reads PM
        assertEquals("2027-04-10 / 13:30 PM", text(second, R.id.exam_time));
        assertEquals(activity.getString(R.string.profile_seat_info) + "2", text(second, R.id.seat_id));
    }

    @Test
    public void logoutClosesTheScreen() {
        ArrayList<SeatDetails> seats = new ArrayList<SeatDetails>();
        seats.add(new SeatDetails("1", "北京", "STN80000001", "北京语言大学考点", "2027-03-13 08:30:00"));
        FragmentActivity activity = open(seats);
        // Sends the logout action as an ordinary broadcast. Idling the main looper delivers it to
        // the screen's receiver before isFinishing is checked.
        activity.sendBroadcast(new Intent("com.velvora.toelfzj.LOGOUT_ACTION"));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

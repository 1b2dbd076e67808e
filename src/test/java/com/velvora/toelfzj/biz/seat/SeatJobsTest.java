/*
 * Drives the seat features through the screens a user passes, against the StandInServer that
 * SeatServerTest starts for each test: the monthly summary and city chooser, a month's seat list,
 * reminders on full seats, and the free-seat flow that confirms, polls the server, then walks the
 * site login, its verification dialog and the rob step. Each test pumps the main looper with
 * waitFor until server replies reach the views, then checks views, started intents, the server's
 * request log or its store tables. Tests that need an account log in the demo user first.
 */
package com.velvora.toelfzj.biz.seat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.Models.CityBean;
import com.velvora.toelfzj.biz.main.MainActivity3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.velvora.toelfzj.app.MyApplication;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.Store;

/** The seat jobs, each through the screens that lead to it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SeatJobsTest extends SeatServerTest {

    /**
     * The extras the seat detail list reads: city code, city name and a month written like
     * 2027-03.
     */
    private static Intent month(String code, String name, String month) {
        return new Intent().putExtra("city_code", code).putExtra("city_name", name).putExtra("city_month", month);
    }

    @Test
    public void summaryShowsTheMonthsAndOpensTheMonthChooser() throws Exception {
        Activity activity = open(R.layout.fragment_seat_summary, null);
        final ViewGroup tiles = (ViewGroup) activity.findViewById(R.id.container_layout);
        // The tiles are added after the server answers, so the test waits for the three months the
        // server data gives.
        waitFor(() -> tiles.getChildCount() == 3);
        // The first tile shows the seat count for its month, 25 here; seat_nummber is the layout's
        // own id.
        assertEquals("25", ((TextView) tiles.getChildAt(0).findViewById(R.id.seat_nummber)).getText().toString());

        tiles.getChildAt(0).performClick();
        // Clicking a tile starts SeatChooseActivity with that tile's month under SEAT_DATE.
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SeatChooseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2027-03", next.getStringExtra(SeatChooseFragment.SEAT_DATE));
    }

    @Test
    public void choosingACityKeepsItAndLoadsItsSeats() throws Exception {
        Activity activity = open(R.layout.fragment_seat_summary, null);
        final SeatCityStore store = new SeatCityStore(activity);
        // The city list is loaded from the server into SeatCityStore; waiting for its three cities
        // means the chooser opened by onCityAction has items.
        waitFor(() -> store.getAllCities().size() == 3);
        SeatSummaryFragment fragment = (SeatSummaryFragment) ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.seatSummaryFragment);
        fragment.onCityAction();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 1 of the city dialog is the city with code SH; choosing it puts SH first among the
        // used cities and leads to a seat request for that province.
        org.robolectric.Shadows.shadowOf(dialog).clickOnItem(1);

        assertEquals("SH", store.getUsedCities().get(0).get("code"));
        // The seat request is checked through the server's request log, not the screen.
        waitFor(() -> logged("/toeflseat/seats?province=SH"));
    }

    @Test
    public void aMonthsCityOpensItsSeatDetails() {
        logInDemo();
        java.util.ArrayList<Map<String, String>> cities = new java.util.ArrayList<Map<String, String>>();
        Map<String, String> city = new HashMap<String, String>();
        city.put("name", "北京");
        city.put("code", "BJ");
        cities.add(city);
        // SEAT_CITY carries a serializable ArrayList of maps with name and code; SEAT_MONTH_NUM is
        // the count shown for the month.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeatChooseActivity.class)
                .putExtra(SeatChooseFragment.SEAT_CITY, cities).putExtra(SeatChooseFragment.SEAT_DATE, "2027-03")
                .putExtra(SeatChooseFragment.SEAT_MONTH_NUM, "25");
        SeatChooseActivity activity = org.robolectric.Robolectric.buildActivity(SeatChooseActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_seat_cities);
        // performItemClick needs a row view; getView with a null convertView makes one for
        // position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // Tapping a city starts the detail screen with the same extras month() builds.
        assertEquals("BJ", next.getStringExtra("city_code"));
        assertEquals("2027-03", next.getStringExtra("city_month"));
    }

    @Test
    public void aReminderSetOnTheDetailsIsListedInMySubscriptions() throws Exception {
        logInDemo();
        Activity details = open(R.layout.fragment_seat_detail_list, month("BJ", "北京", "2027-03"));
        final ListView list = (ListView) details.findViewById(R.id.seat_list_view);
        // BJ in 2027-03 has two seats: row 0 is full and sets a reminder, row 1 is free and leads
        // to the confirm screen.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // the first seat of 2027-03-13 is full: its button sets a reminder
        list.getAdapter().getView(0, null, list).findViewById(R.id.subscription_btn).performClick();
        // The server's table is read directly; the row appears only after the app's request
        // completes, hence the wait.
        final List<Map<String, Object>> reminders = server.store().table("seat_subscriptions");
        waitFor(() -> reminders.size() == 1);
        assertEquals("STN80000001", reminders.get(0).get("seat_code"));

        // My subscriptions loads from the server; one group with one child is the reminder just
        // made.
        Activity mine = open(R.layout.fragment_seat_my_subscribe, null);
        final ExpandableListView groups = (ExpandableListView) mine.findViewById(R.id.elv_mySeat);
        waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(0));
    }

    /** The seat tab (a city chosen before): a month opens its seats under that month's banner, which leads to its course. */
    @Test
    public void theSeatTabsMonthOpensItsSeatsUnderTheMonthsBanner() throws Exception {
        logInDemo();
        CityBean beijing = new CityBean();
        beijing.name = "北京";
        beijing.code = "BJ";
        // A city saved as used beforehand makes the seat tab load that city's months without
        // asking for a city.
        new SeatCityStore(RuntimeEnvironment.getApplication()).addUsedCity(beijing);
        MainActivity3 main = org.robolectric.Robolectric.buildActivity(MainActivity3.class).setup().get();
        main.findViewById(R.id.tv_main3_tab2).performClick();
        // The tab's fragment and list are created after the click, so findViewById may return null
        // at first; the condition checks both before counting the two months.
        waitFor(() -> main.findViewById(R.id.lv_seats) != null && ((ListView) main.findViewById(R.id.lv_seats)).getCount() == 2);
        ListView months = (ListView) main.findViewById(R.id.lv_seats);
        months.performItemClick(months.getAdapter().getView(0, null, months), 0, 0);

        Activity details = open(org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
        final ImageView banner = (ImageView) details.findViewById(R.id.iv_ad_img);
        waitFor(() -> banner.getDrawable() instanceof BitmapDrawable);
        // The banner is fetched from the page API under the seat_month code; the log line holds
        // method, URL and status.
        assertTrue(logged("GET http://pageapi.studyapp.example/page/page?page_code=seat_month -> 200"));
        banner.performClick();
        // The banner click sends a broadcast rather than starting an activity; the last broadcast
        // recorded carries the jump page and its parameters.
        List<Intent> sent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("course_introduction", sent.get(sent.size() - 1).getStringExtra("jump_page"));
        assertEquals("101", sent.get(sent.size() - 1).getStringExtra("jump_params"));
    }

    /** Confirming a free seat: the process is polled until the server says 201, then the site login opens. */
    private Activity confirmFreeSeat() throws Exception {
        Store.User user = logInDemo();
        Map<String, Object> service = new HashMap<String, Object>();
        service.put("uid", user.uid);
        // A seat_services row for this user is what lets the confirm step go on; SeatRulesTest
        // shows the warning given without one.
        server.store().table("seat_services").add(service);
        Activity details = open(R.layout.fragment_seat_detail_list, month("BJ", "北京", "2027-03"));
        final ListView list = (ListView) details.findViewById(R.id.seat_list_view);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Row 1 is the free seat, so its button opens the confirm screen instead of setting a
        // reminder.
        list.getAdapter().getView(1, null, list).findViewById(R.id.subscription_btn).performClick();
        final Activity confirm = open(org.robolectric.Shadows.shadowOf(details).getNextStartedActivity());
        confirm.findViewById(R.id.btn_confirm).performClick();
        // peekNextStartedActivity leaves the intent queued, so callers can still take it with
        // getNextStartedActivity.
        waitFor(() -> org.robolectric.Shadows.shadowOf(confirm).peekNextStartedActivity() != null);
        return confirm;
    }

    @Test
    public void confirmingASeatPollsUntilTheSiteLoginOpens() throws Exception {
        Activity confirm = confirmFreeSeat();
        Intent neea = org.robolectric.Shadows.shadowOf(confirm).getNextStartedActivity();
        // The site login screen gets the exam time and seat code of the row that was chosen.
        assertEquals("2027-03-13 08:30:00", neea.getStringExtra("currentDay"));
        assertEquals("STN80000002", neea.getStringExtra("seat_code"));
        assertTrue(logged("GET http://mainapi.studyapp.example/toeflapply/processes"));
    }

    /**
     * Scans the whole server log and keeps the last line naming a captcha of the given type, so a
     * newer code replaces an older one; the code is the text after the last space, and the result
     * is null until such a line is logged.
     */
    private String lastCode(String type) {
        String code = null;
        for (String line : server.log()) {
            if (line.contains("Captcha (" + type + ")")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /** The site login screen of a confirmed free seat, logged in there: the verification dialog shows. */
    private NeeaLoginFragment siteLogin(Activity neea) throws Exception {
        // The login form needs a captcha, so the test waits until the server has logged one.
        waitFor(() -> lastCode("login") != null);
        ((TextView) neea.findViewById(R.id.et_neea_account)).setText("NEEA0001");
        ((TextView) neea.findViewById(R.id.et_neea_password)).setText("secret");
        ((TextView) neea.findViewById(R.id.et_neea_code)).setText(lastCode("login"));
        ((CheckBox) neea.findViewById(R.id.cb_neea_agree)).setChecked(true);
        // All three fields are filled and the agreement box checked before login is pressed.
        neea.findViewById(R.id.btn_neea_login).performClick();

        final NeeaLoginFragment fragment = (NeeaLoginFragment) ((FragmentActivity) neea)
                .getSupportFragmentManager().findFragmentById(R.id.neeaLoginFragment);
        // verifyDialog is read straight from the fragment; its showing marks the site login as
        // accepted.
        waitFor(() -> fragment.verifyDialog.isShowing());
        return fragment;
    }

    /** The server takes no rob before the site's verification step: the error is shown and no seat is registered. */
    @Test
    public void aRobBeforeTheSiteVerificationIsRefused() throws Exception {
        Activity confirm = confirmFreeSeat();
        NeeaLoginFragment fragment = siteLogin(open(org.robolectric.Shadows.shadowOf(confirm).getNextStartedActivity()));
        // startRob is called directly, skipping the verification dialog the server expects first.
        fragment.startRob();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_neea_message) != null);
        assertEquals("请先登录报名网站并完成验证",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_neea_message)).getText().toString());
        // An empty seat_registers table shows the server registered nothing.
        assertTrue(server.store().table("seat_registers").isEmpty());
    }

    @Test
    public void theSiteLoginStepsEndOnTheResultPage() throws Exception {
        Activity confirm = confirmFreeSeat();
        final Activity neea = open(org.robolectric.Shadows.shadowOf(confirm).getNextStartedActivity());
        NeeaLoginFragment fragment = siteLogin(neea);
        ((TextView) fragment.verifyDialog.findViewById(R.id.et_neea_verify)).setText(lastCode("verify"));
        // A correct verification code makes the rob section ll_neea_rob visible, which the next
        // wait depends on.
        fragment.verifyDialog.findViewById(R.id.btn_neea_verify_submit).performClick();
        waitFor(() -> neea.findViewById(R.id.ll_neea_rob).getVisibility() == View.VISIBLE);
        neea.findViewById(R.id.btn_neea_rob).performClick();

        waitFor(() -> org.robolectric.Shadows.shadowOf(neea).peekNextStartedActivity() != null);
        Intent result = org.robolectric.Shadows.shadowOf(neea).getNextStartedActivity();
        // The result screen gets the server's code 206 and the chosen seat's code, and the server
        // stores exactly one registration.
        assertEquals(206, result.getIntExtra("code", 0));
        assertEquals("STN80000002", result.getStringExtra("seat_code"));
        assertEquals(1, server.store().table("seat_registers").size());
    }
}

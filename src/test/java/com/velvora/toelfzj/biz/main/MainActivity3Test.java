/*
 * Builds MainActivity3, either plainly or from an IntentRouter intent, and checks which tab is
 * selected and which fragment fills fl_main3_content. Tests that need the network start a
 * MainTestServer and stop it in finally, so a failed assertion cannot leave it running. Start-up
 * services are read in start order from the shadow application. The seat tab's city picker is
 * driven through the dialog's view tree, and recreation and the back key are checked through the
 * fragment manager and the latest toast.
 */
package com.velvora.toelfzj.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.biz.community.CommunityMainFragment;
import com.velvora.toelfzj.biz.seat.SeatCityStore;
import com.velvora.toelfzj.biz.service.EasyPageService;
import com.velvora.framework.service.CourseService;
import com.velvora.toelfzj.utils.IntentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The tab screen: the "index" extra of IntentRouter picks the tab, the study tab by default; it
 * starts the ad service; the first back press asks for a second one.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivity3Test {

    /**
     * The application Robolectric created for this test, used for the started services, strings,
     * login and the seat city store.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void opensOnTheStudyTabAndStartsTheAdService() {
        MainActivity3 activity = Robolectric.buildActivity(MainActivity3.class).setup().get();
        assertTrue(activity.findViewById(R.id.tv_main3_tab1).isSelected());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_main3_content) instanceof StudyMainFragment);
        // getNextStartedService hands out recorded services one at a time in start order, so
        // EasyPageService must start before CourseService.
        assertEquals(EasyPageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(CourseService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void routerIndexPicksTheTab() throws Exception {
        MainTestServer server = new MainTestServer();
        try {
            // The route name "community_main" must select the third tab and CommunityMainFragment,
            // and deselect the default first tab.
            Intent intent = IntentRouter.buildIntent(app, 0, "", "community_main", "");
            MainActivity3 activity = Robolectric.buildActivity(MainActivity3.class, intent).setup().get();
            assertTrue(activity.findViewById(R.id.tv_main3_tab3).isSelected());
            assertFalse(activity.findViewById(R.id.tv_main3_tab1).isSelected());
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_main3_content) instanceof CommunityMainFragment);
        } finally {
            server.stop();
        }
    }

    /** A new user's first open of the seat tab: its city picker offers the provinces that the main screen fetched at start. */
    @Test
    public void seatTabPicksACityOnItsFirstOpen() throws Exception {
        MainTestServer server = new MainTestServer();
        try {
            // Logging in before the activity is built makes the start-up fetch run as that user.
            MainTestServer.login(app);
            MainActivity3 activity = Robolectric.buildActivity(MainActivity3.class).setup().get();
            // The provinces come from the main screen's start-up fetch into SeatCityStore, so the
            // seat tab is opened only once the store is non-empty.
            MainTestServer.waitFor(() -> !new SeatCityStore(app).getAllCities().isEmpty());
            activity.findViewById(R.id.tv_main3_tab2).performClick();
            // Runs the tab switch's pending work so tv_choose_city exists and responds before it
            // is clicked.
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.tv_choose_city).performClick();

            // Within the dialog's content, child 0 is the button row and child 1 the province
            // NumberPicker. These indexes follow the dialog's view layout and must change with it.
            ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("[北京, 上海, 广东]", Arrays.toString(((NumberPicker) picker.getChildAt(1)).getDisplayedValues()));
            ((ViewGroup) picker.getChildAt(0)).getChildAt(1).performClick();
            final TextView city = (TextView) activity.findViewById(R.id.tv_cityName);
            MainTestServer.waitFor(() -> "北京".equals(city.getText().toString()));
            assertEquals("北京", city.getText().toString());
        } finally {
            server.stop();
        }
    }

    /** Recreated, as after a rotation: the restored study tab shows alone, with no second copy over it. */
    @Test
    public void recreatedScreenShowsOneTab() {
        ActivityController<MainActivity3> controller = Robolectric.buildActivity(MainActivity3.class).setup();
        // recreate destroys and rebuilds the activity with its saved state, as on rotation, so the
        // fragment manager comes back holding the restored fragments.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            // Counts only visible fragments in the content container; a fresh study fragment added
            // on top of the restored one would make this 2.
            if (fragment.getId() == R.id.fl_main3_content && !fragment.isHidden()) {
                shown++;
            }
        }
        assertEquals(1, shown);
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_main3_content) instanceof StudyMainFragment);
    }

    /** The second press would end the process (ActivityStack.exitApp calls System.exit), so only the first is run. */
    @Test
    public void firstBackPressAsksForASecond() {
        MainActivity3 activity = Robolectric.buildActivity(MainActivity3.class).setup().get();
        // Only the down event is sent, straight to onKeyDown; that is enough to reach the toast.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(app.getString(R.string.back_again), ShadowToast.getTextOfLatestToast());
        // After one press neither the exit flag nor finishing is set, so the screen stays up.
        assertFalse(activity.isExiting());
        assertFalse(activity.isFinishing());
    }
}

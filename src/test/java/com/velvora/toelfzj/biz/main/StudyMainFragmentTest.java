/*
 * Drives the study tab of MainActivity3 under Robolectric against a MainTestServer that each test
 * starts and logs in to in setUp and stops in tearDown. The first test waits for the countdown's
 * unset prompt and picks a date thirty days ahead in the date dialog. It then checks the day count
 * and caption that follow. The second test clicks each module entry and checks which layout the
 * started screen is asked to show. The find helper locates dialog views by type and text.
 */
package com.velvora.toelfzj.biz.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.MainTestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * The study tab: the exam countdown, whose date is picked and saved at the server, and the module
 * entries, each opening its screen (reading with the server's note on it).
 */
@RunWith(RobolectricTestRunner.class)
public class StudyMainFragmentTest {

    private MainTestServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new MainTestServer();
        MainTestServer.login(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Searches depth-first, children in index order, and returns the first view that is an
     * instance of type and, when text is not null, whose text equals it. Returns null if nothing
     * matches. The text check casts to TextView, so a non-null text only works with TextView
     * types, which is why the DatePicker is searched with null.
     */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pickedExamDateShowsItsCountdown() throws Exception {
        MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
        final TextView leaveTime = (TextView) main.findViewById(R.id.tv_leave_time);
        final TextView leaveNum = (TextView) main.findViewById(R.id.tv_leave_num);
        // Waits for the unset-date prompt to appear, which shows the status has been loaded,
        // before the edit icon is clicked.
        MainTestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "设置考试时间".equals(leaveTime.getText().toString());
            }
        });

        main.findViewById(R.id.iv_edit_time_no_day).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();
        // Calendar.MONTH is zero-based, as DatePicker.updateDate expects, so the fields pass
        // straight through. DATE is the day of the month after adding 30 days, which rolls over
        // into the next month or year when needed.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 30);
        ((DatePicker) find(root, DatePicker.class, null)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        // The confirm button has no id used here, so it is found by its label text inside the
        // dialog's decor view.
        find(root, TextView.class, "完成").performClick();

        // The test waits for the count view to turn visible before reading either text, since the
        // new countdown arrives asynchronously.
        MainTestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return leaveNum.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("30", leaveNum.getText().toString());
        // %tF formats the calendar as yyyy-MM-dd, so the caption must embed the picked date in
        // that form.
        assertEquals(String.format("距离%tF考试还有", day), leaveTime.getText().toString());
    }

    @Test
    public void moduleEntriesOpenTheirScreens() throws Exception {
        MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
        final StudyMainFragment study = (StudyMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_main3_content);
        // Waits for readingWarn to be filled so that the reading intent checked below can carry
        // the server's note.
        MainTestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return study.readingWarn != null;
            }
        });
        // entries and screens are parallel arrays: a click on entries[i] must start a screen whose
        // param_layout_res is screens[i].
        int[] entries = {R.id.ll_read_study, R.id.ll_listen_study, R.id.ll_speak_study, R.id.ll_write_study, R.id.ll_word_study};
        int[] screens = {R.layout.fragment_reading, R.layout.fragment_listening_main, R.layout.fragment_grespeak_practice,
                R.layout.fragment_write_practice_main, R.layout.fragment_wordpractice};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // getNextStartedActivity consumes the intent, so each iteration reads only the screen
            // started by its own click.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i], next.getIntExtra("param_layout_res", 0));
            // Only the reading entry, index 0, is checked for the warn_message extra.
            if (i == 0) {
                assertEquals("今日reading练习建议：20分钟", next.getStringExtra("warn_message"));
            }
        }
    }
}

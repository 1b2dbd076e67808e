/*
 * Opens a reading passage through the daily tasks with MainTestServer running and long-presses
 * "abundant" in it. It checks that the popup shows the word with its meanings and that the add
 * button puts it in the new-word book for the current user. Native graphics mode gives real text
 * layout, so the touch point computed from the passage's Layout falls on the intended word.
 */
package com.velvora.toelfzj.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.biz.tasksystem.DailyTasks;
import com.velvora.toelfzj.biz.word.offline.db.NewWordDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Long-pressing a word of a reading passage: its meanings from the dictionary, then into the new-word book. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordIteratorTextViewTest {
    private MainTestServer server;

    @Before
    public void startServer() throws Exception {
        server = new MainTestServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The dictionary popup is taken as the application's most recently shown popup window, so no
     * reference to it is needed from the view.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Joins, in order, the text of each child of the meaning container; every child is cast to
     * TextView.
     */
    private static String meanings(PopupWindow popup) {
        LinearLayout container = (LinearLayout) popup.getContentView().findViewById(R.id.ll_tv_meaing_container);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < container.getChildCount(); i++) {
            text.append(((TextView) container.getChildAt(i)).getText());
        }
        return text.toString();
    }

    @Test
    public void aLongPressedWordShowsItsMeaningsAndGoesIntoTheNewWordBook() throws Exception {
        BaseActivity original = DailyTasks.open("READING_REAL");
        final ListView passage = (ListView) original.findViewById(R.id.lv_original);
        // The passage comes from the server and is shown as a list row, so its text view exists
        // only once that row is built.
        MainTestServer.waitFor(() -> passage.findViewById(R.id.tv_original_content) != null);
        WordIteratorTextView text = (WordIteratorTextView) passage.findViewById(R.id.tv_original_content);

        // the finger goes down on "abundant", then stays
        int offset = text.getText().toString().indexOf("abundant") + 3;
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(offset);
        // Offset 3 inside "abundant" becomes view coordinates: the character's horizontal position
        // plus the left padding, and the middle of its line plus the top padding.
        float x = layout.getPrimaryHorizontal(offset) + text.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + text.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        text.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The down event is sent first so the view already holds the touch point when the long
        // click follows.
        text.performLongClick();
        // The meanings arrive from the server, so the test polls until a popup exists and its
        // lines contain the expected gloss.
        MainTestServer.waitFor(() -> popup() != null && meanings(popup()).contains("丰富的"));

        View content = popup().getContentView();
        assertEquals("abundant", ((TextView) content.findViewById(R.id.tv_word)).getText().toString());
        assertTrue(popup().isShowing());
        content.findViewById(R.id.iv_add_word).performClick();
        // The word is looked up with the current user's id, so it must be stored for that user.
        assertTrue(NewWordDao.getInstance(original).isNewWord("abundant", UserInfo.getInstance(original).userId));
    }
}

/*
 * Follows three paths out of the rankings page. Each starts with openRankings, then takes the
 * Intent the last activity launched from its shadow and starts it through start. So each step
 * checks the extras handed on before the next screen runs with them. The collection test first
 * puts a gre_collects row for the rule's user and publish id 701 into the server's store. That
 * gives the collection page one item without the share flow.
 */
package com.velvora.toelfzj.biz.gre_exp;

import static com.velvora.toelfzj.biz.gre_speak.SpeakServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.gre_speak.OralContentFragment;
import com.velvora.toelfzj.biz.gre_speak.SpeakServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * From the exam-experience rankings: the full list and a predicted speaking set's questions, a
 * predicted writing set, and my collection with its PDF download, opened in the reader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class GreExpJobsTest {
    @Rule
    public final SpeakServer server = new SpeakServer(true);

    /**
     * Every screen is built through BaseActivity with setup, so create, start and resume run
     * before the test looks at its views.
     */
    private static FragmentActivity start(Intent intent) {
        return Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
    }

    private static FragmentActivity openRankings() throws Exception {
        FragmentActivity rankings = start(BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_gre_ranking));
        final ListView writing = (ListView) rankings.findViewById(R.id.writing_ranking);
        // Loading is judged by the writing list's adapter alone; the tests that follow use views
        // of the page only after this point.
        waitFor(() -> writing.getAdapter() != null);
        return rankings;
    }

    @Test
    public void fullSpeakingListOpensTheSetsQuestions() throws Exception {
        FragmentActivity rankings = openRankings();
        rankings.findViewById(R.id.ll_moreSpeak).performClick();
        // The more-speaking click launches the full list; its captured intent is started to get
        // the list screen.
        FragmentActivity list = start(shadowOf(rankings).getNextStartedActivity());
        final ListView listView = (ListView) list.findViewById(R.id.listview);
        waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 3);
        assertEquals(3, listView.getAdapter().getCount());

        // Position 1 is the second row, so the practice intent built from it carries that set's
        // predict id.
        listView.performItemClick(listView.getAdapter().getView(1, null, listView), 1, 1);
        Intent practice = shadowOf(list).getNextStartedActivity();
        assertEquals(6, practice.getIntExtra("entryNum", 0));
        assertEquals("2", practice.getStringExtra("predict_id"));

        FragmentActivity oral = start(practice);
        final ViewPager pager = (ViewPager) oral.findViewById(R.id.oral_pager);
        // The pager's page count comes from the questions the server returns for the set, so the
        // test waits until two pages are there.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0)
                instanceof OralContentFragment);
        // The set's name, handed on under "name", titles the practice.
        assertEquals("Speaking set 2", ((TextView) oral.findViewById(R.id.oral_title)).getText().toString());
    }

    @Test
    public void writingSetShowsItsTasks() throws Exception {
        FragmentActivity rankings = openRankings();
        ListView writing = (ListView) rankings.findViewById(R.id.writing_ranking);
        // The row view's own click is used, not performItemClick, so the handler under test is the
        // one set on the row view itself.
        writing.getAdapter().getView(0, null, writing).performClick();
        Intent next = shadowOf(rankings).getNextStartedActivity();
        assertEquals(R.layout.fragment_write_practice, next.getIntExtra("param_layout_res", 0));

        FragmentActivity write = start(next);
        final TextView pages = (TextView) write.findViewById(R.id.pages_num);
        // The counter reads current over total, so 1/2 means both tasks loaded and the first is
        // shown.
        waitFor(() -> "1/2".equals(pages.getText().toString()));
        assertEquals("1/2", pages.getText().toString());
        assertEquals(2, ((ViewPager) write.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void collectedPdfIsDownloadedThenOpened() throws Exception {
        Map<String, Object> collect = new HashMap<String, Object>();
        // Keyed by the rule's user uid, so the collection page lists this row for that user.
        collect.put("uid", server.user.uid);
        collect.put("publish_id", "701");
        server.store().table("gre_collects").add(collect);
        FragmentActivity rankings = openRankings();
        // The right-hand title-bar button of the rankings page opens my collection.
        rankings.findViewById(R.id.navi_img_right).performClick();
        FragmentActivity collection = start(shadowOf(rankings).getNextStartedActivity());
        final ListView list = (ListView) collection.findViewById(R.id.collect_list);
        waitFor(() -> list.getAdapter().getCount() == 1);

        // Not downloaded yet (tag 0): a tap downloads the PDF; the row then carries status 8.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The tag is read from a newly built row each round, so it follows the adapter's current
        // data once the download finishes.
        waitFor(() -> Integer.valueOf(8).equals(arrowTag(list)));
        assertEquals(8, arrowTag(list));

        // The second tap, now with tag 8, opens the reader instead of downloading again.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent pdf = shadowOf(collection).getNextStartedActivity();
        assertEquals(OpenPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("Site 7 report", pdf.getStringExtra("name"));
        // A non-empty file at localPath shows the download wrote the PDF where the reader is told
        // to look.
        assertTrue(new File(pdf.getStringExtra("localPath")).length() > 0);
        OpenPdfActivity reader = Robolectric.buildActivity(OpenPdfActivity.class, pdf).setup().get();
        // The reader opens the file; PdfRenderer does not run under Robolectric, so no page count here.
        assertEquals("Site 7 report", ((TextView) reader.findViewById(R.id.navi_title_text)).getText().toString());
    }

    /**
     * Builds row 0 anew and returns its iv_arrow tag, the download status the test compares; the
     * tag is an Object, so callers compare it with Integer 8.
     */
    private static Object arrowTag(ListView list) {
        View row = list.getAdapter().getView(0, null, list);
        return row.findViewById(R.id.iv_arrow).getTag();
    }
}

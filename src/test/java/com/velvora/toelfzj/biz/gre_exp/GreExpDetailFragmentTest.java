/*
 * Checks the report detail by hosting GreExpDetailFragment in a bare FragmentActivity whose intent
 * carries siteId 7, siteName and flag 1, then waiting for the history list's adapter. The
 * SpeakServer rule supplies the server and its store. The second test reads that store to confirm
 * the collect request reached the server. The share test goes on into the collection page: the
 * intent captured from the detail activity is started as a BaseActivity, so the flow crosses two
 * activities as it does in the app.
 */
package com.velvora.toelfzj.biz.gre_exp;

import static com.velvora.toelfzj.biz.gre_speak.SpeakServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.gre_speak.SpeakServer;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.views.mpandroidchart.charts.LineChart;
import com.velvora.toelfzj.views.mpandroidchart.data.LineData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The exam-report detail of a site: scores, trend chart and report items from the server; the
 * first tap on a PDF item asks for a share, and a share opens the collection, which collects it.
 * Nothing in the app opens this screen (no caller names it or its extras), so it is hosted with
 * the extras it reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class GreExpDetailFragmentTest {
    @Rule
    public final SpeakServer server = new SpeakServer(true);

    private static FragmentActivity openDetail() throws Exception {
        // The fragment is added with no arguments, so it reads these extras from its host's
        // intent; they must go on the intent that builds the activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class);
        intent.putExtra("siteId", "7");
        intent.putExtra("siteName", "Site 7");
        intent.putExtra("flag", 1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new GreExpDetailFragment()).commitNow();
        final ListView list = (ListView) activity.findViewById(R.id.lv_history);
        // The adapter is set only once the server's reply has been handled, so this is the point
        // both tests treat as loaded.
        waitFor(() -> list.getAdapter() != null);
        return activity;
    }

    @Test
    public void scoresTrendChartAndItemsAreShown() throws Exception {
        FragmentActivity activity = openDetail();
        assertEquals("Site 7", ((TextView) activity.findViewById(R.id.navi_title_text)).getText().toString());
        assertEquals("80", ((TextView) activity.findViewById(R.id.tv_speakScore)).getText().toString());
        assertEquals("Site 7 speaking", ((TextView) activity.findViewById(R.id.tv_new_speak)).getText().toString());
        // Header plus the three report items.
        assertEquals(4, ((ListView) activity.findViewById(R.id.lv_history)).getAdapter().getCount());

        LineChart chart = (LineChart) activity.findViewById(R.id.chart1);
        // The day view is shown first, with three dates and two data sets; the third point of the
        // first set is 80, matching the score shown above.
        LineData day = chart.getData();
        assertEquals(Arrays.asList("12-01", "12-02", "12-03"), day.getXVals());
        assertEquals(2, day.getDataSets().size());
        assertEquals(80f, day.getDataSets().get(0).getEntries().get(2).getVal(), 0f);

        // Switching to the month view replaces the chart data, so the chart is read again and now
        // has two month labels.
        activity.findViewById(R.id.rb_month).performClick();
        assertEquals(Arrays.asList("10", "11"), chart.getData().getXVals());
    }

    @Test
    public void firstPdfTapSharesThenCollectsAndOpensTheCollection() throws Exception {
        FragmentActivity activity = openDetail();
        ListView list = (ListView) activity.findViewById(R.id.lv_history);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Position 1 is the site's PDF, not yet downloaded (tag 0) and the site not yet shared.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        // The tap adds "7," to the shared-site list kept in preferences; contains is used since
        // other ids may come before it.
        assertTrue(PrefsUtil.getStringInFile(activity, "preference_share_list", "preference_share_key", "")
                .contains("7,"));

        // The share choices open in a PopupWindow, found through the application's shadow because
        // it is not a dialog.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window != null && window.isShowing());
        window.getContentView().findViewById(R.id.ll_wechat).performClick();
        // Polls because the share finishes asynchronously; only after it does is the collection
        // page started.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(R.layout.fragment_gre_collect, next.getIntExtra("param_layout_res", 0));
        // The publish id 701 on the started intent ties the share to the PDF row tapped at
        // position 1.
        assertEquals("701", next.getStringExtra("publish_id"));
        assertEquals(1, next.getIntExtra("from", 0));

        // The collection page collects the tapped item and then lists it.
        FragmentActivity collection = Robolectric.buildActivity(BaseActivity.class, next).setup().get();
        final ListView collected = (ListView) collection.findViewById(R.id.collect_list);
        waitFor(() -> collected.getAdapter().getCount() == 1);
        // The row in the server's gre_collects table proves the collect request reached the
        // server, not just that the page lists something.
        assertEquals("701", server.store().table("gre_collects").get(0).get("publish_id"));
        // The name is read from a freshly built row view, so it shows what the adapter binds for
        // the collected item.
        TextView name = (TextView) collected.getAdapter().getView(0, null, collected).findViewById(R.id.tv_name);
        assertEquals("Site 7 report", name.getText().toString());
    }
}

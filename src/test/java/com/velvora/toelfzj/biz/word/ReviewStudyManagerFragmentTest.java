package com.velvora.toelfzj.biz.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.word.offline.NewWordService;
import com.velvora.toelfzj.biz.word.offline.db.OfflineWordManager;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Reviewing a learned group from its card in the core-word hub: the choice quiz of each word,
 * answered right, ends on the finish screen with the group's review done for today.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewStudyManagerFragmentTest extends WordScreenTest {

    @Test
    public void rightAnswersFinishTheReview() throws Exception {
        MyApplication app = loggedIn();
        Activity review = openReview(app, "g703", 14, 15);
        Intent finish = null;
        for (int word = 0; word < 2 && finish == null; word++) {
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(600); // ClickThrottle.isFastClick drops taps less than 500 ms apart
            ListView choices = (ListView) review.findViewById(R.id.choose);
            ReviewSummaryFragment quiz = page(review, ReviewSummaryFragment.class);
            int right = 0;
            while (!quiz.questions.get(right).isIs_right()) {
                right++;
            }
            WordTaps.tapRow(choices, right);
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            finish = shadowOf(review).getNextStartedActivity();
        }
        assertNotNull(finish);
        assertEquals(R.layout.fragment_review_finish, finish.getIntExtra("param_layout_res", 0));
        assertEquals(2, (int) OfflineWordManager.getInstance(app).getWordGroup("g703").temp_status); // reviewed for today

        Activity done = WordTaps.open(finish);
        assertEquals(2, ((ExpandableListView) done.findViewById(R.id.review_list)).getExpandableListAdapter().getGroupCount());
    }

    /** Two learned groups: the first start of a review keeps the group that follows it for the finish screen's next review. */
    @Test
    public void startingAReviewKeepsTheGroupThatFollows() throws Exception {
        MyApplication app = loggedIn();
        NewWordService service = NewWordService.getInstance(app);
        service.addNewWordJson("g706", "[]", "[16,17]", DateUtils.timeZoneOffset());
        service.saveWordJson("g706", 1, false,
                "[{\"wid\":16,\"sec\":2,\"is_passed\":true},{\"wid\":17,\"sec\":2,\"is_passed\":true}]");
        openReview(app, "g703", 14, 15);
        assertEquals("g706", app.getReviewWordData().getWguid()); // the hub's first card
        assertEquals("g703", PrefsUtil.getString(app, "nextWguid", ""));
    }

    /** Turning the phone during a review keeps one quiz page, not the restored one under a new one. */
    @Test
    public void turningThePhoneKeepsOneQuizPage() throws Exception {
        MyApplication app = loggedIn();
        ActivityController<BaseActivity> review = Robolectric.buildActivity(BaseActivity.class,
                reviewIntent(app, "g703", 14, 15)).setup();
        review.recreate();
        ShadowLooper.idleMainLooper();
        int quizzes = 0;
        for (Fragment f : review.get().getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments()) {
            if (f instanceof ReviewSummaryFragment) {
                quizzes++;
            }
        }
        assertEquals(1, quizzes);
    }

    /** A learned group's review, opened from its card in the core-word hub (the stand-in server up). */
    static Activity openReview(MyApplication app, String wguid, int a, int b) throws Exception {
        return WordTaps.open(reviewIntent(app, wguid, a, b));
    }

    /** The intent of that review, tapped on its card in the core-word hub. */
    static Intent reviewIntent(MyApplication app, String wguid, int a, int b) throws Exception {
        NewWordService service = NewWordService.getInstance(app);
        service.addNewWordJson(wguid, "[]", "[" + a + "," + b + "]", DateUtils.timeZoneOffset());
        service.saveWordJson(wguid, 1, false,
                "[{\"wid\":" + a + ",\"sec\":2,\"is_passed\":true},{\"wid\":" + b + ",\"sec\":2,\"is_passed\":true}]");

        FragmentActivity hub = (FragmentActivity) WordTaps.open(WordTaps.tap(WordTaps.wordHome().get(), R.id.btn_word_core));
        WordCoreFragment core = null;
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof WordCoreFragment) {
                core = (WordCoreFragment) f;
            }
        }
        for (int i = 0; i < 100 && (core.wordGroups.isEmpty() || hub.findViewById(R.id.start_learn) == null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Intent reviewIntent = WordTaps.tap(hub, R.id.start_learn);
        assertEquals(R.layout.fragment_review_manager, reviewIntent.getIntExtra("param_layout_res", 0));
        return reviewIntent;
    }

    static <T extends Fragment> T page(Activity review, Class<T> type) {
        for (Fragment f : ((FragmentActivity) review).getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }
}

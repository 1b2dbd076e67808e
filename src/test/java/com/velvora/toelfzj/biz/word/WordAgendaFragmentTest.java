package com.velvora.toelfzj.biz.word;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.word.offline.NewWordService;
import com.velvora.toelfzj.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The review calendar (fragment_word_agenda) shows today's reviews of a group just learned. */
@RunWith(RobolectricTestRunner.class)
public class WordAgendaFragmentTest {

    /** The host the app opens through BaseActivity.createIntent(ctx, R.layout.fragment_word_agenda). */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.fragment_word_agenda);
        }
    }

    @Test
    public void learnedGroupIsDueForItsFirstReviewToday() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WordDb.copy(app);
        UserInfo.getInstance(app).userId = 601;
        NewWordService service = NewWordService.getInstance(app);
        int zone = DateUtils.timeZoneOffset();
        service.addNewWordJson("g601", "[]", "[20,21]", zone);
        service.saveWordJson("g601", 1, true,
                "[{\"wid\":20,\"sec\":2,\"is_passed\":true},{\"wid\":21,\"sec\":2,\"is_passed\":true}]");

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ShadowLooper.idleMainLooper();

        StringBuilder texts = new StringBuilder();
        collect(host.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.toString().contains("有1组单词需要进行第一轮复习"));
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

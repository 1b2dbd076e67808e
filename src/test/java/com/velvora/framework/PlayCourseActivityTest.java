/*
 * Opens live lessons through FrameworkHelper.openLesson and builds PlayCourseActivity from the
 * started intent. It waits until the screen's chat conversation exists before acting. One test
 * sends a chat message through the screen's input and expects it in the chat adapter. The other
 * signs in a second IM user and sends a page-turn event to the lesson's group. It expects the page
 * to change and the chat to stay empty.
 */
package com.velvora.framework;

import static com.velvora.framework.CourseServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.velvora.framework.chat.ChatConversation;
import com.velvora.framework.im.ImLoginHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A live lesson signs in to its chat group; a sent message shows in the lesson chat. */
@RunWith(RobolectricTestRunner.class)
public class PlayCourseActivityTest {
    @Rule
    public final CourseServer server = new CourseServer();

    @Test
    public void liveLessonJoinsItsGroupChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FrameworkHelper.openLesson(app, "live", "303");
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        final PlayCourseActivity activity = Robolectric.buildActivity(PlayCourseActivity.class, intent).setup().get();

        // The title and the /monitor/record request are only checked once the conversation is set,
        // after the lesson data has been handled.
        waitFor(() -> activity.conversation != null);
        assertEquals("TOEFL 口语直播课", activity.titleView.getText().toString());
        assertTrue(server.log().toString().contains("/monitor/record"));

        // The input is opened, filled and sent in this order, as a user would.
        activity.findViewById(R.id.input_button).performClick();
        activity.inputField.setText("老师好");
        activity.findViewById(R.id.send_button).performClick();
        // The sent message reaches the adapter asynchronously; a count of exactly one shows it was
        // added once.
        waitFor(() -> activity.chatAdapter.getCount() == 1);

        assertEquals(1, activity.chatAdapter.getCount());
        assertEquals("老师好", activity.chatAdapter.messages.get(0).content);
    }

    @Test
    public void teacherPageEventTurnsThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FrameworkHelper.openLesson(app, "live", "304");
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        final PlayCourseActivity activity = Robolectric.buildActivity(PlayCourseActivity.class, intent).setup().get();
        waitFor(() -> activity.conversation != null);
        assertTrue(Shadows.shadowOf(activity.webView).getLastLoadDataWithBaseURL().data.contains("Speaking task 1"));

        // the teacher's device, in the same group, sends the next-page event
        ImLoginHelper.login("teacher_2", "sig_teacher_2", new TIMCallBack() {
            // The login outcome is not checked; the later wait on pageIndex is what shows the
            // event arrived.
            public void onSuccess() {
            }

            public void onError(int code, String desc) {
            }
        });
        // The event travels as JSON text: event_code course_live_next with page 1 should move
        // pageIndex from 0 to 1.
        TIMTextElem elem = new TIMTextElem();
        elem.setText("{\"event_code\":\"course_live_next\",\"page\":\"1\",\"happen_time\":0}");
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        // A fresh ChatConversation on the lesson's group_id sends as the user who just signed in,
        // not as the lesson's own user.
        new ChatConversation(activity, activity.lesson.group_id, TIMConversationType.Group).sendMessage(message);
        waitFor(() -> activity.pageIndex == 1);

        assertEquals(1, activity.pageIndex);
        assertTrue(Shadows.shadowOf(activity.webView).getLastLoadDataWithBaseURL().data.contains("Speaking task 2"));
        // the event is no chat message
        assertEquals(0, activity.chatAdapter.getCount());
    }
}

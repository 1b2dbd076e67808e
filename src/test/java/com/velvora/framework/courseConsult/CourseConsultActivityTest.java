/*
 * Opens CourseConsultActivity with a consult_id extra, waits for its title text to fill from the
 * asynchronous load, and compares the text with the title expected for that id.
 */
package com.velvora.framework.courseConsult;

import static com.velvora.framework.CourseServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.velvora.framework.CourseServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The consult page shows the title of the consult that it was opened with. */
@RunWith(RobolectricTestRunner.class)
public class CourseConsultActivityTest {
    @Rule
    public final CourseServer server = new CourseServer();

    @Test
    public void consultPageShowsItsTitle() throws Exception {
        // The id is passed as the String "2"; the expected title below belongs to this id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseConsultActivity.class)
                .putExtra("consult_id", "2");
        final CourseConsultActivity activity = Robolectric.buildActivity(CourseConsultActivity.class, intent).setup().get();

        // Polling for non-empty text avoids racing the load, which a fixed delay could do.
        waitFor(() -> activity.titleText.getText().length() > 0);
        assertEquals("口语课咨询", activity.titleText.getText().toString());
    }
}

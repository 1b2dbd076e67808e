package com.velvora.toelfzj.biz.gre_exp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.MyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** Reading a downloaded PDF: going to a page only within 1..page count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OpenPdfActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A file the reader cannot open (PdfRenderer does not run under Robolectric, so no page can be
     * rendered here): the reader shows 0 pages and refuses to go to page 1.
     */
    @Test
    public void unreadableFileHasNoPageToGoTo() throws Exception {
        File file = folder.newFile("broken.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not a pdf".getBytes(StandardCharsets.US_ASCII));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenPdfActivity.class);
        intent.putExtra("localPath", file.getPath());
        intent.putExtra("name", "Site report");
        OpenPdfActivity activity = Robolectric.buildActivity(OpenPdfActivity.class, intent).setup().get();

        assertEquals("Site report", ((TextView) activity.findViewById(R.id.navi_title_text)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.panel_goto_pageall)).getText().toString());
        ((EditText) activity.findViewById(R.id.panel_goto_pagenum)).setText("1");
        activity.findViewById(R.id.panel_goto).performClick();

        assertEquals("页码超出范围，总页数：0", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.getPdfTab().getController().getCurrentPage());
    }
}

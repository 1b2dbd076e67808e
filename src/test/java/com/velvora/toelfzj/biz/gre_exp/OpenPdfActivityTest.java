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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** Reading a downloaded PDF: its page count, paging forward, and going to a page within 1..count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OpenPdfActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A plain PDF of the given number of empty pages, with a correct cross-reference table. */
    private File writePdf(int pages) throws Exception {
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(3 + i).append(" 0 R ");
        }
        String[] objects = new String[2 + pages];
        objects[0] = "<< /Type /Catalog /Pages 2 0 R >>";
        objects[1] = "<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>";
        for (int i = 0; i < pages; i++) {
            objects[2 + i] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 300] >>";
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        File file = folder.newFile("exp.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(pdf.toString().getBytes(StandardCharsets.US_ASCII));
        }
        return file;
    }

    @Test
    public void pagesForwardAndGoesOnlyToPagesThatExist() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenPdfActivity.class);
        intent.putExtra("localPath", writePdf(3).getPath());
        intent.putExtra("name", "Site report");
        OpenPdfActivity activity = Robolectric.buildActivity(OpenPdfActivity.class, intent).setup().get();

        TextView pageAll = (TextView) activity.findViewById(R.id.panel_goto_pageall);
        EditText pageNum = (EditText) activity.findViewById(R.id.panel_goto_pagenum);
        assertEquals("3", pageAll.getText().toString());
        assertEquals("1", pageNum.getText().toString());

        activity.findViewById(R.id.panel_page_next).performClick();
        assertEquals("2", pageNum.getText().toString());

        pageNum.setText("9");
        activity.findViewById(R.id.panel_goto).performClick();
        assertEquals(1, activity.getPdfTab().getController().getCurrentPage());

        pageNum.setText("3");
        activity.findViewById(R.id.panel_goto).performClick();
        assertEquals(2, activity.getPdfTab().getController().getCurrentPage());
    }
}
